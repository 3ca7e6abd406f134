/*
 * Lists size choices, each drawn as a thumbnail frame sized in dp from the model's width and
 * height, with a label and a tint that marks the selected entry. A tap passes the tapped model to
 * the onSizeSelection callback and then rebinds every row; the tap itself does not change any
 * selection flag. Selection changes only through updateList, which marks entries by name, and the
 * model list is the caller's own object, kept by reference.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.onSizeSelection;
import createstop.motion.video.model.SizeModel;

import java.util.ArrayList;

public class SizeListAdapter extends RecyclerView.Adapter<SizeListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SizeModel> sizeList;
    private onSizeSelection sizeSelection;

    public SizeListAdapter(Context context, ArrayList<SizeModel> sizeList, onSizeSelection sizeSelection) {
        this.context = context;
        this.sizeList = sizeList;
        this.sizeSelection = sizeSelection;
    }

    public SizeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_size_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Marks each entry whose name equals pos, ignoring case, and clears all the others, so pos is
     * a name and not an index. With entries "1:1" and "16:9", updateList("16:9") leaves only the
     * second one selected. A name that matches nothing clears every entry, and duplicate names
     * would all be selected.
     */
    public void updateList(String pos) {
        for (int i = 0; i < this.sizeList.size(); i++) {
            this.sizeList.get(i).setSelected(this.sizeList.get(i).getSize_name().equalsIgnoreCase(pos));
        }
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_size.setText(this.sizeList.get(position).getSize_name());
        // Glide loads the int as a drawable resource id.
        Glide.with(this.context).asDrawable().load(this.sizeList.get(position).getThumbs()).into(holder.img_bgs);
        // Layout params are rebuilt on every bind so a recycled frame takes the size of its
        // current entry; for example, a 100 by 60 dp thumb at density 2.0 becomes 200 by 120 px.
        LinearLayout.LayoutParams mainLayout = new LinearLayout.LayoutParams(
                dpToPx(this.sizeList.get(position).getThumb_width()),
                dpToPx(this.sizeList.get(position).getThumb_height()));
        mainLayout.setMargins(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        // Gravity on LinearLayout params centers the frame inside its LinearLayout parent, and the
        // frame has a 5 dp margin on each side.
        mainLayout.gravity = Gravity.CENTER;
        holder.fl_size.setLayoutParams(mainLayout);
        // SRC_ATOP tints only the drawable's opaque pixels, so the frame keeps its shape. Both
        // branches set a filter because recycled views would otherwise keep the previous row's
        // tint.
        if (this.sizeList.get(position).isSelected()) {
            holder.img_bgs.setColorFilter(ContextCompat.getColor(this.context, R.color.size_s_text_c), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.img_bgs.setColorFilter(ContextCompat.getColor(this.context, R.color.size_us_text_c), PorterDuff.Mode.SRC_ATOP);
        }

        holder.fl_size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (SizeListAdapter.this.sizeSelection != null) {
                    // Sends the model at the position captured at bind time; the full rebind that
                    // follows refreshes these captures for every row.
                    SizeListAdapter.this.sizeSelection.onSizeSelect(SizeListAdapter.this.sizeList.get(position));
                }
                SizeListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * The product is cast to int, so fractional densities count: at 2.75, 5 dp gives 13 px.
     */
    private int dpToPx(int dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp);
    }

    public int getItemCount() {
        return this.sizeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl_size;
        private ImageView img_bgs;
        private TextView txt_size;

        public ViewHolder(View v) {
            super(v);
            fl_size = v.findViewById(R.id.fl_size);
            img_bgs = v.findViewById(R.id.img_bgs);
            txt_size = v.findViewById(R.id.txt_size);
        }
    }
}
