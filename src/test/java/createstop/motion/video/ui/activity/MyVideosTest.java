/*
 * Tests the My videos list and the saved-video screen against real mp4 files made on the host in
 * the StopMotionVideo folder. setUp writes three clips whose age order differs from both their
 * name order and their length order, plus a text file that must stay unlisted. Each test reaches
 * the list from the home screen through openMyVideos, then reads rows with row, durations and
 * tickedRows. Sharing is checked by assertSharesFile, and media-store removal by rows. Selection
 * changes and list reloads reach the UI after the click, so several steps idle the main looper or
 * wait.
 */
package createstop.motion.video.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.host.Device;
import createstop.motion.video.host.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos (list, select, delete, share) and the saved-video screen (play, share, delete, back). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyVideosTest {
    /**
     * Recreated before each test; notes is the non-video file.
     */
    File oldest, middle, newest, notes;

    @Before
    public void setUp() throws IOException {
        Device.start();
        // One timestamp for all three files keeps their ages exactly an hour apart.
        long now = System.currentTimeMillis();
        // Lengths 3, 1, 2 s and ages 3, 2, 1 h: neither the names nor the lengths give the age order.
        oldest = Media.video(Device.storage("StopMotionVideo/a.mp4"), 3, false);
        middle = Media.video(Device.storage("StopMotionVideo/c.mp4"), 1, false);
        newest = Media.video(Device.storage("StopMotionVideo/b.mp4"), 2, false);
        // 3600_000 ms is one hour, so the newest-first order is b (2 s), c (1 s), a (3 s), shown
        // as 00:02, 00:01, 00:03.
        oldest.setLastModified(now - 3 * 3600_000);
        middle.setLastModified(now - 2 * 3600_000);
        newest.setLastModified(now - 3600_000);
        notes = Device.storage("StopMotionVideo/notes.txt");
        try (FileWriter w = new FileWriter(notes)) {
            w.write("not a video");
        }
    }

    private MyVideosActivity openMyVideos(MainActivity main) {
        main.findViewById(R.id.ll_my_video).performClick();
        MyVideosActivity videos = Device.follow(main, MyVideosActivity.class);
        RecyclerView rv = videos.findViewById(R.id.rv_my_videos);
        // Waits until every adapter item has a laid-out row, because row uses findViewByPosition.
        Device.waitUntil("the list", () -> rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount());
        assertEquals(3, rv.getAdapter().getItemCount()); // notes.txt is not listed
        return videos;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MyVideosActivity videos, int position) {
        RecyclerView rv = videos.findViewById(R.id.rv_my_videos);
        // findViewByPosition returns null for a position with no laid-out view; the callers assume
        // every row is on screen.
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> durations(MyVideosActivity videos) {
        RecyclerView rv = videos.findViewById(R.id.rv_my_videos);
        List<String> out = new ArrayList<>();
        // A hidden list, as in the empty state, gives an empty result instead of reading rows.
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(Device.texts(row(videos, i).findViewById(R.id.txt_duration)).get(0));
        return out;
    }

    private static int tickedRows(MyVideosActivity videos) {
        int ticked = 0;
        for (int i = 0; i < ((RecyclerView) videos.findViewById(R.id.rv_my_videos)).getAdapter().getItemCount(); i++) {
            ImageView tick = row(videos, i).findViewById(R.id.img_select_video);
            // A row counts as ticked when its drawable was created from the ic_checkeds resource.
            if (shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.ic_checkeds) ticked++;
        }
        return ticked;
    }

    /** The chooser the screen started: an ACTION_SEND of the file's FileProvider uri with a read grant. */
    private static void assertSharesFile(android.app.Activity from, File file) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://createstop.motion.video.fileprovider/external/StopMotionVideo/" + file.getName(), stream.toString());
        // The receiver must be granted read access to the content uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The media store's rows for the file. */
    private static int rows(android.app.Activity activity, File file) {
        try (Cursor c = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aSavedVideoIsPlayedSharedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyVideosActivity videos = openMyVideos(main);
        assertEquals(List.of("00:02", "00:01", "00:03"), durations(videos));

        row(videos, 0).findViewById(R.id.fl_play_video).performClick();
        Intent open = shadowOf(videos).peekNextStartedActivity();
        // Row 0 is the newest video, because the list is in newest-first order.
        assertEquals(newest.getAbsolutePath(), open.getStringExtra("videofilename"));
        // The default is true, so a missing extra would fail this check.
        assertFalse(open.getBooleanExtra("isfrommain", true));
        MyVideoShareActivity saved = Device.follow(videos, MyVideoShareActivity.class);

        // The video view plays the file once the player has prepared it, as the device reports.
        VideoView videoView = saved.findViewById(R.id.videoView);
        ShadowVideoView player = shadowOf(videoView);
        assertEquals(newest.getAbsolutePath(), player.getVideoPath());
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource(newest.getAbsolutePath());
        prepared.prepare();
        // The listener the screen registered is called with a player prepared on the same file,
        // which starts playback.
        player.getOnPreparedListener().onPrepared(prepared);
        assertTrue(videoView.isPlaying());
        // A tap pauses playback and shows the play icon; a second tap resumes.
        videoView.performClick();
        assertFalse(videoView.isPlaying());
        ImageView indicator = saved.findViewById(R.id.playIndicatorView);
        assertEquals(R.drawable.ic_play_video, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        videoView.performClick();
        assertTrue(videoView.isPlaying());

        saved.findViewById(R.id.ll_share).performClick();
        assertSharesFile(saved, newest);

        assertEquals(1, rows(saved, newest));
        saved.findViewById(R.id.ll_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertFalse(newest.exists());
        assertEquals(0, rows(saved, newest));
        // Deleting removes both the file and its media-store row, then closes the screen.
        assertTrue(saved.isFinishing());

        RecyclerView rv = videos.findViewById(R.id.rv_my_videos);
        // The broadcast makes the list reload: its "Loading..." dialog shows, closes, and two rows are left.
        Device.waitUntil("the list without the deleted video", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing() && rv.getChildCount() == rv.getAdapter().getItemCount());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(List.of("00:01", "00:03"), durations(videos));
    }

    @Test
    public void selectOneAllOrNoneAndShareARow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyVideosActivity videos = openMyVideos(main);
        View bar = videos.findViewById(R.id.fl_multidelete);
        assertEquals(View.GONE, bar.getVisibility());

        // Sharing a row does not enter selection mode; the chooser carries that row's file.
        row(videos, 1).findViewById(R.id.ll_share).performClick();
        assertSharesFile(videos, middle);

        row(videos, 1).findViewById(R.id.ll_select).performClick();
        idle();
        // The first selection shows the delete bar and the count.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(List.of("1 VIDEO SELECTED"), Device.texts(videos.findViewById(R.id.txt_count)));
        assertEquals(1, tickedRows(videos));

        // Select all with one row selected ticks all three; pressing it again clears them all and
        // hides the bar.
        videos.findViewById(R.id.ll_select_all).performClick();
        idle();
        assertEquals(3, tickedRows(videos));
        assertEquals(List.of("3 VIDEO SELECTED"), Device.texts(videos.findViewById(R.id.txt_count)));
        videos.findViewById(R.id.ll_select_all).performClick();
        idle();
        assertEquals(0, tickedRows(videos));
        assertEquals(View.GONE, bar.getVisibility());

        // Back while selecting only leaves selection mode.
        row(videos, 0).findViewById(R.id.ll_select).performClick();
        videos.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(videos.isFinishing());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, tickedRows(videos));
    }

    @Test
    public void deleteTheSelectionUntilNoneIsLeftThenBackGoesHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyVideosActivity videos = openMyVideos(main);
        View bar = videos.findViewById(R.id.fl_multidelete);

        // Two of three deleted: the oldest stays.
        row(videos, 0).findViewById(R.id.ll_select).performClick();
        row(videos, 1).findViewById(R.id.ll_select).performClick();
        assertEquals(List.of("2 VIDEO SELECTED"), Device.texts(videos.findViewById(R.id.txt_count)));
        videos.findViewById(R.id.ll_delete).performClick();
        AlertDialog yesNo = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message includes the number of selected videos.
        assertEquals("Are you sure to delete 2 videos?", shadowOf(yesNo).getMessage().toString());
        yesNo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list update reach the UI.
        idle();
        assertFalse(newest.exists());
        assertFalse(middle.exists());
        // notes.txt was never listed, so it is never deleted.
        assertTrue(oldest.exists() && notes.exists());
        assertEquals(List.of("00:03"), durations(videos));
        assertEquals(View.GONE, bar.getVisibility());

        // The last one deleted through select-all: the empty state.
        videos.findViewById(R.id.ll_select_all).performClick();
        // With one video left, select all selects just that one.
        assertEquals(List.of("1 VIDEO SELECTED"), Device.texts(videos.findViewById(R.id.txt_count)));
        videos.findViewById(R.id.ll_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(oldest.exists());
        // With no videos left, the empty view replaces the list.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.rv_my_videos).getVisibility());

        // Back otherwise goes home.
        videos.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(videos.isFinishing());
        Intent home = shadowOf(videos).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home uses CLEAR_TOP, so earlier screens above home are dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aRowsDeleteAfterASelectionWasDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyVideosActivity videos = openMyVideos(main);
        RecyclerView rv = videos.findViewById(R.id.rv_my_videos);
        row(videos, 0).findViewById(R.id.ll_select).performClick();
        row(videos, 1).findViewById(R.id.ll_select).performClick();

        // A row's delete while two are selected asks about them all, and deletes them.
        videos.onVideodelete(oldest.getAbsolutePath());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Delete all"), Device.texts(confirm.findViewById(R.id.header_dialog)));
        confirm.findViewById(R.id.dialog_ok).performClick();
        // Waits until one row remains, the dialog is closed and the list is laid out again.
        Device.waitUntil("the list without the selection", () -> rv.getAdapter().getItemCount() == 1
                && !ShadowDialog.getLatestDialog().isShowing() && rv.getChildCount() == 1);
        assertFalse(newest.exists() || middle.exists());

        // The selection went with them: the next row's delete asks about that video alone.
        videos.onVideodelete(oldest.getAbsolutePath());
        confirm = ShadowDialog.getLatestDialog();
        assertEquals(List.of("Delete"), Device.texts(confirm.findViewById(R.id.header_dialog)));
        confirm.findViewById(R.id.dialog_ok).performClick();
        assertFalse(oldest.exists());
        Device.waitUntil("the empty state", () -> videos.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backFromTheSavedVideoScreen() {
        // After Create: back goes home.
        Intent afterCreate = new Intent(RuntimeEnvironment.getApplication(), MyVideoShareActivity.class)
                .putExtra("videofilename", newest.getAbsolutePath()).putExtra("isfrommain", true);
        // Built straight from an intent, so isfrommain is true as it is after Create.
        MyVideoShareActivity created = Robolectric.buildActivity(MyVideoShareActivity.class, afterCreate).setup().get();
        created.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(created.isFinishing());
        Intent home = shadowOf(created).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // From My videos: back only closes it, the list is underneath.
        Intent fromList = new Intent(afterCreate).putExtra("isfrommain", false);
        MyVideoShareActivity opened = Robolectric.buildActivity(MyVideoShareActivity.class, fromList).setup().get();
        opened.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(opened.isFinishing());
        // Nothing is started, so the list below becomes visible again.
        assertNull(shadowOf(opened).getNextStartedActivity());
    }
}
