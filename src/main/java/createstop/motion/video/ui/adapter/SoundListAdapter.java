/*
 * Lists sounds as tappable tiles with a name, an icon and colour filters that mark the selected
 * entry. A tap reports the tapped model to the onSoundSelection callback with the flag true and
 * then rebinds every row, while the selection flags themselves change only through updateList,
 * which matches entries by name. The adapter keeps the caller's list by reference, so updateList
 * writes into the caller's model objects.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.onSoundSelection;
import createstop.motion.video.model.SoundModel;

import java.util.ArrayList;

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.ViewHolder> {
    private Context context;
    private onSoundSelection onSoundSelection;
    private ArrayList<SoundModel> soundList;

    public SoundListAdapter(Context context, ArrayList<SoundModel> soundList, onSoundSelection onSoundSelection) {
        this.context = context;
        this.soundList = soundList;
        this.onSoundSelection = onSoundSelection;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_sound_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Selects each entry whose name equals pos, ignoring case, and clears the rest; a name that
     * matches none leaves nothing selected, and duplicate names are all selected.
     */
    public void updateList(String pos) {
        for (int i = 0; i < this.soundList.size(); i++) {
            this.soundList.get(i).setSelected(this.soundList.get(i).getSound_name().equalsIgnoreCase(pos));
        }
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_sound_name.setText(this.soundList.get(position).getSound_name());
        // The icon depends only on the index, not on the model, so whatever entry sits at position
        // 0 shows ic_nones and every other entry shows ic_musics.
        if (position == 0) {
            holder.img_imgs.setImageResource(R.drawable.ic_nones);
        } else {
            holder.img_imgs.setImageResource(R.drawable.ic_musics);
        }
        if (this.soundList.get(position).isSelected()) {
            holder.fl_sound.setVisibility(View.VISIBLE);
            // SRC_ATOP filters recolour the background drawables: the outer tile and the inner
            // layout turn accent, and fl_chal keeps bg_color in both states.
            holder.fl_sound.getBackground().setColorFilter(this.context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            holder.fl_chal.getBackground().setColorFilter(this.context.getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_ATOP);
            holder.ll_inner.getBackground().setColorFilter(this.context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            holder.txt_sound_name.setTextColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            // Unselected rows set every filter and the text colour back to the grey and background
            // values, because a recycled holder would otherwise keep the accent colours from an
            // earlier row.
            holder.fl_sound.getBackground().setColorFilter(this.context.getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_ATOP);
            holder.ll_inner.getBackground().setColorFilter(this.context.getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
            holder.fl_chal.getBackground().setColorFilter(this.context.getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_ATOP);
            holder.txt_sound_name.setTextColor(this.context.getResources().getColor(R.color.color_gray));
        }
        holder.fl_sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is optional; when it is null, a tap only triggers the rebind.
                if (SoundListAdapter.this.onSoundSelection != null) {
                    // This adapter always passes true as the second argument.
                    SoundListAdapter.this.onSoundSelection.onSoundSelect(SoundListAdapter.this.soundList.get(position), true);
                }
                // A full rebind reapplies the colours from the current flags and re-attaches
                // listeners with the current positions.
                SoundListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public int getItemCount() {
        return this.soundList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout fl_chal;
        private FrameLayout fl_sound;
        private ImageView img_imgs;
        private LinearLayout ll_inner;
        private TextView txt_sound_name;

        public ViewHolder(View v) {
            super(v);
            fl_sound = v.findViewById(R.id.fl_sound);
            fl_chal = v.findViewById(R.id.fl_chal);
            ll_inner = v.findViewById(R.id.ll_inner);
            txt_sound_name = v.findViewById(R.id.txt_sound_name);
            img_imgs = v.findViewById(R.id.img_imgs);
        }
    }
}
