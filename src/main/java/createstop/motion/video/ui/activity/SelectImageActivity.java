/*
 * Builds a stop-motion video from the image paths passed in the intent, offering a timed preview,
 * a sound, a frame shape and a color filter, then rendering with FFmpeg. At start, storeBitmap
 * writes rescaled copies and decodes them into bitmap arrays, and afterLoadingDone then sizes the
 * preview from the first picture. A Timer shows bmp_selectedImg one by one every millisecs while
 * mMediaPlayer plays the chosen sound; the tabs only change shared fields such as millisecs_s,
 * matrix, the finalBmp and finalLavfi sizes and finalScalling. Create runs Create_Image, which
 * saves numbered filtered frames, then ProcessSnapAtInterval_Make_video encodes them, deletes the
 * working folders and opens the share screen.
 */
package createstop.motion.video.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xw.repo.BubbleSeekBar;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnPictureSelection;
import createstop.motion.video.interfaces.onFilterSelection;
import createstop.motion.video.interfaces.onSizeSelection;
import createstop.motion.video.interfaces.onSoundSelection;
import createstop.motion.video.model.FilterModel;
import createstop.motion.video.model.SelectedPicturesModel;
import createstop.motion.video.model.SizeModel;
import createstop.motion.video.model.SoundModel;
import createstop.motion.video.ui.adapter.DeviceSoundListAdapter;
import createstop.motion.video.ui.adapter.FilterListAdapter;
import createstop.motion.video.ui.adapter.SelectedPicturesAdapter;
import createstop.motion.video.ui.adapter.SizeListAdapter;
import createstop.motion.video.ui.adapter.SoundListAdapter;
import createstop.motion.video.utils.ImageUtils;
import createstop.motion.video.utils.StorageUtils;
import createstop.motion.video.utils.Utils;
import createstop.motion.video.video_trimmer.ui.CustomProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the callback target for its own adapters: picture, sound, size and filter rows report
 * back here, and every clickable tab and button is routed through onClick.
 */
