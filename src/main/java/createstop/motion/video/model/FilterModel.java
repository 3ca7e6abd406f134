/*
 * Mutable holder for one filter option: two strings, a float array and a selected flag, each with
 * a plain getter and setter.
 */
package createstop.motion.video.model;

public class FilterModel {
    private String filter_name;
    private String which_filter;
    private float[] thumbs;
    private boolean isSelected;

    public String getFilter_name() {
        return filter_name;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to it show up in this
     * model.
     */
    public float[] getThumbs() {
        return thumbs;
    }

    public String getWhich_filter() {
        return which_filter;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setThumbs(float[] thumbs) {
        this.thumbs = thumbs;
    }

    public void setWhich_filter(String which_filter) {
        this.which_filter = which_filter;
    }
}
