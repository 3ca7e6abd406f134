/*
 * Wires Robolectric's metadata retriever shadow to the real file. Each setDataSource turns its
 * argument into a File, a path as is or a uri through Media.fileOf, and passes it to describe with
 * a matching DataSource. describe probes the file with ffprobe through Media.probe and registers
 * metadata or an exception for that source. Only then does it select the source, so the shadow
 * finds the entry when it does.
 */
package createstop.motion.video.host;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * The device's MediaMetadataRetriever for runs under Robolectric: the metadata of the real file,
 * read with ffprobe; a file that is no media is refused as the device refuses it.
 */
@Implements(MediaMetadataRetriever.class)
public class FfprobeMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    protected void setDataSource(String path) {
        describe(DataSource.toDataSource(path), new File(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        describe(DataSource.toDataSource(context, uri), Media.fileOf(context, uri));
    }

    private void describe(DataSource source, File file) {
        // Null covers a uri that resolves to no file, a path that is no regular file, and an
        // ffprobe run that fails; all three register the exception.
        Media media = Media.probe(file);
        if (media == null) {
            addException(source, new IllegalArgumentException("not a media file: " + file));
        } else {
            // The duration is whole milliseconds as text: ffprobe's 2.5 becomes "2500", and a
            // missing or N/A duration gives "0".
            addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(media.durationMs));
            // Width and height are set only for a file with a video stream, so an audio-only file
            // leaves those keys unset.
            if (media.hasVideo) {
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(media.width));
                addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(media.height));
            }
            if (media.hasAudio) addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        setDataSource(source);
    }
}
