/*
 * Lists sounds with a name, a play/pause control and a use control, and forwards taps to an
 * onSoundSelection listener. Selected and playing state live in the SoundModel objects. The host
 * changes them through updateDeviceList and updateDeviceListButton, which match entries by name
 * ignoring case. Each bind reads the playing flag back to choose the play or pause icon. Every tap
 * and every update redraws the whole list.
 */
package createstop.motion.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import createstop.motion.video.R;
import createstop.motion.video.interfaces.onSoundSelection;
import createstop.motion.video.model.SoundModel;

import java.util.ArrayList;

public class DeviceSoundListAdapter extends RecyclerView.Adapter<DeviceSoundListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<SoundModel> soundList;
    private onSoundSelection onSoundSelection;

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout ll_play_pause;
        private ImageView img_play_pause;
        private LinearLayout ll_use;
        private TextView txt_sound_name;

        public ViewHolder(View view) {
            super(view);
            ll_play_pause = view.findViewById(R.id.ll_play_pause);
            img_play_pause = view.findViewById(R.id.img_play_pause);
            ll_use = view.findViewById(R.id.ll_use);
            txt_sound_name = view.findViewById(R.id.txt_sound_name);
            // A TextView needs to be selected before a marquee can scroll a long name; whether it
            // scrolls depends on the layout's ellipsize setting.
            txt_sound_name.setSelected(true);
        }
    }

    public DeviceSoundListAdapter(Context context, ArrayList<SoundModel> soundList, onSoundSelection onSoundSelection) {
        this.context = context;
        this.soundList = soundList;
        this.onSoundSelection = onSoundSelection;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_device_sounds, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Every entry whose name equals sound_name ignoring case becomes selected, and all others are
     * cleared. With duplicate names, every match is selected. A name that matches nothing, or
     * null, leaves none selected.
     */
    public void updateDeviceList(String sound_name){
        for (int i = 0; i < soundList.size(); i++){
            soundList.get(i).setSelected(soundList.get(i).getSound_name().equalsIgnoreCase(sound_name));
        }
        notifyDataSetChanged();
    }

    /**
     * Entries named sound_name get isPlaying and every other entry is forced to false. For
     * example, ("beat", true) shows pause only on the beat row, and ("beat", false) shows play on
     * all rows.
     */
    public void updateDeviceListButton(String sound_name, boolean isPlaying){
        for (int i = 0; i < soundList.size(); i++){
            if (soundList.get(i).getSound_name().equalsIgnoreCase(sound_name)){
                soundList.get(i).setPlaying(isPlaying);
            } else {
                soundList.get(i).setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txt_sound_name.setText(soundList.get(position).getSound_name());

        // Both branches set the icon because a recycled holder still shows the image from its
        // previous row.
        if (soundList.get(position).isPlaying()){
            holder.img_play_pause.setImageResource(R.drawable.ic_pause_music);
        } else {
            holder.img_play_pause.setImageResource(R.drawable.ic_play_music);
        }

        holder.ll_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSoundSelection != null){
                    // The position is fixed when the row is bound, so this depends on the full
                    // redraw after each change to keep the row's position current.
                    onSoundSelection.onSoundSelect(soundList.get(position), false);
                }
                notifyDataSetChanged();
            }
        });

        holder.ll_play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSoundSelection != null){
                    onSoundSelection.onPlaySelect(soundList.get(position), position);
                }
                // This redraw only shows state that the listener has already written into the
                // models, for example through updateDeviceListButton.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return soundList.size();
    }
}
