/*
 * Home screen that sends the user into one of several creation flows: picking a video to trim,
 * picking images, shooting with the camera, or browsing saved videos. Each row's click handler
 * picks a permission set by API level and either opens its flow or requests the permissions under
 * a numbered request code. onRequestPermissionsResult matches that code to resume the same flow
 * once it is granted. On API 34 and above, video and image selection go through the system photo
 * picker, whose results are checked here before the trimmer or SelectImageActivity opens. Before
 * ChooseVideo, ChoosePhoto, camera and MyVideos screens open, createScaledImageFolder empties and
 * recreates a working folder and requests a media scan.
 */
package createstop.motion.video.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import createstop.motion.video.R;
import createstop.motion.video.utils.RealPathUtil;
import createstop.motion.video.utils.StorageUtils;
import createstop.motion.video.video_trimmer.ui.FileUtils;
import createstop.motion.video.video_trimmer.ui.TrimType;
import createstop.motion.video.video_trimmer.ui.TrimVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity {

    /**
     * Clickable rows, assigned in onCreate; ll_more also serves as the anchor view for the popup
     * menu.
     */
    LinearLayout ll_from_camera, ll_from_gallery, ll_from_video, ll_my_video, ll_more;

    /**
     * Assigned in onCreate rather than here, but still before the activity starts, which
     * registerForActivityResult requires.
     */
    ActivityResultLauncher<PickVisualMediaRequest> selectPictureFromGalleryPickMedia;
    /**
     * Registered in the field initializer, so it exists before the activity reaches STARTED. A
     * null uri means the picker closed without a choice, and nothing happens. The uri is turned
     * into a file path for the trimmer, while the uri itself is still passed on so the metadata
     * can be read through the content resolver.
     */
    ActivityResultLauncher<PickVisualMediaRequest> takePictureFromVideoPickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            // A null path here leads to the not-found toast below, so the background check never
            // runs.
            String videoTracksFilePath = RealPathUtil.getRealPath(MainActivity.this, uri);
            if (videoTracksFilePath != null) {
                // Metadata is read off the main thread; onPostExecute then decides between opening
                // the trimmer and showing a toast.
                CheckValidVideo checkValidVideo = new CheckValidVideo(videoTracksFilePath, uri);
                checkValidVideo.execute();
            }else {
                Toast.makeText(MainActivity.this,"Selected video is not found",Toast.LENGTH_SHORT).show();
            }
        }

    });
    /**
     * The result becomes maxItems for the multi-image picker registered in onCreate; on devices
     * that pass every test it is whatever MediaStore.getPickImagesMaxLimit reports.
     */
    private int getCustomImagesMaxLimit() {
        // The SDK_INT < R test must come first: the || short-circuit then keeps
        // SdkExtensions.getExtensionVersion, which exists only from API 30, from being called on
        // older devices. When any test fails the limit is 2, the smallest count
        // PickMultipleVisualMedia accepts.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)
                || SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) < 2 ?
                2 : MediaStore.getPickImagesMaxLimit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The white bar is paired with the light-status-bar flag on the next line so the status
        // icons are drawn dark and stay visible.
        setMyStatusBarColor(getResources().getColor(R.color.white));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        ll_more = findViewById(R.id.ll_mores);
        ll_from_video = findViewById(R.id.ll_from_video);
        ll_from_gallery = findViewById(R.id.ll_from_gallery);
        ll_from_camera = findViewById(R.id.ll_from_camera);
        ll_my_video = findViewById(R.id.ll_my_video);

        // moveTaskToBack keeps this activity alive in the background rather than finishing it, so
        // returning to the app shows the same home screen.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                /* Close App */
                moveTaskToBack(true);
            }
        });

        // Each picked uri is resolved to a path and kept only if the file exists and
        // FileUtils.checkDimension accepts it. For example, if 5 images are picked and 2 fail one
        // of those checks, 3 paths go to SelectImageActivity and the partial-selection toast also
        // appears because 5 differs from 3.
        selectPictureFromGalleryPickMedia = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(getCustomImagesMaxLimit()), list -> {
            if (list != null && !list.isEmpty()){
                ArrayList<String> list1 = new ArrayList<>();
                String tempImagePath;
                for (Uri selectedImageUri: list){
                    if (selectedImageUri != null){
                        tempImagePath = RealPathUtil.getRealPath(MainActivity.this,selectedImageUri);
                        if (tempImagePath != null){
                            File file = new File(tempImagePath);
                            if (file.exists() && FileUtils.checkDimension(tempImagePath)) {
                                list1.add(tempImagePath);
                            }
                        }
                    }
                }
                // Empty only when every picked uri failed path resolution, the existence check or
                // the dimension check; then no screen opens.
                if (list1.isEmpty()){
                    Toast.makeText(MainActivity.this,"All the selected images are not found",Toast.LENGTH_SHORT).show();
                }else {
                    /* Go to Select Image Activity for further processing */
                    Intent intent = new Intent(MainActivity.this, SelectImageActivity.class);
                    // Only the filtered file paths are sent, not the uris.
                    intent.putStringArrayListExtra("image_list_paths", list1);
                    startActivity(intent);
                    // The toast is shown after startActivity, so it appears as the next screen
                    // opens.
                    if (list.size() != list1.size()){
                        Toast.makeText(MainActivity.this,"Some of the selected videos are not found and hence not selected!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ll_from_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 34 and above this flow is gated on READ_MEDIA_AUDIO alone; a missing
                // grant is requested with code 101, and onRequestPermissionsResult launches the
                // video picker when it comes back granted.
                if(isAndroid14OorAbove()){
                    if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.READ_MEDIA_AUDIO)) {
                        //Take video From Gallery
                        takePictureFromVideoPickMedia.launch(new PickVisualMediaRequest.Builder()
                                .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                                .build());
                    } else {
                        EasyPermissions.requestPermissions(MainActivity.this, "", 101 ,Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }else {
                    // The permission set depends on API level: up to Q write storage, R and S read
                    // storage, and otherwise the three media permissions. Since this branch runs
                    // only below API 34, the last case covers API 33 only. The array order matters
                    // because onRequestPermissionsResult reads grants for code 123 by index.
                    String[] perms = null;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else {
                        perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO};
                    }
                    if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
                        // The working folder is reset before the chooser opens, on this path and
                        // on the granted path in onRequestPermissionsResult alike.
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, ChooseVideoActivity.class);
                        startActivity(intent);
                    } else {
                        // The rationale text is empty; code 123 is matched in
                        // onRequestPermissionsResult to open ChooseVideoActivity after the grant.
                        EasyPermissions.requestPermissions(MainActivity.this, "", 123, perms);
                    }
                }


            }
        });

        ll_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same structure as the video row, but for images: the multi-picker on API 34 and
                // above, gated on READ_MEDIA_AUDIO under code 102.
                if (isAndroid14OorAbove()){
                    if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.READ_MEDIA_AUDIO)) {
                        //Take Image From Gallery
                        selectPictureFromGalleryPickMedia.launch(new PickVisualMediaRequest.Builder()
                                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                                .build());
                    } else {
                        EasyPermissions.requestPermissions(MainActivity.this, "", 102 ,Manifest.permission.READ_MEDIA_AUDIO);
                    }
                }else {
                    // Same API-level permission sets as the video row; here the request code is
                    // 456 and the destination is ChoosePhotoActivity.
                    String[] perms = null;
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                    } else {
                        perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO};
                    }
                    if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, ChoosePhotoActivity.class);

                        startActivity(intent);

                    } else {
                        EasyPermissions.requestPermissions(MainActivity.this, "", 456, perms);
                    }
                }
            }
        });

        ll_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CAMERA is added to each storage set, giving two entries up to S, four on API 33
                // and two from API 34 on. Those sizes and orders are what the code 789 branch of
                // onRequestPermissionsResult indexes into.
                String[] perms = null;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    perms = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA};
                }else {
                    perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO};
                }
                if (EasyPermissions.hasPermissions(MainActivity.this, perms)) {
                    createScaledImageFolder();
                    Intent intent = new Intent(MainActivity.this, CameraToImage.class);
                    startActivity(intent);
                } else {
                    EasyPermissions.requestPermissions(MainActivity.this, "", 789, perms);
                }
            }
        });

        ll_my_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only at Q and below is a permission checked; above Q the folders are prepared
                // and MyVideosActivity opens directly. This row is the only one that also calls
                // createAppFolder.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (EasyPermissions.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        createScaledImageFolder();
                        createAppFolder();
                        Intent intent = new Intent(MainActivity.this, MyVideosActivity.class);
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(MainActivity.this, "", 999, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    createScaledImageFolder();
                    createAppFolder();
                    Intent intent = new Intent(MainActivity.this, MyVideosActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(MainActivity.this, ll_more);

                // Set popup menu layout
                popupMenu.getMenuInflater().inflate(R.menu.menu_more, popupMenu.getMenu());

                // Set Popup Menu item selected listener
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if (menuItem.getItemId() == R.id.menu_share) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            // The shared text combines the app name with a store listing link
                            // built from the package name.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Try this awesome application " + getResources().getString(R.string.app_name) + " .click the link to download now http://play.google.com/store/apps/details?id=" + getPackageName());
                            startActivity(Intent.createChooser(sendIntent, "Share using"));
                        } else if (menuItem.getItemId() == R.id.menu_rate) {
                            dialogRateUS();
                        } else if (menuItem.getItemId() == R.id.menu_privacy) {
                            Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                            startActivity(intent);
                        }
                        // Returning false reports the click as unconsumed; the chosen action has
                        // already run by this point.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Shows a custom rate dialog with two buttons: one dismisses it, the other dismisses it and
     * opens the app's listing page.
     */
    private void dialogRateUS() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.setContentView(R.layout.dialog_rate_us);
        LinearLayout dialog_rate, dialog_later;
        // WRAP_CONTENT for both width and height, so the dialog takes the size of its layout.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog_rate = dialog.findViewById(R.id.dialog_rate);
        dialog_later = dialog.findViewById(R.id.dialog_no);
        dialog_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The listing address is built from the package name and opened through
                // ACTION_VIEW, so whichever app handles that intent shows it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        dialog.show();
        // The key listener is attached after show; back dismisses the dialog, and returning false
        // leaves the key event unconsumed for any other handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog2.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Forwarding to EasyPermissions lets permissionCallbacks react to denials, while the code
     * below resumes the flow that asked for the permissions. grantResults is read by index, so
     * each check relies on the order of the array that the matching click handler built.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, permissionCallbacks);

        // An empty grantResults array, which the platform delivers when a request is interrupted,
        // skips every branch.
        if (grantResults.length > 0) {
            if (requestCode == 101 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Take video From Gallery
                takePictureFromVideoPickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE)
                        .build());
            }else if (requestCode == 102 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Take Image From Gallery
                selectPictureFromGalleryPickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build());
            } else if (requestCode == 123) {
                // Below API 33 codes 123 and 456 ask for a single storage permission, so only
                // index 0 is checked; on API 33 all three media grants must be present.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, ChooseVideoActivity.class);
                        startActivity(intent);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    createScaledImageFolder();
                    Intent intent = new Intent(MainActivity.this, ChooseVideoActivity.class);
                    startActivity(intent);
                }
            } else if (requestCode == 456) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, ChoosePhotoActivity.class);
                        startActivity(intent);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    createScaledImageFolder();
                    Intent intent = new Intent(MainActivity.this, ChoosePhotoActivity.class);
                    startActivity(intent);
                }
            } else if (requestCode == 789) {
                // Code 789 checks two grants below API 33, four on API 33 and two from API 34 on,
                // matching the arrays built in the camera click handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, CameraToImage.class);
                        startActivity(intent);
                    }
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                        createScaledImageFolder();
                        Intent intent = new Intent(MainActivity.this, CameraToImage.class);
                        startActivity(intent);
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    createScaledImageFolder();
                    Intent intent = new Intent(MainActivity.this, CameraToImage.class);
                    startActivity(intent);
                }
            } else if (requestCode == 999 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createScaledImageFolder();
                createAppFolder();
                Intent intent = new Intent(MainActivity.this, MyVideosActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Reads the has-video flag and duration of the picked uri in doInBackground; those fields are
     * then read in onPostExecute on the main thread to choose between the trimmer and an error
     * toast.
     */
    private class CheckValidVideo extends AsyncTask<Void, Void, Void> {
        String videoPath;
        /**
         * The empty default means any failure before the has-video flag is read ends in the
         * corrupted-video toast.
         */
        String hasVideo = "";
        long videoDuration = 0;
        Uri uri;

        public CheckValidVideo(String videoPath, Uri uri) {
            this.videoPath = videoPath;
            this.uri = uri;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(MainActivity.this, uri);
                hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                // If the duration metadata is missing, parseLong throws and the catch leaves
                // videoDuration at 0; when the has-video flag was already read as yes, this ends
                // in the short-video toast.
                videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
            } finally {
                try {
                    // The release call sits in finally so the retriever is freed on both the
                    // success and failure paths; any exception from release itself is ignored.
                    retriever.release();
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // MediaMetadataRetriever reports "yes" for METADATA_KEY_HAS_VIDEO when the source has
            // a video track.
            if ("yes".equals(hasVideo)) {
                // Duration is in milliseconds: a clip of exactly 3000 ms is rejected, while 3001
                // ms opens the trimmer with TrimType.MIN_DURATION and a minimum of 10.
                if (videoDuration > 3000L) {
                    TrimVideo.activity(videoPath)
                            .setTrimType(TrimType.MIN_DURATION)
                            .setMinDuration(10L)
                            .start(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, "Can not select video with 2 seconds, Please try agan!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "Selected video is corrupted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void setMyStatusBarColor(int statusBarColor) {
        getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * Only the denial callback acts: when any denied permission is permanently denied, it shows
     * the dialog that sends the user to the app's system settings.
     */
    EasyPermissions.PermissionCallbacks permissionCallbacks = new EasyPermissions.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {

        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            if (EasyPermissions.somePermissionPermanentlyDenied(MainActivity.this, perms)) {
                new AppSettingsDialog.Builder(MainActivity.this).build().show();
            }
        }

        @Override
        public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {

        }
    };

    /**
     * Builds the app folder path through StorageUtils from the app folder name and creates it if
     * absent; mkdir creates only the last directory level.
     */
    public void createAppFolder() {
        StorageUtils storageUtils = new StorageUtils(MainActivity.this);
        String cd_folder_path = getResources().getString(R.string.app_folder_name);
        File directory = storageUtils.getCreateStorageDirectoryPath(cd_folder_path);

        if (!directory.exists()) {
            directory.mkdir();
        }
    }

    /**
     * The working folder sits under Android/data/<package>/ on external storage. When it exists,
     * its top-level files are deleted, then the folder itself, and mkdirs recreates it along with
     * any missing parent directories.
     */
    public void createScaledImageFolder() {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Android/data/" + getPackageName() + "/" + getResources().getString(R.string.scalled_flder_name));
        if (folder.exists()) {
            // Empty and recreate the folder
            File[] files = folder.listFiles();
            if (files != null) {
                for (File deleteFiles : files) {
                    deleteFiles.delete();
                }
            }
            folder.delete();
            folder.mkdirs();
        } else {
            folder.mkdirs();
        }
        // The media scan runs on every call, whether the folder was recreated or newly made.
        scanner();
    }

    /**
     * Requests media scans of the app folder and the scaled-image folder. Both scans run
     * asynchronously, and their completion callbacks do nothing, so nothing here waits on them.
     */
    private void scanner() {
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name)},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                }
        );
        MediaScannerConnection.scanFile(this,
                new String[]{
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + getPackageName() + "/" + getResources().getString(R.string.scalled_flder_name)
                },
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                }
        );
    }

    /**
     * True from API 34 on; the video and gallery rows use it to choose between the photo picker
     * and the permission-gated chooser screens.
     */
    private boolean isAndroid14OorAbove(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Returns false for every permission, so any check made through this activity reports that no
     * rationale should be shown; the rationale strings given to requestPermissions are empty as
     * well.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }
}
