package cn.finalteam.galleryfinal;

/**
 * Stand-in for GalleryFinal's PauseOnScrollListener (library not served): pauses picture loading
 * while its gallery scrolls. That screen is not rebuilt; the app passes none.
 */
public abstract class PauseOnScrollListener {
}
