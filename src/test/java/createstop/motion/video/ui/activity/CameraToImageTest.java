/*
 * Drives the camera screen end to end under Robolectric. setUp installs two shadow cameras and an
 * accelerometer, and each test reaches the screen from the home screen. The tests then read the
 * screen's private ImageCapture and CameraX's pending picture requests by reflection. Progress is
 * waited for with Device.waitUntil instead of assumed, since binding and the shot timer run on
 * their own schedule. shoot answers a request by writing its file and optionally reporting it
 * saved, and the strip's item count confirms the app took it. tearDown cancels the screen's timer,
 * runs the lifecycle down and shuts CameraX down so no state reaches the next test.
 */
package createstop.motion.video.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.host.Device;
import createstop.motion.video.host.Media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures from the camera (a back camera with flash, a front one, an accelerometer). Under
 * Robolectric a capture never delivers a frame: a shot is seen as the request CameraX holds, and where
 * a rule needs a saved shot the run answers it as the camera would (writes the file, reports it saved).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraToImageTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every request's output file must sit directly in this folder, and a confirmed reset must
     * leave it empty.
     */
    final File folder = Device.storage("StopMotionVideo/VideoToImage");
    /**
     * Registered with the SensorManager in setUp; turnToLandscape sends its readings to the
     * screen's listeners.
     */
    final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Kept so tearDown can run the lifecycle down; null when a test has already destroyed the
     * screen itself.
     */
    ActivityController<CameraToImage> screen;

    @Before
    public void setUp() {
        Device.start();
        // The camera permission is granted before any screen opens, so the screen can bind CameraX
        // without asking.
        Device.grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" faces back with sensor orientation 90 and a flash; camera "1" faces front
        // with 270 and no flash, so flip has a lens to switch to.
        shadowOf(cameras).addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, 90, true));
        shadowOf(cameras).addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, 270, false));
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
    }

    /**
     * Builds characteristics CameraX accepts: a LIMITED hardware level and a stream configuration
     * map of output sizes to choose from.
     */
    static CameraCharacteristics camera(int facing, int orientation, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(c).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        StreamConfigurationMapBuilder map = StreamConfigurationMapBuilder.newBuilder();
        // Three formats times three sizes gives nine output entries.
        for (int format : new int[]{0x21, 0x23, 0x22}) { // JPEG, YUV_420_888, PRIVATE
            for (Size size : new Size[]{new Size(320, 240), new Size(640, 480), new Size(1280, 720)}) map.addOutputSize(format, size);
        }
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, map.build());
        return c;
    }

    @After
    public void tearDown() throws Exception {
        // Null when no screen was built, or when the test destroyed it and cleared the field.
        if (screen != null) {
            // A timer whose first shot hasn't run yet outlives onPause: stop it so that no shot of
            // this test lands in the next one.
            Timer timer = ReflectionHelpers.getField(screen.get(), "timer");
            if (timer != null) timer.cancel();
            screen.pause().stop().destroy();
        }
        // get() blocks until the shutdown completes, so the next test's getInstance starts from a
        // fresh provider.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get();
        shadowOf(getMainLooper()).idle(); // the aborted captures' answers
    }

    /** Home -> "from camera" -> the camera screen, once its capture use case is bound. */
    CameraToImage open() {
        // launch returns before CameraX binds; the wait holds until the private field is set and
        // the provider reports it bound.
        CameraToImage camera = launch();
        Device.waitUntil("the camera bound", () -> capture(camera) != null && bound(capture(camera)));
        return camera;
    }

    /** Home -> "from camera" -> the camera screen, while CameraX still starts. */
    CameraToImage launch() {
        // setup() runs create, start and resume, so the click lands on a live screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_from_camera).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraToImage.class.getName(), next.getComponent().getClassName());
        // The intent the home screen fired is the one the camera screen is built from; storing the
        // controller lets tearDown close it.
        screen = Robolectric.buildActivity(CameraToImage.class, next).setup();
        return screen.get();
    }

    /**
     * Gravity of -9.8 on x with nothing on y or z; after it the tests expect the capture to target
     * Surface.ROTATION_270.
     */
    void turnToLandscape() {
        // The phone held turned a quarter clockwise.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{-9.8f, 0, 0}).build());
    }

    static ImageCapture capture(CameraToImage camera) {
        // Null until the screen has created its use case.
        return ReflectionHelpers.getField(camera, "imageCapture");
    }

    /**
     * Wraps the checked exceptions of the provider future so the check can run inside a waitUntil
     * lambda.
     */
    boolean bound(ImageCapture capture) {
        try {
            return ProcessCameraProvider.getInstance(app).get().isBound(capture);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The capture use case bound after a click that rebinds the camera. */
    ImageCapture rebound(CameraToImage camera, ImageCapture before) {
        // The check is by identity: the app must create a new ImageCapture and bind it; reusing
        // the old object never satisfies the wait.
        Device.waitUntil("the camera rebound", () -> capture(camera) != before && bound(capture(camera)));
        return capture(camera);
    }

    static int facing(ImageCapture capture) {
        return capture.getCamera().getCameraInfo().getLensFacing();
    }

    /** The pictures asked of the camera that it hasn't delivered yet, oldest first. */
    static List<TakePictureRequest> requests(ImageCapture capture) {
        // The requests already handed to the camera come first, then the queued ones from
        // CameraX's internal list, which gives oldest first.
        TakePictureManager manager = ReflectionHelpers.callInstanceMethod(capture, "getTakePictureManager");
        List<TakePictureRequest> out = new ArrayList<>();
        for (RequestWithCallback r : manager.getIncompleteRequests()) out.add(r.getTakePictureRequest());
        out.addAll(ReflectionHelpers.getField(manager, "mNewRequests"));
        return out;
    }

    /** The camera writes the picture a request asked for; saved tells the app it is done. */
    static File shoot(TakePictureRequest request, boolean saved) {
        // Writes a 320x240 red JPEG at exactly the path the app asked for.
        File file = Media.picture(request.getOutputFileOptions().getFile(), 320, 240, "red");
        // The name must be a millisecond count plus ".jpg"; "12345.jpg" sets last-modified to
        // 12345, and any other name throws NumberFormatException.
        file.setLastModified(Long.parseLong(file.getName().replace(".jpg", "")));
        // With saved false the file exists but the app is never told, as when a capture is still
        // finishing.
        if (saved) request.getOnDiskCallback().onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file)));
        return file;
    }

    static void click(CameraToImage camera, int id) {
        camera.findViewById(id).performClick();
    }

    /** Runs the main thread for this long of real time (the capture timer is a real one). */
    static void runFor(long ms) {
        // Wall-clock time, not the Robolectric clock, because the shot timer runs in real time.
        long end = System.currentTimeMillis() + ms;
        Device.waitUntil("time to pass", () -> System.currentTimeMillis() >= end);
    }

    static AlertDialog dialog(String message) {
        // Asserts the latest dialog's message, then returns it so the caller can press a button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static int shown(CameraToImage camera, int id) {
        // Returns one of View.VISIBLE, INVISIBLE or GONE.
        return camera.findViewById(id).getVisibility();
    }

    @Test
    public void shotsFromTheCameraOnATimer() {
        // launch, not open, so the first start click comes before the camera is bound.
        CameraToImage camera = launch();
        // Start before the camera is ready does nothing.
        click(camera, R.id.ll_play_pause);
        // Flip is still visible, so that early click did not start shooting.
        assertEquals(View.VISIBLE, shown(camera, R.id.ll_flip));
        Device.waitUntil("the camera bound", () -> capture(camera) != null && bound(capture(camera)));
        ImageCapture first = capture(camera);
        assertEquals(CameraSelector.LENS_FACING_BACK, facing(first));

        // The interval picker: a swipe to the left by one value picks 2 s.
        View picker = camera.findViewById(R.id.numberPicker);
        // A drag from two thirds of the width to one third over 1200 ms moves the picker one value
        // left, to 2.
        long t = SystemClock.uptimeMillis();
        float w = picker.getWidth(), y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 2 / 3, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, w / 2, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, w / 3, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, w / 3, y, 0));
        assertEquals(2, (int) ReflectionHelpers.getField(camera, "timer_value"));

        // In landscape, start rebinds for that rotation.
        turnToLandscape();
        // After the landscape reading, start must build a new capture bound for the turned phone.
        click(camera, R.id.ll_play_pause);
        ImageCapture shooting = capture(camera);
        assertNotSame(first, shooting);
        assertTrue(bound(shooting));
        assertEquals(CameraSelector.LENS_FACING_BACK, facing(shooting));
        assertEquals(Surface.ROTATION_270, shooting.getTargetRotation());
        View finder = camera.findViewById(R.id.preview_view_finder);
        // The finder's size swapped: a finder of width w and height h gives a target of Size(h,
        // w).
        assertEquals(new Size(finder.getHeight(), finder.getWidth()), ((ImageOutputConfig) shooting.getCurrentConfig()).getTargetResolution());
        // While shooting, flip is hidden, reset is shown and done is gone.
        assertEquals(Arrays.asList(View.INVISIBLE, View.VISIBLE, View.GONE),
                Arrays.asList(shown(camera, R.id.ll_flip), shown(camera, R.id.tv_reset), shown(camera, R.id.tv_done)));

        // A picture at once, then one every 2 s, each into the app's video-to-image folder.
        Device.waitUntil("two shots", () -> requests(shooting).size() >= 2);
        // File names are the millisecond times the shots were asked for.
        List<Long> times = new ArrayList<>();
        for (TakePictureRequest r : requests(shooting)) {
            File file = r.getOutputFileOptions().getFile();
            assertEquals(folder.getAbsolutePath(), file.getParent());
            times.add(Long.parseLong(file.getName().replace(".jpg", "")));
        }
        long interval = times.get(1) - times.get(0);
        // For a 2 s interval the gap must fall from 1900 to 2999 ms: 2050 passes, 1850 fails.
        assertTrue("interval " + interval, interval >= 1900 && interval < 3000);

        // Pressing again pauses: the controls come back and no more pictures are asked for.
        click(camera, R.id.ll_play_pause);
        // After pausing, flip is shown, reset is gone and done is shown.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE),
                Arrays.asList(shown(camera, R.id.ll_flip), shown(camera, R.id.tv_reset), shown(camera, R.id.tv_done)));
        int asked = requests(shooting).size();
        // 2200 ms is longer than one interval, so a running timer would have asked for another
        // picture.
        runFor(2200);
        assertEquals(asked, requests(shooting).size());
    }

    @Test
    public void flashAndFlipRebindTheCamera() {
        // The first flash click turns flash on, and each toggle must bind a fresh capture carrying
        // the new mode.
        CameraToImage camera = open();
        click(camera, R.id.ll_flash);
        assertEquals("Flash On", ShadowToast.getTextOfLatestToast());
        ImageCapture on = rebound(camera, capture(camera));
        assertEquals(ImageCapture.FLASH_MODE_ON, on.getFlashMode());
        click(camera, R.id.ll_flash);
        assertEquals("Flash Off", ShadowToast.getTextOfLatestToast());
        assertEquals(ImageCapture.FLASH_MODE_OFF, rebound(camera, on).getFlashMode());

        // Flip alternates front and back, rebinding each time.
        click(camera, R.id.ll_flip);
        ImageCapture front = rebound(camera, capture(camera));
        assertEquals(CameraSelector.LENS_FACING_FRONT, facing(front));
        click(camera, R.id.ll_flip);
        assertEquals(CameraSelector.LENS_FACING_BACK, facing(rebound(camera, front)));

        // Once shooting has begun in landscape (here paused after its first shot), flash and flip
        // keep the shooting set-up (its rotation) and the flash mode.
        turnToLandscape();
        // Starting in landscape sets up shooting; the wait for one request and the second click
        // leave it paused after its first shot.
        click(camera, R.id.ll_play_pause);
        ImageCapture shooting = capture(camera);
        Device.waitUntil("the first shot", () -> !requests(shooting).isEmpty());
        click(camera, R.id.ll_play_pause);
        // Flash was off before this click, so it turns on, and the rebound capture keeps the
        // shooting rotation.
        click(camera, R.id.ll_flash);
        ImageCapture flash = rebound(camera, shooting);
        assertEquals(ImageCapture.FLASH_MODE_ON, flash.getFlashMode());
        assertEquals(Surface.ROTATION_270, flash.getTargetRotation());
        // Flipping to the front lens keeps both the flash mode and the rotation.
        click(camera, R.id.ll_flip);
        ImageCapture flipped = rebound(camera, flash);
        assertEquals(CameraSelector.LENS_FACING_FRONT, facing(flipped));
        assertEquals(ImageCapture.FLASH_MODE_ON, flipped.getFlashMode());
        assertEquals(Surface.ROTATION_270, flipped.getTargetRotation());
    }

    @Test
    public void doneNeedsTwoShotsAndHandsThemOnOldestFirst() {
        CameraToImage camera = open();
        RecyclerView strip = camera.findViewById(R.id.rv_captured);
        // With an empty strip, done only shows the toast and starts nothing.
        click(camera, R.id.tv_done);
        assertEquals("shoot atleast 2 photo to continue!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        click(camera, R.id.ll_play_pause);
        ImageCapture shooting = capture(camera);
        // Two requests are waited for, then shooting is paused, so no third request appears while
        // the test answers them.
        Device.waitUntil("two shots", () -> requests(shooting).size() >= 2);
        click(camera, R.id.ll_play_pause);
        List<TakePictureRequest> asked = requests(shooting);
        // One saved shot in the strip is still too few for done.
        File first = shoot(asked.get(0), true);
        Device.waitUntil("the strip", () -> strip.getAdapter().getItemCount() == 1);
        click(camera, R.id.tv_done);
        assertEquals("shoot atleast 2 photo to continue!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        File second = shoot(asked.get(1), true);
        Device.waitUntil("the strip", () -> strip.getAdapter().getItemCount() == 2);
        click(camera, R.id.tv_done);
        // With two saved shots, done starts SelectImageActivity with both paths in shot order and
        // finishes this screen.
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), next.getStringArrayListExtra("image_list_paths"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void stopNeedsAShotAndHandsThemOnOldestFirst() {
        CameraToImage camera = open();
        RecyclerView strip = camera.findViewById(R.id.rv_captured);
        // With an empty strip, stop only shows the toast and starts nothing.
        click(camera, R.id.ll_stop);
        assertEquals("shoot atleast 1 photo to continue!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        // Shooting is left running here; stop both ends it and hands the saved shots on.
        click(camera, R.id.ll_play_pause);
        ImageCapture shooting = capture(camera);
        Device.waitUntil("two shots", () -> requests(shooting).size() >= 2);
        List<TakePictureRequest> asked = requests(shooting);
        File first = shoot(asked.get(0), true);
        File second = shoot(asked.get(1), true);
        Device.waitUntil("the strip", () -> strip.getAdapter().getItemCount() == 2);
        click(camera, R.id.ll_stop);
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(first.getAbsolutePath(), second.getAbsolutePath()), next.getStringArrayListExtra("image_list_paths"));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void resetEmptiesTheFolderAndBackAsksToClose() {
        CameraToImage camera = open();
        RecyclerView strip = camera.findViewById(R.id.rv_captured);
        click(camera, R.id.ll_play_pause);
        // The capture is read anew on each check, so the wait follows whichever use case is bound.
        Device.waitUntil("a shot", () -> !requests(capture(camera)).isEmpty());
        // The camera has written the first picture but not yet reported it saved.
        File first = shoot(requests(capture(camera)).get(0), false);
        // Confirming the reset dialog and idling the main looper must delete even the written but
        // unreported first file.
        click(camera, R.id.tv_reset);
        dialog("Do you want to restart capturing?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, folder.list().length);

        click(camera, R.id.ll_play_pause);
        // The pending request list must hold exactly one request again after the reset.
        Device.waitUntil("a new shot", () -> requests(capture(camera)).size() == 1);
        shoot(requests(capture(camera)).get(0), true);
        Device.waitUntil("the strip", () -> strip.getAdapter().getItemCount() == 1);
        // After a saved shot, a reset clears both the folder and the strip.
        click(camera, R.id.tv_reset);
        dialog("Do you want to restart capturing?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, folder.list().length);
        assertEquals(0, strip.getAdapter().getItemCount());

        // Back asks to close instead of leaving at once; confirming finishes the screen.
        camera.getOnBackPressedDispatcher().onBackPressed();
        dialog("Do you want to close camera?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        // Closed, the screen no longer follows the phone's orientation.
        screen.pause().stop().destroy();
        // Cleared so tearDown does not destroy the screen a second time.
        screen = null;
        // No listener left on the SensorManager, including the accelerometer one.
        assertTrue(shadowOf(app.getSystemService(SensorManager.class)).getListeners().isEmpty());
    }
}
