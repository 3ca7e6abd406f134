/*
 * Shows a list of image paths as thumbnails, one row per string, loading each path into the row's
 * ImageView with Glide as a bitmap. The list is stored by reference, so changes the caller makes
 * to it appear only after the caller notifies the adapter.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;

import java.util.ArrayList;

public class CapturedPicturesAdapter extends RecyclerView.Adapter<CapturedPicturesAdapter.ViewHolder> {

    private Context context;
    /**
     * Not copied: its size is the item count, and each entry is handed to Glide as the load
     * source.
     */
    private ArrayList<String> stringArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView img_selected_pic;

        public ViewHolder(View view) {
            super(view);
            img_selected_pic = view.findViewById(R.id.img_selected_pic);
        }
    }

    public CapturedPicturesAdapter(Context context, ArrayList<String> stringArrayList) {
        this.context = context;
        this.stringArrayList = stringArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_captured_pictures, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind starts a new load into the recycled view, and Glide replaces any earlier
        // request on that view, so a fast scroll does not leave a stale image in the row.
        Glide.with(context).asBitmap().load(stringArrayList.get(position)).into(holder.img_selected_pic);
    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }
}
