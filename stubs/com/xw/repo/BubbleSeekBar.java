// Stand-in for the BubbleSeekBar widget library: a FrameLayout around a plain android SeekBar that
// runs from min to max in sectionCount steps. The bubble and section-text drawing is not done.
package com.xw.repo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The real BubbleSeekBar draws its own track on a plain View. This stub only wraps the platform
 * SeekBar, so its look, size and touch handling come from that widget.
 */
public class BubbleSeekBar extends FrameLayout {
    private final SeekBar seekBar;
    private float min = 0f;
    private float max = 100f;
    private int sectionCount = 10;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                if (listener != null) {
                    float progressFloat = valueOfStep(step);
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(progressFloat),
                            progressFloat, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        apply(new BubbleConfigBuilder());
    }

    public BubbleConfigBuilder getConfigBuilder() {
        BubbleConfigBuilder builder = new BubbleConfigBuilder();
        builder.min = min;
        builder.max = max;
        builder.progress = valueOfStep(seekBar.getProgress());
        builder.sectionCount = sectionCount;
        return builder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    /** The value of a step, rounded to one decimal place (0.1 + 2 * 0.1 gives exactly 0.3f). */
    private float valueOfStep(int step) {
        double value = min + step * ((double) max - min) / sectionCount;
        return (float) (Math.round(value * 10) / 10.0);
    }

    private void apply(BubbleConfigBuilder config) {
        min = config.min;
        max = config.max;
        sectionCount = Math.max(1, config.sectionCount);
        int step = 0;
        if (max > min) {
            step = Math.round((config.progress - min) / (max - min) * sectionCount);
            step = Math.max(0, Math.min(sectionCount, step));
        }
        seekBar.setMin(0);
        seekBar.setMax(sectionCount);
        seekBar.setProgress(step);
        if (config.trackColor != null) {
            seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(config.trackColor));
        }
        if (config.secondTrackColor != null) {
            seekBar.setProgressTintList(ColorStateList.valueOf(config.secondTrackColor));
        }
        if (config.thumbColor != null) {
            seekBar.setThumbTintList(ColorStateList.valueOf(config.thumbColor));
        }
    }

    /**
     * Collects the settings; build() applies them to the seek bar it came from. The text, bubble
     * and section-mark settings are drawing options of the original widget and are only accepted.
     */
    public class BubbleConfigBuilder {
        private float min = 0f;
        private float max = 100f;
        private float progress = 0f;
        private int sectionCount = 10;
        private Integer trackColor;
        private Integer secondTrackColor;
        private Integer thumbColor;

        BubbleConfigBuilder() {
        }

        public BubbleConfigBuilder min(float min) {
            this.min = min;
            return this;
        }

        public BubbleConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public BubbleConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public BubbleConfigBuilder sectionCount(int sectionCount) {
            this.sectionCount = sectionCount;
            return this;
        }

        public BubbleConfigBuilder trackColor(int color) {
            this.trackColor = color;
            return this;
        }

        public BubbleConfigBuilder secondTrackColor(int color) {
            this.secondTrackColor = color;
            return this;
        }

        public BubbleConfigBuilder thumbColor(int color) {
            this.thumbColor = color;
            return this;
        }

        public BubbleConfigBuilder showSectionText() {
            return this;
        }

        public BubbleConfigBuilder sectionTextColor(int color) {
            return this;
        }

        public BubbleConfigBuilder showThumbText() {
            return this;
        }

        public BubbleConfigBuilder thumbTextColor(int color) {
            return this;
        }

        public BubbleConfigBuilder hideBubble() {
            return this;
        }

        public BubbleConfigBuilder showSectionMark() {
            return this;
        }

        /** The plain SeekBar below always moves in whole sections. */
        public BubbleConfigBuilder seekStepSection() {
            return this;
        }

        /** The plain SeekBar below always jumps to a touched position. */
        public BubbleConfigBuilder touchToSeek() {
            return this;
        }

        public BubbleConfigBuilder sectionTextPosition(int position) {
            return this;
        }

        public void build() {
            apply(this);
        }
    }

    /**
     * The library's listener also declares getProgressOnActionUp and getProgressOnFinally, and its
     * adapter gives both empty bodies. This stub declares only onProgressChanged, so nothing
     * reports progress when a touch ends.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public abstract static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    }
}
