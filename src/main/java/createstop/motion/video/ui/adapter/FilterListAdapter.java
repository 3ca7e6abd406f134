/*
 * Shows a row of filter previews. Every row loads the same image path as a circular thumbnail,
 * tints it with that row's colour matrix, and labels it with the filter name. The selected flag on
 * each FilterModel, set by updateList, picks the label colour, while updateImages swaps the shared
 * preview image. Taps go to the onFilterSelection listener, and then every row is redrawn.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.onFilterSelection;
import createstop.motion.video.model.FilterModel;

import java.util.ArrayList;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FilterModel> filterList;
    private onFilterSelection filterSelection;
    /**
     * One image is shared by every row; the rows differ only in the colour matrix applied over it.
     */
    private String path;

    public FilterListAdapter(Context context, ArrayList<FilterModel> filterList, String path, onFilterSelection filterSelection) {
        this.context = context;
        this.filterList = filterList;
        this.path = path;
        this.filterSelection = filterSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_filter_list, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Selects every entry whose name equals filter_name ignoring case and clears the rest; a name
     * with no match leaves nothing selected.
     */
    public void updateList(String filter_name){
        for (int i = 0; i < filterList.size(); i++){
            filterList.get(i).setSelected(filterList.get(i).getFilter_name().equalsIgnoreCase(filter_name));
        }
        notifyDataSetChanged();
    }

    /**
     * The string "Null", in any letter case, keeps the current image but still redraws the rows.
     * The argument itself must not be null, because it is dereferenced here.
     */
    public void updateImages(String path){
        if (!path.equalsIgnoreCase("Null")){
            this.path = path;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.txt_size.setText(filterList.get(position).getFilter_name());

        Glide.with(context).asBitmap().load(path).circleCrop().into(holder.img_bgs);

        // ColorMatrixColorFilter reads a 4x5 matrix of 20 floats, so each FilterModel must supply
        // at least that many values.
        float[] filter_thumbs = filterList.get(position).getThumbs();
        holder.img_bgs.setColorFilter(new ColorMatrixColorFilter(filter_thumbs));

        // Both colours are set explicitly so a recycled row does not keep the selected colour from
        // another filter.
        if (filterList.get(position).isSelected()){
            holder.txt_size.setTextColor(context.getResources().getColor(R.color.size_s_text_c));
        } else {
            holder.txt_size.setTextColor(context.getResources().getColor(R.color.size_us_text_c));
        }

        holder.fl_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterSelection != null){
                    filterSelection.onFilterSelect(filterList.get(position));
                }
                // The redraw only shows the new highlight if the listener has already called
                // updateList with the chosen name.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_bgs;
        private TextView txt_size;
        private ConstraintLayout fl_size;

        public ViewHolder(View view) {
            super(view);
            fl_size = view.findViewById(R.id.fl_size);
            img_bgs = view.findViewById(R.id.img_bgs);
            txt_size = view.findViewById(R.id.txt_size);

        }
    }
}
