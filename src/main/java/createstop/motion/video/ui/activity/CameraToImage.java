/*
 * Runs a CameraX screen that takes still photos at a fixed interval, lists them in a horizontal
 * strip and hands their paths to SelectImageActivity. onCreate empties the capture folder and
 * waits for the preview to be measured before startImageCamera binds preview, analysis and
 * capture. The first play press sets isRecordingStarted and rebinds through setupCameraWidth using
 * the stored rotation, then a Timer calls takePhoto repeatedly. Each saved file makes showImages
 * rescan the folder newest first, and Stop or Done reverses that list before launching the next
 * screen. startImageCamera must finish first, since it sets the cameraProvider, preview and
 * imageCaptureBuilder that setupCameraWidth reuses.
 */
package createstop.motion.video.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListenableFuture;

import createstop.motion.video.R;
import createstop.motion.video.ui.adapter.CapturedPicturesAdapter;
import createstop.motion.video.utils.StorageUtils;
import createstop.motion.video.utils.Utils;
import createstop.motion.video.utils.numberpicker.NumberPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraToImage extends AppCompatActivity {

    private PreviewView preview_view_finder;
    private LinearLayout ll_flash;
    Preview preview;
    ImageAnalysis imageAnalysis;
    /**
     * Created in startImageCamera's listener and reused by setupCameraWidth, so it stays null
     * until the provider future has completed.
     */
    ImageCapture.Builder imageCaptureBuilder;
    TextView tv_reset, tv_done;
    /**
     * Null until the provider future completes; the play handler returns early while it is null.
     */
    ProcessCameraProvider cameraProvider;
    private ExecutorService cameraExecutor;
    String CMF_BACK = "BACK";
    String CMF_FRONT = "FRONT";
    /**
     * Toggled between the two strings by the flip button and compared with equals to pick the
     * lens.
     */
    String currentFacing = CMF_BACK;
    /**
     * Measured preview size, set once by the layout listener; both fields stay 0 until then.
     */
    private int viewWidth;
    private int viewHeight;
    private LinearLayout ll_inner_round, ll_flip;
    private NumberPicker numberPicker;
    private Timer timer;
    /**
     * True while the repeating capture timer runs; the play button starts or pauses depending on
     * it.
     */
    private boolean isTimerStarted = false;
    /**
     * Seconds between shots, copied from the number picker; 1 until the picker changes.
     */
    private int timer_value = 1;
    private int flashMode = ImageCapture.FLASH_MODE_OFF;
    /**
     * Set on the first play press and cleared only by a confirmed reset. While set, flip and flash
     * rebind through setupCameraWidth and the orientation listener switches itself off.
     */
    boolean isRecordingStarted = false;
    private RecyclerView rv_captured;
    /**
     * showImages replaces this with a new list and a new adapter, so the adapter built in onCreate
     * only holds the initial empty list.
     */
    private ArrayList<String> imagesList = new ArrayList<>();
    private CapturedPicturesAdapter capturedPicturesAdapter;
    private ImageCapture imageCapture = null;
    /**
     * Capture directory; onCreate wipes it, so only photos from the current visit are listed.
     */
    private String folder_path;
    /**
     * One of the Surface rotation constants; starts at 0, which is ROTATION_0.
     */
    int rotation;
    OrientationEventListener orientationEventListener;

    /**
     * Stops the repeating capture when the screen leaves the foreground and restores the idle tint
     * and flip button. isRecordingStarted is left set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ll_flip.setVisibility(View.VISIBLE);
        if (isTimerStarted && timer != null) {
            isTimerStarted = false;
            timer.cancel();
            timer = null;
            ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
    }

    /**
     * Paired with the light status bar flag in onCreate, so a white bar gets dark icons.
     */
    protected void setMyStatusBarColor(int statusColor) {
        getWindow().setStatusBarColor(statusColor);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_to_image);

        // Maps the sensor's degree reading onto a Surface constant in the opposite direction. For
        // example, 100 gives ROTATION_270, 200 gives ROTATION_180, 300 gives ROTATION_90, and 10
        // or 350 gives ROTATION_0. ORIENTATION_UNKNOWN (-1) also falls through to ROTATION_0.
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {

                if (orientation >= 45 && orientation < 135) {
                    rotation = Surface.ROTATION_270;
                } else if (orientation >= 135 && orientation < 225) {
                    rotation = Surface.ROTATION_180;
                } else if (orientation >= 225 && orientation < 315) {
                    rotation = Surface.ROTATION_90;
                } else {
                    rotation = Surface.ROTATION_0;
                }
                // On the first reading after capture has started, the listener turns itself off.
                // rotation then keeps its value until a confirmed reset enables the listener
                // again.
                if (isRecordingStarted)
                    orientationEventListener.disable();
                Log.d("TAG", "onOrientationChanged:rot: " + rotation);
            }
        };

        // Enabled at once, so rotation follows the device before the first play press.
        orientationEventListener.enable();

        setMyStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        StorageUtils storageUtils = new StorageUtils(this);
        folder_path = storageUtils.getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name) + "/" + getResources().getString(R.string.videotoimage_folder_name)).getAbsolutePath();
        File folder = new File(folder_path);
        // Either way the folder exists and is empty afterwards, so the list shows nothing from
        // earlier visits.
        if (!folder.exists()) {
            folder.mkdirs();
        } else {
            Utils.deleteRecursive(folder);
            folder.mkdirs();
        }

        preview_view_finder = findViewById(R.id.preview_view_finder);
        ll_flash = findViewById(R.id.ll_flash);
        // Camera set-up waits for a non-zero measured height because both camera methods size
        // their requests from the view. The listener removes itself, so the camera starts only
        // once from here.
        preview_view_finder.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (preview_view_finder.getMeasuredHeight() > 0) {
                    viewWidth = preview_view_finder.getMeasuredWidth();
                    viewHeight = preview_view_finder.getMeasuredHeight();

                    initialise();
                    startImageCamera();
                    preview_view_finder.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        numberPicker = findViewById(R.id.numberPicker);
        // Set new typeface to NumberPicker programmatically
        Typeface openSansSemibold = ResourcesCompat.getFont(this, R.font.opensans_semibold);
        numberPicker.setTypeface(openSansSemibold);

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only stored here; the running timer keeps the interval it was started with.
                timer_value = newVal;
            }
        });
        ll_flip = findViewById(R.id.ll_flip);
        ll_inner_round = findViewById(R.id.ll_inner_round);
        ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        rv_captured = findViewById(R.id.rv_captured);
        // Horizontal, not reversed, so the first list entry (the newest photo) appears at the
        // start.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_captured.setLayoutManager(mLayoutManager);
        capturedPicturesAdapter = new CapturedPicturesAdapter(this, imagesList);
        rv_captured.setAdapter(capturedPicturesAdapter);

        tv_reset = findViewById(R.id.tv_reset);
        tv_done = findViewById(R.id.tv_done);

        findViewById(R.id.ll_play_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the camera is set up there is nothing to rebind or shoot with.
                if (cameraProvider == null) return;
                // The first press rebinds with the rotation-aware resolution and target rotation
                // before shooting begins.
                if (!isRecordingStarted) {
                    isRecordingStarted = true;
                    setupCameraWidth(currentFacing);
                }
                // A press while shooting pauses it: the timer is cancelled, flip and Done come
                // back and Reset is hidden.
                if (isTimerStarted) {
                    ll_flip.setVisibility(View.VISIBLE);
                    tv_done.setVisibility(View.VISIBLE);
                    tv_reset.setVisibility(View.GONE);
                    if (timer != null) {
                        isTimerStarted = false;
                        timer.cancel();
                        timer = null;
                        ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                    }
                } else {
                    ll_flip.setVisibility(View.INVISIBLE);
                    tv_done.setVisibility(View.GONE);
                    tv_reset.setVisibility(View.VISIBLE);
                    ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    // The first photo is taken at once, then one every timer_value seconds, e.g. a
                    // picker value of 3 gives 3000 ms. The interval is read only here, so changing
                    // the picker mid-run takes effect on the next start. The flag is set with the
                    // timer, so a second press before the first tick pauses it.
                    isTimerStarted = true;
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, not the main thread.
                            takePhoto();
                        }
                    }, 0, timer_value * 1000);
                }
            }
        });

        findViewById(R.id.ll_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen needs at least one picture; until then capture goes on.
                if (imagesList.isEmpty()) {
                    Toast.makeText(CameraToImage.this, "shoot atleast 1 photo to continue!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The timer is stopped before leaving, so no further shots are written after the
                // list is passed on.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
                // Like Done, Stop reverses the list that showImages built newest first, so the
                // next screen gets the pictures oldest first. Only Done needs at least two.
                Collections.reverse(imagesList);
                Intent in = new Intent(CameraToImage.this, SelectImageActivity.class);
                // Passed under the key image_list_paths as a serializable ArrayList of path
                // strings.
                in.putExtra("image_list_paths", imagesList);
                startActivity(in);
                // finish removes this screen, so Back from the next screen does not return here.
                finish();
            }
        });


        ll_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch only toggles the facing. During capture, setupCameraWidth rebinds
                // with the stored rotation. Before capture, startImageCamera rebuilds every use
                // case with ROTATION_0.
                if (isRecordingStarted) {
                    if (currentFacing.equals(CMF_BACK)) {
                        currentFacing = CMF_FRONT;
                        setupCameraWidth(currentFacing);
                    } else {
                        currentFacing = CMF_BACK;
                        setupCameraWidth(currentFacing);
                    }
                } else {
                    if (currentFacing.equals(CMF_FRONT)) {
                        currentFacing = CMF_BACK;
                        startImageCamera();
                    } else {
                        currentFacing = CMF_FRONT;
                        startImageCamera();
                    }
                }
            }
        });

        ll_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flashMode starts at FLASH_MODE_OFF, so the first tap turns flash on.
                if (flashMode == ImageCapture.FLASH_MODE_ON) {
                    Toast.makeText(CameraToImage.this, "Flash Off", Toast.LENGTH_SHORT).show();
                    flashMode = ImageCapture.FLASH_MODE_OFF;
                } else {
                    Toast.makeText(CameraToImage.this, "Flash On", Toast.LENGTH_SHORT).show();
                    flashMode = ImageCapture.FLASH_MODE_ON;
                }
                // The flash change is applied by rebuilding the camera: while capturing with the
                // rotation-aware set-up, as flip does, before that through startImageCamera.
                if (isRecordingStarted) {
                    setupCameraWidth(currentFacing);
                } else {
                    startImageCamera();
                }

            }
        });

        //adding onBackpressed dispatcher
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                ll_flip.setVisibility(View.VISIBLE);
                if (isTimerStarted && timer != null) {
                    isTimerStarted = false;
                    timer.cancel();
                    timer = null;
                    ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CameraToImage.this)
                        .setMessage("Do you want to close camera?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                AlertDialog dialog = alertDialog.show();
                // The buttons can only be looked up after show has created them. button1 is the
                // positive button and button2 the negative one.
                TextView positiveButton = dialog.findViewById(android.R.id.button1);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                TextView negativeButton = dialog.findViewById(android.R.id.button2);
                negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });

    }

    /**
     * Precondition: startImageCamera has already set cameraProvider, preview and
     * imageCaptureBuilder. Everything is unbound, then the existing preview is rebound with a new
     * analysis and capture sized for the current rotation. The preview keeps the surface provider
     * set earlier.
     */
    private void setupCameraWidth(String facing) {
        cameraProvider.unbindAll();
        Size res;
        // ROTATION_0 and ROTATION_180 are the upright positions, so the view size is used as is.
        // Otherwise width and height swap, e.g. a 1080x1920 view at ROTATION_90 asks for
        // 1920x1080.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            res = new Size(viewWidth, viewHeight);
        } else {
            res = new Size(viewHeight, viewWidth);
        }

        CameraSelector selector;
        if (facing.equals(CMF_FRONT)) {
            selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
        } else {
            selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
        }

        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(res)
                .build();

        // The shared builder keeps earlier settings, and this call overwrites mode, resolution,
        // rotation and flash each time.
        imageCapture = imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetResolution(res)
                .setTargetRotation(rotation)
                .setFlashMode(flashMode)
                .build();

        cameraProvider.bindToLifecycle(this, selector, preview, imageAnalysis, imageCapture);
        cameraProvider.isBound(imageCapture);
    }

    /**
     * Creates the single-thread executor that onDestroy shuts down.
     */
    private void initialise() {
        cameraExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Works asynchronously. res is read now from the measured size, while the listener runs later
     * on the main thread and builds a fresh preview, analysis, builder and capture fixed at
     * ROTATION_0 with the current facing and flash.
     */
    private void startImageCamera() {
        Size res = new Size(viewWidth, viewHeight);
        // Used to bind the lifecycle of cameras to the lifecycle owner
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {

                cameraProvider = cameraProviderFuture.get();
                // Preview
                preview = new Preview.Builder()
                        .build();

                imageAnalysis = new ImageAnalysis.Builder()
                        .build();

                imageCaptureBuilder = new ImageCapture.Builder();
                imageCapture = imageCaptureBuilder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setTargetRotation(Surface.ROTATION_0)
                        .setTargetResolution(res)
                        .setFlashMode(flashMode).build();


                CameraSelector selector;
                if (currentFacing.equals(CMF_FRONT)) {
                    selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build();
                } else {
                    selector = new CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build();
                }

                // Connect the preview use case to the previewView
                preview.setSurfaceProvider(
                        preview_view_finder.getSurfaceProvider());

                //unbind if any opened before
                cameraProvider.unbindAll();

                cameraProvider.bindToLifecycle(this,
                        selector,
                        preview,
                        imageAnalysis,
                        imageCapture);
            } catch (InterruptedException | ExecutionException e) {
                // Ignored: the future is already complete when the listener runs.
            }
        }, ContextCompat.getMainExecutor(this));


    }

    /**
     * Rebuilds the list from disk rather than appending. Files are sorted by lastModified, newest
     * first: shots saved at 1000 and 2000 ms list as 2000.jpg then 1000.jpg, and Stop or Done
     * later reverses that. Directories are descended into with a recursive call, and the strip
     * then gets a new adapter.
     */
    private void showImages(final File parentDir) {
        imagesList = new ArrayList<>();
        File[] files = parentDir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if(f1.lastModified() > f2.lastModified()) {
                    return -1;
                } else if(f1.lastModified() < f2.lastModified()) {
                    return 1;
                }else{
                    return 0;
                }
            }
        });


        for (File file : files) {
            if (file.isDirectory()) {
                showImages(file);
            } else {
                // Matched by substring, so any path containing .jpg counts, not only names ending
                // in it.
                if (file.getAbsolutePath().contains(".jpg")) {
                    imagesList.add(file.getAbsolutePath());
                }
            }
        }

        capturedPicturesAdapter = new CapturedPicturesAdapter(this, imagesList);
        rv_captured.setAdapter(capturedPicturesAdapter);
    }

    /**
     * Requires imageCapture to be bound. Files are named by the current millisecond, so later
     * shots get later names. Callbacks run on the main executor, so they may touch views.
     */
    private void takePhoto() {

        // Create time-stamped output file to hold the image
        File photoFile = new File(folder_path + "/" + System.currentTimeMillis() + ".jpg");

        // Create output options object which contains file + metadata
        ImageCapture.OutputFileOptions outputOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();

        // Setup image capture listener which is triggered after photo has
        // been taken
        imageCapture.takePicture(
                outputOptions, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults output) {
                        File parentDir = new File(folder_path);
                        // A rescan of the whole folder keeps the strip in step with what is on
                        // disk after each save.
                        showImages(parentDir);
                    }

                    @Override
                    public void onError(ImageCaptureException exc) {
                        String msg = "Photo capture failed: " + exc.getMessage();

                        // A failed shot only shows a message; the timer keeps firing.
                        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The orientation listener stays on until capture starts, so it is switched off here.
        orientationEventListener.disable();
        // Shuts down the executor created by initialise.
        cameraExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Pauses capture before asking. On Yes, isRecordingStarted is cleared and the orientation
     * listener is re-enabled, so the next play press uses a fresh rotation.
     */
    public void resetCamera(View view) {
        ll_flip.setVisibility(View.VISIBLE);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Reseting statics...");
        if (isTimerStarted && timer != null) {
            isTimerStarted = false;
            timer.cancel();
            timer = null;
            ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                .setMessage("Do you want to restart capturing?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isRecordingStarted = false;
                        orientationEventListener.enable();
                        progressDialog.show();
                        File dir = new File(folder_path);
                        File[] files = dir.listFiles();
                        // Deletes only the folder's direct entries.
                        for (int i = 0; i < files.length; ++i) {
                            File file = files[i];
                            file.delete();
                        }
                        // Clears the list object currently held by the adapter, so
                        // notifyDataSetChanged empties the strip.
                        imagesList.clear();
                        capturedPicturesAdapter.notifyDataSetChanged();
                        // The progress dialog is shown and dismissed within the same main-thread
                        // call.
                        progressDialog.dismiss();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog dialog = alertDialog.show();
        TextView positiveButton = dialog.findViewById(android.R.id.button1);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        TextView negativeButton = dialog.findViewById(android.R.id.button2);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Pauses capture, then needs at least two photos. With one, a toast is shown and the screen
     * stays. With three, the list is reversed to oldest first and sent on like Stop.
     */
    public void Done(View view) {
        if (timer != null) {
            isTimerStarted = false;
            timer.cancel();
            timer = null;
            ll_inner_round.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        }
        if (imagesList.size() < 2) {
            Toast.makeText(this, "shoot atleast 2 photo to continue!", Toast.LENGTH_SHORT).show();
        } else {
            Collections.reverse(imagesList);
            Intent in = new Intent(CameraToImage.this, SelectImageActivity.class);
            in.putExtra("image_list_paths", imagesList);
            startActivity(in);
            finish();
        }
    }
}
