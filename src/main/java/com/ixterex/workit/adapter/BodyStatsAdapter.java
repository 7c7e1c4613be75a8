/*
 * Feeds a RecyclerView with a list of Measurement rows, each showing the measurement type's label
 * and its value formatted for the unit system read once from AppUtils.isMetric when the adapter is
 * built. setItems swaps in a new list and redraws every row. Until setItems is called the list is
 * null and no rows show. Taps on a row's container are passed, with the row's layout position, to
 * the listener held in a static field.
 */
package com.ixterex.workit.adapter;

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

import java.util.List;

public class BodyStatsAdapter extends RecyclerView.Adapter<BodyStatsAdapter.BodyStatsViewHolder> {
    private Context context;
    /**
     * Kept by reference exactly as passed to setItems; it is null until then, which getItemCount
     * treats as an empty list.
     */
    List<Measurement> items;

    /**
     * Static because the static view holder reads it, so every adapter instance shares the most
     * recently set listener.
     */
    private static ItemTapListener clickListener;
    private boolean metric =false;

    public BodyStatsAdapter(Context context) {
        this.context = context;
        // Fixed here, so a later change to the unit preference shows only in a newly built
        // adapter.
        metric = AppUtils.isMetric(context);
    }

    public void setItems(List<Measurement> measurementList) {
        items = measurementList;
        notifyDataSetChanged();

    }


    public void setClickListener(ItemTapListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class BodyStatsViewHolder extends RecyclerView.ViewHolder {

        protected TextView typeView;
        protected TextView valueView;

        protected RelativeLayout container;

        public BodyStatsViewHolder(View view) {
            super(view);
            this.typeView = (TextView) view.findViewById(R.id.typeTextView);
            this.valueView = (TextView) view.findViewById(R.id.valueTextView);
            this.container = (RelativeLayout) view.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }

    @Override
    public BodyStatsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        Log.d(" onCreateViewHolder", " onCreateViewHolder");
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_body_stats, null);

        return new BodyStatsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BodyStatsViewHolder viewHolder, int i) {

        viewHolder.typeView.setText(items.get(i).getType().getLabel());
        viewHolder.valueView.setText(items.get(i).formatValue(metric,true));


    }


    /**
     * Returns the number of measurements, or 0 when no list has been set.
     */
    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }


}
