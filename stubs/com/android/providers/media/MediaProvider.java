// Stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks. Runs
// and tests register it; the app manifest does not declare it. At each query or delete it indexes
// the files under external storage into an in-memory SQLite database.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MediaProvider extends ContentProvider {
    private static final String TAG = "MediaProvider";
    private static final String[] TABLES = {"images", "video", "audio"};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("heic", "image/heic");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("m4v", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mov", "video/quicktime");
        MIME_TYPES.put("avi", "video/avi");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("opus", "audio/ogg");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("amr", "audio/amr");
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : TABLES) {
                    db.execSQL("CREATE TABLE " + table + " ("
                            + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + MediaColumns.DATA + " TEXT UNIQUE, "
                            + MediaColumns.DISPLAY_NAME + " TEXT, "
                            + MediaColumns.BUCKET_ID + " TEXT, "
                            + MediaColumns.BUCKET_DISPLAY_NAME + " TEXT, "
                            + (table.equals("images") ? "" : MediaColumns.DURATION + " INTEGER, ")
                            + MediaColumns.DATE_TAKEN + " INTEGER, "
                            + MediaColumns.DATE_ADDED + " INTEGER, "
                            + MediaColumns.MIME_TYPE + " TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        Target target = Target.of(uri);
        if (target == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        index(db);
        Cursor cursor = db.query(target.table, projection, target.where(selection), target.args(selectionArgs),
                null, null, sortOrder);
        // Fills the cursor's window now, while no other call can change the tables.
        cursor.getCount();
        return cursor;
    }

    /** Deletes the matching rows and, as on a device, their files. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = Target.of(uri);
        if (target == null) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        index(db);
        String where = target.where(selection);
        String[] args = target.args(selectionArgs);
        try (Cursor cursor = db.query(target.table, new String[]{MediaColumns.DATA}, where, args,
                null, null, null)) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.exists() && !file.delete()) {
                    Log.w(TAG, "Cannot delete " + file);
                }
            }
        }
        return db.delete(target.table, where, args);
    }

    @Override
    public synchronized String getType(Uri uri) {
        Target target = Target.of(uri);
        if (target == null) {
            return null;
        }
        if (target.id == null) {
            return "vnd.android.cursor.dir/" + (target.table.equals("images") ? "image" : target.table);
        }
        try (Cursor cursor = helper.getReadableDatabase().query(target.table,
                new String[]{MediaColumns.MIME_TYPE}, BaseColumns._ID + " = ?", new String[]{target.id},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always returns null and stores nothing, unlike the device's provider, which adds a row
        // and returns its uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always returns 0 and changes nothing, unlike the device's provider, which updates the
        // matching rows and returns their count.
        return 0;
    }

    /**
     * Brings the tables in step with the files under external storage: new files are added (their
     * ids never change afterwards), changed files are read again, rows of removed files are dropped.
     */
    private void index(SQLiteDatabase db) {
        Map<String, Map<String, Long>> known = new HashMap<>();
        for (String table : TABLES) {
            Map<String, Long> rows = new HashMap<>();
            try (Cursor cursor = db.query(table, new String[]{MediaColumns.DATA, MediaColumns.DATE_TAKEN},
                    null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    rows.put(cursor.getString(0), cursor.getLong(1));
                }
            }
            known.put(table, rows);
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        Set<String> present = new HashSet<>();
        db.beginTransaction();
        try {
            for (File file : files) {
                String path = file.getAbsolutePath();
                String mimeType = mimeTypeOf(file);
                String table = tableOf(mimeType);
                present.add(path);
                Long lastModified = known.get(table).get(path);
                if (lastModified != null && lastModified == file.lastModified()) {
                    continue;
                }
                ContentValues values = describe(file, table, mimeType);
                if (lastModified == null) {
                    values.put(MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                    db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    db.update(table, values, MediaColumns.DATA + " = ?", new String[]{path});
                }
            }
            for (String table : TABLES) {
                for (String path : known.get(table).keySet()) {
                    if (!present.contains(path)) {
                        db.delete(table, MediaColumns.DATA + " = ?", new String[]{path});
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static ContentValues describe(File file, String table, String mimeType) {
        File parent = file.getAbsoluteFile().getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaColumns.BUCKET_ID,
                String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
        values.put(MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        values.put(MediaColumns.DATE_TAKEN, file.lastModified());
        values.put(MediaColumns.MIME_TYPE, mimeType);
        if (!table.equals("images")) {
            values.put(MediaColumns.DURATION, probeDuration(file));
        }
        return values;
    }

    /** Collects the media files under dir, skipping hidden entries and folders with .nomedia. */
    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (!Files.isSymbolicLink(child.toPath()) && !new File(child, ".nomedia").exists()) {
                    collect(child, out);
                }
            } else if (child.isFile() && mimeTypeOf(child) != null) {
                out.add(child);
            }
        }
    }

    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static String tableOf(String mimeType) {
        if (mimeType.startsWith("image/")) {
            return "images";
        }
        return mimeType.startsWith("video/") ? "video" : "audio";
    }

    /** The length in ms that ffprobe reads from the file, or null when it can't be read. */
    private static Long probeDuration(File file) {
        ProcessBuilder builder = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getAbsolutePath());
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        try {
            Process process = builder.start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return null;
            }
            if (process.exitValue() != 0) {
                return null;
            }
            double seconds = Double.parseDouble(output);
            return Double.isNaN(seconds) || Double.isInfinite(seconds) ? null : Math.round(seconds * 1000);
        } catch (IOException | NumberFormatException e) {
            Log.w(TAG, "No duration for " + file + ": " + e);
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * A table and, for an item uri, a row id. Uris: content://media/{external,external_primary}/
     * {images,video,audio}/media[/id].
     */
    private static final class Target {
        final String table;
        final String id;

        private Target(String table, String id) {
            this.table = table;
            this.id = id;
        }

        static Target of(Uri uri) {
            List<String> segments = uri.getPathSegments();
            if (!"media".equals(uri.getAuthority()) || segments.size() < 3 || segments.size() > 4
                    || !(segments.get(0).equals("external") || segments.get(0).equals("external_primary"))
                    || !segments.get(2).equals("media") || !Arrays.asList(TABLES).contains(segments.get(1))) {
                return null;
            }
            if (segments.size() == 3) {
                return new Target(segments.get(1), null);
            }
            String id = segments.get(3);
            return TextUtils.isDigitsOnly(id) && !id.isEmpty() ? new Target(segments.get(1), id) : null;
        }

        String where(String selection) {
            if (id == null) {
                return selection;
            }
            String byId = BaseColumns._ID + " = ?";
            return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
        }

        String[] args(String[] selectionArgs) {
            if (id == null) {
                return selectionArgs;
            }
            String[] args = selectionArgs == null ? new String[1]
                    : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
            args[args.length - 1] = id;
            return args;
        }
    }
}
