/*
 * Callback that passes the chosen size option to its listener.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.SizeModel;

public interface onSizeSelection {
    void onSizeSelect(SizeModel sizeModel);
}
