package createstop.motion.video.host;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The media facts a device reads from a file, taken from the real file with the machine's
 * ffprobe, and the machine's ffmpeg to make media for a run.
 */
public final class Media {
    public final long durationMs;
    public final boolean hasVideo, hasAudio;
    public final int width, height;

    private Media(Map<String, String> facts, boolean hasVideo, boolean hasAudio) {
        String duration = facts.get("duration");
        this.durationMs = duration == null || duration.equals("N/A") ? 0 : Math.round(Double.parseDouble(duration) * 1000);
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.width = Integer.parseInt(facts.getOrDefault("width", "0"));
        this.height = Integer.parseInt(facts.getOrDefault("height", "0"));
    }

    /** What ffprobe reads from the file, or null when it can't read it as media. */
    public static Media probe(File file) {
        if (file == null || !file.isFile()) return null;
        String out = run(List.of("ffprobe", "-v", "error", "-show_entries",
                "format=duration:stream=codec_type,width,height", "-of", "default=nw=1", file.getAbsolutePath()));
        if (out == null) return null;
        Map<String, String> facts = new HashMap<>();
        boolean video = false, audio = false;
        for (String line : out.split("\n")) {
            String[] kv = line.trim().split("=", 2);
            if (kv.length < 2) continue;
            if (kv[0].equals("codec_type")) {
                video |= kv[1].equals("video");
                audio |= kv[1].equals("audio");
            } else if (!kv[1].equals("N/A")) {
                facts.putIfAbsent(kv[0], kv[1]);
            }
        }
        return new Media(facts, video, audio);
    }

    /** The file behind a path, a file uri or a content uri (its _data column). */
    static File fileOf(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return new File(uri.getPath());
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c != null && c.moveToFirst() ? new File(c.getString(0)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Runs ffmpeg quietly with these arguments; fails the run when it fails. */
    public static void ffmpeg(String... args) {
        List<String> command = new java.util.ArrayList<>(List.of("ffmpeg", "-y", "-v", "error"));
        command.addAll(List.of(args));
        if (run(command) == null) throw new IllegalStateException("ffmpeg failed: " + command);
    }

    /** A video of the given length, with a sound track when asked. */
    public static File video(File file, int seconds, boolean withAudio) {
        file.getParentFile().mkdirs();
        if (withAudio) {
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=" + seconds, "-f", "lavfi",
                    "-i", "sine=duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest", file.getAbsolutePath());
        } else {
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=" + seconds, "-pix_fmt", "yuv420p", file.getAbsolutePath());
        }
        return file;
    }

    /** A JPEG picture of one colour. */
    public static File picture(File file, int width, int height, String colour) {
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "color=" + colour + ":size=" + width + "x" + height, "-frames:v", "1", file.getAbsolutePath());
        return file;
    }

    /** A sound of the given length. */
    public static File sound(File file, int seconds) {
        file.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=500:duration=" + seconds, file.getAbsolutePath());
        return file;
    }

    /** The RGB of one pixel of a picture or of a video's frame at the given second, as ffmpeg decodes it. */
    public static int[] pixel(File file, double second, int x, int y) {
        try {
            File raw = File.createTempFile("pixel", ".rgb");
            ffmpeg("-ss", String.valueOf(second), "-i", file.getAbsolutePath(), "-frames:v", "1",
                    "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", raw.getAbsolutePath());
            byte[] rgb = java.nio.file.Files.readAllBytes(raw.toPath());
            raw.delete();
            return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String run(List<String> command) {
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            byte[] out;
            try (InputStream in = p.getInputStream()) {
                out = in.readAllBytes();
            }
            if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) return null;
            return new String(out, StandardCharsets.UTF_8);
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
