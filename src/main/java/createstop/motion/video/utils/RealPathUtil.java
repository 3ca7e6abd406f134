package createstop.motion.video.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a picked uri into a file path, or null when no path can be found.
 */
public class RealPathUtil {

    private static final String EXTERNAL_STORAGE_DOCUMENTS = "com.android.externalstorage.documents";
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * "file" uris give their path; external storage documents ("primary:dir/name") give a path
     * under the storage root; media documents ("image:12") are looked up in MediaStore by id; any
     * other "content" uri is asked for its _data column.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if ("file".equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(scheme)) {
            return null;
        }

        String authority = uri.getAuthority();
        if (EXTERNAL_STORAGE_DOCUMENTS.equals(authority) || MEDIA_DOCUMENTS.equals(authority)) {
            String docId;
            try {
                docId = DocumentsContract.getDocumentId(uri);
            } catch (IllegalArgumentException e) {
                return null;
            }
            String[] split = docId.split(":", 2);
            if (EXTERNAL_STORAGE_DOCUMENTS.equals(authority)) {
                // Only the primary volume maps onto a known folder.
                if ("primary".equalsIgnoreCase(split[0])) {
                    String relative = split.length > 1 ? split[1] : "";
                    return new File(Environment.getExternalStorageDirectory(), relative).getAbsolutePath();
                }
                return null;
            }

            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }

        return getDataColumn(context, uri, null, null);
    }

    /**
     * The _data value of the first matching row; null when nothing matches or the query fails.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
