/*
 * Shows the text of each Note as a RecyclerView row and reports taps on a row's container, with
 * its position, to a listener. setItems swaps in the list and refreshes; a null list gives no
 * rows. The listener is a static field, so all instances share it.
 */
package com.ixterex.workit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.Note;
import com.ixterex.workit.util.AppUtils;

import java.util.List;

/**
 * Lists notes by their text, one layout for every row.
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Note> items;
    /**
     * Static, so whichever instance last called setClickListener decides what every TextAdapter's
     * rows report to.
     */
    private static ItemTapListener clickListener;
    private boolean metric = false;
    private Context context;

    public TextAdapter(Context context){
        this.context = context;
        metric = AppUtils.isMetric(context);
    }

    public void setItems(List<Note> notes){
        this.items = notes;
        notifyDataSetChanged();
    }

    /**
     * Writes the shared static field through this; passing null stops tap reports on every
     * instance.
     */
    public void setClickListener(ItemTapListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if(items != null){
            return items.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Log.d(" onCreateViewHolder", " onCreateViewHolder");
                // viewType is ignored and every row gets the same holder; the null parent means
                // the XML root's layout_ attributes are dropped.
                View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_text, null);
                return new TextViewHolder(itemView);


    }

    /**
     * Reads items without a null check; bind runs only when getItemCount is above zero, which
     * needs a non-null list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {

                ((TextViewHolder) holder).textView.setText(items.get(position).getText());
    }

    /**
     * A static nested class, so its click handler reaches only the static listener, looked up at
     * tap time.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        protected TextView textView;
        protected LinearLayout container;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView1);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}
