/*
 * Opens one saved video file, named by a path in the intent, for playing, sharing and deleting.
 * onCreate reads the extras, wires the VideoView listeners and the tap toggle, and registers the
 * back callback. The toolbar's up arrow goes through the same back dispatcher, so both ways out
 * behave alike. The indicator image always shows what the next tap will do, and the prepared,
 * completion, toggle and onPause steps each keep it in step with the player. Deleting removes the
 * file and its MediaStore row, broadcasts Utils.updateCreationList and finishes.
 */
package createstop.motion.video.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.appbar.MaterialToolbar;

import createstop.motion.video.R;
import createstop.motion.video.utils.Utils;

import java.io.File;

/**
 * One saved video: plays it, shares it or deletes it. "videofilename" is its path; "isfrommain"
 * is true when it was just created, and back then goes home instead of back to the list.
 */
public class MyVideoShareActivity extends AppCompatActivity {

    /**
     * Shared by the player listeners, togglePlayback, onPause and onDestroy, so both views are set
     * in onCreate before any of those can run.
     */
    private VideoView videoView;
    private ImageView playIndicatorView;
    private String videoPath;
    private boolean isFromMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_my_video);

        // Null when the extra is missing; then no video is loaded into the player.
        videoPath = getIntent().getStringExtra("videofilename");
        isFromMain = getIntent().getBooleanExtra("isfrommain", false);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The toolbar's navigation icon then reports android.R.id.home to onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        videoView = findViewById(R.id.videoView);
        playIndicatorView = findViewById(R.id.playIndicatorView);
        LinearLayout ll_share = findViewById(R.id.ll_share);
        LinearLayout ll_delete = findViewById(R.id.ll_delete);

        // Playback starts by itself once the player is prepared, so the indicator switches to
        // pause at that point.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                playIndicatorView.setImageResource(R.drawable.ic_pause_video);
            }
        });
        // At the end of the video the indicator returns to play, so the next tap goes to the start
        // branch of togglePlayback.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playIndicatorView.setImageResource(R.drawable.ic_play_video);
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        }

        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareVideo();
            }
        });
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteVideo();
            }
        });

        // Enabled from the start and tied to this activity's lifecycle, so it replaces the default
        // back handling while the screen exists; finish is called first in both cases.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                if (isFromMain) {
                    // Opened right after Create: back goes home, as MyVideosActivity's back does.
                    Intent iBack = new Intent(MyVideoShareActivity.this, MainActivity.class);
                    // CLEAR_TOP removes any screens stacked above an existing MainActivity, so
                    // home is reached without adding another copy on top of them.
                    iBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(iBack);
                }
            }
        });
    }

    /**
     * A tap pauses a playing video and plays a paused one; the indicator shows what a tap does
     * next.
     */
    private void togglePlayback() {
        // isPlaying decides the branch, so the same tap both pauses and resumes.
        if (videoView.isPlaying()) {
            videoView.pause();
            playIndicatorView.setImageResource(R.drawable.ic_play_video);
        } else {
            videoView.start();
            playIndicatorView.setImageResource(R.drawable.ic_pause_video);
        }
    }

    /**
     * The file is shared as a FileProvider content uri rather than a file path, so the receiving
     * app can read it through the granted permission.
     */
    private void shareVideo() {
        String appName = getResources().getString(R.string.app_name);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        sharingIntent.setType("video/*");
        // The authority must match the FileProvider declared for the app.
        sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MyVideoShareActivity.this, "createstop.motion.video.fileprovider", new File(videoPath)));
        // Without this grant the app picked in the chooser could not open the content uri.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Asks first; on OK the file and its MediaStore row go, the list screen is told to reload, and
     * this screen closes.
     */
    private void deleteVideo() {
        // Reuses the delete-all dialog layout; its header and text are replaced below with the
        // single-delete strings.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_all);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView dialog_header = dialog.findViewById(R.id.header_dialog);
        TextView dialog_desc = dialog.findViewById(R.id.txt_desc);
        LinearLayout dialog_ok = dialog.findViewById(R.id.dialog_ok);
        LinearLayout dialog_cancel = dialog.findViewById(R.id.dialog_cancel);
        dialog_header.setText(R.string.delete);
        dialog_desc.setText(R.string.delete_dialog_content);

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is stopped before its file is removed.
                dialog.dismiss();
                videoView.stopPlayback();
                // The MediaStore row is matched by its exact path; a failure there is ignored so
                // the screen still closes.
                new File(videoPath).delete();
                try {
                    getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Video.Media.DATA + " =?", new String[]{videoPath});
                } catch (Exception e) {
                }
                // setPackage keeps the broadcast inside this app, where the list screen reloads on
                // it.
                sendBroadcast(new Intent(Utils.updateCreationList).setPackage(getPackageName()));
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the dispatcher, so the back callback and its isFromMain check
        // also run here.
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and resets the indicator, so a tap after returning
        // resumes.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playIndicatorView.setImageResource(R.drawable.ic_play_video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen is destroyed.
        videoView.stopPlayback();
    }
}
