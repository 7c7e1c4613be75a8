/*
 * Binds a list of Measurement items to rows that show each item's label and its value with a unit
 * suffix. setItems replaces the list and redraws every row; until a list is set the adapter
 * reports zero rows. A tap on a row is forwarded, with the row's layout position, to a listener
 * shared by every instance of this adapter.
 */
package com.ixterex.workit.bodystats;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.util.AppUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BodyStatsAdapter extends RecyclerView.Adapter<BodyStatsAdapter.BodyStatsViewHolder> {

    public static class BodyStatsViewHolder extends RecyclerView.ViewHolder {

        protected TextView typeView;
        protected TextView valueView;
        protected RelativeLayout container;

        public BodyStatsViewHolder(View v) {
            super(v);
            typeView = (TextView) v.findViewById(R.id.typeTextView);
            valueView = (TextView) v.findViewById(R.id.valueTextView);
            container = (RelativeLayout) v.findViewById(R.id.container);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition gives the position as currently laid out, which can
                        // differ from the adapter position while updates are pending.
                        listener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    private Context context;
    List<Measurement> items;
    /**
     * Static: setListener on any instance replaces the listener for all instances, and the static
     * holder class can reach it without an adapter reference.
     */
    private static ItemTapListener listener;
    private boolean useMetric = false;

    public BodyStatsAdapter(Context context) {
        this.context = context;
        // The unit setting is captured once here; unitLabel uses it for every bind.
        useMetric = AppUtils.isMetric(context);
    }

    public void setItems(List<Measurement> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(ItemTapListener listener) {
        this.listener = listener;
    }

    @Override
    public BodyStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(" onCreateViewHolder", " onCreateViewHolder");
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_body_stats, null);
        return new BodyStatsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BodyStatsViewHolder holder, int position) {
        String units = unitLabel(items.get(position).getType());
        holder.typeView.setText(items.get(position).getLabel());
        // Groups thousands and keeps at most two decimals, so 1234.5 shows as 1,234.5 and 80.0 as
        // 80.
        String result = new DecimalFormat("#,###,###.##").format(items.get(position).getMeasurement());
        holder.valueView.setText((result + " " + units));
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Bodyweight gets kg or lbs, body fat gets %, and every other type gets cm or in.
     */
    private String unitLabel(BodyStatType type) {
        String label;
        switch (type) {

            case BODYWEIGHT:
                label = useMetric ? "kg" : "lbs";
                break;
            case BODY_FAT:
                label = "%";
                break;
            default:
                label = useMetric ? "cm" : "in";
        }
        return label;
    }
}
