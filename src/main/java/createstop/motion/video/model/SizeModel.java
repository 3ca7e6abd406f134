/*
 * Mutable bean for one size option: a name, an int named thumbs, a thumbnail width and height, and
 * a selected flag.
 */
package createstop.motion.video.model;

public class SizeModel {
    private String size_name;
    /**
     * Kept as an int here, unlike the float array of the same name in FilterModel.
     */
    private int thumbs;
    private boolean isSelected;
    /**
     * Width and height are stored independently, and nothing here checks that they are positive.
     */
    private int thumb_width;
    private int thumb_height;

    public String getSize_name() {
        return size_name;
    }

    public int getThumb_height() {
        return thumb_height;
    }

    public int getThumb_width() {
        return thumb_width;
    }

    public int getThumbs() {
        return thumbs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public void setThumb_height(int thumb_height) {
        this.thumb_height = thumb_height;
    }

    public void setThumb_width(int thumb_width) {
        this.thumb_width = thumb_width;
    }

    public void setThumbs(int thumbs) {
        this.thumbs = thumbs;
    }
}
