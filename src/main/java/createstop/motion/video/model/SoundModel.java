/*
 * Mutable bean for one sound entry: an Android Uri for its location, two name strings, flags for
 * selected and playing, and an int set through setWhichSound.
 */
package createstop.motion.video.model;

import android.net.Uri;

public class SoundModel {

    private Uri sound_path ;
    private String sound_name;
    /**
     * Kept separate from sound_name so the two names can differ. Nothing here links them.
     */
    private String ori_sound_name;
    private boolean isSelected;
    /**
     * Playing and selected are independent flags, so a sound can be playing without being
     * selected.
     */
    private boolean isPlaying;

    private int whichSound;

    public String getOri_sound_name() {
        return ori_sound_name;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public String getSound_name() {
        return sound_name;
    }

    public Uri getSound_path() {
        return sound_path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getWhichSound() {
        return whichSound;
    }

    public void setOri_sound_name(String ori_sound_name) {
        this.ori_sound_name = ori_sound_name;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSound_name(String sound_name) {
        this.sound_name = sound_name;
    }

    public void setSound_path(Uri sound_path) {
        this.sound_path = sound_path;
    }

    public void setWhichSound(int whichSound) {
        this.whichSound = whichSound;
    }
}
