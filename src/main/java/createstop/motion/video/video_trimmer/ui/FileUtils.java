package createstop.motion.video.video_trimmer.ui;

import android.graphics.BitmapFactory;

public class FileUtils {

    /**
     * Reads only the picture's header; true only for a readable picture with a width and height.
     */
    public static boolean checkDimension(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
