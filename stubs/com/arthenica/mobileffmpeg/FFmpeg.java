// Stand-in for mobile-ffmpeg's FFmpeg class: runs this machine's ffmpeg binary instead of the
// library's bundled native one.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";

    /** Exit code reported when the ffmpeg process cannot be started or is interrupted. */
    private static final int RETURN_CODE_FAILED = 1;

    private FFmpeg() {
    }

    /**
     * Runs ffmpeg with exactly these arguments, logs its output line by line, waits for it to end
     * and returns its exit code (0 on success).
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        Log.i(TAG, "Running " + command);
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.redirectErrorStream(true);
        builder.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            Log.e(TAG, "Could not start ffmpeg", e);
            return RETURN_CODE_FAILED;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Log.i(TAG, line);
            }
        } catch (IOException e) {
            Log.w(TAG, "Reading ffmpeg output failed", e);
        }
        try {
            int rc = process.waitFor();
            Log.i(TAG, "ffmpeg exited with " + rc);
            return rc;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return RETURN_CODE_FAILED;
        }
    }
}
