/*
 * Binds a list of EffectItem to a RecyclerView strip and turns row taps into index callbacks.
 * onCreateViewHolder inflates a row, and its holder wires the click. onBindViewHolder fills the
 * row from the list and paints its background. setSelectedPosition is the only thing that moves
 * the highlight: a tap only reports its index, so the listener has to call setSelectedPosition for
 * the highlight to follow the tap.
 */
package alpine.group.boyphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The effect strip: row i shows item i's thumbnail and name, and a tap on it reports i. The
 * selected row is drawn on a highlight colour.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    private final Context context;
    private final ArrayList<EffectItem> items;
    private final EffectSelectListener listener;
    /**
     * NO_POSITION matches no row, so every row is drawn transparent until setSelectedPosition is
     * first called.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public EffectAdapter(Context context, ArrayList<EffectItem> items, EffectSelectListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, because both the row that loses the highlight and the row that
        // gains it must redraw, and the old position isn't kept to notify just those two.
        notifyDataSetChanged();
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(context).inflate(R.layout.effect_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        EffectItem item = items.get(position);
        holder.thumbnail.setImageResource(item.thumbnailId);
        holder.name.setText(item.name);
        // Each bind sets one colour or the other, so a recycled row view never keeps a highlight
        // from the row it showed before.
        holder.itemView.setBackgroundColor(position == selectedPosition
                ? ContextCompat.getColor(context, R.color.effect_selected) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface EffectSelectListener {
        void onEffectSelected(int effectIndex);
    }

    class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        EffectHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.effect_thumbnail);
            name = view.findViewById(R.id.effect_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // correct after recycling. The listener receives whatever getAdapterPosition
                    // returns, including NO_POSITION (-1) while an adapter update is pending.
                    listener.onEffectSelected(getAdapterPosition());
                }
            });
        }
    }
}
