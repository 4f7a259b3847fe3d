package cn.finalteam.galleryfinal.model;

/**
 * Stand-in for GalleryFinal's PhotoInfo (library not served): a chosen picture and its file path.
 */
public class PhotoInfo {
    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
