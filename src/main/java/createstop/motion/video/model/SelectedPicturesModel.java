/*
 * Mutable bean for a picked picture that keeps a URI string and a path string separately, plus a
 * selected flag, with only getters and setters.
 */
package createstop.motion.video.model;

public class SelectedPicturesModel {
    private String picture_uri;
    private String picture_path;
    /**
     * Stays false until setSelected is called.
     */
    private boolean isSelected;

    public String getPicture_path() {
        return picture_path;
    }

    public String getPicture_uri() {
        return picture_uri;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setPicture_path(String picture_path) {
        this.picture_path = picture_path;
    }

    public void setPicture_uri(String picture_uri) {
        this.picture_uri = picture_uri;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
