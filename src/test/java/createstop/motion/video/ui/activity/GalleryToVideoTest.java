/*
 * Runs end-to-end from the home screen's gallery entry through the picture editor to an mp4
 * written on the host. ffprobe and Media.pixel then read back the video's codec, size, durations,
 * audio and pixel colours. open drives the home screen and the picker, then waits for the editor's
 * strip and output size. create clicks Create and returns the file named in the intent for the
 * saved-video screen. tap scrolls a RecyclerView until a row shows a given text, then clicks a
 * view inside that row. Each colour check goes through rgb, which allows an error of 12 in each
 * channel.
 */
package createstop.motion.video.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.host.Device;
import createstop.motion.video.host.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures from the gallery -> editor -> a real mp4 -> saved-video screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryToVideoTest {
    /**
     * The content uri that picked files are registered under when the picker's answer is built.
     */
    static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Recreated before each test: red and blue are 160x120 (wide), green is 120x160 (tall).
     */
    File red, green, blue;
    /**
     * Set by each call to open; mistakesTheCodeChecks uses it again to pick from the same home
     * screen.
     */
    MainActivity main;

    @Before
    public void setUp() {
        Device.start();
        // The permission the gallery entry requests (see MainActivityTest), granted up front so
        // the test needs no permission answer before the picker.
        Device.grant(Manifest.permission.READ_MEDIA_AUDIO);
        red = Media.picture(Device.storage("DCIM/Camera/red.jpg"), 160, 120, "red");
        green = Media.picture(Device.storage("DCIM/Camera/green.jpg"), 120, 160, "green");
        blue = Media.picture(Device.storage("DCIM/Camera/blue.jpg"), 160, 120, "blue");
    }

    @Test
    public void picturesFromTheGalleryBecomeAVideo() throws Exception {
        // With the EXIF rotation the stored-wide blue picture is shown tall, so it gets black bars
        // like green.
        ExifInterface exif = new ExifInterface(blue.getAbsolutePath()); // stored wide, shown upright tall
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        SelectImageActivity editor = open(red, green, blue);
        RecyclerView strip = editor.findViewById(R.id.rv_selected_pictures);
        // Each thumbnail must hold a bitmap before its centre is read; centre returns null until
        // then.
        Device.waitUntil("the thumbnails", () -> strip.getChildCount() == 3 && centre(strip.getChildAt(0), R.id.img_selected_pic) != null
                && centre(strip.getChildAt(1), R.id.img_selected_pic) != null && centre(strip.getChildAt(2), R.id.img_selected_pic) != null);
        rgb("thumbnail 1", centre(strip.getChildAt(0), R.id.img_selected_pic), 255, 0, 0);
        rgb("thumbnail 2", centre(strip.getChildAt(1), R.id.img_selected_pic), 0, 128, 0);
        rgb("thumbnail 3", centre(strip.getChildAt(2), R.id.img_selected_pic), 0, 0, 255);
        // The preview starts on the first picture, red.
        rgb("preview", centre(editor.getWindow().getDecorView(), R.id.img_show_images), 255, 0, 0);
        // The defaults are 0.2 s per picture, which gives 3 × 0.2 = 0.6 s for three pictures.
        assertEquals("0.2 sec. per photo", text(editor, R.id.tvInterval));
        assertEquals("Video length : 0.6 sec.", text(editor, R.id.tvSeekUserSec));

        editor.findViewById(R.id.ll_create).performClick();
        Device.waitUntil("the saved-video screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(MyVideoShareActivity.class.getName(), saved.getComponent().getClassName());
        assertTrue(saved.getBooleanExtra("isfrommain", false));
        File video = new File(saved.getStringExtra("videofilename"));
        assertEquals(Device.storage("StopMotionVideo"), video.getParentFile());
        assertTrue(video.getName(), video.getName().matches("stopmotionvideo_\\d{13}\\.mp4"));
        // Original: the preview's size (the red picture fills the 720 px wide preview).
        assertEquals("h264,720,540", probe(video, "v", "codec_name,width,height"));
        assertEquals(720, editor.findViewById(R.id.fl_video_container).getLayoutParams().width);
        assertEquals(540, editor.findViewById(R.id.fl_video_container).getLayoutParams().height);
        // probe returns "" when the file has no audio stream; no sound was chosen here.
        assertEquals("", probe(video, "a", "codec_name"));
        // The pictures in order; the tall ones (green, and blue turned upright) leave black bars.
        colour(video, 0.1, 40, 270, 255, 0, 0);
        colour(video, 0.3, 360, 270, 0, 128, 0);
        colour(video, 0.3, 40, 270, 0, 0, 0);
        colour(video, 0.4, 360, 270, 0, 0, 255);
        colour(video, 0.4, 40, 270, 0, 0, 0);
        // The temporary frame folder must be removed once the video is written.
        assertFalse("frames left behind", Device.storage("StopMotionVideo/Temp").exists());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void bundledSoundSpeedAndFilterReachTheVideo() {
        SelectImageActivity editor = open(red, green, blue);
        tap(editor.findViewById(R.id.sounds_recyclerview), "Sound 1", R.id.fl_sound);
        editor.findViewById(R.id.ll_btn_speed).performClick();
        ((SeekBar) ((ViewGroup) editor.findViewById(R.id.sb_speed)).getChildAt(0)).setProgress(4); // the slider's end
        assertEquals("0.5 sec. per photo", text(editor, R.id.tvInterval));
        assertEquals("Video length : 1.5 sec.", text(editor, R.id.tvSeekUserSec));
        editor.findViewById(R.id.ll_btn_filter).performClick();
        tap(editor.findViewById(R.id.rv_filters), "Filter4", R.id.fl_size);

        File video = create(editor);
        double length = Double.parseDouble(probe(video, "v", "duration"));
        // The length is only checked from below (at least 1.0 s), not against the 1.5 s shown.
        assertTrue("video " + length, length >= 1.0);
        // The audio track must end within 0.1 s of the video.
        assertSoundCutTo(video, length);
        // 0.5 s per picture, each turned grey: 0.3R + 0.4G + 0.3B.
        colour(video, 0.45, 360, 270, 76, 76, 76);
        colour(video, 0.75, 360, 270, 51, 51, 51);
    }

    @Test
    public void deviceSoundFromTheSheetAndAPictureLeftOut() throws Exception {
        Media.sound(Device.storage("Music/tune.mp3"), 3);
        // A text file with an mp3 name, listed as a sound but not decodable by ffmpeg.
        Files.writeString(Device.storage("Music/broken.mp3").toPath(), "not a sound");
        SelectImageActivity editor = open(red, green, blue);
        // A sound ffmpeg can't read: no video, and the editor stays.
        editor.findViewById(R.id.ll_select_sound).performClick();
        // The latest dialog is the device-sound sheet that ll_select_sound opened.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_device_sounds), "broken", R.id.ll_use);
        editor.findViewById(R.id.ll_create).performClick();
        Device.waitUntil("the failure", () -> "Video can't be created".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // After the failure, no mp4 may be left in the output folder.
        assertEquals(0, Device.storage("StopMotionVideo").list((dir, name) -> name.endsWith(".mp4")).length);
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.ll_select_sound).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.rv_device_sounds), "tune", R.id.ll_use);
        assertFalse(sheet.isShowing());
        assertEquals("tune", text(editor, R.id.tv_musicname));
        RecyclerView strip = editor.findViewById(R.id.rv_selected_pictures);
        // Clicking the card deselects green, so the video holds red and then blue, 0.2 s each.
        strip.getChildAt(1).findViewById(R.id.cv_picture).performClick(); // green off

        File video = create(editor);
        assertSoundCutTo(video, Double.parseDouble(probe(video, "v", "duration")));
        colour(video, 0.1, 360, 270, 255, 0, 0);
        colour(video, 0.2, 360, 270, 0, 0, 255);
    }

    @Test
    public void sizePresetsSetTheOutputSize() {
        // The 119 px height gives an odd preview height (531), which the Original preset keeps.
        File odd = Media.picture(Device.storage("DCIM/Camera/odd.jpg"), 160, 119, "red"); // preview 720x531
        SelectImageActivity editor = open(odd, green);
        editor.findViewById(R.id.ll_btn_size).performClick();
        tap(editor.findViewById(R.id.rv_sizes), "Square", R.id.fl_size);
        String[] square = probe(create(editor), "v", "width,height").split(",");
        assertEquals(square[0], square[1]);

        editor = open(odd, green);
        editor.findViewById(R.id.ll_btn_size).performClick();
        tap(editor.findViewById(R.id.rv_sizes), "Port.", R.id.fl_size);
        // Choosing Port. first checks that Original restores the preview size after another
        // preset.
        tap(editor.findViewById(R.id.rv_sizes), "Original", R.id.fl_size);
        int w = editor.finalBmpWidth, h = editor.finalBmpHeight;
        assertEquals("720,531", w + "," + h);
        // Clearing the low bit rounds each side down to an even number: 720,531 becomes 720,530 in
        // the file.
        assertEquals((w & ~1) + "," + (h & ~1), probe(create(editor), "v", "width,height"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-ldpi")
    public void sizePresetsShowAtAFractionalDensity() {
        SelectImageActivity editor = open(red, green);
        editor.findViewById(R.id.ll_btn_size).performClick();
        RecyclerView sizes = editor.findViewById(R.id.rv_sizes);
        Device.waitUntil("the presets", () -> sizes.getChildCount() > 0);
        // "Original" is 80x80 dp: 60x60 px at a density of 0.75.
        View original = sizes.getChildAt(0).findViewById(R.id.fl_size);
        assertEquals(60, original.getLayoutParams().width);
        assertEquals(60, original.getLayoutParams().height);
    }

    @Test
    public void mistakesTheCodeChecks() throws Exception {
        File notes = Device.storage("DCIM/Camera/notes.jpg");
        Files.writeString(notes.toPath(), "not a picture");
        SelectImageActivity editor = open(red, notes, green);
        // The unreadable file is dropped with a toast, and the other two pictures remain.
        assertEquals("Some of the selected videos are not found and hence not selected!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.rv_selected_pictures)).getAdapter().getItemCount());

        main.findViewById(R.id.ll_from_gallery).performClick();
        // A pick made only of unreadable files starts nothing.
        Device.pick(main, Device.mediaUri(IMAGES, notes));
        assertEquals("All the selected images are not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        RecyclerView strip = editor.findViewById(R.id.rv_selected_pictures);
        // Deselecting one of the two pictures leaves one, which the editor reports at once.
        strip.getChildAt(1).findViewById(R.id.cv_picture).performClick();
        assertEquals("Please select 2 or more images for video", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.ll_create).performClick();
        Device.waitUntil("a pause", () -> true);
        assertEquals("Please select any 2 images to continue!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The output folder is never created when Create is refused.
        assertFalse(Device.storage("StopMotionVideo").exists());

        // Back with changes opens a discard dialog and does not close the editor.
        editor.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(discard.getWindow().getDecorView()).contains("Are you sure to discard changes?"));
        assertFalse(editor.isFinishing());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil("the editor to close", editor::isFinishing);
    }

    /** Home -> from gallery -> the picker's answer -> the editor, loaded. */
    SelectImageActivity open(File... pictures) {
        // Each call builds a new home screen and stores it in main, so main always refers to the
        // last one opened.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_from_gallery).performClick();
        Uri[] uris = new Uri[pictures.length];
        // Each file becomes a media-store uri, so the picker's answer matches what a device would
        // return.
        for (int i = 0; i < pictures.length; i++) uris[i] = Device.mediaUri(IMAGES, pictures[i]);
        Device.pick(main, uris);
        SelectImageActivity editor = Device.follow(main, SelectImageActivity.class);
        View strip = editor.findViewById(R.id.rv_selected_pictures);
        // A positive finalBmpWidth shows the editor has worked out the output size that create and
        // the size tests read.
        Device.waitUntil("the editor's pictures", () -> strip.getVisibility() == View.VISIBLE && editor.finalBmpWidth > 0);
        return editor;
    }

    static File create(SelectImageActivity editor) {
        editor.findViewById(R.id.ll_create).performClick();
        Device.waitUntil("the saved-video screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later create on the same editor sees
        // only its own.
        return new File(shadowOf(editor).getNextStartedActivity().getStringExtra("videofilename"));
    }

    /** Taps the view `id` of the list's row that shows `text`, scrolling to it. */
    static void tap(RecyclerView list, String text, int id) {
        // Rows are recycled, so each position is scrolled to and the visible children searched;
        // the first child showing the text is clicked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Waits for the layout the scroll requested before the children are read.
            Device.waitUntil("the list's rows", () -> !list.isLayoutRequested());
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Device.texts(list.getChildAt(c)).contains(text)) {
                    list.getChildAt(c).findViewById(id).performClick();
                    Device.waitUntil("a pause", () -> true);
                    return;
                }
            }
        }
        // Reached only when no position ever showed the text.
        throw new AssertionError("no row shows " + text);
    }

    static void assertSoundCutTo(File video, double length) {
        String audio = probe(video, "a", "codec_name,duration");
        assertTrue(audio, audio.startsWith("aac,"));
        // The output begins "aac,", so the duration starts at index 4.
        double sound = Double.parseDouble(audio.substring(4));
        assertEquals(length, sound, 0.1); // the sounds last 3 s
    }

    static String text(SelectImageActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** The centre pixel of the image view's bitmap, null while it has none. */
    static int[] centre(View parent, int id) {
        ImageView view = parent.findViewById(id);
        // Returns null while the view shows no bitmap, such as before the image has loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return new int[]{Color.red(c), Color.green(c), Color.blue(c)};
    }

    static void colour(File video, double second, int x, int y, int... want) {
        rgb("pixel at " + second + " s", Media.pixel(video, second, x, y), want);
    }

    static void rgb(String what, int[] got, int... want) {
        for (int i = 0; i < 3; i++) {
            // The message prints all three channels, so a failure shows the whole colour.
            assertEquals(what + ": " + got[0] + "," + got[1] + "," + got[2], want[i], got[i], 12);
        }
    }

    /** One line of ffprobe's facts about the video's first stream of a kind ("v" or "a"), "" if none. */
    static String probe(File video, String kind, String entries) {
        try {
            // "kind:0" selects the first stream of that kind, and csv=p=0 prints only the
            // comma-separated values; with no such stream the output is empty.
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", kind + ":0", "-show_entries",
                    "stream=" + entries, "-of", "csv=p=0", video.getAbsolutePath()).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            // A non-zero ffprobe exit fails the test instead of returning partial output.
            assertEquals(0, p.waitFor());
            return out;
        } catch (Exception e) {
            // Wraps I/O and interruption errors so the helper can be used without a throws clause.
            throw new AssertionError(e);
        }
    }
}