public class SelectImageActivity extends AppCompatActivity implements OnPictureSelection,
        onSoundSelection, onSizeSelection, onFilterSelection, View.OnClickListener {

    /**
     * Spans two tasks: Create_Image shows it before frames are written and
     * ProcessSnapAtInterval_Make_video dismisses it once FFmpeg returns.
     */
    private ProgressDialog progressDialog;
    /**
     * Preview box; its first nonzero measured size goes to ori_width and ori_height, and both
     * setImageAccordingtoSize and setLayoutSize resize it together with ll_outer and ll_frame.
     */
    private FrameLayout fl_video_container;
    private ImageView img_show_images;
    /**
     * Thumbnail strip of the pictures; its adapter reports ticked items through onPictureSelect.
     */
    private RecyclerView rv_selected_pictures;
    private SelectedPicturesAdapter selectedPicturesAdapter;
    /**
     * Pictures currently in the video. onCreate fills it with every intent path marked selected;
     * onPictureSelect replaces it with only the ticked ones. Entry 0 feeds the idle preview and
     * the filter thumbnails, so most code expects it to be non-empty.
     */
    private ArrayList<SelectedPicturesModel> selected_list;

    private ImageView img_play_pause;
    /**
     * tvSeekUserSec shows picture count times seconds per photo, for example 12 pictures at 0.2
     * give "Video length : 2.4 sec.".
     */
    private TextView tvInterval, tvSeekUserSec;
    private TextView txt_music, txt_size, txt_speed, txt_filter;
    private ImageView img_music, img_size, img_speed, img_filter;
    /**
     * Temp folder that receives the numbered frames. It is set only when Create is tapped, and
     * seavImg and ensureSDCardAccess read it afterwards.
     */
    private String mScreenshotPath;

    /**
     * Fixed 1920 by 1080 canvas that several shape presets scale to (swapped for portrait), and
     * the fallback when an even-rounded preview side comes out as zero.
     */
    int widthCropCalculation = 1920;
    int heightCropCalculation = 1080;

    /**
     * Device-sound sheet from showFormatBottomSheet; onSoundSelect dismisses it after a choice.
     */
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Editing panels by index: 0 sound, 1 size, 2 speed, 3 filter. onClick shows one at a time,
     * which lets hideAll close only the first visible one.
     */
    LinearLayout[] ll_editinglayouts = new LinearLayout[4];
    private RecyclerView sounds_recyclerview, rv_sizes, rv_filters;
    private SoundListAdapter soundListAdapter;
    /**
     * slideup plays when a panel or the custom music banner appears, slidedown when one goes away.
     */
    Animation slideup, slidedown;
    private BubbleSeekBar sb_speed;

    /**
     * True while the preview plays; startVideo and onSoundSelect set it, and pauseTimer is the
     * only place that clears it.
     */
    private boolean start_video;
    /**
     * currentIndex is the next frame the timer will show and endIndex the number of selected
     * pictures; the timer stops once currentIndex reaches endIndex.
     */
    private int currentIndex, endIndex;

    /**
     * A fresh Timer is made for every playback in nextImage; pauseTimer cancels the current one.
     */
    private Timer timer;

    LinearLayout ll_base;
    /**
     * Player for the chosen sound during preview. playSounds builds a new one each time, and
     * pauseSound releases it and sets it to null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Display size in pixels, read once in onCreate.
     */
    private int screen_width, screen_height;

    private ArrayList<SizeModel> sizeList;
    private SizeListAdapter sizeListAdapter;

    private ArrayList<FilterModel> filterList;
    private FilterListAdapter filterListAdapter;

    /**
     * Sound whose play button was last turned on, or last chosen; completion and dismiss listeners
     * use its name to reset that row's button.
     */
    private SoundModel playing_model;
    /**
     * Separate player for trying device sounds inside the sheet, so a preview try does not disturb
     * mMediaPlayer.
     */
    private MediaPlayer mMediaPlayer_for_check;
    private DeviceSoundListAdapter deviceSoundListAdapter;
    /**
     * Holds the running device audio scan; onCreate cancels a previous one before starting a new
     * scan.
     */
    AsyncTask LongOperation;
    /**
     * Audio input handed to FFmpeg; Create_Image fills it from whichSoundSelected just before
     * rendering.
     */
    private String savedMusicPath = "";
    /**
     * Sound subfolder inside the temp folder, where a built-in asset sound is copied before
     * encoding.
     */
    private String soundFileFolder;
    /**
     * For built-in sounds this is the asset URI path; copyAssets and Create_Image append it
     * directly to folder names with no separator added.
     */
    private String selectedSoundOriginalName = "None";

    /**
     * Background loader that writes rescaled, orientation-fixed copies of the pictures, decodes
     * them into the bitmap arrays, and on completion reveals the UI and starts the preview sizing.
     */
    public class storeBitmap extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs first so every copy lands in a folder that exists and holds nothing from an
            // earlier run.
            createScaledImageFolder();
            for (int i = 0; i < selected_list.size(); i++) {
                // Stops at index 160, after the first 160 pictures. The toast is posted to the UI
                // thread because doInBackground cannot touch views. Bitmap slots past the cut stay
                // null and the preview skips them.
                if (i >= 160) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectImageActivity.this, "Only first 160 images are taken !!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }

                // Decodes through a FileProvider content URI so the helper can downsample and
                // rotate; if that throws IOException, a compressed decode straight from the file
                // path is used instead.
                Bitmap bm;
                try {
                    bm = ImageUtils.getInstant().handleSamplingAndRotationBitmap(SelectImageActivity.this,
                            FileProvider.getUriForFile(
                                    SelectImageActivity.this,
                                    "createstop.motion.video.fileprovider",
                                    new File(selected_list.get(i).getPicture_path())));
                } catch (IOException e) {
                    bm = ImageUtils.getInstant().getCompressedBitmap(selected_list.get(i).getPicture_path());
                }

                // The copy keeps the source's file name, so a picture whose name matches an
                // earlier one writes to the same target.
                File f = new File(getFilesDir(), getResources().getString(R.string.app_folder_name)
                        + "/" + getResources().getString(R.string.scalled_flder_name)
                        + "/" + new File(selected_list.get(i).getPicture_path()).getName());
                try {
                    // The EXIF rotation in degrees picks the branch; only 90 or 270 with stored
                    // width greater than length takes the re-encode path with rewritten tags.
                    ExifInterface exifInterface = new ExifInterface(selected_list.get(i).getPicture_path());
                    int orientation = exifInterface.getRotationDegrees();
                    if (orientation == 90 || orientation == 270) {
                        if (Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)) >
                                Integer.parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))) {
                            // Keeps the decoded bitmap's own width and height, so only the
                            // encoding and the tags written below change.
                            Bitmap bmpout = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), true);

                            FileOutputStream out = new FileOutputStream(f);
                            bmpout.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();

                            // Resets the orientation tag to 0 and records the real pixel size, so
                            // the saved copy is not turned a second time when read back.
                            ExifInterface exifFile = new ExifInterface(f.getAbsolutePath());
                            exifFile.setAttribute(ExifInterface.TAG_ORIENTATION, "" + 0);
                            exifFile.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, "" + bmpout.getWidth());
                            exifFile.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, "" + bmpout.getHeight());
                            exifFile.saveAttributes();
                        } else {
                            FileOutputStream out = new FileOutputStream(f);
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                        }
                    } else {
                        FileOutputStream out = new FileOutputStream(f);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                    // Reached only when the copy was written; an IOException skips the picture
                    // silently, so this list can end up shorter than selected_list.
                    arl_ScalledImages.add(f.getAbsolutePath());
                } catch (IOException e) {
                }
            }

            // Decodes each saved copy into the same slot of both arrays, so bmp_imgList and
            // bmp_selectedImg start by sharing the same bitmap objects.
            for (int i = 0; i < arl_ScalledImages.size(); i++) {
                try {
                    bmp_imgList[i] = BitmapFactory.decodeFile(arl_ScalledImages.get(i));
                    bmp_selectedImg[i] = bmp_imgList[i];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the UI thread: reveals the preview and strip first, then sizes the preview
            // from the first picture.
            showContent();
            afterLoadingDone();
            super.onPostExecute(o);
        }

        /**
         * Clears and recreates the scaled folder in app-private storage.
         */
        public void createScaledImageFolder() {
            File f = new File(getFilesDir(), getResources().getString(R.string.app_folder_name)
                    + "/" + getResources().getString(R.string.scalled_flder_name));
            // An existing folder is emptied recursively by deleteFolder before mkdirs recreates
            // it, so no leftover copies survive.
            if (f.exists()) {
                f.delete();
                deleteFolder(f);
            }
            f.mkdirs();
        }
    }

    /**
     * Deletes depth first and returns false at the first failure, leaving the remaining entries in
     * place. For a plain file listFiles gives null, so only the file itself is deleted.
     */
    public static boolean deleteFolder(File fileOrDirectory) {
        File[] allFiles = fileOrDirectory.listFiles();
        if (allFiles != null && allFiles.length > 0) {
            for (File file : allFiles) {
                boolean isDeleted;
                if (file.isDirectory()) isDeleted = deleteFolder(file);
                else isDeleted = file.delete();
                if (!isDeleted) return false;
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Size of the black lavfi color input FFmpeg overlays onto; finalScalling is the filter graph
     * placed after "[0]".
     */
    int finalLavfiWidth, finalLavfiHeight;
    String finalScalling;
    /**
     * Canvas size of every rendered frame in Create_Image; setImageAccordingtoSize sets it, and
     * Create_Image needs both to be positive.
     */
    int finalBmpWidth = 0;
    int finalBmpHeight = 0;

    /**
     * Current 20-value color matrix; it starts as the first filter's values and colors both the
     * preview and every saved frame.
     */
    float[] matrix;
    /**
     * First nonzero measured size of the preview container, captured once by the global layout
     * listener.
     */
    private int ori_width, ori_height;
    CustomProgressView customProgressView;

    /**
     * Gives the same currentBtmp size to all three nested preview views, copies it into
     * finalBmpWidth and finalBmpHeight, and marks landscape when width is strictly greater; any
     * exception leaves the earlier values.
     */
    private void setImageAccordingtoSize() {
        try {
            fl_video_container.getLayoutParams().width = currentBtmpWidth;
            fl_video_container.getLayoutParams().height = currentBtmpHeight;
            fl_video_container.requestLayout();

            ll_outer.getLayoutParams().width = currentBtmpWidth;
            ll_outer.getLayoutParams().height = currentBtmpHeight;
            ll_outer.requestLayout();

            ll_frame.getLayoutParams().width = currentBtmpWidth;
            ll_frame.getLayoutParams().height = currentBtmpHeight;
            ll_frame.requestLayout();

            finalBmpWidth = currentBtmpWidth;
            finalBmpHeight = currentBtmpHeight;

            // A square image counts as not landscape.
            isLandscap = finalBmpWidth > finalBmpHeight;
        } catch (Exception exception) {
        }
    }

    /**
     * Set-up order matters: init binds the views before anything touches them, the bitmap loader
     * starts last, and the intent must carry the "image_list_paths" list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // TODO: set status bar white
        setMyStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Glide requires the disk cache to be cleared off the main thread, while clearMemory below
        // must run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SelectImageActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(SelectImageActivity.this).clearMemory();
        // Binds views before showProgress and the listeners use them.
        init();
        showProgress();
        // Blocking progress view, dismissed by showContent once loading ends.
        customProgressView = new CustomProgressView(this);
        customProgressView.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_width = displayMetrics.widthPixels;
        screen_height = displayMetrics.heightPixels;
        slideup = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slidedown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The list needs at least one path, since its first entry is read below for the filter
        // thumbnails.
        ArrayList<String> selected_list = getIntent().getStringArrayListExtra("image_list_paths");
        this.selected_list = new ArrayList<>();
        for (int i = 0; i < selected_list.size(); i++) {
            SelectedPicturesModel model = new SelectedPicturesModel();
            model.setPicture_path(selected_list.get(i).toString());
            model.setSelected(true);
            this.selected_list.add(model);
        }
        // Both arrays hold one slot per intent picture, even though the loader stops filling them
        // after 160.
        bmp_imgList = new Bitmap[this.selected_list.size()];
        bmp_selectedImg = new Bitmap[this.selected_list.size()];
        // Starts the device audio scan fresh; the sheet shows an empty view until the scan's
        // result replaces device_sounds_list.
        if (LongOperation != null) {
            LongOperation.cancel(true);
        }
        device_sounds_list = new ArrayList<>();
        // Runs the device audio scan in the background. It fills its own list, which replaces
        // device_sounds_list when the scan ends.
        LongOperation = new LongOperation(new ArrayList<>()).execute();
        // Playback runs over every picture until the user changes the selection.
        endIndex = this.selected_list.size();
        sizeList = new ArrayList<>();
        // Builds one size option per label; sizeArray, thumbsizeArray and size_bgs are parallel,
        // so they must keep the same length.
        for (int i = 0; i < sizeArray.length; i++) {
            SizeModel model = new SizeModel();
            String dim_st = thumbsizeArray[i];

            // A "WxH" string splits on "x", for example "50x80" gives a 50 by 80 thumbnail.
            String[] dim = dim_st.split("x");
            int dim_width = Integer.parseInt(dim[0]);
            int dim_height = Integer.parseInt(dim[1]);

            model.setThumb_width(dim_width);
            model.setThumb_height(dim_height);
            model.setSize_name(sizeArray[i]);
            model.setThumbs(size_bgs[i]);
            // Only the first option, "Original", starts selected.
            if (i == 0)
                model.setSelected(true);
            sizeList.add(model);
        }
        // TODO: filter_list array model added
        filterList = new ArrayList<>();
        // Filter names, color matrices and FFmpeg strings are read by the same index, so the three
        // arrays must stay aligned.
        for (int i = 0; i < filterNameArray.length; i++) {
            FilterModel model = new FilterModel();
            model.setFilter_name(filterNameArray[i]);
            model.setThumbs(filter_bgs[i]);
            model.setWhich_filter(filterArrays[i]);
            filterList.add(model);
        }
        //TODO : SELECT SOUND
        findViewById(R.id.ll_select_sound).setOnClickListener(v -> {
            // Stops playback before the device-sound sheet opens so the two players don't overlap.
            pauseVideo();
            showFormatBottomSheet();
        });

        // back pressed for video discard
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Playback is paused before the discard prompt; "Yes" finishes the activity and
                // "No" just closes the dialog.
                if (start_video) {
                    pauseVideo();
                }
                AlertDialog alertDialog = new AlertDialog.Builder(SelectImageActivity.this)
                        .setMessage("Are you sure to discard changes?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                // The dialog's buttons exist only after show(), so they are recolored afterwards.
                TextView positiveButton = (alertDialog.findViewById(android.R.id.button1));
                TextView negativeButton = (alertDialog.findViewById(android.R.id.button2));
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        // Starts at 0.2, matching the seek bar's initial progress and the millisecs and
        // millisecs_s defaults.
        tvInterval.setText(millisecs_s + " sec. per photo");
        // Length is picture count times 0.2 s, for example 7 pictures give "1.4 sec.".
        tvSeekUserSec.setText("Video length : " + new DecimalFormat("##.##").format(this.selected_list.size() * 0.2) + " sec.");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        sounds_recyclerview.setLayoutManager(layoutManager);
        LinearLayoutManager sizeLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_sizes.setLayoutManager(sizeLayoutManager);
        sizeListAdapter = new SizeListAdapter(this, sizeList, this);
        rv_sizes.setAdapter(sizeListAdapter);
        LinearLayoutManager filterLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_filters.setLayoutManager(filterLayoutManager);
        // The filter adapter draws its thumbnails from the first picture.
        filterListAdapter = new FilterListAdapter(this, filterList, this.selected_list.get(0).getPicture_path(), this);
        // Starts on the first filter so the render path always has a matrix.
        matrix = filterList.get(0).getThumbs();
        rv_filters.setAdapter(filterListAdapter);
        filterListAdapter.updateList("Original");
        // TODO : MUSIC ADAPTER
        soundList = new ArrayList<>();
        // The "None" entry sits at index 0 with a null path and type 0; choosing it stops preview
        // music and makes FFmpeg run the silent command.
        SoundModel model = new SoundModel();
        model.setSelected(true);
        model.setSound_name("None");
        model.setSound_path(null);
        model.setWhichSound(0);
        soundList.add(0, model);
        sounds_recyclerview.setItemAnimator(new DefaultItemAnimator());
        // Appends built-in asset sounds after "None" before the adapter is created.
        listAssetFiles("sounds");
        // The adapter receives soundList only after the asset scan has filled it.
        soundListAdapter = new SoundListAdapter(this, soundList, this);
        sounds_recyclerview.setAdapter(soundListAdapter);

        //TODO: buttons to select music,size ratio,speed ,theme ..etc
        findViewById(R.id.ll_btn_sound).setOnClickListener(this);
        findViewById(R.id.ll_btn_size).setOnClickListener(this);
        findViewById(R.id.ll_btn_speed).setOnClickListener(this);
        findViewById(R.id.ll_btn_filter).setOnClickListener(this);
        findViewById(R.id.ll_create).setOnClickListener(this);

        sb_speed = findViewById(R.id.sb_speed);
        img_play_pause.setOnClickListener(this);
        // Range 0.1 to 0.5 in 4 sections with step seeking, so only 0.1, 0.2, 0.3, 0.4 and 0.5 can
        // be picked.
        sb_speed.getConfigBuilder()
                .min(0.1f)
                .max(0.5f)
                .progress(0.2f)
                .sectionCount(4)
                .trackColor(ContextCompat.getColor(this, R.color.track_color))
                .secondTrackColor(ContextCompat.getColor(this, R.color.size_s_text_c))
                .thumbColor(ContextCompat.getColor(this, R.color.size_s_text_c))
                .showSectionText()
                .sectionTextColor(ContextCompat.getColor(this, R.color.track_color))
                .showThumbText()
                .thumbTextColor(ContextCompat.getColor(this, R.color.size_s_text_c))
                .hideBubble()
                .showSectionMark()
                .seekStepSection()
                .touchToSeek()
                .sectionTextPosition(2)
                .build();

        // A speed change stops playback, because the running timer keeps the period it was started
        // with.
        sb_speed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                super.onProgressChanged(bubbleSeekBar, progress, progressFloat, fromUser);
                // Seconds become milliseconds, for example 0.4 gives 400 ms per frame for the
                // preview timer.
                millisecs = (int) (progressFloat * 1000);
                if (start_video)
                    pauseVideo();
                if (bubbleSeekBar == sb_speed) {
                    // The text form goes to FFmpeg as "-r 1/0.4", that is 2.5 frames per second.
                    millisecs_s = progressFloat + "";
                    tvInterval.setText(progressFloat + " sec. per photo");
                    tvSeekUserSec.setText("Video length : " + new DecimalFormat("##.##").format(SelectImageActivity.this.selected_list.size() * progressFloat) + " sec.");
                }
            }
        });

        // Waits for the first pass with nonzero height, stores that size, and then removes itself.
        fl_video_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fl_video_container.getMeasuredHeight() > 0) {
                    ori_width = fl_video_container.getMeasuredWidth();
                    ori_height = fl_video_container.getMeasuredHeight();
                    fl_video_container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // Clears every tab highlight before the music tab is marked as the default.
        showSingleOption();

        // TODO: for make default music tab  selected
        img_music.setImageResource(R.drawable.ic_music_selected);
        txt_music.setVisibility(View.VISIBLE);
        txt_music.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Loading starts only after every list and view is ready, since its completion callback
        // uses them.
        new storeBitmap().execute();
    }

    /**
     * Device audio found by the scan; it stays an empty list until the scan finishes.
     */
    ArrayList<SoundModel> device_sounds_list;

    /**
     * Same two-step clear as in onCreate, with the disk part on its own thread.
     */
    public void clearGlideCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SelectImageActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(SelectImageActivity.this).clearMemory();
    }

    /**
     * pb_imgloading covers the preview and pb_thumbnailLoader the strip while pictures load.
     */
    ProgressBar pb_imgloading, pb_thumbnailLoader;

    /**
     * The four panels are stored in the order onClick and hideAll index them.
     */
    private void init() {
        pb_imgloading = findViewById(R.id.pb_imageloading);
        pb_thumbnailLoader = findViewById(R.id.pb_thumbnailoading);
        img_show_images = findViewById(R.id.img_show_images);
        fl_video_container = findViewById(R.id.fl_video_container);
        img_play_pause = findViewById(R.id.img_play_pause);
        tvInterval = findViewById(R.id.tvInterval);
        tvSeekUserSec = findViewById(R.id.tvSeekUserSec);
        rv_selected_pictures = findViewById(R.id.rv_selected_pictures);
        ll_outer = findViewById(R.id.ll_outer);
        ll_custommusic = findViewById(R.id.ll_custommusic);
        tv_custommusic = findViewById(R.id.tv_musicname);
        ll_frame = findViewById(R.id.ll_frame);
        ll_base = findViewById(R.id.ll_base);
        sounds_recyclerview = findViewById(R.id.sounds_recyclerview);
        rv_sizes = findViewById(R.id.rv_sizes);
        rv_filters = findViewById(R.id.rv_filters);

        img_music = findViewById(R.id.img_music);
        img_size = findViewById(R.id.img_size);
        img_speed = findViewById(R.id.img_speed);
        img_filter = findViewById(R.id.img_filter);

        txt_music = findViewById(R.id.txt_music);
        txt_size = findViewById(R.id.txt_size);
        txt_speed = findViewById(R.id.txt_speed);
        txt_filter = findViewById(R.id.txt_filter);
        ll_editinglayouts[0] = findViewById(R.id.ll_sound);
        ll_editinglayouts[1] = findViewById(R.id.ll_size);
        ll_editinglayouts[2] = findViewById(R.id.ll_speed);
        ll_editinglayouts[3] = findViewById(R.id.ll_filter);
    }

    /**
     * Loads the first picture with Glide, then sizes the preview from its intrinsic size once the
     * drawable is in place.
     */
    private void afterLoadingDone() {
        Glide.with(this)
                .load(selected_list.get(0).getPicture_path())
                .into(img_show_images);

        // Stays registered; isSet makes the size work run once, and onPictureSelect clears isSet
        // to ask for it again.
        ll_base.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Updated on every layout change, so the shape presets always use the latest
                // container size.
                outerWidth = ll_base.getWidth();
                outerHeight = ll_base.getHeight();
                // Glide loads asynchronously, so the first layout changes may see no drawable; the
                // work waits for a later change.
                if (!selected_list.isEmpty() && img_show_images.getDrawable() != null && !isSet) {
                    isSet = true;

                    // Example: an 800x600 image in a 1080x1500 base is landscape and narrower than
                    // the base, so it becomes 1080 wide and 1080*0.75 = 810 high.
                    int imgWidth = img_show_images.getDrawable().getIntrinsicWidth();
                    int imgHeight = img_show_images.getDrawable().getIntrinsicHeight();

                    currentBtmpWidth = imgWidth;
                    currentBtmpHeight = imgHeight;
                    // Only a side smaller than the container grows; a larger image keeps its own
                    // size.
                    if (imgWidth > imgHeight) {
                        if (imgWidth < outerWidth) {
                            currentBtmpWidth = outerWidth;
                            currentBtmpHeight = (int) (outerWidth * (imgHeight / (float) imgWidth));
                        }
                    } else {
                        if (imgHeight < outerHeight) {
                            currentBtmpHeight = outerHeight;
                            currentBtmpWidth = (int) (outerHeight * (imgWidth / (float) imgHeight));
                        }
                    }
                    // Applies the size to the views and fixes finalBmpWidth and finalBmpHeight
                    // before the FFmpeg sizes are derived.
                    setImageAccordingtoSize();
                    int widthforffmpeg = currentBtmpWidth;
                    int heightforffmpeg = currentBtmpHeight;

                    // Each side is rounded down to an even number, for example 1081 becomes 1080.
                    if (currentBtmpWidth % 2 != 0) {
                        widthforffmpeg = (currentBtmpWidth - 1);
                    }
                    if (currentBtmpHeight % 2 != 0) {
                        heightforffmpeg = (currentBtmpHeight - 1);
                    }

                    // A side of 1 rounds to 0, and a zero side falls back to the 1920 by 1080
                    // constants.
                    if (widthforffmpeg == 0) {
                        widthforffmpeg = widthCropCalculation;
                    }
                    if (heightforffmpeg == 0) {
                        heightforffmpeg = heightCropCalculation;
                    }
                    // Without a shape preset, the lavfi background is exactly the rounded preview
                    // size.
                    finalLavfiWidth = widthforffmpeg;
                    finalLavfiHeight = heightforffmpeg;
                    // Scales input 0 to fit inside the background while keeping its aspect, labels
                    // it vid1, and centers it over the color input [1]; shortest=1 ends the
                    // overlay with the shorter input.
                    finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                            ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2";
                }
            }
        });

        // The strip is attached only after loading, so its adapter sees the final list.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_selected_pictures.setLayoutManager(manager);
        selectedPicturesAdapter = new SelectedPicturesAdapter(this, selected_list, this);
        rv_selected_pictures.setAdapter(selectedPicturesAdapter);
    }

    /**
     * Plays from the first frame. The task starts at once and repeats every milliSecs, and each
     * run hops to the UI thread because views can't be touched from the timer thread.
     */
    public void nextImage(int milliSecs) {
        currentIndex = 0;
        timer = new Timer();
        // Example: 5 pictures at 200 ms show frames 0 to 4 on the runs at 0 to 800 ms, and the run
        // at 1000 ms finds 5 >= 5 and stops.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At the end the first picture is shown again and both timer and sound
                        // stop, so the preview does not loop.
                        if (currentIndex >= endIndex) {
                            // TODO: after completion of photo sequence
                            if (bmp_selectedImg[0] != null) {
                                Glide.with(img_show_images)
                                        .load(bmp_selectedImg[0])
                                        .override(outerWidth, outerHeight)
                                        .into(img_show_images);
                            }
                            //TODO:  video loop completed
                            pauseTimer();
                            pauseSound();
                        } else {
                            // TODO: MAIN FUNTION OF IMAGE SET LOOP
                            if (bmp_selectedImg[currentIndex] != null) {
                                img_show_images.setImageBitmap(bmp_selectedImg[currentIndex]);
                            }
                            // Empty slots, such as pictures past the loader's cut, are skipped
                            // while still using up a time step.
                            currentIndex++;
                        }
                    }
                });
            }
        }, 0, milliSecs);
    }

    /**
     * Releases the preview player and cancels a running timer, but only pauses the sheet's trial
     * player.
     */
    @Override
    protected void onPause() {
        pauseSound();
        if (start_video)
            pauseTimer();
        // The trial player is paused, not released, so onPlaySelect can still find and reuse it.
        if (mMediaPlayer_for_check != null) {
            if (mMediaPlayer_for_check.isPlaying()) {
                mMediaPlayer_for_check.pause();
            }
        }
        super.onPause();
    }

    /**
     * Each tab stops playback, slides in its panel only when hidden, and then highlights its icon;
     * hideAll resets every icon, so the highlight must come after it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the tab whose panel is already open skips hideAll but sets its highlight again.
        if (id == R.id.ll_btn_sound) {
            // TODO: for sound tab
            pauseVideo();
            // A panel hidden this way is animated out by hideAll before the new one slides up.
            if (ll_editinglayouts[0].getVisibility() != View.VISIBLE) {
                hideAll();
                ll_editinglayouts[0].startAnimation(slideup);
                ll_editinglayouts[0].setVisibility(View.VISIBLE);
            }
            img_music.setImageResource(R.drawable.ic_music_selected);
            txt_music.setVisibility(View.VISIBLE);
            txt_music.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.ll_btn_size) {
            // TODO: for video size tab
            pauseVideo();
            if (ll_editinglayouts[1].getVisibility() != View.VISIBLE) {
                hideAll();
                ll_editinglayouts[1].startAnimation(slideup);
                ll_editinglayouts[1].setVisibility(View.VISIBLE);
            }
            img_size.setImageResource(R.drawable.ic_size_selected);
            txt_size.setVisibility(View.VISIBLE);
            txt_size.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.ll_btn_speed) {
            // TODO: for speed tab
            pauseVideo();
            if (ll_editinglayouts[2].getVisibility() != View.VISIBLE) {
                hideAll();
                ll_editinglayouts[2].startAnimation(slideup);
                ll_editinglayouts[2].setVisibility(View.VISIBLE);
            }
            // The speed tab also resets all icons first, so only its own icon ends up highlighted.
            showSingleOption();
            img_speed.setImageResource(R.drawable.ic_speed_selected);
            txt_speed.setVisibility(View.VISIBLE);
            txt_speed.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.ll_btn_filter) {
            // TODO: for filter tab
            pauseVideo();
            if (ll_editinglayouts[3].getVisibility() != View.VISIBLE) {
                hideAll();
                ll_editinglayouts[3].startAnimation(slideup);
                ll_editinglayouts[3].setVisibility(View.VISIBLE);
            }
            img_filter.setImageResource(R.drawable.ic_filter_selected);
            txt_filter.setVisibility(View.VISIBLE);
            txt_filter.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (id == R.id.ll_create) {
            // Create stops preview playback before checking the picture count.
            if (start_video) {
                pauseTimer();
                pauseSound();
            }
            // One picture or none shows the toast and renders nothing.
            if (selected_list.size() < 2) {
                Toast.makeText(this, "Please select any 2 images to continue!", Toast.LENGTH_SHORT).show();
            } else {
                // The sound folder sits inside the temp folder, so clearing the temp folder also
                // removes it.
                mScreenshotPath = new StorageUtils(this)
                        .getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name)
                                + "/" +
                                getResources().getString(R.string.temp_folder_name)).getAbsolutePath();
                soundFileFolder = new StorageUtils(this)
                .getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name)
                + "/" +
                getResources().getString(R.string.temp_folder_name)
                        +"/"+
                getResources().getString(R.string.sound_folder_name)).getAbsolutePath();

                // Order matters: the temp folder is emptied first, which deletes the nested sound
                // folder, and the second call recreates that folder empty.
                createFolderProject(mScreenshotPath);
                createFolderProject(soundFileFolder);
                // A square canvas renders as portrait because height >= width.
                if (finalBmpHeight >= finalBmpWidth) {
                    //portrait
                    new Create_Image(true).execute();
                } else {
                    //landscape
                    new Create_Image(false).execute();
                }
            }
        } else if (id == R.id.img_play_pause) {
            // TODO : PLAY/PAUSE
            if (start_video)
                pauseVideo();
            else
                startVideo();
        }
    }

    /**
     * Resets to the first frame, stops timer and sound, and puts the first picture back without
     * the size override nextImage uses.
     */
    public void pauseVideo() {
        currentIndex = 0;
        pauseTimer();
        pauseSound();
        // Needs a non-empty selected_list.
        Glide.with(this).load(selected_list.get(0).getPicture_path()).into(img_show_images);
    }

    /**
     * An empty selection only shows a toast and leaves the playing state unchanged.
     */
    public void startVideo() {
        if (selected_list.size() == 0) {
            Toast.makeText(this, "Please select some pictures to play", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancels any running timer first, so two timers never drive the frames at once.
        pauseTimer();
        // A null path, the "None" choice, only stops sound.
        playSounds(selectedSoundPath);
        start_video = true;
        img_play_pause.setImageResource(R.drawable.ic_pause_video);
        nextImage(millisecs);
    }

    /**
     * Closes only the first visible panel, which is enough because onClick never leaves two open,
     * and then resets all four tab icons and labels.
     */
    private void hideAll() {
        if (ll_editinglayouts[0].getVisibility() == View.VISIBLE) {
            ll_editinglayouts[0].startAnimation(slidedown);
            ll_editinglayouts[0].setVisibility(View.GONE);
        } else if (ll_editinglayouts[1].getVisibility() == View.VISIBLE) {
            ll_editinglayouts[1].startAnimation(slidedown);
            ll_editinglayouts[1].setVisibility(View.GONE);
        } else if (ll_editinglayouts[2].getVisibility() == View.VISIBLE) {
            ll_editinglayouts[2].startAnimation(slidedown);
            ll_editinglayouts[2].setVisibility(View.GONE);
        } else if (ll_editinglayouts[3].getVisibility() == View.VISIBLE) {
            ll_editinglayouts[3].startAnimation(slidedown);
            ll_editinglayouts[3].setVisibility(View.GONE);
        }
        img_music.setImageResource(R.drawable.ic_music_unselected);
        img_size.setImageResource(R.drawable.ic_size_unselected);
        img_speed.setImageResource(R.drawable.ic_speed_unselected);
        img_filter.setImageResource(R.drawable.ic_filter_unselected);
        txt_music.setVisibility(View.INVISIBLE);
        txt_size.setVisibility(View.INVISIBLE);
        txt_speed.setVisibility(View.INVISIBLE);
        txt_filter.setVisibility(View.INVISIBLE);
    }

    /**
     * Same icon and label reset as hideAll, without touching the panels.
     */
    private void showSingleOption() {
        img_music.setImageResource(R.drawable.ic_music_unselected);
        img_size.setImageResource(R.drawable.ic_size_unselected);
        img_speed.setImageResource(R.drawable.ic_speed_unselected);
        img_filter.setImageResource(R.drawable.ic_filter_unselected);
        txt_music.setVisibility(View.INVISIBLE);
        txt_size.setVisibility(View.INVISIBLE);
        txt_speed.setVisibility(View.INVISIBLE);
        txt_filter.setVisibility(View.INVISIBLE);
    }

    /**
     * Same walk as deleteFolder; nested folders are handed to deleteFolder, and false is returned
     * on the first failed delete.
     */
    public static boolean deleteFolderWithContent(final File fileOrDir) {
        final File[] allFiles = fileOrDir.listFiles();
        if (allFiles != null && allFiles.length > 0) {
            for (final File file : allFiles) {
                final boolean isDeleted;
                // For a plain file listFiles is null, so just the file itself is deleted.
                if (file.isDirectory()) isDeleted = deleteFolder(file);
                else isDeleted = file.delete();
                if (!isDeleted) return false;
            }
        }
        return fileOrDir.delete();
    }

    /**
     * Empties the folder and recreates it; a partly failed delete leaves leftovers, and mkdirs is
     * skipped because the folder still exists.
     */
    public void createFolderProject(String folder_name) {
        final File dir = new File(folder_name);
        // A missing folder gives a null listing, so only the final delete is tried and it fails
        // harmlessly.
        deleteFolderWithContent(dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes the frame at JPEG quality 100 into mScreenshotPath as fileName.jpg, then copies the
     * source's orientation tag onto it when that tag is present.
     */
    public void seavImg(Bitmap bmp, String fileName, ExifInterface existingExif) {
        if (ensureSDCardAccess()) {
            try {
                File mFile = new File(mScreenshotPath, fileName + ".jpg");
                FileOutputStream fOut = new FileOutputStream(mFile);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // With a null existingExif this throws after the JPEG is written; the catch keeps
                // the frame, just without the tag.
                String orientation = existingExif.getAttribute(ExifInterface.TAG_ORIENTATION);

                if (orientation != null) {
                    ExifInterface newExif = new ExifInterface(mFile.getAbsolutePath());
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);

                    newExif.saveAttributes();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when the temp folder exists or can be created, and false otherwise, in which
     * case seavImg writes nothing.
     */
    private boolean ensureSDCardAccess() {
        File root = new File(mScreenshotPath);
        if (root.exists()) {
            return true;
        } else if (root.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * Reveals the preview, play button and strip and hides both loaders once loading ends.
     */
    private void showContent() {
        img_show_images.setVisibility(View.VISIBLE);
        img_play_pause.setVisibility(View.VISIBLE);
        pb_imgloading.setVisibility(View.GONE);
        pb_thumbnailLoader.setVisibility(View.GONE);
        rv_selected_pictures.setVisibility(View.VISIBLE);

        // Dismiss is skipped when the view is not showing or the activity is finishing.
        if (customProgressView != null && customProgressView.isShowing() && !isFinishing()) {
            customProgressView.dismiss();
        }
    }

    /**
     * Hides the preview and play button behind the spinner until storeBitmap finishes.
     */
    private void showProgress() {
        img_play_pause.setVisibility(View.INVISIBLE);
        img_show_images.setVisibility(View.INVISIBLE);
        pb_imgloading.setVisibility(View.VISIBLE);
    }

    /**
     * Also clears start_video, rewinds currentIndex and restores the play icon; a null timer is
     * skipped.
     */
    private void pauseTimer() {
        start_video = false;
        currentIndex = 0;
        if (timer != null) {
            timer.cancel();
        }
        img_play_pause.setImageResource(R.drawable.ic_play_video);
    }

    /**
     * Applies a shape preset: resizes the image view to a canvas, sets the visible crop frame with
     * setLayoutSize, and rebuilds finalLavfi sizes and finalScalling. Crop sides come from
     * on-screen pixel sizes, are capped at the canvas, and rounded down to even.
     */
    @Override
    public void onSizeSelect(SizeModel sizeModel) {
        // The label is matched case-insensitively against the preset names below; "Original" and
        // any unknown label take the last branch.
        sizeListAdapter.updateList(sizeModel.getSize_name());

        pauseVideo();
        //TODO: FFMPEG FOR EACH SIZE
        //TODO: ALSO IMAGE ALIGNMENT FOR EACH KIND OF SCALING
        if (sizeModel.getSize_name().equalsIgnoreCase("Port.")) {
            // For a landscape canvas, portrait uses the fixed 1920 by 1080 canvas with a tall
            // crop.
            if (isLandscap) {
                int size_w = widthCropCalculation;
                img_show_images.getLayoutParams().height = heightCropCalculation;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Example: a 1080x1500 base gives a 1500 high frame and 1080*0.5 = 540 wide,
                // capped at 1920.
                int draggable_width = outerHeight;
                int videoview_width = (int) (outerWidth * 0.50f);
                if (videoview_width > widthCropCalculation)
                    videoview_width = widthCropCalculation;

                // Odd crop sides drop by one, for example 541 becomes 540.
                if ((videoview_width % 2) != 0) {
                    videoview_width = videoview_width - 1;
                }
                if ((draggable_width % 2) != 0) {
                    draggable_width = draggable_width - 1;
                }

                // The on-screen frame and the FFmpeg crop use the same even sides, so preview and
                // output match.
                setLayoutSize(videoview_width, draggable_width);

                finalLavfiWidth = widthCropCalculation;
                finalLavfiHeight = heightCropCalculation;
                // Adds a centered crop of the overlaid picture; exact=1 keeps the crop at exactly
                // these sides.
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + videoview_width + ":h=" + draggable_width + ":exact=1";

            } else {
                // Portrait on a portrait canvas keeps finalBmp as the canvas.
                int size_w = finalBmpWidth;
                int size_h = finalBmpHeight;
                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Example: finalBmp 1080x1500 gives a 1500 high frame that is 750 wide, capped at
                // 1080.
                int draggable_size = size_h;
                // Half the height gives a 1:2 width, which can't be wider than the canvas after
                // the cap.
                int videoview_width = (int) (draggable_size * 0.50f);
                if (videoview_width > finalBmpWidth)
                    videoview_width = finalBmpWidth;
                if ((videoview_width % 2) != 0) {
                    videoview_width = videoview_width - 1;
                }
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }

                setLayoutSize(videoview_width, draggable_size);

                finalLavfiWidth = finalBmpWidth;
                finalLavfiHeight = finalBmpHeight;
                // The lavfi background keeps the canvas size, so only the crop narrows the frame.
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + videoview_width + ":h=" + draggable_size + ":exact=1";
            }
        } else if (sizeModel.getSize_name().equalsIgnoreCase("Lands.")) {
            // Landscape on a landscape canvas keeps finalBmp as the canvas.
            if (isLandscap) {
                int size_w = finalBmpWidth;
                int size_h = finalBmpHeight;

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Example: finalBmp 1080x810 gives a 1080 wide frame that is 540 high, capped at
                // 810.
                int videoview_width = size_w;
                // Half the width gives a 2:1 strip.
                int draggable_size = (int) (size_w * 0.50f);
                if (draggable_size > finalBmpHeight)
                    draggable_size = finalBmpHeight;

                if ((videoview_width % 2) != 0) {
                    videoview_width = videoview_width - 1;
                }
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                setLayoutSize(videoview_width, draggable_size);

                finalLavfiWidth = finalBmpWidth;
                finalLavfiHeight = finalBmpHeight;
                finalScalling = "scale=w=" + finalBmpWidth + ":h=" + finalBmpHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + videoview_width + ":h=" + draggable_size + ":exact=1";
            } else {
                // Landscape on a portrait canvas swaps the constants into a 1080 by 1920 canvas.
                int size_w = heightCropCalculation;
                int size_h = widthCropCalculation;

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Example: a 1080x1500 base gives a 1080 wide frame 750 high, capped at 1920.
                int videoview_width = outerWidth;
                // Half the container height sets the strip height.
                int draggable_size = (int) (outerHeight * 0.50f);
                if (draggable_size > widthCropCalculation)
                    draggable_size = widthCropCalculation;

                if ((videoview_width % 2) != 0) {
                    videoview_width = videoview_width - 1;
                }
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                setLayoutSize(videoview_width, draggable_size);

                finalLavfiWidth = heightCropCalculation;
                finalLavfiHeight = widthCropCalculation;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + videoview_width + ":h=" + draggable_size + ":exact=1";
            }

        } else if (sizeModel.getSize_name().equalsIgnoreCase("Square")) {
            // Square on a landscape canvas uses 1920 by 1080.
            if (isLandscap) {
                int size_w = widthCropCalculation;
                int size_h = heightCropCalculation;

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // The square side is the smaller container side, for example 1080 for a 1080x1500
                // base.
                int draggable_size = outerWidth > outerHeight ? outerHeight : outerWidth;
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                setLayoutSize(draggable_size, draggable_size);

                finalLavfiWidth = widthCropCalculation;
                finalLavfiHeight = heightCropCalculation;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + draggable_size + ":h=" + draggable_size + ":exact=1";
            } else {
                // Square on a portrait canvas uses the swapped 1080 by 1920.
                int size_w = heightCropCalculation;
                int size_h = widthCropCalculation;

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                int draggable_size = outerWidth > outerHeight ? outerHeight : outerWidth;
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                setLayoutSize(draggable_size, draggable_size);

                finalLavfiWidth = heightCropCalculation;
                finalLavfiHeight = widthCropCalculation;
                finalScalling = "scale=w=" + heightCropCalculation + ":h=" + widthCropCalculation +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + draggable_size + ":h=" + draggable_size + ":exact=1";
            }

        } else if (sizeModel.getSize_name().equalsIgnoreCase("4:3")) {
            // 4:3 on a landscape canvas uses 1920 by 1080.
            if (isLandscap) {
                int size_w = widthCropCalculation;
                int size_h = heightCropCalculation;

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Example: a 1500 high base gives 1500*0.75 = 1125 wide, which rounds to 1124.
                int draggable_size = outerHeight;
                // Width is three quarters of the container height, capped at 1920.
                int videoview_size_w = (int) (draggable_size * 0.75f);
                if (videoview_size_w > widthCropCalculation)
                    videoview_size_w = widthCropCalculation;
                if ((videoview_size_w % 2) != 0) {
                    videoview_size_w = videoview_size_w - 1;
                }
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                setLayoutSize(videoview_size_w, draggable_size);

                finalLavfiWidth = widthCropCalculation;
                finalLavfiHeight = heightCropCalculation;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + videoview_size_w + ":h=" + draggable_size + ":exact=1";
            } else {
                // 4:3 on a portrait canvas uses the swapped 1080 by 1920.
                int size_w = heightCropCalculation;
                int size_h = widthCropCalculation;

                // Here the first side is the width: the full container width, for example 1080.
                int draggable_size = outerWidth;
                // Height is three quarters of the container height, for example 1500 gives 1125
                // and then 1124, capped at 1920.
                int videoview_size_w = (int) (outerHeight * 0.75f);

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                if (videoview_size_w > widthCropCalculation)
                    videoview_size_w = widthCropCalculation;

                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                if ((videoview_size_w % 2) != 0) {
                    videoview_size_w = videoview_size_w - 1;
                }
                // setLayoutSize takes width first and height second.
                setLayoutSize(draggable_size, videoview_size_w);

                finalLavfiWidth = heightCropCalculation;
                finalLavfiHeight = widthCropCalculation;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + draggable_size + ":h=" + videoview_size_w + ":exact=1";
            }
        } else if (sizeModel.getSize_name().equalsIgnoreCase("16:9")) {
            // 16:9 on a landscape canvas keeps finalBmp as the canvas.
            if (isLandscap) {
                int size_w = finalBmpWidth;
                int size_h = finalBmpHeight;
                // Height is 9/16 of the width: 1080 gives 607.5, truncated to 607 and rounded to
                // 606.
                int videoview_width = (int) (size_w * 0.5625f);
                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Capped at the canvas height so the crop never exceeds the frame.
                if (videoview_width > finalBmpHeight)
                    videoview_width = finalBmpHeight;
                if ((size_w % 2) != 0) {
                    size_w = size_w - 1;
                }
                if ((videoview_width % 2) != 0) {
                    videoview_width = videoview_width - 1;
                }
                setLayoutSize(size_w, videoview_width);

                finalLavfiWidth = finalBmpWidth;
                finalLavfiHeight = finalBmpHeight;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + size_w + ":h=" + videoview_width + ":exact=1";
            } else {
                // 16:9 on a portrait canvas uses the swapped 1080 by 1920.
                int size_w = heightCropCalculation;
                int size_h = widthCropCalculation;
                int draggable_size = outerWidth;
                // Height is 9/16 of the container height, for example 1500 gives 843 and then 842.
                int videoview_size_w = (int) (outerHeight * 0.5625f);

                img_show_images.getLayoutParams().height = size_h;
                img_show_images.getLayoutParams().width = size_w;
                img_show_images.requestLayout();

                // Capped at 1080, the canvas width constant.
                if (videoview_size_w > heightCropCalculation)
                    videoview_size_w = heightCropCalculation;
                if ((draggable_size % 2) != 0) {
                    draggable_size = draggable_size - 1;
                }
                if ((videoview_size_w % 2) != 0) {
                    videoview_size_w = videoview_size_w - 1;
                }
                setLayoutSize(draggable_size, videoview_size_w);

                finalLavfiWidth = heightCropCalculation;
                finalLavfiHeight = widthCropCalculation;
                finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                        ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2" +
                        "[vid2];[vid2]crop=w=" + draggable_size + ":h=" + videoview_size_w + ":exact=1";
            }
        } else {
            // "Original" and unknown labels: no crop, the frame matches the loaded canvas.
            int size_w = finalBmpWidth;
            int size_h = finalBmpHeight;
            img_show_images.getLayoutParams().width = size_w;
            img_show_images.getLayoutParams().height = size_h;
            img_show_images.requestLayout();
            setLayoutSize(size_w, size_h);

            finalLavfiWidth = finalBmpWidth;
            finalLavfiHeight = finalBmpHeight;
            // Same scale and overlay graph as afterLoadingDone, with no crop stage.
            finalScalling = "scale=w=" + finalLavfiWidth + ":h=" + finalLavfiHeight +
                    ":force_original_aspect_ratio=decrease[vid1];[1][vid1]overlay=shortest=1:x=(W-w)/2:y=(H-h)/2";
        }
    }

    /**
     * The first argument is the width and the second the height, applied to all three nested
     * preview views.
     */
    public void setLayoutSize(int draggable_width, int draggable_size) {
        ll_frame.getLayoutParams().height = draggable_size;
        ll_frame.getLayoutParams().width = draggable_width;
        ll_frame.requestLayout();
        ll_outer.getLayoutParams().height = draggable_size;
        ll_outer.getLayoutParams().width = draggable_width;
        ll_outer.requestLayout();
        fl_video_container.getLayoutParams().height = draggable_size;
        fl_video_container.getLayoutParams().width = draggable_width;
        fl_video_container.requestLayout();
    }

    /**
     * ll_custommusic is the banner naming a chosen sound; tv_custommusic is its text.
     */
    LinearLayout ll_outer, ll_custommusic;
    LinearLayout ll_frame;
    TextView tv_custommusic;

    /**
     * Size of ll_base, updated on every layout change; it stays 0 before the first layout.
     */
    int outerWidth = 0;
    int outerHeight = 0;
    /**
     * Preview size from afterLoadingDone, copied to finalBmpWidth and finalBmpHeight.
     */
    int currentBtmpWidth = 0;
    int currentBtmpHeight = 0;
    /**
     * Written by setImageAccordingtoSize and read by each shape preset to choose its canvas.
     */
    boolean isLandscap = false;

    /**
     * Create_Image uses it to choose the audio source, and the FFmpeg task to decide whether an
     * audio input is added at all.
     */
    private int whichSoundSelected = 0; // 0 : none 1 : in built sound 2 : sounds from device

    /**
     * Records the chosen sound, restarts playback from frame 0 with it, closes the sheet and shows
     * or hides the banner. With no pictures it returns after recording the choice, before any
     * playback.
     */
    @Override
    public void onSoundSelect(SoundModel sound, boolean isNone) {
        this.playing_model = sound;
        soundListAdapter.updateList(sound.getSound_name());
        if (deviceSoundListAdapter != null) {
            deviceSoundListAdapter.updateDeviceList(sound.getSound_name());
            deviceSoundListAdapter.updateDeviceListButton(playing_model.getSound_name(), false);
        }

        // These three values are what the render tasks read later.
        selectedSoundPath = sound.getSound_path();
        selectedSoundOriginalName = sound.getOri_sound_name();
        whichSoundSelected = sound.getWhichSound();
        // An empty selection stops here, so the banner and sheet keep their current state.
        if (selected_list.size() == 0) {
            Toast.makeText(this, "Please select some pictures to play", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops the running timer so the new one starts from frame 0.
        pauseTimer();
        // The trial player is released so only the chosen sound is heard.
        pauseSoundForCheck();
        playSounds(selectedSoundPath);
        start_video = true;
        img_play_pause.setImageResource(R.drawable.ic_pause_video);
        nextImage(millisecs);
        //TODO: close bottom sheet
        if (mBottomSheetDialog != null) {
            // The sheet closes; its dismiss listener then sees the trial player already released.
            mBottomSheetDialog.dismiss();
        }
        //TODO: to show/hide custom selected music
        if (isNone) {
            // "None" slides the banner out only when it is showing; any other sound shows it and
            // writes the sound name.
            if (ll_custommusic.getVisibility() == View.VISIBLE) {
                ll_custommusic.startAnimation(slidedown);
                ll_custommusic.setVisibility(View.GONE);
            }
        } else {
            if (ll_custommusic.getVisibility() == View.GONE ||
                    ll_custommusic.getVisibility() == View.INVISIBLE) {
                ll_custommusic.startAnimation(slideup);
                ll_custommusic.setVisibility(View.VISIBLE);
            }
            tv_custommusic.setText(sound.getSound_name());
        }
    }

    /**
     * Null means "None"; both playSounds and the render tasks treat it as silence.
     */
    private Uri selectedSoundPath = null;

    /**
     * Toggles trial playback for one row; currentPosition remembers the last row tapped.
     */
    @Override
    public void onPlaySelect(SoundModel sound, int position) {
        // No player yet, so this row's button turns on and playback starts.
        if (mMediaPlayer_for_check == null) {
            deviceSoundListAdapter.updateDeviceListButton(sound.getSound_name(), true);
            playing_model = sound;
            playSoundsForCheck(sound.getSound_path());
        } else {
            // The same row again pauses when playing; otherwise a new player starts it.
            if (currentPosition == position) {
                if (mMediaPlayer_for_check.isPlaying()) {
                    mMediaPlayer_for_check.pause();
                    // Rewinds near the start; playSoundsForCheck replaces this player anyway on
                    // the next tap.
                    mMediaPlayer_for_check.seekTo(1);
                    deviceSoundListAdapter.updateDeviceListButton(sound.getSound_name(), false);
                } else {
                    deviceSoundListAdapter.updateDeviceListButton(sound.getSound_name(), true);
                    playing_model = sound;
                    playSoundsForCheck(sound.getSound_path());
                }
            } else {
                deviceSoundListAdapter.updateDeviceListButton(sound.getSound_name(), true);
                playing_model = sound;
                playSoundsForCheck(sound.getSound_path());
            }
        }
        // Updated after every tap, including the one that paused.
        currentPosition = position;
    }

    /**
     * -1 never matches a row, so the first tap always starts playback.
     */
    int currentPosition = -1;

    /**
     * Rebuilds the selection from the adapter's full list, keeping ticked items. Preloaded bitmaps
     * are reused by their index in that list, which must follow the intent order.
     */
    @Override
    public void onPictureSelect(ArrayList<SelectedPicturesModel> selected_list) {
        this.selected_list = new ArrayList<>();
        // Both lists are refilled in step below; arl_ScalledImages now gets the original paths, so
        // Create_Image reads the originals instead of the scaled copies.
        arl_ScalledImages.clear();
        arl_selCount.clear();
        pauseTimer();
        pauseSound();
        // Example: ticks [true, false, true] give arl_selCount [0, 2], so bmp_selectedImg becomes
        // [bmp_imgList[0], bmp_imgList[2]].
        for (int i = 0; i < selected_list.size(); i++) {
            if (selected_list.get(i).isSelected()) {
                this.selected_list.add(selected_list.get(i));
                arl_ScalledImages.add(selected_list.get(i).getPicture_path());
                arl_selCount.add(i);
            }
        }
        // Resized to the new count, so nextImage never reads past the selection.
        bmp_selectedImg = new Bitmap[this.selected_list.size()];
        for (int i = 0; i < arl_selCount.size(); i++) {
            bmp_selectedImg[i] = bmp_imgList[arl_selCount.get(i)];
        }
        // Playback now ends after the last selected picture.
        endIndex = this.selected_list.size();
        // One picture or none shows the toast; the preview and filter thumbnails still follow the
        // first pick.
        if (this.selected_list.size() <= 1) {
            Toast.makeText(this, "Please select 2 or more images for video", Toast.LENGTH_SHORT).show();
            if (this.selected_list.size() != 0) {
                filterListAdapter.updateImages(this.selected_list.get(0).getPicture_path());
                Glide.with(this)
                        .load(this.selected_list.get(0).getPicture_path())
                        .override(outerWidth, outerHeight)
                        .into(img_show_images);
                filterListAdapter.updateImages(this.selected_list.get(0).getPicture_path());
            } else {
                // With nothing selected, the filter adapter receives the literal "Null" and the
                // preview shows a placeholder.
                filterListAdapter.updateImages("Null");
                Glide.with(this)
                        .load(R.drawable.ic_video_gallery)
                        .override(outerWidth, outerHeight)
                        .into(img_show_images);
            }
        } else {
            Glide.with(this)
                    .load(this.selected_list.get(0).getPicture_path())
                    .override(outerWidth, outerHeight)
                    .into(img_show_images);
            // Clearing isSet makes afterLoadingDone's listener recompute the preview size on the
            // next layout change.
            isSet = false;
            filterListAdapter.updateImages(this.selected_list.get(0).getPicture_path());
        }
    }

    /**
     * Decoded bitmaps in intent order, indexed like the intent list.
     */
    Bitmap[] bmp_imgList;
    /**
     * Bitmaps of the selected pictures in play order; nextImage reads them.
     */
    Bitmap[] bmp_selectedImg;
    /**
     * Holds the scaled-copy paths after loading and the original paths after a selection change;
     * Create_Image renders from it.
     */
    public ArrayList<String> arl_ScalledImages = new ArrayList<>();
    /**
     * Guards the one-time preview sizing in afterLoadingDone.
     */
    boolean isSet = false;

    /**
     * The string-based selection callbacks are empty here; this screen reacts only to
     * onPictureSelect.
     */
    @Override
    public void onPictureSelectString(ArrayList<String> arl_SelectedImg) {

    }

    @Override
    public void onPictureSelectStringAdd(String arl_SelectedImg) {

    }

    @Override
    public void onPictureSelectStringRemove(String arl_SelectedImg) {

    }

    /**
     * For each selected picture, its index in the adapter list.
     */
    ArrayList<Integer> arl_selCount = new ArrayList<>();
    /**
     * Numbers built-in sounds as "Sound N"; it grows for every asset entry, mp3 or not, so titles
     * can skip numbers.
     */
    private int counter = 1;

    /**
     * Labels onSizeSelect matches; index i pairs with thumbsizeArray[i] and size_bgs[i].
     */
    private final String[] sizeArray = new String[]{"Original", "Square", "Port.", "Lands.", "4:3", "16:9"};
    /**
     * Thumbnail size per label as "WxH", split on "x" in onCreate.
     */
    private final String[] thumbsizeArray = new String[]{"80x80", "65x65", "50x80", "80x55", "70x50", "80x50"};
    /**
     * Index i pairs with filter_bgs[i] and filterArrays[i].
     */
    private final String[] filterNameArray = new String[]{"Original", "Filter1", "Filter2", "Filter3", "Filter4", "Filter5"};

    /**
     * One background per size option, by index.
     */
    private final int[] size_bgs = new int[]{
            R.drawable.ripple_with_corner_5,
            R.drawable.ripple_with_corner_5,
            R.drawable.ripple_with_corner_5,
            R.drawable.ripple_with_corner_5,
            R.drawable.ripple_with_corner_5,
            R.drawable.ripple_with_corner_5
    };

    /**
     * Each row is 20 floats in the 4 by 5 row-major layout ColorMatrixColorFilter takes: red,
     * green, blue and alpha rows, each with four multipliers and an offset.
     */
    private final float[][] filter_bgs = new float[][]{
            new float[]{1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
            new float[]{0.900f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.100f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
            new float[]{0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
            new float[]{0.500f, 0.000f, 0.500f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 0.500f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
            new float[]{0.300f, 0.400f, 0.300f, 0.000f, 0.000f, 0.300f, 0.400f, 0.300f, 0.000f, 0.000f, 0.300f, 0.400f, 0.300f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
            new float[]{0.393f, 0.769f, 0.189f, 0.000f, 0.000f, 0.349f, 0.686f, 0.168f, 0.000f, 0.000f, 0.272f, 0.534f, 0.131f, 0.000f, 0.000f, 0.000f, 0.000f, 0.000f, 1.000f, 0.000f},
    };

    /**
     * FFmpeg colorchannelmixer strings with 16 coefficients each, read from [out1] into [out2];
     * onCreate stores them on FilterModel by index.
     */
    private final String[] filterArrays = new String[]{
            "[out1]colorchannelmixer=1.000:0.000:0.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:1.000[out2]",
            "[out1]colorchannelmixer=0.900:0.000:0.000:0.000:0.000:1.100:0.000:0.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:1.000[out2]",
            "[out1]colorchannelmixer=0.000:1.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:1.000[out2]",
            "[out1]colorchannelmixer=0.500:0.000:0.500:0.000:0.000:1.000:0.000:0.000:0.000:0.000:0.500:0.000:0.000:0.000:0.000:1.000[out2]",
            "[out1]colorchannelmixer=0.300:0.400:0.300:0.000:0.300:0.400:0.300:0.000:0.000:0.000:1.000:0.000:0.000:0.000:0.000:1.000[out2]",
            "[out1]colorchannelmixer=0.393:0.769:0.189:0.000:0.349:0.686:0.168:0.000:0.272:0.534:0.131:0.000:0.000:0.000:0.000:1.000[out2]",
    };

    /**
     * Renders each picture onto a canvas of the chosen size, applies the color matrix and saves it
     * as a numbered JPEG, then starts the FFmpeg task. isFinalVideoPortrait picks which side the
     * fit is measured against.
     */
    class Create_Image extends AsyncTask<Void, Void, Boolean> {

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        /**
         * Created on the UI thread when the task is constructed; finalBmpWidth and finalBmpHeight
         * must already be positive, or createBitmap throws. It stays fully transparent and serves
         * only as the base for overlay.
         */
        Bitmap emptyBitmap = Bitmap.createBitmap(finalBmpWidth, finalBmpHeight, conf);
        boolean isFinalVideoPortrait;
        /**
         * True when finalBmpHeight >= finalBmpWidth, as decided in onClick.
         */
        Create_Image(boolean isFinalVideoPortrait){
            this.isFinalVideoPortrait = isFinalVideoPortrait;
        }
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(SelectImageActivity.this);
            progressDialog.setMessage("Creating your video .... ");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            //TODO: COPY ASSET TO TEMP FOLDER START
            if (whichSoundSelected == 1) {
                // A built-in sound is copied out of the assets first, since FFmpeg reads a file
                // path; a device sound is used where it lies; type 0 leaves the path unused.
                savedMusicPath = soundFileFolder + selectedSoundOriginalName;
                copyAssets(selectedSoundOriginalName, soundFileFolder);
            } else if (whichSoundSelected == 2) {
                savedMusicPath = selectedSoundPath.getPath();
            }

            // Counts frames written, giving consecutive names from 1.
            int count = 0;
            // Reads every path in arl_ScalledImages, whatever the selection step put there.
            for (int i = 0; i < arl_ScalledImages.size(); i++) {
                // A mutable copy is made so the later steps can draw with it.
                Bitmap bmp = BitmapFactory.decodeFile(arl_ScalledImages.get(i)).copy(Bitmap.Config.ARGB_8888, true);
                Bitmap bmp2 = null;

                // Every branch scales the picture to fit inside the canvas keeping its aspect,
                // then centers it with overlay.
                if (isFinalVideoPortrait) {
                    // Portrait canvas, wide picture: full width. Example: 1600x1200 on 1080x1500
                    // gives 1080x810, which always fits because the height can't exceed the width.
                    if (bmp.getWidth() >= bmp.getHeight()) {
                        int w = finalBmpWidth;
                        int h = (int) (finalBmpWidth * ((float) bmp.getHeight() / (float) bmp.getWidth()));
                        bmp2 = Bitmap.createScaledBitmap(bmp, w, h, false);
                        bmp2 = overlay(emptyBitmap, bmp2);
                    } else {
                        // Portrait canvas, tall picture: full height, then full width if too wide.
                        // Example: 1200x1600 on 1080x1500 gives 1125, capped to 1080x1440.
                        int w = (int) (finalBmpHeight * ((float) bmp.getWidth() / (float) bmp.getHeight()));
                        int h = finalBmpHeight;
                        if (w > finalBmpWidth) {
                            w = finalBmpWidth;
                            h = (int) (finalBmpWidth * ((float) bmp.getHeight() / (float) bmp.getWidth()));
                        }
                        bmp2 = Bitmap.createScaledBitmap(bmp, w, h, false);
                        bmp2 = overlay(emptyBitmap, bmp2);
                    }
                } else {
                    // Landscape canvas, wide picture: full width, then full height if too tall.
                    // Example: 1600x900 on 1080x810 gives 1080x607.
                    if (bmp.getWidth() >= bmp.getHeight()) {
                        int w = finalBmpWidth;
                        int h = (int) (finalBmpWidth * ((float) bmp.getHeight() / (float) bmp.getWidth()));
                        if (h > finalBmpHeight) {
                            h = finalBmpHeight;
                            w = (int) (finalBmpHeight * ((float) bmp.getWidth() / (float) bmp.getHeight()));
                        }
                        bmp2 = Bitmap.createScaledBitmap(bmp, w, h, false);
                        bmp2 = overlay(emptyBitmap, bmp2);
                    } else {
                        // Landscape canvas, tall picture: full height always fits. Example:
                        // 900x1600 on 1080x810 gives 455x810.
                        int w = (int) (finalBmpHeight * ((float) bmp.getWidth() / (float) bmp.getHeight()));
                        int h = finalBmpHeight;

                        bmp2 = Bitmap.createScaledBitmap(bmp, w, h, false);
                        bmp2 = overlay(emptyBitmap, bmp2);
                    }
                }

                // Reads the orientation tag of the same file for seavImg; on failure it stays
                // null.
                ExifInterface exifInterface = null;
                try {
                    exifInterface = new ExifInterface(arl_ScalledImages.get(i));
                } catch (Exception exception) {
                }
                // Redraws the frame onto itself through the matrix, tinting it in place.
                Paint paint = new Paint();
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(matrix);
                paint.setColorFilter(f);
                // bmp2 is the fresh bitmap overlay returned, so the canvas can draw on it.
                Canvas c = new Canvas(bmp2);
                //draw the old one with the color filter
                c.drawBitmap(bmp2, 0, 0, paint);
                // Five-digit names match the "IMG%5d.jpg" pattern given to FFmpeg: frame 7 is
                // IMG00007, 42 is IMG00042, 123 is IMG00123. Frames past the 999th are not
                // written.
                count++;
                // count runs ahead of i by one, so the first frame is IMG00001.
                if (count < 10) {
                    seavImg(bmp2, "IMG0000" + count, exifInterface);
                } else if ((count >= 10 && count < 100)) {
                    seavImg(bmp2, "IMG000" + count, exifInterface);
                } else if (count >= 100 && i < 999) {
                    seavImg(bmp2, "IMG00" + count, exifInterface);
                }
            }
            // Always true; onPostExecute does not read the value.
            return true;
        }

        /**
         * Runs on the UI thread, which starts the next task.
         */
        @Override
        public void onPostExecute(Boolean isDone) {
            // The encode begins only after every frame is on disk.
            new ProcessSnapAtInterval_Make_video().execute();
        }

        /**
         * Draws bmp2 centered over bmp1 on a new bitmap of bmp1's size and config.
         */
        private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
            // Example: 1080x810 over 1080x1500 gives left 0 and top (1500-810)/2 = 345.
            int left = (bmp1.getWidth() - bmp2.getWidth()) / 2;
            int top = (bmp1.getHeight() - bmp2.getHeight()) / 2;
            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, left, top, null);
            return bmOverlay;
        }
    }

    /**
     * Encodes the numbered frames into an mp4 with FFmpeg, deletes the working folders, and opens
     * the share screen or reports failure.
     */
    class ProcessSnapAtInterval_Make_video extends AsyncTask<Void, Void, Boolean> {
        String inputpath, outputpath;
        /**
         * Made on the UI thread when the task is built; both inputpath and outputpath come from
         * it.
         */
        StorageUtils storageUtils = new StorageUtils(SelectImageActivity.this);

        @Override
        public void onPreExecute() {


        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // Example name: stopmotionvideo_ followed by the current milliseconds and .mp4; the
            // timestamp keeps each render under a new name.
            outputpath = storageUtils.getCreateStorageDirectoryPath(
                    getResources().getString(R.string.app_folder_name))
                    .getAbsolutePath() + "/" + "stopmotionvideo" + "_" + System.currentTimeMillis() + ".mp4";

            // Same temp folder Create_Image wrote into.
            inputpath = storageUtils.getCreateStorageDirectoryPath(
                    getResources().getString(R.string.app_folder_name)
                            + "/" +
                            getResources().getString(R.string.temp_folder_name))
                    .getAbsolutePath();

            String[] command = null;
            // Type 0, "None": no audio input is added.
            if (whichSoundSelected == 0) {
                // Input 0 is the frame sequence read at 1/millisecs_s frames per second, so 0.2
                // gives 5 frames per second; input 1 is a black color source of the finalLavfi
                // size. The graph starts at "[0]"; -crf 18 with preset veryslow favors quality
                // over speed.
                command = new String[]{"-y",
                        "-ss",
                        "0",
                        "-r",
                        "1/" + millisecs_s,
                        "-i",
                        inputpath + "/IMG%5d." + "jpg",
                        "-f", "lavfi",
                        "-i",
                        "color=#000000:" + finalLavfiWidth + "x" + finalLavfiHeight +
                                "",
                        "-filter_complex", "[0]" + finalScalling,
                        "-crf",
                        "18",
                        "-preset",
                        "veryslow",
                        outputpath
                };
            } else {
                // Same inputs as the silent command, plus the sound as input 2, so audio is mapped
                // as "2:a" beside the filtered video "[v]". "-stream_loop -1" repeats the sound
                // file endlessly. "-shortest" ends the output with the shorter stream, so the music
                // is looped or cut to the slideshow length.
                command = new String[]{"-y",
                        "-ss",
                        "0",
                        "-r",
                        "1/" + millisecs_s,
                        "-i",
                        inputpath + "/IMG%5d." + "jpg",
                        "-f", "lavfi",
                        "-i",
                        "color=#000000:" + finalLavfiWidth + "x" + finalLavfiHeight + "",
                        "-stream_loop", "-1",
                        "-i", savedMusicPath,
                        "-filter_complex", "[0]" + finalScalling + "[v]",
                        "-map",
                        "[v]",
                        "-map",
                        "2:a",
                        "-shortest",
                        "-crf",
                        "18",
                        "-preset",
                        "veryslow",
                        outputpath
                };
            }

            // FFmpeg.execute blocks until encoding ends, so the temp-folder deletion below only
            // starts after the frames have been read. Its exit code 0 means the video was made.
            boolean isDone = FFmpeg.execute(command) == 0;
            // Deletion runs whether or not FFmpeg succeeded.
            String frontImagesFolderPath = storageUtils.getCreateStorageDirectoryPath(
                    getResources().getString(R.string.app_folder_name)).getAbsolutePath() + "/" + getResources().getString(R.string.videotoimage_folder_name) + "/";
            // The temp folder holds the frames and the copied sound, both done with once FFmpeg
            // returns.
            String tempFolder = storageUtils.getCreateStorageDirectoryPath(
                    getResources().getString(R.string.app_folder_name)).getAbsolutePath() + "/" + getResources().getString(R.string.temp_folder_name) + "/";
            // Scaled folder under the app storage folder.
            File f = new File(storageUtils.getCreateStorageDirectoryPath(
                    getResources().getString(R.string.app_folder_name)).getAbsolutePath(), getResources().getString(R.string.scalled_flder_name));
            try {

                // Failures are swallowed so the result still returns.
                Utils.deleteRecursive(new File(frontImagesFolderPath));
                Utils.deleteRecursive(new File(tempFolder));
                Utils.deleteRecursive(f);
                // Asks the media scanner to re-read the app folders after deletion.
                scanner();
            } catch (Exception e) {
            }

            // Only FFmpeg's exit code decides success.
            return isDone;

        }

        /**
         * Adds the new mp4 to the media index, opens the share screen and closes this one. When
         * FFmpeg failed, its partial output is removed and the editor stays open.
         */
        @Override
        public void onPostExecute(Boolean isDone) {

            progressDialog.dismiss();
            if (!isDone) {
                new File(outputpath).delete();
                Toast.makeText(SelectImageActivity.this, "Video can't be created", Toast.LENGTH_SHORT).show();
                return;
            }
            // Adds the new video to the media index; the callback does nothing.
            MediaScannerConnection.scanFile(SelectImageActivity.this, new String[]{outputpath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
            // The share screen gets the output path and the "isfrommain" flag.
            Intent intent = new Intent(SelectImageActivity.this, MyVideoShareActivity.class);
            intent.putExtra("videofilename", outputpath);
            intent.putExtra("isfrommain", true);
            // CLEAR_TOP removes activities above an existing share screen in the task; finish then
            // closes this editor.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Default 200 ms per frame, matching the seek bar's 0.2.
     */
    private int millisecs = 200;
    /**
     * Text form used in the "-r 1/x" FFmpeg option.
     */
    private String millisecs_s = "0.2";


    /**
     * Walks the asset folder depth first and adds each ".mp3" entry as a built-in sound. Returns
     * false when any listing throws IOException, which also stops the walk.
     */
    private boolean listAssetFiles(String path) {
        String[] list;
        try {
            // A plain file lists as an empty array, so recursing into it just returns true and the
            // entry itself is handled in the else branch.
            list = getAssets().list(path);
            if (list != null && list.length > 0) {
                for (String file : list) {
                    // Recursion uses the full path, but the model is built from the bare entry
                    // name.
                    if (!listAssetFiles(path + "/" + file))
                        return false;
                    else {
                        // The entry name becomes a file URI whose path is later joined after
                        // "sounds".
                        Uri uri = Uri.fromFile(new File(file));
                        // Only names ending in ".mp3" become models; other entries still advance
                        // counter.
                        if (Objects.requireNonNull(uri.getPath()).endsWith(".mp3")) {
                            SoundModel model = new SoundModel();
                            String title = "Sound " + counter;
                            model.setSelected(false);
                            model.setSound_name(title);
                            model.setSound_path(uri);
                            model.setWhichSound(1);
                            model.setOri_sound_name(uri.getPath());
                            soundList.add(model);
                        }
                        // Advances after every entry, so "Sound N" follows asset listing order.
                        counter++;
                    }
                }
            }
        } catch (IOException e) {
            // IOException ends the walk; sounds already added stay in the list.
            return false;
        }
        return true;
    }

    /**
     * Plays uri from the start on a fresh player. Device files open by URI; anything that throws
     * IOException is retried as an asset under "sounds" plus the URI path.
     */
    private void playSounds(Uri uri) {
        if (uri == null) {
            pauseSound();
            return;
        }
        // The old player is released before a new one is built, so only one plays.
        pauseSound();
        mMediaPlayer = new MediaPlayer();
        try {
            // On success this path also sets the completion listener, which restarts playback when
            // the sound ends.
            mMediaPlayer.setDataSource(this, uri);
            mMediaPlayer.prepare();
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
            // Playback repeats through this listener rather than setLooping.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (IOException e) {
            // The asset fallback reuses the same player object and sets no restart listener.
            try {
                AssetFileDescriptor afd = getAssets().openFd("sounds" + uri.getPath());
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mMediaPlayer.prepare();
                mMediaPlayer.setLooping(false);
                mMediaPlayer.start();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Plays uri on the trial player from the start, with the same asset fallback as playSounds,
     * and turns off the row's play button when the sound ends.
     */
    private void playSoundsForCheck(Uri uri) {
        if (uri == null) {
            pauseSoundForCheck();
            return;
        }
        pauseSoundForCheck();
        mMediaPlayer_for_check = new MediaPlayer();
        try {
            mMediaPlayer_for_check.setDataSource(this, uri);
            mMediaPlayer_for_check.prepare();
            mMediaPlayer_for_check.setLooping(false);
            mMediaPlayer_for_check.start();
        } catch (IOException e) {
            try {
                AssetFileDescriptor afd = getAssets().openFd("sounds" + uri.getPath());
                mMediaPlayer_for_check.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mMediaPlayer_for_check.prepare();
                mMediaPlayer_for_check.setLooping(false);
                mMediaPlayer_for_check.start();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // The listener reads playing_model when the sound ends, so it resets whichever row was
        // tapped last.
        mMediaPlayer_for_check.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                deviceSoundListAdapter.updateDeviceListButton(playing_model.getSound_name(), false);
            }
        });
    }

    /**
     * Built-in sounds with "None" at index 0; the sound adapter shows this list.
     */
    private ArrayList<SoundModel> soundList;

    /**
     * Releases the preview player and clears Glide caches; the trial player is not released here.
     */
    @Override
    protected void onDestroy() {
        pauseSound();
        // The disk part runs on its own thread, so it may finish after the activity is gone.
        clearGlideCache();
        super.onDestroy();
    }


    /**
     * Stops a player that is playing and releases it, playing or not. The field is left null, and
     * every later use checks for null or makes a new player first.
     */
    private void pauseSound() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Same stop-and-release as pauseSound, for the trial player.
     */
    private void pauseSoundForCheck() {
        if (mMediaPlayer_for_check != null) {
            if (mMediaPlayer_for_check.isPlaying()) {
                mMediaPlayer_for_check.stop();
            }
            mMediaPlayer_for_check.release();
            mMediaPlayer_for_check = null;
        }
    }

    /**
     * Drops the last extension from the file name: "/music/song.live.mp3" gives "song.live". A
     * name whose only dot is the first character, such as ".hidden", and a name without a dot are
     * kept whole.
     */
    private static String getAudioTitle(String path) {
        String title;
        int dotIndex;
        // indexOf > 0 excludes a leading dot, so hidden names are not cut to empty.
        if (new File(path).getName().indexOf(".") > 0) {
            dotIndex = new File(path).getName().lastIndexOf(".");
        } else {
            dotIndex = new File(path).getName().length();
        }
        title = new File(path).getName().substring(0, dotIndex);
        return title;
    }

    /**
     * Copies the built-in sound from the "sounds" assets to folderName. oriSoundName is appended
     * directly to both "sounds" and folderName, matching how Create_Image builds savedMusicPath.
     */
    private void copyAssets(String oriSoundName, String folderName) {
        String[] filesForFolder = null;
        AssetManager assetManager = getAssets();
        try {
            // When listing fails, the array stays null and no copy is tried.
            filesForFolder = assetManager.list("sounds");
        } catch (IOException ignored) {
        }
        if (filesForFolder != null) {
            for (String filename : filesForFolder) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("sounds" + oriSoundName);
                    // The target name is the asset URI path appended to the folder path.
                    out = new FileOutputStream(folderName + oriSoundName);
                    copyFile(in, out);
                } catch (IOException e) {
                    // Called from a background task, so the toast is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SelectImageActivity.this, "Error   " + e, Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // Both streams are closed here whatever happened, since copyFile closes
                    // neither.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; the caller owns and closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // TODO: FOR SCANNING ALL AUDIOS FILES FROM DEVICE AND SHOWING THEM
    // TODO: INITIALIZATION FROM BACKGROUND THREAD
    private void getAllAudios(ArrayList<SoundModel> device_sounds_list) {
        // Queries the file path column of every external audio row; any exception, such as a
        // denied read permission, ends the scan with whatever was already added.
        try {
            Uri allSongsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media.DATA};

            // A null cursor adds nothing.
            Cursor cursor = getContentResolver().query(allSongsUri, projection, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 is the only one in the projection, the file path.
                    String data = cursor.getString(0);
                    // creating audio model from the path retrieved
                    SoundModel model = new SoundModel();
                    // The title is the file name without its last extension; type 2 marks a device
                    // sound for the render tasks.
                    model.setSound_name(getAudioTitle(data));
                    model.setSound_path(Uri.fromFile(new File(data)));
                    model.setWhichSound(2);
                    model.setOri_sound_name(new File(data).getName());
                    device_sounds_list.add(model);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    //TODO: TO SHOW DEVICE AUDIOS FILE
    private void showFormatBottomSheet() {
        // A new sheet each time, bound to whatever device_sounds_list holds now; before the scan
        // ends that is the empty start list, so the empty view shows.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.device_sound_bottom_sheet, null);
        mBottomSheetDialog.setContentView(sheetView);
        RecyclerView rv_device_sounds = sheetView.findViewById(R.id.rv_device_sounds);
        LinearLayout ll_empty = sheetView.findViewById(R.id.ll_empty);
        rv_device_sounds.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is created only when sounds exist, so deviceSoundListAdapter can still be
        // null from an earlier empty sheet.
        if (device_sounds_list.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            rv_device_sounds.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            rv_device_sounds.setVisibility(View.VISIBLE);
            // The adapter gets the list object itself, not a copy.
            deviceSoundListAdapter = new DeviceSoundListAdapter(this, device_sounds_list, this);
            rv_device_sounds.setAdapter(deviceSoundListAdapter);
        }
        mBottomSheetDialog.show();
        // Closing the sheet pauses a trial that is still playing and turns its button off.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mMediaPlayer_for_check != null) {
                    if (mMediaPlayer_for_check.isPlaying()) {
                        mMediaPlayer_for_check.pause();
                        deviceSoundListAdapter.updateDeviceListButton(playing_model.getSound_name(), false);
                    }
                }
            }
        });

    }

    //TODO: LONG OPERATION TO GET AND STORE AUDIO FILES FROM SDCARD TO A
    // ARRAYLIST OF SOUND MODEL
    private class LongOperation extends AsyncTask<Void, Void, ArrayList<SoundModel>> {

        /**
         * The scan fills this list off the main thread; onPostExecute makes it the activity's
         * device_sounds_list.
         */
        ArrayList<SoundModel> device_sounds_lists;

        /**
         * Takes the list that the scan fills.
         */
        public LongOperation(ArrayList<SoundModel> device_sounds_list) {
            this.device_sounds_lists = device_sounds_list;
        }

        @Override
        protected ArrayList<SoundModel> doInBackground(Void... params) {
            // Runs the MediaStore query off the main thread.
            getAllAudios(device_sounds_lists);
            return device_sounds_lists;
        }

        @Override
        protected void onPostExecute(ArrayList<SoundModel> result) {
            // Swapped in on the UI thread, so any sheet opened after this shows the results.
            device_sounds_list = result;
        }
    }

    /**
     * Stores the matrix that Create_Image will draw with and tints the preview to match.
     */
    @Override
    public void onFilterSelect(FilterModel filterModel) {
        pauseVideo();
        filterListAdapter.updateList(filterModel.getFilter_name());
        // Shared with Create_Image, which reads it when frames are written.
        matrix = filterModel.getThumbs();
        // Only the preview ImageView is tinted; the bitmaps themselves are unchanged.
        img_show_images.setColorFilter(new ColorMatrixColorFilter(matrix));
    }


    /**
     * Asks the media scanner to re-read the app folder and its scaled folder under external
     * storage; both callbacks do nothing.
     */
    private void scanner() {
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name)}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + getResources().getString(R.string.scalled_flder_name)}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    /**
     * The toolbar's home arrow goes through the back dispatcher, so the discard prompt appears.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Triggers the same callback as the system back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the window status bar to the given color; onCreate passes white and adds light status
     * bar icons.
     */
    protected void setMyStatusBarColor(int colorCode) {
        Window window = getWindow();
        // finally change the color
        window.setStatusBarColor(colorCode);
    }
}
