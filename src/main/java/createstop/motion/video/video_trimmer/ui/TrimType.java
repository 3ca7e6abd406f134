package createstop.motion.video.video_trimmer.ui;

/**
 * How the trimming screen limits the chosen range.
 */
public enum TrimType {
    MIN_DURATION
}
