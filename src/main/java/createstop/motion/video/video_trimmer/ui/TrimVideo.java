package createstop.motion.video.video_trimmer.ui;

import android.app.Activity;
import android.content.Intent;

import createstop.motion.video.ui.activity.VideoToImageActivity;

/**
 * Opens the trimming screen for one video: TrimVideo.activity(path)...start(activity).
 */
public class TrimVideo {

    public static ActivityBuilder activity(String videoPath) {
        return new ActivityBuilder(videoPath);
    }

    /**
     * The trim type and minimum duration only complete the caller's chain: the trimming screen
     * reads just "video_path" and sets its own range limits.
     */
    public static final class ActivityBuilder {
        private final String videoPath;

        ActivityBuilder(String videoPath) {
            this.videoPath = videoPath;
        }

        public ActivityBuilder setTrimType(TrimType trimType) {
            return this;
        }

        public ActivityBuilder setMinDuration(long minDuration) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, VideoToImageActivity.class);
            intent.putExtra("video_path", videoPath);
            activity.startActivity(intent);
        }
    }
}
