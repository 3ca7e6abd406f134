/*
 * Builds a modal, untitled progress dialog from progress_dialog with a transparent window.
 */
package createstop.motion.video.video_trimmer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import createstop.motion.video.R;

/**
 * Modal progress dialog: no title, not cancelable, only the layout's own background shows.
 */
public class CustomProgressView extends Dialog {

    public CustomProgressView(Context context) {
        super(context);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
