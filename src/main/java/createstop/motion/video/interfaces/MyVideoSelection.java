/*
 * Callbacks a video list uses to report a tap, delete or share by path, or the set of selected
 * videos.
 */
package createstop.motion.video.interfaces;

import createstop.motion.video.model.VideoData;

import java.util.ArrayList;

public interface MyVideoSelection {
    public void onVideoClick(String video_path);
    public void onVideodelete(String video_path);
    public void onVideoSelect(ArrayList<VideoData> videoPath);
    public void onVideoshare(String video_path);
}
