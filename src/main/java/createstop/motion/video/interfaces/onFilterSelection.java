/*
 * Callback that passes the filter the user picked to a listener.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.FilterModel;

public interface onFilterSelection {
    void onFilterSelect(FilterModel filterModel);
}
