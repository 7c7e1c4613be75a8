/*
 * Binds dated history entries for a body statistic. Each row shows the entry's reformatted date,
 * its value with a unit, and a coloured change value. setItems replaces the list and refreshes all
 * rows. Taps go to a listener held in a static field, shared by all instances. Units come from the
 * setting read in the constructor.
 */
package com.ixterex.workit.bodystats;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.util.AppUtils;

import java.util.List;

public class BodyStatsHistoryAdapter extends RecyclerView.Adapter<BodyStatsHistoryAdapter.HistoryViewHolder> {

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        protected TextView typeView;
        protected TextView valueView;
        protected TextView differenceView;
        protected LinearLayout container;

        public HistoryViewHolder(View v) {
            super(v);
            typeView = (TextView) v.findViewById(R.id.typeTextView);
            valueView = (TextView) v.findViewById(R.id.valueTextView);
            differenceView = (TextView) v.findViewById(R.id.differenceTextView);
            container = (LinearLayout) v.findViewById(R.id.container);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    private Context context;
    List<Measurement> items;
    /**
     * Static, so the last setListener call on any instance applies to every instance.
     */
    private static ItemTapListener listener;
    private boolean useMetric = false;

    public BodyStatsHistoryAdapter(Context context) {
        this.context = context;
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
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(" onCreateViewHolder", " onCreateViewHolder");
        // Inflated without a parent, so the item layout's root layout params are not resolved
        // against the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_body_stats_history, null);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        Measurement item = items.get(position);
        String units = unitLabel(item.getType());
        // The type column shows the entry's date, reformatted by AppUtils.
        holder.typeView.setText(AppUtils.reformatDateString(item.getDate(), false));
        // The raw float is concatenated, so a value of 80 prints as 80.0.
        holder.valueView.setText((item.getMeasurement() + " " + units));


        // The secondary measurement is rounded with the non-metric weight rule, whatever the type
        // or unit setting.
        float difference = AppUtils.roundWeight(item.getSecondaryMeasurement(), false);

        // The item's isMetric flag picks the style: true gives green with a + prefix, false gives
        // red with a - prefix. The prefix is placed before the rounded value, so 2.5 becomes +2.5
        // or -2.5.
        if (item.isMetric()) {
            holder.differenceView.setTextColor(Color.GREEN);
            holder.differenceView.setText("+" + difference);
        } else {
            holder.differenceView.setTextColor(Color.RED);
            holder.differenceView.setText("-" + difference);
        }

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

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
