/*
 * Callback that reports one chosen video by its path string.
 */
package createstop.motion.video.interfaces;

public interface VideoSelection {
    public void onVideoSelect(String videoPath);
}
