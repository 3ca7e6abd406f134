/*
 * Lets the user pick a time range of a video and an interval of 1 to 10 seconds, then grabs one
 * frame per interval from that range with FFmpeg and opens SelectImageActivity with the image
 * paths. In onCreate the video's length is read from its metadata and becomes the first range end,
 * and the trimmer view is shown half a second later. Each finished drag on the trimmer stores the
 * new start and end and replays that range, while a Handler polls playback and pauses it at the
 * range end. The next button pauses playback and runs a background task that empties the output
 * folder, runs FFmpeg and, on success, passes the frames on and closes this screen.
 */
package createstop.motion.video.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnSecondSelection;
import createstop.motion.video.model.SelectedSecondModel;
import createstop.motion.video.ui.adapter.SecondsAdapter;
import createstop.motion.video.utils.StorageUtils;
import createstop.motion.video.utils.Utils;

import idv.luchafang.videotrimmer.VideoTrimmerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class VideoToImageActivity extends AppCompatActivity implements VideoTrimmerView.OnSelectedRangeChangedListener, OnSecondSelection {
    private VideoTrimmerView videoTrimmerView;
    private RecyclerView rv_secs;
    private SecondsAdapter secondsAdapter;
    /**
     * One entry per value in secs, given to the adapter, which keeps track of which interval is
     * highlighted.
     */
    private ArrayList<SelectedSecondModel> secs_list;
    private VideoView videoView;
    private TextView durationView;
    CountDownTimer hideIndicatorTimer;
    /**
     * Mirrors whether the play indicator shows the pause icon; the click, completion and error
     * handlers and the end-of-range check all reset or toggle it.
     */
    Boolean plypush = false;
    private ImageView playView;
    private LinearLayout ll_next;


    private String VideoPath = null;
    /**
     * Video length in milliseconds from the metadata, or 0 if reading it failed.
     */
    private int myVideoDuration = 0;
    /**
     * Start and end of the chosen range in milliseconds; the end starts as the whole video length
     * and both are replaced on each finished trimmer drag.
     */
    private int startimeS = 0;
    private int endtimeS = 0;
    private ProgressDialog progressDialog;

    private StateObserver videoStateObserver = new StateObserver();
    /**
     * Frame interval in milliseconds; it starts at 1000 to match the entry preselected in
     * onCreate.
     */
    private float selected_sec = 1000;
    /**
     * Interval choices in milliseconds, shown in this order in the horizontal list.
     */
    private Integer secs[] = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_image);
        setSupportActionBar(findViewById(R.id.toolbar));
        secs_list = new ArrayList<>();
        for (Integer sec : secs) {
            SelectedSecondModel selectedSecondModel = new SelectedSecondModel();
            selectedSecondModel.setSecs(sec);
            // Only the 1000 ms entry starts selected, so the list and selected_sec agree before
            // the user picks anything.
            if (sec == 1000) {
                selectedSecondModel.setSelected(true);
            }
            secs_list.add(selectedSecondModel);
        }

        videoTrimmerView = findViewById(R.id.videoTrimmerView);
        rv_secs = findViewById(R.id.rv_secs);
        secondsAdapter = new SecondsAdapter(this, secs_list, this);
        rv_secs.setLayoutManager(new LinearLayoutManager(VideoToImageActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rv_secs.setAdapter(secondsAdapter);

        videoView = findViewById(R.id.videoView);
        ll_next = findViewById(R.id.ll_next);
        playView = findViewById(R.id.playIndicatorView);
        durationView = findViewById(R.id.durationView);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickVideoPlayPause();
            }
        });

        ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseVideo();
                // Pausing first keeps the player from running on while frames are taken.
                new ProcessSnapAtInterval().execute();
            }
        });
        try {
            VideoPath = getIntent().getStringExtra("video_path");
            Uri myUri = Uri.parse(VideoPath);
            MediaMetadataRetriever mediaMetadataRetriever1 = new MediaMetadataRetriever();
            mediaMetadataRetriever1.setDataSource(this, myUri);
            String durationStr = mediaMetadataRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a string of milliseconds; if parsing fails, the empty catch
            // leaves both the duration and endtimeS at 0.
            myVideoDuration = Integer.parseInt(durationStr);
            endtimeS = myVideoDuration;
            mediaMetadataRetriever1.release();

        } catch (Exception e) {
        }

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag and icon first, then performVideoViewClick pauses or plays and
                // sets the icon again from the real player state.
                if (!plypush) {
                    playView.setImageResource(R.drawable.ic_pause_video);
                    plypush = true;
                } else {
                    playView.setImageResource(R.drawable.ic_play_video);
                    plypush = false;
                }
                performVideoViewClick();
            }
        });

        initVideoView();
        // Runs displayTrimmerView once on the main thread after 500 ms; the ticks do nothing.
        new CountDownTimer(500, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                displayTrimmerView(VideoPath);
            }
        }.start();
    }

    private void displayTrimmerView(String path) {
        videoTrimmerView
                .setVideo(new File(path))
                .setMaxDuration(endtimeS)
                .setMinDuration(10 * 1000)
                .setExtraDragSpace(dpToPx(4f))
                .setOnSelectedRangeChangedListener(this)
                .show();
    }

    private Float dpToPx(Float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playView.setVisibility(View.VISIBLE);
            playView.setImageResource(R.drawable.ic_play_video);
        } else {
            // Starting always rewinds to the range start, so playback covers the chosen range from
            // its beginning rather than resuming.
            videoView.seekTo(startimeS);
            videoView.start();
            playView.setVisibility(View.VISIBLE);
            playView.setImageResource(R.drawable.ic_pause_video);
            // Starts the Handler loop that pauses playback once it reaches endtimeS.
            videoStateObserver.startVideoProgressObserving();
            // After three seconds the indicator is hidden, but only if the video is still playing,
            // so a paused video keeps its play icon.
            hideIndicatorTimer = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (videoView.isPlaying()) {
                        if (playView.getVisibility() == View.VISIBLE) {
                            playView.setVisibility(View.GONE);
                        }
                    }
                }
            };
            hideIndicatorTimer.start();
        }
    }

    private void onClickVideoPlayPause() {
        if (videoView.isPlaying()) {
            pauseVideo();
        } else {
            playView.setVisibility(View.GONE);
            videoView.start();
        }
    }

    private void pauseVideo() {
        // Only shows the indicator; the icon is left as it was.
        videoView.pause();
        playView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectRange(long startTime, long endTime) {
        // Updates the duration label live while a handle is being dragged; the stored range
        // changes only in onSelectRangeEnd.
        showDuration(startTime, endTime);
    }

    @Override
    public void onSelectRangeStart() {
    }

    @Override
    public void onSelectRangeEnd(long startTime, long endTime) {
        // Trimmer times are in milliseconds, the same unit as seekTo and getCurrentPosition, so
        // the casts need no conversion.
        startimeS = (int) startTime;
        endtimeS = (int) endTime;
        showDuration(startTime, endTime);
        playVideo(VideoPath, startTime, endTime);
    }

    private void showDuration(Long startPosition, Long endPosition) {
        final long duration = (endPosition - startPosition);
        // A 75000 ms range gives 1 minute and 75 minus 60 = 15 seconds, shown as "Duration 01:15".
        durationView.setText("Duration " + String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initVideoView() {
        videoView.setVideoPath(VideoPath);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playView.setVisibility(View.VISIBLE);
                playView.setImageResource(R.drawable.ic_play_video);
                // Resets the toggle so the next tap starts playback again.
                plypush = false;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                plypush = false;
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is ready it moves to the range start, which is 0 on first load.
                videoView.seekTo(startimeS);
            }
        });
    }

    @Override
    public void onSecondSelect(SelectedSecondModel selectedSecondModel) {
        // The adapter re-highlights by the chosen value, and the value is kept for the frame task.
        secondsAdapter.updateList(selectedSecondModel.getSecs());
        selected_sec = selectedSecondModel.getSecs();
    }

    private void playVideo(String path, long startTime, long endTime) {
        // Uses startimeS, which onSelectRangeEnd has just set.
        videoView.seekTo(startimeS);
        videoView.start();
        playView.setVisibility(View.VISIBLE);
        playView.setImageResource(R.drawable.ic_pause_video);
        videoStateObserver.startVideoProgressObserving();
        hideIndicatorTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (videoView.isPlaying()) {
                    if (playView.getVisibility() == View.VISIBLE) {
                        playView.setVisibility(View.GONE);
                    }
                }
            }
        };
        hideIndicatorTimer.start();
    }

    /**
     * Runs on the main thread, so it can read and pause the VideoView from handleMessage.
     */
    private class StateObserver extends Handler {
        /**
         * Keeps a second start call from sending another message while one polling chain is
         * already running.
         */
        private boolean alreadyStarted = false;

        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                // Each delayed run re-enters startVideoProgressObserving, which sends message 0
                // and calls handleMessage again, forming the polling loop.
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        // Stops playback once the selected range end is reached
        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the reposted work can start the next round.
            alreadyStarted = false;
            if (videoView.isPlaying() && videoView.getCurrentPosition() < endtimeS) {
                // Checks again about every millisecond while playback is still inside the range;
                // when the video is paused by other code, the loop simply ends until the next
                // start.
                postDelayed(observerWork, 1);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playView.setVisibility(View.VISIBLE);
                    playView.setImageResource(R.drawable.ic_play_video);
                    plypush = false;
                }
            }
        }
    }

    class ProcessSnapAtInterval extends AsyncTask<Void, Void, Boolean> {
        String folder_path;
        String outputpath;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(VideoToImageActivity.this);
            // The interval is shown in whole seconds, so 3000 ms appears as 3.
            progressDialog.setMessage("Please wait...Take Picture Every " + (int) (selected_sec / 1000) + " Sec.");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... params) {
            String ss = startimeS / 1000 + "";
            String t = (endtimeS / 1000) - (startimeS / 1000) + "";
            // Resolves the app's frame folder from two string resources; getFilePAths resolves the
            // same path again later.
            folder_path = new StorageUtils(VideoToImageActivity.this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name) + "/" + getResources().getString(R.string.videotoimage_folder_name)).getAbsolutePath();
            // FFmpeg replaces %5d with a rising frame number, giving one JPEG per sampled frame.
            outputpath = folder_path + "/" + "IMG%5d.jpg";
            File output = new File(folder_path);
            if (!output.exists()) {
                output.mkdirs();
            } else {
                // Clearing the folder keeps frames from an earlier run out of the list, because
                // getFilePAths passes on every file it finds there.
                Utils.deleteRecursive(output);
                output.mkdirs();
            }
            // -ss comes before -i, so it sets where reading of the input starts. Both values are
            // whole seconds from integer division. With a range of 2500–14900 ms and a 3000 ms
            // interval, this gives ss "2", t "12" and fps=1/3, which is about four frames.
            // Exit code 0 means the frames were taken.
            return FFmpeg.execute(new String[]{"-y", "-ss", ss, "-t", t, "-i", VideoPath, "-vf", "fps=fps=1/" + (int) (selected_sec / 1000), "-preset", "ultrafast", outputpath}) == 0;
        }

        @Override
        public void onPostExecute(Boolean s) {
            // The dialog is dismissed first so it closes on failure too.
            progressDialog.dismiss();
            // A failed extraction keeps this screen open instead of passing on no or some frames.
            if (!s) {
                Toast.makeText(VideoToImageActivity.this, "Pictures can't be taken from this video", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(VideoToImageActivity.this, SelectImageActivity.class);
            // Every file in the folder is passed on, sorted by name: the zero-padded numbers
            // ffmpeg gives keep them in frame order.
            intent.putExtra("image_list_paths", getFilePAths());
            startActivity(intent);
            // Closing this screen means going back from the image selection does not return here.
            finish();
        }

        private ArrayList<String> getFilePAths() {
            // Stays empty if the folder is missing, cannot be listed, or an error is thrown while
            // reading it.
            ArrayList<String> filterFiles = new ArrayList<>();
            try {
                String filePath = new StorageUtils(VideoToImageActivity.this).getCreateStorageDirectoryPath(getResources().getString(R.string.app_folder_name) + "/" + getResources().getString(R.string.videotoimage_folder_name)).getAbsolutePath();
                File files_dir = new File(filePath);
                if (files_dir.isDirectory()) {
                    File[] listFiles = files_dir.listFiles();
                    if (listFiles != null) {
                        // File sorts by its path name, so the order follows the numbers in the
                        // file names.
                        Arrays.sort(listFiles);
                        for (File file : listFiles) {
                            filterFiles.add(file.getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
            }
            return filterFiles;
        }
    }
}
