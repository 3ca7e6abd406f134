/*
 * Tests the home screen: the more menu's share, rate and privacy entries, the permission answers
 * for each entry, back, and the return to the foreground. setUp builds a fresh, set-up home screen
 * for each test. tapMenu opens the popup and calls its item listener directly. answer clicks an
 * entry, checks the permission request it made, then feeds the result back and returns the
 * activity that was started, if any.
 */
package createstop.motion.video.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.PopupMenu;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import createstop.motion.video.R;
import createstop.motion.video.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: the more menu, the permission answers, back and the return to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store address that the share text must end with and the rate dialog must open.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=createstop.motion.video";
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        Device.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void tapMenu(int item) {
        main.findViewById(R.id.ll_mores).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup must be showing before its item listener is called.
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void moreMenuSharesRatesAndShowsThePrivacyPolicy() throws Exception {
        tapMenu(R.id.menu_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Stop Motion Video") && text.endsWith(STORE));

        tapMenu(R.id.menu_rate);
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        // Declining the rate dialog closes it and opens nothing.
        later.findViewById(R.id.dialog_no).performClick();
        assertFalse(later.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        tapMenu(R.id.menu_rate);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.dialog_rate).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());

        tapMenu(R.id.menu_privacy);
        PrivacyPolicyActivity privacy = Device.follow(main, PrivacyPolicyActivity.class);
        WebView web = privacy.findViewById(R.id.privacypolicyweb);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        try (InputStream page = privacy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Stop Motion Video"));
        }
    }

    /** Asks through the entry, checks the request, then answers it as the system does. */
    private Intent answer(int entry, int code, boolean grant, String... perms) {
        main.findViewById(entry).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Both the request code and the exact permission array, in order, must match what the
        // entry asked for.
        assertEquals(code, asked.requestCode);
        assertArrayEquals(perms, asked.requestedPermissions);
        // The grant is applied to the shadow app before the result is delivered, so later
        // permission checks agree with the answer.
        if (grant) Device.grant(perms);
        int[] results = new int[perms.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(code, perms, results);
        // Returns null when the answer started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aGrantedAnswerGoesOnAndAPermanentDenialOpensTheAppSettings() {
        // A denied camera answer starts EasyPermissions' settings-dialog holder activity.
        Intent settings = answer(R.id.ll_from_camera, 789, false, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());

        Intent videos = answer(R.id.ll_from_video, 101, true, Manifest.permission.READ_MEDIA_AUDIO);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, videos.getAction());
        assertEquals("video/*", videos.getType());
        // Revokes the permission granted just above, so the gallery entry asks again, as answer
        // requires.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Intent photos = answer(R.id.ll_from_gallery, 102, true, Manifest.permission.READ_MEDIA_AUDIO);
        assertEquals(MediaStore.ACTION_PICK_IMAGES, photos.getAction());
        assertEquals("image/*", photos.getType());
        Intent camera = answer(R.id.ll_from_camera, 789, true, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO);
        assertEquals(CameraToImage.class.getName(), camera.getComponent().getClassName());

        // My videos asks (999) only up to Android 10; only a granted answer goes on to the list.
        main.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Drains every started intent, so no leftover start can be the My videos screen.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertNotEquals(new ComponentName(main, MyVideosActivity.class), started.getComponent());
        }
        // Only the granted answer for request 999 opens the list.
        main.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MyVideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backMovesTheTaskAwayAndReturningAsksForTheAppOpenAd() {
        main.getOnBackPressedDispatcher().onBackPressed();
        // Back moves the task behind others instead of finishing the home screen.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        controller.pause().stop();
        // ProcessLifecycleOwner delays its stop event, so idling one second lets the process reach
        // CREATED.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        // The log is cleared so only messages from the return to the foreground are counted.
        ShadowLog.clear();
        controller.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Exactly one message under the application's tag, reporting that the ad request got no
        // fill.
        assertEquals(1, ShadowLog.getLogsForTag("MyApplication").size());
        assertTrue(ShadowLog.getLogsForTag("MyApplication").get(0).msg.contains("No fill"));
    }
}
