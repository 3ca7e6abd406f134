/*
 * Mutable holder for a seconds value and its selected flag, which default to zero and false.
 */
package createstop.motion.video.model;

public class SelectedSecondModel {
    private int secs;
    private boolean isSelected;

    public int getSecs() {
        return secs;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
