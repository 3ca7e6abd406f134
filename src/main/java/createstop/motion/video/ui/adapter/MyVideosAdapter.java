/*
 * Lists saved videos with a thumbnail, a duration, a play area, a share button and a select
 * checkbox, and reports taps to a MyVideoSelection listener. Selection is tracked both in the
 * VideoSelected flag on each VideoData and in selected_video_list. Taps on ll_select,
 * clearSelection and updateList update both together. Once more than one video is selected,
 * isSelectAll becomes true and hides the share button on every row. The host reads the selection
 * through getSelectedVideos or the list passed to onVideoSelect.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.MyVideoSelection;
import createstop.motion.video.model.VideoData;

import java.util.ArrayList;

public class MyVideosAdapter extends RecyclerView.Adapter<MyVideosAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this with the caller's list, which is stored without copying.
     */
    private ArrayList<VideoData> video_list = new ArrayList<>();
    /**
     * Holds videos in the order they were tapped. The same object goes to the listener and is
     * returned by getSelectedVideos until updateList or emptyList swap in a new list;
     * clearSelection empties it in place instead.
     */
    private ArrayList<VideoData> selected_video_list = new ArrayList<>();
    /**
     * True when two or more videos are selected. For example, selecting a second video sets it and
     * hides share on all rows, and dropping back to one shows share again.
     */
    public boolean isSelectAll = false;
    /**
     * True when the list holds more than one video; recomputed in the constructor and in
     * updateList.
     */
    public boolean isMulti = false;
    private MyVideoSelection myVideoSelection;

    public MyVideosAdapter(Context context, ArrayList<VideoData> video_list, MyVideoSelection myVideoSelection){
        this.context = context;
        this.video_list = video_list;
        this.myVideoSelection = myVideoSelection;
        isMulti = video_list.size() > 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_videos_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txt_duration.setText(video_list.get(position).VideoDuration);

        // Visibility is set in both branches because recycled rows keep their previous state.
        if (isSelectAll) {
            holder.ll_share.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_share.setVisibility(View.VISIBLE);
        }

        // An exception from the load call is swallowed, so the row keeps whatever preview it had
        // and binding continues.
        try {
            Glide.with(context).load(video_list.get(position).videoPath).into(holder.image_preview);
        } catch (Exception e){}

        if (video_list.get(position).VideoSelected){
            holder.img_select_video.setImageResource(R.drawable.ic_checkeds);
        } else {
            holder.img_select_video.setImageResource(R.drawable.ic_unchecks);
        }

        holder.fl_play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myVideoSelection != null){
                    myVideoSelection.onVideoClick(video_list.get(position).videoPath);
                }
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myVideoSelection != null){
                    myVideoSelection.onVideoshare(video_list.get(position).videoPath);
                }
            }
        });

        holder.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag decides the direction of the toggle. Removal uses remove(Object), which
                // drops the first element that is equal to this VideoData.
                if (video_list.get(position).VideoSelected){
                    selected_video_list.remove(video_list.get(position));
                    video_list.get(position).VideoSelected = false;
                } else {
                    selected_video_list.add(video_list.get(position));
                    video_list.get(position).VideoSelected = true;
                }

                if (myVideoSelection != null){
                    myVideoSelection.onVideoSelect(selected_video_list);
                }

                // Recomputed after every toggle, before the redraw, so the share buttons update in
                // the same pass.
                isSelectAll = selected_video_list.size() > 1;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Empties the selection in place and resets every flag, so a reference held by the host
     * becomes empty as well.
     */
    public void clearSelection(){
        selected_video_list.clear();
        for (int i = 0; i < video_list.size(); i++){
            video_list.get(i).VideoSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the selection from the flags in the new list, so a selection survives when the host
     * passes back the same VideoData objects. For example, 5 videos with 2 flagged give a
     * selection of 2 and isSelectAll true.
     */
    public void updateList(ArrayList<VideoData> video_list){
        this.selected_video_list = new ArrayList<>();
        this.video_list = video_list;
        for (int i = 0; i < this.video_list.size(); i++){
            if (this.video_list.get(i).VideoSelected){
                this.selected_video_list.add(this.video_list.get(i));
            }
        }
        isMulti = video_list.size() > 1;
        isSelectAll = selected_video_list.size() > 1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty selection and resets isSelectAll. The VideoSelected flags are not
     * touched, so the checkbox icons still follow them.
     */
    public void emptyList(){
        selected_video_list = new ArrayList<>();
        isSelectAll = selected_video_list.size() > 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return video_list.size();
    }

    /**
     * Returns the live list rather than a copy, so later toggles change what the caller holds.
     */
    public ArrayList<VideoData> getSelectedVideos(){
        return selected_video_list;
    }

    /**
     * Static, so holders keep no reference to the adapter; the click handlers live in
     * onBindViewHolder instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        FrameLayout fl_play_video;
        ImageView image_preview;
        LinearLayout ll_select;
        ImageView img_select_video;
        LinearLayout ll_share;
        TextView txt_duration;


        ViewHolder(View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(R.id.ll_main);
            fl_play_video = itemView.findViewById(R.id.fl_play_video);
            image_preview = itemView.findViewById(R.id.image_preview);
            ll_select = itemView.findViewById(R.id.ll_select);
            img_select_video = itemView.findViewById(R.id.img_select_video);
            ll_share = itemView.findViewById(R.id.ll_share);
            txt_duration = itemView.findViewById(R.id.txt_duration);
        }
    }
}
