/*
 * Shows pictures from a list of file paths as cropped thumbnails, and lets the user toggle a
 * selection mark on each one by tapping it. The adapter keeps the caller's list by reference, so
 * each tap flips the flag on the shared model object itself. It then hands the whole list to the
 * OnPictureSelection callback and rebinds every row, so the callback reads the current selection
 * straight from the list it receives.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnPictureSelection;
import createstop.motion.video.model.SelectedPicturesModel;

import java.util.ArrayList;

public class SelectedPicturesAdapter extends RecyclerView.Adapter<SelectedPicturesAdapter.ViewHolder> {

    private OnPictureSelection onPictureSelection;

    private Context context;
    private ArrayList<SelectedPicturesModel> selectedPicturesModelArrayList;

    public SelectedPicturesAdapter(Context context, ArrayList<SelectedPicturesModel> selectedPicturesModelArrayList, OnPictureSelection onPictureSelection) {
        this.context = context;
        this.selectedPicturesModelArrayList = selectedPicturesModelArrayList;
        this.onPictureSelection = onPictureSelection;
    }

    @Override
    public SelectedPicturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_selected_pictures, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Glide loads the path as a bitmap and center-crops it to fill the thumbnail view; the
        // request is tied to the adapter's context.
        Glide.with(context).asBitmap().centerCrop()
                .load(selectedPicturesModelArrayList.get(position).getPicture_path()).into(holder.img_selected_pic);

        // Both branches set the visibility because row views are recycled, and a reused row that
        // once showed the mark would keep it otherwise.
        if (selectedPicturesModelArrayList.get(position).isSelected()) {
            holder.img_selection.setVisibility(View.VISIBLE);
        } else {
            holder.img_selection.setVisibility(View.GONE);
        }

        holder.cv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the flag in place, so tapping a selected picture deselects it and any
                // number of pictures can be selected at once.
                selectedPicturesModelArrayList.get(position).setSelected(!selectedPicturesModelArrayList.get(position).isSelected());

                // The callback is optional; with null the toggle still happens and only the report
                // is skipped.
                if (onPictureSelection != null) {
                    onPictureSelection.onPictureSelect(selectedPicturesModelArrayList);
                }

                // Rebinding every row redraws the marks and re-attaches click listeners, so each
                // listener's captured position matches its row again.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        return selectedPicturesModelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_selected_pic, img_selection;
        private RelativeLayout cv_picture;

        public ViewHolder(View itemView) {
            super(itemView);
            img_selected_pic = itemView.findViewById(R.id.img_selected_pic);
            img_selection = itemView.findViewById(R.id.img_selection);
            cv_picture = itemView.findViewById(R.id.cv_picture);

        }
    }
}
