/*
 * Drives the picture and video folder screens under Robolectric, using real files placed in
 * storage by the host helpers. The tests check the folder spinner, the grid each folder fills, and
 * what tapping items starts. Each test dates its files to fix their order, opens the screen by its
 * intent, picks a folder with choose or chooseWhileScanning, and clicks rows with tap.
 * chooseWhileScanning holds the background scans in a list, so two folder choices are made before
 * either scan runs. The system property set before each test and cleared after it keeps
 * Robolectric's spinner from reporting a selection straight from setSelection.
 */
package createstop.motion.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The folder screens the home entries open below Android 14 (opened here by their intents). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderScreensTest {

    @Before
    public void setUp() {
        // Device.start runs before the property is set, so each test begins from the helper's
        // fresh state.
        Device.start();
        // A device reports a chosen folder once, from the spinner's layout; Robolectric's spinner
        // would also report it at once from setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        // Cleared after each test so the real-spinner behaviour does not carry over to other test
        // classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Sets the file's modification time in milliseconds and returns the same file, so a file can
     * be made and dated in one expression; the tests rely on these times for list order.
     */
    private static File dated(File file, long time) {
        file.setLastModified(time);
        return file;
    }

    /** Waits for the folder list, checks it, chooses the folder and waits for its grid. */
    private static RecyclerView choose(Activity screen, int grid, int position, int items) {
        Spinner spinner = screen.findViewById(R.id.directory_list_spinner);
        RecyclerView rv = screen.findViewById(grid);
        // Three entries are expected: "All" plus the two folders the tests create. The adapter is
        // checked first so the count is never read before the scan has filled it.
        Device.waitUntil("the folders", () -> spinner.getAdapter() != null && spinner.getCount() == 3);
        List<Object> folders = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) folders.add(spinner.getItemAtPosition(i));
        // The folder names are compared in their exact order, not as a set.
        assertEquals(Arrays.asList("All", "Holiday", "Cats"), folders);
        spinner.setSelection(position);
        // The adapter count shows the data has arrived, and the child count shows the grid has
        // laid out that many rows, which tap relies on.
        Device.waitUntil("the folder's files", () -> spinner.getSelectedItemPosition() == position
                && rv.getAdapter().getItemCount() == items && rv.getChildCount() == items);
        return rv;
    }

    /**
     * Chooses folder `first`, then folder `second` while the first one's scan still waits to run:
     * the grid then shows the second folder's files alone.
     */
    private static RecyclerView chooseWhileScanning(Activity screen, int grid, int first, int second, int items) {
        Spinner spinner = screen.findViewById(R.id.directory_list_spinner);
        RecyclerView rv = screen.findViewById(grid);
        List<Runnable> scans = new ArrayList<>();
        // Robolectric's paused AsyncTask hands each task to this executor; scans::add stores the
        // task instead of running it, so the second choice is made while the first scan is still
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        spinner.setSelection(first);
        // Waiting for exactly one queued scan shows the first choice was reported before the
        // second is made.
        Device.waitUntil("the first scan", () -> scans.size() == 1);
        spinner.setSelection(second);
        Device.waitUntil("the second scan", () -> scans.size() == 2);
        // Passing null restores the normal executor before the stored scans run, so any work they
        // start runs as usual.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The scans run in queue order, the first folder's before the second's; if the grid showed
        // the first folder's files, the stale result would have won.
        for (Runnable scan : scans) scan.run();
        // Idling the main looper delivers the scans' results to the UI before the item count is
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(items, rv.getAdapter().getItemCount());
        // Layout can lag behind the adapter, so the laid-out child count is awaited on its own.
        Device.waitUntil("the folder's files", () -> rv.getChildCount() == items);
        return rv;
    }

    private static void tap(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not yet laid out, so the
        // wait comes before the click.
        Device.waitUntil("the grid", () -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void choosePhotoListsFoldersAndAppliesAtLeastTwoPictures() {
        // Holiday gets two pictures dated 3000 and 2000 ms, and Cats one dated 4000 ms, so "All"
        // lists 3 items and Holiday 2.
        File a = dated(Media.picture(Device.storage("DCIM/Holiday/a.jpg"), 64, 48, "red"), 3000);
        File b = dated(Media.picture(Device.storage("DCIM/Holiday/b.jpg"), 64, 48, "green"), 2000);
        dated(Media.picture(Device.storage("Pictures/Cats/c.jpg"), 64, 48, "blue"), 4000);
        ChoosePhotoActivity screen = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
        View bar = screen.findViewById(R.id.ll_selection);

        choose(screen, R.id.photoListRv, 0, 3);
        // Chooses Cats (2) and then Holiday (1) while the Cats scan is still held; the grid must
        // end with Holiday's 2 pictures.
        RecyclerView rv = chooseWhileScanning(screen, R.id.photoListRv, 2, 1, 2);
        assertEquals(View.GONE, bar.getVisibility());
        tap(rv, 0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("1", Device.texts(screen.findViewById(R.id.tv_selectedcount)).get(0));
        // With only one picture chosen, apply refuses with a toast and starts nothing.
        screen.findViewById(R.id.button_apply).performClick();
        assertEquals("Select at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        tap(rv, 1);
        assertEquals("2", Device.texts(screen.findViewById(R.id.tv_selectedcount)).get(0));
        screen.findViewById(R.id.button_apply).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        // Newest first: a, then b.
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()), next.getStringArrayListExtra("image_list_paths"));
        // A successful apply also finishes the folder screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chooseVideoTrimsALongClipAndRefusesAnEmptyOne() {
        // Holiday holds a 4 s clip and a 1 s clip, dated 1000 and 500 ms.
        File trip = dated(Media.video(Device.storage("DCIM/Holiday/trip.mp4"), 4, false), 1000);
        File gone = dated(Media.video(Device.storage("DCIM/Holiday/gone.mp4"), 1, false), 500);
        // No frames at all: the media store reads a length of 0.
        File empty = Device.storage("Pictures/Cats/empty.mp4");
        empty.getParentFile().mkdirs();
        // ffmpeg writes the file with "-frames:v 0", so it holds no video frames.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10", "-frames:v", "0", "-pix_fmt", "yuv420p", empty.getAbsolutePath());
        dated(empty, 2000);
        ChooseVideoActivity screen = Robolectric.buildActivity(ChooseVideoActivity.class).setup().get();

        choose(screen, R.id.videoListRv, 0, 3);
        // Cats holds only the empty clip, so its grid has a single item.
        RecyclerView rv = choose(screen, R.id.videoListRv, 2, 1);
        tap(rv, 0);
        assertEquals("Video can't be imported", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // Chooses All and then Holiday while the All scan is held. Holiday's two clips remain,
        // newest first: trip (00:04), then gone (00:01).
        rv = chooseWhileScanning(screen, R.id.videoListRv, 0, 1, 2);
        assertEquals(Arrays.asList("00:04", "00:01"), Device.texts(rv));
        // A listed video deleted meanwhile can't be imported either.
        assertTrue(gone.delete());
        // gone is still listed but its file no longer exists, so tapping its row refuses with a
        // toast.
        tap(rv, 1);
        assertEquals("Video can't be import", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // The remaining clip opens the trim screen with its path, and the folder screen finishes.
        tap(rv, 0);
        Intent trim = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoToImageActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(trip.getAbsolutePath(), trim.getStringExtra("video_path"));
        assertTrue(screen.isFinishing());
    }
}
