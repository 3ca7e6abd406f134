/*
 * Wraps the library number picker with its own listener interface, so callers receive this
 * subclass in the callback without a cast; the three constructors only forward to the library's.
 */
package createstop.motion.video.utils.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera screen's interval picker: the library's picker, with a listener that reports this
 * class.
 */
public class NumberPicker extends com.shawnlin.numberpicker.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hands the listener on to the library's.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // The library keeps one listener, so each call replaces the previous wrapper.
        super.setOnValueChangedListener(new com.shawnlin.numberpicker.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(com.shawnlin.numberpicker.NumberPicker picker, int oldVal, int newVal) {
                // Passes NumberPicker.this, the same object the library reports, typed as this
                // subclass.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
