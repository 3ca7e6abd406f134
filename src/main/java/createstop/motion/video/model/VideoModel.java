package createstop.motion.video.model;

import android.net.Uri;

/**
 * One device video as listed by GalleryData: its MediaStore content uri and its length in ms.
 */
public class VideoModel {
    private final Uri uri;
    private final int duration;

    public VideoModel(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }
}
