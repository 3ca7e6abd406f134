// Stand-in for the VideoTrimmer library's VideoTrimmerView: the range is picked on material's
// RangeSlider (values in milliseconds); the original's frame strip is not drawn.
package idv.luchafang.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.material.slider.RangeSlider;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class VideoTrimmerView extends FrameLayout {
    private static final String TAG = "VideoTrimmerView";

    private final RangeSlider slider;
    private File video;
    private long maxDuration = Long.MAX_VALUE;
    private long minDuration = 0;
    private OnSelectedRangeChangedListener listener;

    public VideoTrimmerView(Context context) {
        this(context, null);
    }

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slider = new RangeSlider(context);
        slider.setEnabled(false);
        slider.setLabelFormatter(value -> {
            long seconds = Math.round(value) / 1000;
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        });
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        slider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider rangeSlider) {
                if (listener != null) {
                    listener.onSelectRangeStart();
                }
            }

            @Override
            public void onStopTrackingTouch(RangeSlider rangeSlider) {
                if (listener != null) {
                    listener.onSelectRangeEnd(getStartMillis(), getEndMillis());
                }
            }
        });
        slider.addOnChangeListener((rangeSlider, value, fromUser) -> {
            if (listener != null) {
                listener.onSelectRange(getStartMillis(), getEndMillis());
            }
        });
    }

    public VideoTrimmerView setVideo(File video) {
        this.video = video;
        return this;
    }

    /** The longest range that can be selected, in ms: the initial range ends there at most. */
    public VideoTrimmerView setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    /** The shortest range that can be selected, in ms (the thumbs' minimum separation). */
    public VideoTrimmerView setMinDuration(long minDuration) {
        this.minDuration = minDuration;
        return this;
    }

    /**
     * Extra touch space around the thumbs, in px. Not needed: the slider already takes a touch
     * anywhere on its track and moves the nearest thumb.
     */
    public VideoTrimmerView setExtraDragSpace(float extraDragSpace) {
        return this;
    }

    public VideoTrimmerView setOnSelectedRangeChangedListener(OnSelectedRangeChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the video's duration and sets up the slider: 0..duration, the range starting at
     * [0, min(maxDuration, duration)]. A clip shorter than minDuration is kept whole.
     */
    public void show() {
        long duration = readDuration();
        if (duration <= 0) {
            Log.w(TAG, "No duration for " + video);
            slider.setEnabled(false);
            return;
        }
        long end = Math.min(maxDuration > 0 ? maxDuration : duration, duration);
        float separation = duration >= minDuration ? minDuration : duration;
        end = Math.max(end, (long) separation);
        slider.setValueFrom(0f);
        slider.setValueTo(duration);
        slider.setValues(0f, (float) end);
        slider.setMinSeparationValue(separation);
        slider.setEnabled(true);
    }

    private long readDuration() {
        if (video == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            Log.w(TAG, "Cannot read " + video, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private long getStartMillis() {
        List<Float> values = slider.getValues();
        return Math.round(values.get(0));
    }

    private long getEndMillis() {
        List<Float> values = slider.getValues();
        return Math.round(values.get(values.size() - 1));
    }

    public interface OnSelectedRangeChangedListener {
        void onSelectRangeStart();

        void onSelectRange(long startMillis, long endMillis);

        void onSelectRangeEnd(long startMillis, long endMillis);
    }
}
