package createstop.motion.video.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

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

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: pictures from the gallery -> editor -> a real mp4 -> saved-video screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryToVideoTest {
    File red, green, blue;

    @Before
    public void setUp() {
        Device.start();
        Device.grant(Manifest.permission.READ_MEDIA_AUDIO);
        red = Media.picture(Device.storage("DCIM/Camera/red.jpg"), 640, 480, "red");
        green = Media.picture(Device.storage("DCIM/Camera/green.jpg"), 480, 640, "green");
        blue = Media.picture(Device.storage("DCIM/Camera/blue.jpg"), 800, 600, "blue");
    }

    @Test
    public void picturesFromTheGalleryBecomeAVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_from_gallery).performClick();
        Device.pick(main, Device.mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, red),
                Device.mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, green),
                Device.mediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, blue));

        SelectImageActivity editor = Device.follow(main, SelectImageActivity.class);
        RecyclerView strip = editor.findViewById(R.id.rv_selected_pictures);
        Device.waitUntil("the editor's pictures", () -> strip.getVisibility() == View.VISIBLE && editor.finalBmpWidth > 0);
        assertEquals(3, strip.getAdapter().getItemCount());

        editor.findViewById(R.id.ll_create).performClick();
        Device.waitUntil("the saved-video screen", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent saved = shadowOf(editor).getNextStartedActivity();
        File video = new File(saved.getStringExtra("videofilename"));
        Media media = Media.probe(video);
        assertTrue(media.hasVideo);
    }
}
