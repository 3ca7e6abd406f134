/*
 * Lists device videos as thumbnails with an mm:ss duration label, and on a tap sends a usable
 * video to the trimming screen. A tap runs three checks in order: the stored duration must be
 * positive, the media provider must give a file path that MediaMetadataRetriever can open, and the
 * duration must be over 3000 ms. Only then does it start TrimVideo with that path and finish the
 * hosting activity. A failed check shows a toast and leaves the list open. The context must be an
 * Activity because the code calls start(context) and finish() on it.
 */
package createstop.motion.video.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.model.VideoModel;
import createstop.motion.video.video_trimmer.ui.TrimType;
import createstop.motion.video.video_trimmer.ui.TrimVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

 /**
  * The constructor replaces this empty initial list with the caller's list, which is kept by
  * reference.
  */
 List<VideoModel>videos=new ArrayList<>();
    Activity context;
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView txtview;

        public ViewHolder(View v) {
            super(v);

            imageView = v.findViewById(R.id.recycleview_image);
            txtview =  v.findViewById(R.id.recycleview_text);

        }

    }

    public VideoListAdapter(Activity context, List<VideoModel> videos) {
        this.videos =videos;
        this.context=context;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_thumb_view_linear, parent, false));

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        Uri uri = videos.get(pos).getUri();
        // Glide loads the content uri directly and shows place_holder until the frame is ready.
        Glide.with(context)
                .load(uri)
                .placeholder(R.drawable.place_holder)
                .into(viewHolder.imageView);

        if (videos != null) {
            // Duration is in milliseconds, and integer division truncates it: 125,900 ms becomes
            // 125 s and shows as "02:05". Minutes are never folded into hours, so 3,725 s shows as
            // "62:05".
            int duration = videos.get(pos).getDuration() / 1000;
            int minutes = duration / 60;
            int seconds =( duration% 60) ;
            viewHolder.txtview.setText(String.format("%02d:%02d",minutes,seconds));
        }

        viewHolder.itemView.setClickable(true);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {

                // A zero or negative duration is rejected before the provider is queried at all.
                if (videos.get(pos).getDuration() <= 0) {
                    Toast.makeText(context, "Video can't be imported", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The path is looked up through the provider and probed with isOkayVideo; the same
                // lookup runs again below to get the path handed to the trimmer.
                if (isOkayVideo(getRealPathFromURI(context,videos.get(pos).getUri()))) {
                    // Only durations over 3000 ms reach the trimmer; exactly 3000 ms or less falls
                    // through to the toast.
                    if (videos.get(pos).getDuration() >  3000L) {
                        // The trimmer opens in MIN_DURATION mode with the file path rather than
                        // the uri, and start launches it from this activity.
                        TrimVideo.activity(getRealPathFromURI(context,videos.get(pos).getUri()))
                                .setTrimType(TrimType.MIN_DURATION)
                                .setMinDuration(10L)

                                .start(context);
                        // The list activity finishes once the trimmer is launched, and the row
                        // stops taking clicks so a second tap before the screen closes does
                        // nothing.
                        context.finish();
                        viewHolder.itemView.setClickable(false);

                    } else {
                        Toast.makeText(context, "Can not select video with 2 seconds, Please try agan!",  Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Video can't be import",  Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * Uses the retriever only as a probe: if setDataSource accepts the path, the result is true,
     * and any exception means false. Errors from release are swallowed so they cannot change the
     * result.
     */
    public boolean isOkayVideo(String absolutePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(absolutePath);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the DATA column for the given uri from the first row, or null when the provider has no
     * row for it (a video deleted meanwhile). The cursor is closed in finally, even when the query
     * or lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) return null;
            int column_index =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * The count comes from the list passed to the constructor, so any change the caller makes to
     * that list shows up after the next notify.
     */
    public int getItemCount() {
        return videos.size();
    }
}
