/*
 * Callbacks to select a sound or play one, each with an extra argument.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.SoundModel;

public interface onSoundSelection {
    void onSoundSelect(SoundModel soundModel,boolean whichFragmentClick);
    void onPlaySelect(SoundModel soundModel,int which);
}
