/*
 * Shows the device's videos in a three-column grid, filtered by a folder spinner, with no
 * selection step. getAllFolders runs fn_videospath off the main thread to build one spinner entry
 * per MediaStore video bucket, then attaches the spinner; each choice starts GetAllVideo, which
 * loads VideoModel items through GalleryData and swaps them into allVideoPath, the grid's list.
 * minDurationInMillis is applied both to the MediaStore folder query and to GalleryData's
 * per-folder scan. As in the photo picker, spinner entry i maps to spinnerArray_path index i - 1,
 * with "All" at 0.
 */
package createstop.motion.video.ui.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.model.VideoModel;
import createstop.motion.video.ui.adapter.VideoListAdapter;
import createstop.motion.video.utils.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseVideoActivity extends AppCompatActivity {
    RecyclerView videoListRv;
    VideoListAdapter videoListAdapter;
    ArrayList<String> bucketsID = new ArrayList<>();
    AppCompatSpinner directory_list_spinner;
    List<String> spinnerArray_path = new ArrayList<>();
    List<String> spinnerArray = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Shortest video length accepted; with 0 the query keeps every row whose duration is not null,
     * since SQL comparisons with NULL are false.
     */
    int minDurationInMillis = 0;
    /**
     * Backing list handed to videoListAdapter; it is refilled in place so the adapter keeps seeing
     * the same list.
     */
    ArrayList<VideoModel> allVideoPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_video);
        setMyStatusBarColor(Color.parseColor("#f3f3f3"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        init();
        spinnerArray.add("All");
        adapter  = new ArrayAdapter<String>(this, R.layout.spinner_item_view, spinnerArray);
        videoListAdapter = new VideoListAdapter(this,allVideoPath);
        videoListRv.setLayoutManager(new GridLayoutManager(this,3));
        videoListRv.setAdapter(videoListAdapter);
        new getAllFolders().execute();

    }

    protected void setMyStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void init() {
        videoListRv =  findViewById(R.id.videoListRv);
        directory_list_spinner =  findViewById(R.id.directory_list_spinner);
    }

    public void Back(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Redraws the grid when the screen comes back to the foreground; the list is not reloaded
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (videoListAdapter!=null){
            videoListAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Runs from getAllFolders' background thread and appends to the spinner lists without clearing
     * them.
     */
    public void fn_videospath() {

        String selection = null;
        String[] selectionArgs = null;
        Uri uri;

        uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
                {
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.BUCKET_ID,
                        MediaStore.Video.Media.BUCKET_DISPLAY_NAME

                };
        // The "?" placeholder is bound to minDurationInMillis through selectionArgs.
        selection = MediaStore.Video.Media.DURATION + " >= ?";
        selectionArgs = new String[] { String.valueOf(minDurationInMillis) };
        // The try also covers the query and the column lookups, so a missing column or failed
        // query leaves only "All" in the spinner. The cursor is closed on every path.
        try (Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, selection, selectionArgs,
                    MediaStore.Video.Media.DATE_TAKEN)) {




            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int column_index_folder_name = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int columnIndex_id = cursor.getColumnIndexOrThrow((MediaStore.Video.Media.BUCKET_ID));

            while (cursor.moveToNext()) {
                // Same filter as the image scan: a row needs a bucket ID, folder name and file
                // path, its bucket must be new, and the ID must not start with ".".
                if (cursor.getString(columnIndex_id) != null && !bucketsID.contains(cursor.getString(columnIndex_id))
                        && !cursor.getString(columnIndex_id).startsWith(".")
                        && cursor.getString(column_index_folder_name) != null
                        && cursor.getString(column_index_data) != null) {
                    spinnerArray.add(cursor.getString(column_index_folder_name));

                    // Stores the folder of the first qualifying video in the bucket, e.g.
                    // /storage/emulated/0/Movies for /storage/emulated/0/Movies/clip.mp4.
                    spinnerArray_path.add(new File(cursor.getString(column_index_data)).getParent());
                    bucketsID.add(cursor.getString(columnIndex_id));
                }




            }
        }catch (Exception e){}
        adapter.notifyDataSetChanged();

    }

    /**
     * The spinner gets its adapter only after the scan, so it first appears with "All" plus every
     * folder found.
     */
    private class getAllFolders extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            fn_videospath();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            adapter.notifyDataSetChanged();
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Attaching the adapter normally triggers onItemSelected for entry 0, which loads all
            // videos.
            directory_list_spinner.setAdapter(adapter);
            directory_list_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    new GetAllVideo(i).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
    }

    /**
     * Loads the grid for one spinner index, passing the same minimum duration to GalleryData.
     */
    private class GetAllVideo extends AsyncTask<Void, Void, Void> {
        int position;
        // Filled off the main thread; the grid's list takes it over in onPostExecute.
        ArrayList<VideoModel> videos = new ArrayList<>();
        public GetAllVideo(int position) {
            this.position = position;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing on the main thread keeps the grid from showing the previous folder's videos
            // while this one is scanned.
            allVideoPath.clear();
            videoListAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Position 0 scans from the external storage root; position 3, for example, reads
            // spinnerArray_path.get(2).
            if (position == 0) {
                videos.addAll(new GalleryData().getAllVideoPath(ChooseVideoActivity.this, Environment.getExternalStorageDirectory().getAbsolutePath(),minDurationInMillis));
            } else {
                videos.addAll(new GalleryData().getAllVideoPath(ChooseVideoActivity.this, spinnerArray_path.get(position - 1),minDurationInMillis));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Clearing again drops anything an earlier task added after this task's onPreExecute,
            // so only this folder's videos remain.
            allVideoPath.clear();
            allVideoPath.addAll(videos);
            videoListAdapter.notifyDataSetChanged();
        }
    }
}
