/*
 * Shows the video files found under the app's storage folder, newest first, and lets the user
 * open, share or delete them, one at a time or as a selection, under an adaptive banner ad.
 * onCreate wires the views, posts the banner load and starts loadVideo. loadVideo fills videoList
 * through the recursive findVideos on a background thread, then setupRecyclerView sorts the list
 * and builds a MyVideosAdapter. The adapter reports taps back through the MyVideoSelection
 * callbacks, which keep selectedVideoList, isSelectAll and the slide-in delete bar in step.
 * Deletions rescan the folder with loadVideoAfterDelete and hand the new list to the existing
 * adapter, while a broadcast from inside the app triggers a full reload.
 */
package createstop.motion.video.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.MyVideoSelection;
import createstop.motion.video.model.VideoData;
import createstop.motion.video.ui.adapter.MyVideosAdapter;
import createstop.motion.video.utils.StorageUtils;
import createstop.motion.video.utils.Utils;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MyVideosActivity extends AppCompatActivity implements MyVideoSelection {

    private RecyclerView rv_my_videos;
    private LinearLayout ll_empty;
    private LinearLayout ll_select_all;
    private ImageView img_select_all;
    /**
     * Mirrors whether every video is selected; it decides what a tap on the select-all row does
     * and which check icon is shown.
     */
    private boolean isSelectAll = false;
    /**
     * Bottom bar holding the selection count and the delete action; it is visible whenever at
     * least one video is selected.
     */
    private LinearLayout fl_multidelete;
    private TextView txt_count;
    private LinearLayout ll_delete;
    /**
     * Played when the delete bar is hidden; slideUp is played when it is shown.
     */
    Animation slideDown;
    Animation slideUp;
    private MyVideosAdapter myVideoAdapter;

    private ImageLoader imgLoader;

    /**
     * Filled by findVideos from a background thread and read on the main thread once the task that
     * filled it finishes; several paths replace it with a new list rather than clearing it.
     */
    private ArrayList<VideoData> videoList = new ArrayList<>();
    /**
     * After select-all this refers to the same list object as videoList, not a copy, so until it
     * is reassigned it sees any change made to that list.
     */
    private ArrayList<VideoData> selectedVideoList = new ArrayList<>();

    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Runs through adContainerView.post, after layout, so getAdSize can read the container's real
     * width; any earlier banner view is removed before the new one is added.
     */
    private void loadBanner() {
        // Create the banner view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_my_creation));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                try {
                    // A failed load hides the whole ad container; the INVISIBLE state still keeps
                    // its space in the layout.
                    findViewById(R.id.fl_container_ads).setVisibility(View.INVISIBLE);
                } catch (Exception r) {
                }
            }

            @Override
            public void onAdLoaded() {
                try {
                    // On success only the placeholder label is hidden, so the loaded banner shows
                    // in its place.
                    findViewById(R.id.tvAD).setVisibility(View.INVISIBLE);
                } catch (Exception r) {
                }
            }
        });
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // adWidth below divides pixels by the density to get dp, e.g. 1080 px / 2.75 = 392 dp.
        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so a width of 392.7 dp becomes 392.
        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        // Not exported, so only broadcasts sent from inside this app with this action reach br,
        // which then reloads the list.
        ContextCompat.registerReceiver(this, br, new IntentFilter(Utils.updateCreationList), ContextCompat.RECEIVER_NOT_EXPORTED);
        // Gather the view.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.post(this::loadBanner);

        setMyStatusBarColor(getResources().getColor(R.color.colorPrimary));

        // Clear the light status bar flag
        View decorView = getWindow().getDecorView();
        // Clearing this bit makes the status bar icons draw light against the primary color set
        // just above.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));


        setSupportActionBar(findViewById(R.id.toolbar));
        // FindbyId must run before the load starts, because setupRecyclerView and the click
        // handlers use the views it looks up.
        FindbyId();
        videoList.clear();
        initImageLoader();
        // initImageLoader runs first so the loader is configured before the adapter built at the
        // end of this task can show thumbnails.
        new loadVideo().execute();

        //Animation
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);

        // Back first leaves selection mode if the delete bar is up. Only a second press closes the
        // screen and returns to MainActivity, with CLEAR_TOP so any instance already in the task
        // is reused.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (fl_multidelete.getVisibility() == View.VISIBLE) {
                    // The adapter's own select-all flag is reset along with its selection, so the
                    // rows redraw unchecked.
                    myVideoAdapter.isSelectAll = false;
                    myVideoAdapter.clearSelection();
                    if (fl_multidelete.getVisibility() == View.VISIBLE) {
                        fl_multidelete.setVisibility(View.GONE);
                        fl_multidelete.startAnimation(slideDown);
                    }
                    isSelectAll = false;
                    img_select_all.setImageResource(R.drawable.ic_unchecks);
                } else {
                    finish();
                    Intent iBack = new Intent(MyVideosActivity.this, MainActivity.class);
                    iBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iBack);
                }
            }
        });


    }

    private void FindbyId() {
        rv_my_videos = findViewById(R.id.rv_my_videos);
        ll_empty = findViewById(R.id.ll_empty);
        ll_select_all = findViewById(R.id.ll_select_all);
        img_select_all = findViewById(R.id.img_select_all);
        fl_multidelete = findViewById(R.id.fl_multidelete);
        txt_count = findViewById(R.id.txt_count);
        ll_delete = findViewById(R.id.ll_delete);
        rv_my_videos = findViewById(R.id.rv_my_videos);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_my_videos.setLayoutManager(layoutManager);


        // Toggles between selecting every video and selecting none. Selecting sets VideoSelected
        // on each entry and points selectedVideoList at videoList itself; deselecting clears the
        // flags and gives selectedVideoList a new empty list.
        ll_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelectAll) {
                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).VideoSelected = false;
                    }
                    isSelectAll = false;
                    img_select_all.setImageResource(R.drawable.ic_unchecks);

                    if (fl_multidelete.getVisibility() == View.VISIBLE) {
                        fl_multidelete.setVisibility(View.GONE);
                        fl_multidelete.startAnimation(slideDown);
                    }

                    myVideoAdapter.emptyList();
                    selectedVideoList = new ArrayList<>();

                } else {

                    for (int i = 0; i < videoList.size(); i++) {
                        videoList.get(i).VideoSelected = true;
                    }
                    myVideoAdapter.updateList(videoList);
                    isSelectAll = true;
                    img_select_all.setImageResource(R.drawable.ic_checkeds);

                    selectedVideoList = videoList;
                    if (fl_multidelete.getVisibility() == View.GONE) {
                        fl_multidelete.setVisibility(View.VISIBLE);
                        fl_multidelete.startAnimation(slideUp);
                    }
                    // With 5 videos the label reads "5 VIDEO SELECTED".
                    txt_count.setText(selectedVideoList.size() + " VIDEO SELECTED");
                }

                // Done in both branches, because the flags on the VideoData objects changed and
                // the visible rows must redraw their checks.
                myVideoAdapter.notifyDataSetChanged();
            }
        });

        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMultiple();
            }
        });
    }

    /**
     * Loads the list from the app's storage folder while a dialog that cannot be cancelled blocks
     * input. doInBackground always returns true, so onPostExecute always reaches
     * setupRecyclerView(true), which builds a fresh adapter.
     */
    private class loadVideo extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MyVideosActivity.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            StorageUtils storageUtils = new StorageUtils(MyVideosActivity.this);

            // StorageUtils supplies the folder, which its method name suggests it may also create.
            File strDownloadPath = storageUtils.getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name));
            findVideos(strDownloadPath);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            setupRecyclerView(result);
        }
    }

    /**
     * Walks the tree depth first and appends an entry to videoList for each file whose path ends
     * in one of the listed extensions. listFiles returns null for a path that is not a readable
     * directory, so such a path adds nothing. The match is case-sensitive, so clip.MP4 is not
     * listed.
     */
    void  findVideos(File file) {

        File[] flist = file.listFiles();
        if (flist != null) {
            for (File f : flist) {
                if (f.isDirectory()) findVideos(f);
                else {
                    // The test is on the path's ending, so a name like clip.mp4.part is not listed.
                    if (f.getAbsolutePath().endsWith(".avi") || f.getAbsolutePath().endsWith(".3gp") || f.getAbsolutePath().endsWith(".flv")
                            ||f.getAbsolutePath().endsWith(".mkv") || f.getAbsolutePath().endsWith(".mov") || f.getAbsolutePath().endsWith(".mp4")
                            || f.getAbsolutePath().endsWith(".mpeg") || f.getAbsolutePath().endsWith(".mpg") || f.getAbsolutePath().endsWith(".wmv")
                            || f.getAbsolutePath().endsWith(".f4v") || f.getAbsolutePath().endsWith(".m4v") || f.getAbsolutePath().endsWith(".mts")
                            || f.getAbsolutePath().endsWith(".vob") || f.getAbsolutePath().endsWith(".webm")
                    )
                    {
                        // A released retriever can't be reused, so each file gets its own
                        MediaMetadataRetriever mRetriever=new MediaMetadataRetriever();

                        // Keeps only the text after the last slash, so /x/y/clip.mp4 gives
                        // clip.mp4.
                        String name = f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("/") + 1);

                        String duration = null;
                        try{
                            mRetriever.setDataSource(f.getAbsolutePath());
                            // When the duration is missing or not a number, the exception is
                            // swallowed and duration stays null, but the file is still added
                            // below.
                            duration = formatTimeUnit(Long.parseLong(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                        }catch(Exception r){}
                        // Each entry starts unselected.
                        videoList.add(new VideoData(name, f.getAbsolutePath(), duration, false));
                        try {
                            mRetriever.release();
                        } catch (Exception r){}

                    }

                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause the AdView.
        if (adView != null) {
            // The ad is paused after the activity's own pause work and resumed before it in
            // onResume, so it only runs while the screen is in the foreground.
            adView.pause();
        }
    }

    @Override
    protected void onResume() {

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Any keep-screen-on flag on the window is cleared before the activity is destroyed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        try {
            // The unregister is wrapped because it throws if the receiver is not registered.
            unregisterReceiver(br);
        } catch (Exception ignored) {
        }

        if (adView != null) {
            adView.destroy();
        }

        if (imgLoader != null) {
            // Both disk and memory caches of the shared loader are emptied when this screen goes
            // away.
            imgLoader.clearDiscCache();
            imgLoader.clearMemoryCache();
        }

    }

    @Override
    public void onVideoSelect(ArrayList<VideoData> selectedVideoList) {
        this.selectedVideoList = selectedVideoList;

        // With 4 videos and 4 selected this branch runs; with 4 videos and 2 selected the next one
        // does.
        if (selectedVideoList.size() == videoList.size()) {
            isSelectAll = true;
            img_select_all.setImageResource(R.drawable.ic_checkeds);

            if (fl_multidelete.getVisibility() == View.GONE) {
                fl_multidelete.setVisibility(View.VISIBLE);
                fl_multidelete.startAnimation(slideUp);
            }

            txt_count.setText(this.selectedVideoList.size() + " VIDEO SELECTED");

        } else if (this.selectedVideoList.size() >= 1) {
            isSelectAll = false;
            img_select_all.setImageResource(R.drawable.ic_unchecks);

            if (fl_multidelete.getVisibility() == View.GONE) {
                fl_multidelete.setVisibility(View.VISIBLE);
                fl_multidelete.startAnimation(slideUp);
            }
            txt_count.setText(this.selectedVideoList.size() + " VIDEO SELECTED");
        } else {
            if (fl_multidelete.getVisibility() == View.VISIBLE) {
                fl_multidelete.setVisibility(View.GONE);
                fl_multidelete.startAnimation(slideDown);
            }

            isSelectAll = false;
            img_select_all.setImageResource(R.drawable.ic_unchecks);
        }
    }

    /**
     * Deletes the file and then removes every video row in the media store whose DATA column
     * equals the same path, so the gallery no longer lists it. Nothing happens when the file is
     * already gone, and any exception is swallowed, so a failure is not reported to the caller.
     */
    public void deleteTmpFile(String moviePath) {

        try {
            File file = new File(moviePath);

            if (file.exists()) {
                file.delete();
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The path is passed as a selection argument, not written into the where clause,
                // so quotes or other characters in it are not read as SQL.
                getContentResolver().delete(uri, MediaStore.Video.Media.DATA + " =?",
                        new String[]{moviePath});
            }
        } catch (Exception r) {
        }
    }

    @Override
    public void onVideodelete(String path) {
        // The current selection size is passed on; above 1 the dialog deletes the whole
        // selection, otherwise only this path.
        delete(selectedVideoList.size(), path);
    }

    @Override
    public void onVideoshare(String videoPath) {
        String appName = getResources().getString(R.string.app_name);
        // Shares a single file through the app's FileProvider authority, which must match the
        // provider declared for the app, as a content URI.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sharingIntent.setType("video/*");

        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MyVideosActivity.this, "createstop.motion.video.fileprovider", new File(videoPath)));
        // Without this read grant the receiving app could not open the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    @Override
    public void onVideoClick(String videoPath) {
        // Opens the viewer for one file; isfrommain false tells that screen it was reached from
        // this list.
        startActivity(new Intent(MyVideosActivity.this, MyVideoShareActivity.class)
                .putExtra("videofilename", videoPath)
                .putExtra("isfrommain", false));
    }

    private void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves thumbnail memory. Images
        // fade in over 400 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400)).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions).build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    /**
     * Shows the confirm dialog. A selectedCount above 1 switches the text to the multi-delete
     * strings and makes OK delete the whole selection; otherwise OK deletes only path. For
     * example, 3 selected uses the multi-delete path, while 1 or 0 deletes just the tapped file.
     */
    private void delete(final int selectedCount, String path) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_all);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setCancelable(true);

        TextView dialog_header, dialog_desc;
        LinearLayout dialog_ok, dialog_cancel;

        dialog_header = dialog.findViewById(R.id.header_dialog);
        dialog_desc = dialog.findViewById(R.id.txt_desc);
        dialog_ok = dialog.findViewById(R.id.dialog_ok);
        dialog_cancel = dialog.findViewById(R.id.dialog_cancel);

        // The count is fixed when the dialog is built, so a selection changed while it is open
        // does not change what OK does.
        if (selectedCount > 1) {
            dialog_header.setText(R.string.delete_all);
            dialog_desc.setText(R.string.delete_dialog_content_multi);
        } else {
            dialog_header.setText(R.string.delete);
            dialog_desc.setText(R.string.delete_dialog_content);
        }

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedCount > 1) {
                    new deleteMultiple().execute();
                } else {
                    // The single file is removed at once on the main thread, then the folder is
                    // rescanned so the list matches the disk.
                    deleteTmpFile(path);
                    new loadVideoAfterDelete().execute();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Rescans after a deletion and feeds the result to the adapter that already exists, so it
     * relies on setupRecyclerView having built one earlier.
     */
    private class loadVideoAfterDelete extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MyVideosActivity.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();

            // A new list is made before scanning, because findVideos only appends and would
            // otherwise add duplicates of the files still present.
            videoList = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The folder is built from the external storage root and the app folder name, not
            // taken from StorageUtils.
            File strDownloadPath = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_folder_name));
            findVideos(strDownloadPath);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();

            if (videoList.size() == 0) {

                ll_empty.setVisibility(View.VISIBLE);
                ll_select_all.setVisibility(View.INVISIBLE);
                rv_my_videos.setVisibility(View.GONE);

                if (fl_multidelete.getVisibility() == View.VISIBLE) {
                    fl_multidelete.setVisibility(View.GONE);
                    fl_multidelete.startAnimation(slideDown);
                }

            } else {

                // The select-all row is only offered when there is more than one video to choose
                // from.
                if (videoList.size() > 1) {
                    ll_select_all.setVisibility(View.VISIBLE);
                } else {
                    ll_select_all.setVisibility(View.GONE);
                }
                ll_empty.setVisibility(View.GONE);
                // Any selection ended with the delete, so the bar is hidden in this branch as
                // well.
                if (fl_multidelete.getVisibility() == View.VISIBLE) {
                    fl_multidelete.setVisibility(View.GONE);
                    fl_multidelete.startAnimation(slideDown);
                }

                rv_my_videos.setVisibility(View.VISIBLE);

                // descending order
                Collections.sort(videoList, new Comparator<VideoData>() {
                    @Override
                    public int compare(VideoData object1, VideoData object2) {
                        File file = new File(object1.videoPath);
                        Date lastModDate = new Date(file.lastModified());
                        File file2 = new File(object2.videoPath);
                        Date lastModDate2 = new Date(file2.lastModified());
                        return lastModDate.compareTo(lastModDate2);
                    }
                });
                Collections.reverse(videoList);

                // The adapter keeps its instance, so scroll state and listeners stay while its
                // data is swapped for the new list.
                myVideoAdapter.updateList(videoList);
                myVideoAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Deletes every path in selectedVideoList in the background and then chains a rescan. Because
     * onPreExecute gives videoList a new list, a selection that still refers to the old list keeps
     * all its entries while they are deleted.
     */
    private class deleteMultiple extends AsyncTask<Void, Void, Boolean> {

        ProgressDialog pd = null;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MyVideosActivity.this);
            pd.setMessage("Deleting...");
            pd.setCancelable(false);
            pd.show();

            videoList = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < selectedVideoList.size(); i++) {
                // Each deletion also updates the media store through deleteTmpFile, so no separate
                // scan is needed here.
                deleteTmpFile(selectedVideoList.get(i).videoPath);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            // The deleted videos are no longer a selection, so a later single delete counts none.
            selectedVideoList = new ArrayList<>();
            // The rescan runs only after the deletions and the dialog are done, so it sees the
            // final state of the folder.
            new loadVideoAfterDelete().execute();
        }
    }

    /**
     * Rebuilds the list from scratch when the app broadcasts that its saved videos changed.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new list is filled, so the adapter keeps its own until the reload is done.
            videoList = new ArrayList<>();
            // The loader is configured again before the reload, because onDestroy may have cleared
            // its caches.
            initImageLoader();
            new loadVideo().execute();
        }
    };

    /**
     * Confirms and deletes the adapter's checked videos on the main thread. The message counts
     * selectedVideoList, while the files removed come from the adapter's getSelectedVideos.
     */
    private void deleteMultiple() {
        // Captured as a final local so the button listener deletes exactly the videos selected
        // when the dialog opened.
        final ArrayList<VideoData> arl_selectedVideos = myVideoAdapter.getSelectedVideos();

        AlertDialog.Builder alert = new AlertDialog.Builder(this).setMessage("Are you sure to delete " + selectedVideoList.size() + " videos?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for (int j = 0; j < arl_selectedVideos.size(); j++) {
                            File file = new File(arl_selectedVideos.get(j).videoPath);

                            file.delete();
                            MediaScannerConnection.scanFile(MyVideosActivity.this, new String[]{file.getAbsolutePath()}, null, null);

                            // An entry leaves the list only when its file is really gone, so a
                            // file that could not be deleted stays visible.
                            if (!file.exists()) videoList.remove(arl_selectedVideos.get(j));
                        }

                        myVideoAdapter.clearSelection();

                        if (fl_multidelete.getVisibility() == View.VISIBLE) {
                            fl_multidelete.setVisibility(View.GONE);
                            fl_multidelete.startAnimation(slideDown);
                        }

                        isSelectAll = false;
                        img_select_all.setImageResource(R.drawable.ic_unchecks);

                        myVideoAdapter.notifyDataSetChanged();
                        // Passing true re-sorts the trimmed list and attaches a new adapter; an
                        // empty list switches to the empty view instead.
                        setupRecyclerView(true);

                        // Each removed file is scanned above, so the media store drops its entry;
                        // the app folder is scanned too.
                        scanner();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

        // The button views only exist after show(), so they are recolored afterwards.
        AlertDialog dialog = alert.show();
        ((TextView) dialog.findViewById(android.R.id.button1)).setTextColor(getResources().getColor(R.color.colorPrimary));
        ((TextView) dialog.findViewById(android.R.id.button2)).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void scanner() {
        // Asks the media scanner to re-index the app folder; the completion listener does nothing,
        // so the scan result is not used.
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name)}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * An empty list shows the empty view and hides select-all and the delete bar. Otherwise the
     * list is shown, and only when isFilter is true is it sorted newest first and given a
     * brand-new adapter. With isFilter false the adapter and order are left as they were.
     */
    public void setupRecyclerView(boolean isFilter) {
        if (videoList.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the row's space in the layout, unlike the GONE used after a delete
            // that leaves one video.
            ll_select_all.setVisibility(View.INVISIBLE);
            rv_my_videos.setVisibility(View.GONE);

            if (fl_multidelete.getVisibility() == View.VISIBLE) {
                fl_multidelete.setVisibility(View.GONE);
                fl_multidelete.startAnimation(slideDown);
            }
        } else {
            ll_select_all.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            rv_my_videos.setVisibility(View.VISIBLE);
            if (isFilter) {
                // descending order
                Collections.sort(videoList, new Comparator<VideoData>() {
                    @Override
                    public int compare(VideoData object1, VideoData object2) {
                        File file = new File(object1.videoPath);
                        Date lastModDate = new Date(file.lastModified());
                        File file2 = new File(object2.videoPath);
                        Date lastModDate2 = new Date(file2.lastModified());
                        return lastModDate.compareTo(lastModDate2);
                    }
                });
                Collections.reverse(videoList);

                myVideoAdapter = new MyVideosAdapter(this, videoList, this);
                rv_my_videos.setAdapter(myVideoAdapter);
            }
        }
    }

    protected void setMyStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow goes through the back dispatcher, so it follows the same
            // rules as the system back press.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Formats milliseconds as minutes and leftover seconds, truncating partial seconds. 125000 ms
     * gives 2 minutes and 125 − 120 = 5 seconds, "02:05". Minutes are not wrapped into hours, so
     * 3700000 ms gives 61 minutes and 3700 − 3660 = 40 seconds, "61:40".
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }
}
