/*
 * Queries MediaStore's external image and video tables with a path-prefix LIKE filter sorted by
 * DATE_TAKEN descending. Image rows become PhotoModel file paths; video rows become VideoModel
 * content uris built from their ids, with their durations. Both methods swallow exceptions and
 * close the cursor in finally, so a failed query never reaches the caller as an exception.
 */
package createstop.motion.video.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import createstop.motion.video.model.PhotoModel;
import createstop.motion.video.model.VideoModel;

import java.util.ArrayList;

/**
 * Lists the pictures and videos MediaStore knows under one folder, newest first.
 */
public class GalleryData {

    /**
     * Every image whose path lies under folderPath, subfolders included. A failed query gives an
     * empty list.
     */
    public ArrayList<PhotoModel> getAllImagePaths(Activity activity, String folderPath) {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.DATA + " LIKE ?";
        // For example, "/storage/emulated/0/Stop" becomes "/storage/emulated/0/Stop/%", which
        // matches files in that folder and its subfolders but not a sibling folder such as
        // "StopMotion".
        String[] selectionArgs = new String[]{folderPath + "/%"};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column_index_data);
                    // Rows without a stored path are skipped.
                    if (path != null) {
                        photos.add(new PhotoModel(path));
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }

    /**
     * Every video under folderPath lasting at least minDurationMs; rows without a duration are left
     * out by the SQL comparison. A failed query gives an empty list.
     */
    public ArrayList<VideoModel> getAllVideoPath(Activity activity, String folderPath, int minDurationMs) {
        ArrayList<VideoModel> videos = new ArrayList<>();
        // Only the id and duration are read; the item uri is built from the id, so the path is
        // never needed.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION};
        String selection = MediaStore.Video.Media.DATA + " LIKE ? AND "
                + MediaStore.Video.Media.DURATION + " >= ?";
        // The minimum goes in as text; with 1000 a 1500 ms video is kept and an 800 ms one is
        // dropped.
        String[] selectionArgs = new String[]{folderPath + "/%", String.valueOf(minDurationMs)};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                int columnIndex_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int column_index_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                while (cursor.moveToNext()) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            cursor.getLong(columnIndex_id));
                    videos.add(new VideoModel(uri, cursor.getInt(column_index_duration)));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }
}
