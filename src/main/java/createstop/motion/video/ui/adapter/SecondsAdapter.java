/*
 * Shows a row of duration choices, one per SelectedSecondModel, each labelled with its value
 * divided by 1000 and tinted by state. Only the first enableSeconds positions are enabled. Among
 * those, the selected entry gets the accent tint and the rest are gray, while later positions are
 * disabled and tinted as unselected. updateList marks the selected value, setEnableSeconds moves
 * the cut-off, and taps go to OnSecondSelection followed by a full redraw.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.OnSecondSelection;
import createstop.motion.video.model.SelectedSecondModel;

import java.util.ArrayList;

public class SecondsAdapter extends RecyclerView.Adapter<SecondsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SelectedSecondModel> secsList;
    private OnSecondSelection onSecondSelection;
    /**
     * The cut-off is by position, not by value: positions 0 to enableSeconds-1 are usable, ten by
     * default.
     */
    int enableSeconds = 10;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_secs;
        private TextView txt_secs;

        public ViewHolder(View view) {
            super(view);
            ll_secs = view.findViewById(R.id.ll_secs);
            txt_secs = view.findViewById(R.id.txt_secs);

        }
    }

    public SecondsAdapter(Context context, ArrayList<SelectedSecondModel> secsList, OnSecondSelection onSecondSelection) {
        this.context = context;
        this.secsList = secsList;
        this.onSecondSelection = onSecondSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_selected_secs, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Uses exact float equality, so an entry matches only when its stored value equals sec
     * exactly. Every equal entry is selected, and a value with no match clears them all.
     */
    public void updateList(float sec){
        for (int i = 0; i < secsList.size(); i++){
            secsList.get(i).setSelected(secsList.get(i).getSecs() == sec);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The label is the stored value divided by 1000, so values are held in thousandths of the
        // displayed unit.
        String seconds = String.valueOf(secsList.get(position).getSecs()/1000);
        holder.txt_secs.setText(seconds);


        // A disabled row does not fire its click listener, and setOnClickListener below does not
        // re-enable it, so taps past the cut-off never reach OnSecondSelection.
        if (position < enableSeconds) {
            holder.ll_secs.setEnabled(true);
            holder.ll_secs.getBackground().setColorFilter(context.getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.ll_secs.setEnabled(false);
            holder.ll_secs.getBackground().setColorFilter(context.getResources().getColor(R.color.bt_unsleected), PorterDuff.Mode.SRC_ATOP);
        }

        // For enabled rows this overwrites the tint set above. A selected entry beyond the cut-off
        // still shows the disabled tint.
        if (position < enableSeconds) {

            if (secsList.get(position).isSelected()){
                holder.ll_secs.setVisibility(View.VISIBLE);
                holder.ll_secs.getBackground().setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.ll_secs.getBackground().setColorFilter(context.getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
            }

        }

        holder.ll_secs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSecondSelection != null){
                    onSecondSelection.onSecondSelect(secsList.get(position));
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Redraws every row so the new cut-off applies at once. For example, setting 5 disables
     * positions 5 onward.
     */
    public void setEnableSeconds(int enableSeconds) {
        this.enableSeconds = enableSeconds;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return secsList.size();
    }
}
