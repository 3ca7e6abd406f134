/*
 * Drives the app through Robolectric from the home screen's video option, through the trimming
 * screen, to the image editor. The tests check the slider range, the chosen frame interval, the
 * duration label and which picked files are refused. They also check that the frames handed to the
 * editor are byte for byte what ffmpeg gives when run directly with the same cut. setUp runs
 * before each test and makes a fresh clip, which the pick helper and the ffmpeg helper frames then
 * work on.
 */
package createstop.motion.video.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.RangeSlider;

import createstop.motion.video.R;
import createstop.motion.video.host.Device;
import createstop.motion.video.host.Media;

import idv.luchafang.videotrimmer.VideoTrimmerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video picked on the home screen -> trimming screen -> frames by ffmpeg -> editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoToPicturesTest {
    /**
     * Rebuilt by setUp before every test; the first test reads its length as 15000 ms on the
     * slider.
     */
    File clip;

    @Before
    public void setUp() {
        Device.start();
        Device.grant(Manifest.permission.READ_MEDIA_AUDIO);
        clip = Media.video(Device.storage("DCIM/Camera/clip.mp4"), 15, false);
    }

    @Test
    public void framesOfAPickedVideoReachTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_from_video).performClick();
        Device.pick(main, Device.mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, clip));
        // The trimmer is only started once the home screen has handled the picked uri, so this
        // polls until an intent is waiting.
        Device.waitUntil("the trimming screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        VideoToImageActivity trimmer = Device.follow(main, VideoToImageActivity.class);
        // Advances the main looper clock by 600 ms so that work the trimmer posts or delays has
        // run before the slider is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // The range slider is read as the trimmer view's first child.
        RangeSlider slider = (RangeSlider) ((VideoTrimmerView) trimmer.findViewById(R.id.videoTrimmerView)).getChildAt(0);
        assertEquals(15000f, slider.getValueTo(), 0f);
        assertEquals(Arrays.asList(0f, 15000f), slider.getValues());
        // Moves the start thumb from 0 to 2.5 s and the end thumb from 15 s to 14.9 s.
        drag(slider, 0, 2500);
        drag(slider, 15000, 14900);
        // The tolerance covers thumbs landing on whole pixels rather than exact values.
        assertEquals(2500f, slider.getValues().get(0), 30f);
        assertEquals(14900f, slider.getValues().get(1), 30f);
        // 14900 - 2500 = 12400 ms, shown as 00:12.
        assertEquals("Duration 00:12", ((TextView) trimmer.findViewById(R.id.durationView)).getText().toString());

        RecyclerView secs = trimmer.findViewById(R.id.rv_secs);
        // Before any click, the first interval tile carries the accent colour.
        assertEquals(colour(R.color.colorAccent), tint(secs, 0));
        secs.findViewHolderForAdapterPosition(2).itemView.performClick(); // 3 s
        ShadowLooper.idleMainLooper();
        assertEquals(colour(R.color.color_gray), tint(secs, 0));
        assertEquals(colour(R.color.colorAccent), tint(secs, 2));

        trimmer.findViewById(R.id.ll_next).performClick();
        Device.waitUntil("the editor", () -> shadowOf(trimmer).peekNextStartedActivity() != null);
        Intent next = shadowOf(trimmer).peekNextStartedActivity();
        List<String> paths = next.getStringArrayListExtra("image_list_paths"); // in frame order
        // A cut of -ss 2 -t 12 follows from the dragged range, with 2.5 s giving 2 and 14.9 s
        // giving 14, so 14 - 2 = 12. The third test's 2.9 to 14.1 s range gives the same
        // arguments. One frame every 3 s over 12 s gives 4 frames.
        File[] expected = frames(clip, "2", "12", 3);
        assertEquals(4, expected.length);
        assertEquals(expected.length, paths.size());
        for (int i = 0; i < expected.length; i++) {
            File frame = new File(paths.get(i));
            // Every frame must be written to StopMotionVideo/VideoToImage under device storage.
            assertEquals(Device.storage("StopMotionVideo/VideoToImage"), frame.getParentFile());
            // Byte equality holds only if the app runs ffmpeg with the same arguments that frames
            // uses.
            assertArrayEquals(Files.readAllBytes(expected[i].toPath()), Files.readAllBytes(frame.toPath()));
        }

        SelectImageActivity editor = Device.follow(trimmer, SelectImageActivity.class);
        RecyclerView strip = editor.findViewById(R.id.rv_selected_pictures);
        // Waits until the strip is shown and the editor has set finalBmpWidth above zero.
        Device.waitUntil("the editor's pictures", () -> strip.getVisibility() == View.VISIBLE && editor.finalBmpWidth > 0);
        assertEquals(expected.length, strip.getAdapter().getItemCount());
    }

    @Test
    public void onlyPlayableClipsLongerThan3sReachTheTrimmer() {
        File three = Media.video(Device.storage("DCIM/Camera/three.mp4"), 3, false);
        File justOver = Device.storage("DCIM/Camera/over.mp4");
        // A 3.1 s test pattern, just past the 3 s that is refused above, made straight with
        // ffmpeg's lavfi source.
        Media.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=3.1", "-pix_fmt", "yuv420p", justOver.getAbsolutePath());
        File song = Media.sound(Device.storage("Music/song.mp3"), 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Can not select video with 2 seconds, Please try agan!", pick(main, Device.mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, three)));
        // An audio file picked through its audio-table uri is reported as a corrupted video.
        assertEquals("Selected video is corrupted", pick(main, Device.mediaUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song)));
        // No row has id 9999, so the lookup finds nothing.
        assertEquals("Selected video is not found", pick(main, Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "9999")));
        // None of the three refused picks started a screen.
        assertNull(shadowOf(main).peekNextStartedActivity());

        // A null answer means a screen opened instead of a toast.
        assertNull(pick(main, Device.mediaUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, justOver)));
        assertEquals(justOver.getAbsolutePath(), Device.follow(main, VideoToImageActivity.class).getIntent().getStringExtra("video_path"));
    }

    @Test
    public void rangeAndIntervalSetTheCut() throws Exception {
        // Opens the trimmer directly with the video_path extra the home screen would send,
        // skipping the picker.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoToImageActivity.class).putExtra("video_path", clip.getAbsolutePath());
        VideoToImageActivity trimmer = Robolectric.buildActivity(VideoToImageActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TextView duration = trimmer.findViewById(R.id.durationView);
        trimmer.onSelectRange(0, 125000);
        // 125000 ms is 2 min 5 s, shown even though it is past the clip's length.
        assertEquals("Duration 02:05", duration.getText().toString());
        // As the slider's touch-up reports a range 2.9-14.1 s.
        trimmer.onSelectRangeEnd(2900, 14100);
        assertEquals("Duration 00:11", duration.getText().toString());
        RecyclerView secs = trimmer.findViewById(R.id.rv_secs);
        secs.findViewHolderForAdapterPosition(1).itemView.performClick(); // 2 s

        trimmer.findViewById(R.id.ll_next).performClick();
        Device.waitUntil("the editor", () -> shadowOf(trimmer).peekNextStartedActivity() != null);
        // The first log line under this tag lists the ffmpeg arguments joined by ", ".
        String run = ShadowLog.getLogsForTag("mobile-ffmpeg").get(0).msg;
        assertTrue(run, run.contains(", -ss, 2, -t, 12, -i, " + clip.getAbsolutePath() + ", -vf, fps=fps=1/2, "));
        int count = frames(clip, "2", "12", 2).length;
        // 12 s at one frame every 2 s gives 6 frames.
        assertEquals(6, count);
        assertEquals(count, shadowOf(trimmer).peekNextStartedActivity().getStringArrayListExtra("image_list_paths").size());
    }

    /** Answers the video picker with this uri; the toast the home screen then shows, or null when a screen opened. */
    static String pick(MainActivity main, Uri uri) {
        // The count is taken first, so a toast shown by this pick can be told from earlier ones.
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.ll_from_video).performClick();
        Device.pick(main, uri);
        // Either a toast or a started screen ends the wait.
        Device.waitUntil("an answer", () -> ShadowToast.shownToastCount() > toasts || shadowOf(main).peekNextStartedActivity() != null);
        return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Drags the slider's thumb at one value to another, as a finger does. */
    static void drag(RangeSlider slider, float from, float to) {
        // All four events share one down time, with event times spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(slider, from), y, 0));
        // A midway move, so that the slider sees a drag rather than a jump.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x(slider, (from + to) / 2), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x(slider, to), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x(slider, to), y, 0));
        // Runs what the slider's listeners posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Maps a value to its x position linearly along the track. For example, 2500 of 15000 lies one
     * sixth of the track width past the side padding.
     */
    static float x(RangeSlider slider, float value) {
        return slider.getTrackSidePadding() + value / slider.getValueTo() * slider.getTrackWidth();
    }

    /** The colour an interval's tile shows, read from its pixels. */
    static int tint(RecyclerView secs, int position) {
        View tile = secs.findViewHolderForAdapterPosition(position).itemView;
        // Draws the tile into an ARGB_8888 bitmap so its colour can be read as a pixel.
        Bitmap b = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(b));
        // Samples the horizontal centre 3 px below the top edge.
        return b.getPixel(tile.getWidth() / 2, 3);
    }

    static int colour(int id) {
        // Resolves the colour resource to an ARGB int comparable with a pixel.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /** What ffmpeg itself gives for these cut and interval, sorted by name. */
    static File[] frames(File video, String ss, String t, int interval) throws Exception {
        // A new temporary directory, so only this run's frames are listed.
        File dir = Files.createTempDirectory("frames").toFile();
        // The %5d pattern gives zero-padded names such as IMG00001.jpg, so name order equals frame
        // order.
        Media.ffmpeg("-ss", ss, "-t", t, "-i", video.getAbsolutePath(), "-vf", "fps=fps=1/" + interval,
                "-preset", "ultrafast", dir + "/IMG%5d.jpg");
        File[] out = dir.listFiles();
        // listFiles gives no order, so the frames are sorted by name.
        Arrays.sort(out);
        return out;
    }
}
