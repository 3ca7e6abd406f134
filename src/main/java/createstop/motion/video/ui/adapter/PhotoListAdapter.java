/*
 * Shows photo thumbnails and lets the user toggle which ones are picked. Picked state is looked up
 * by path in arl_imgList, a list shared with the host, rather than stored on PhotoModel. The
 * adapter only reports an add or a remove through OnPictureSelection and relies on the host to
 * update arl_imgList, because binding reads that list to choose the primary or white background. A
 * photo whose bounds cannot be decoded is rejected with a toast.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnPictureSelection;
import createstop.motion.video.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    List<PhotoModel> photos;
    Context context;
    ArrayList<String> arl_imgList;
    OnPictureSelection pictureSelection;

    /**
     * Decodes only the header because inJustDecodeBounds is set, so no pixels are allocated.
     * BitmapFactory reports -1 for the size when the file is missing or is not a decodable image,
     * and then this returns false.
     */
    private boolean checkDimension(String paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths,options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        if (imageWidth <=0 || imageHeight<=0)
            return false;
        else
            return true;
    }

    public PhotoListAdapter(Context context, ArrayList<PhotoModel> photos, ArrayList<String> arl_imgList, OnPictureSelection pictureSelection) {
        this.photos = photos;
        this.context = context;
        this.arl_imgList = arl_imgList;
        this.pictureSelection = pictureSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.photo_thumb_view_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int pos) {
        // The lookup compares path strings exactly, case-sensitively, and scans the whole list on
        // every bind.
        if (arl_imgList.contains(photos.get(pos).getPhotopath())){
            viewHolder.mainRL.setBackgroundResource(R.color.colorPrimary);
        } else {
            viewHolder.mainRL.setBackgroundResource(R.color.white);
        }

        Glide.with(context).load(photos.get(pos).getPhotopath()).placeholder(R.drawable.place_holder).into(viewHolder.imageView);

        viewHolder.itemView.setClickable(true);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkDimension(photos.get(pos).getPhotopath())){
                    Toast.makeText(context, "Photo can't be imported!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The background changes at once for feedback. The redraw that follows rebinds
                    // from arl_imgList, so the highlight reverts unless the listener has updated
                    // that list.
                    if (arl_imgList.contains(photos.get(pos).getPhotopath())) {
                        viewHolder.mainRL.setBackgroundResource(R.color.white);
                        // pictureSelection is called without a null check, so the adapter must be
                        // given a non-null listener.
                        pictureSelection.onPictureSelectStringRemove(photos.get(pos).getPhotopath());
                    } else {
                        viewHolder.mainRL.setBackgroundResource(R.color.colorPrimary);
                        pictureSelection.onPictureSelectStringAdd(photos.get(pos).getPhotopath());
                    }
                    notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ConstraintLayout mainRL ;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.recycleview_image);
            // At construction the item view is not yet attached, so getRootView returns the
            // inflated layout root; that root must be a ConstraintLayout or the cast fails.
            mainRL = (ConstraintLayout) imageView.getRootView();
        }
    }
}
