package createstop.motion.video.host;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * The device's MediaPlayer for runs under Robolectric: it plays as long as the real file lasts
 * (ffprobe), and a path that holds no media fails with IOException as on a device.
 */
@Implements(MediaPlayer.class)
public class FfprobeMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        describe(DataSource.toDataSource(path), new File(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) throws IOException {
        describe(DataSource.toDataSource(context, uri), Media.fileOf(context, uri));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        describe(DataSource.toDataSource(context, uri, headers), Media.fileOf(context, uri));
    }

    /** An asset's bytes are copied out of the package so that ffprobe can read them. */
    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        File copy = File.createTempFile("asset", ".media");
        FileChannel in = new FileInputStream(fd).getChannel(); // the caller closes its descriptor itself
        try (FileChannel out = new FileOutputStream(copy).getChannel()) {
            in.transferTo(offset, length, out);
        }
        describe(DataSource.toDataSource(fd, offset, length), copy);
        copy.delete();
    }

    private void describe(DataSource source, File file) throws IOException {
        Media media = Media.probe(file);
        if (media == null) {
            addException(source, new IOException("not a media file: " + file));
        } else {
            addMediaInfo(source, new MediaInfo((int) media.durationMs, 0));
        }
        setDataSource(source);
    }
}
