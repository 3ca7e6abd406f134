/*
 * Holds a photo path and a selected flag, with equality decided by the path alone.
 */
package createstop.motion.video.model;

import java.util.Objects;

public class PhotoModel {
    String photopath;
    boolean isSelected;

    public PhotoModel(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Delegates to the flag constructor so that a new model starts unselected.
     */
    public PhotoModel(String photopath) {
        this(false);
        this.photopath = photopath;
    }

    /**
     * Compares only the paths via Objects.equals, so two null paths count as equal and the
     * selected flag is ignored.
     */
    public boolean equals(Object obj) {
        if (obj instanceof PhotoModel) {
            return Objects.equals(((PhotoModel) obj).getPhotopath(), getPhotopath());
        }
        return false;
    }

    public String getPhotopath() {
        return this.photopath;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
