/*
 * Record of one video held in public fields: its name, its path, its duration as a string and a
 * selected flag.
 */
package createstop.motion.video.model;

import android.net.Uri;

public class VideoData {

    public String videoName;
    public String videoPath;
    /**
     * The constructor does not set this, so it stays null until it is assigned directly.
     */
    public Uri VideoUri;
    public boolean VideoSelected;
    public String VideoDuration;

    public VideoData(String videoName,String videoPath,String VideoDuration,boolean VideoSelected) {
        this.videoName = videoName;
        this.videoPath = videoPath;
        this.VideoDuration=VideoDuration;
        this.VideoSelected = VideoSelected;
    }
}
