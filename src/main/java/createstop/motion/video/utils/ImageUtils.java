package createstop.motion.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures sampled down to at most about MAX_SIZE x MAX_SIZE pixels.
 */
public class ImageUtils {

    private static final int MAX_SIZE = 1024;

    private static ImageUtils instance;

    private ImageUtils() {
    }

    public static synchronized ImageUtils getInstant() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Reads the picture behind the uri twice through the content resolver (bounds, then sampled
     * pixels) and turns it upright by its EXIF orientation. Throws when the uri can't be opened or
     * decoded, so the caller can fall back to the file path.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap img;
        try {
            options.inJustDecodeBounds = true;
            decodeStream(context, selectedImage, options);

            options.inSampleSize = calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
            options.inJustDecodeBounds = false;
            img = decodeStream(context, selectedImage, options);
        } catch (RuntimeException e) {
            // A provider that fails while reading counts as an unreadable uri too.
            throw new IOException("Can't read " + selectedImage, e);
        }
        if (img == null) {
            throw new IOException("Can't decode " + selectedImage);
        }
        return rotateImageIfRequired(context, img, selectedImage);
    }

    /**
     * Sampled decode straight from the file; null when the file is not a readable picture.
     */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_SIZE, MAX_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream imageStream = context.getContentResolver().openInputStream(uri);
        if (imageStream == null) {
            throw new IOException("Can't open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            imageStream.close();
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size, e.g. a
     * 4000x3000 picture with 1024x1024 gives 2 (2000x1500).
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * An unreadable EXIF block leaves the bitmap as decoded.
     */
    private Bitmap rotateImageIfRequired(Context context, Bitmap img, Uri selectedImage) {
        int degrees = 0;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(selectedImage);
            if (input != null) {
                degrees = new ExifInterface(input).getRotationDegrees();
            }
        } catch (Exception e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (degrees == 0) {
            return img;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        if (rotatedImg != img) {
            img.recycle();
        }
        return rotatedImg;
    }
}
