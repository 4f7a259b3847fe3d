package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's ThemeConfig (library not served): the named colour themes of its
 * screens. The stand-in's picker (PhotoPickActivity) is plain and takes none.
 */
public class ThemeConfig {
    public static final ThemeConfig DARK = new ThemeConfig();
    public static final ThemeConfig TEAL = new ThemeConfig();
}
