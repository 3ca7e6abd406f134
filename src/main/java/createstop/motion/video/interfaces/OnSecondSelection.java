/*
 * Callback that hands a listener the seconds option the user picked.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.SelectedSecondModel;

public interface OnSecondSelection {
    public void onSecondSelect(SelectedSecondModel selectedSecondModel);
}
