/*
 * RecyclerView adapter that shows one row per ExerciseLog, with its set number and whichever
 * columns the exercise settings enable. setSets stores the list and the options, renumbers the
 * non-warmup sets in place and asks the view to redraw. onBindViewHolder then reads those numbers
 * and options for each row. The unit setting is read once in the constructor, and row taps go to
 * the ItemTapListener with the row's layout position.
 */
package com.ixterex.workit.exercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.util.AppUtils;

import java.util.List;

/**
 * Adapter for a list of Sets
 */
public class SetsAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Each holder reads this field at tap time, so it can be set before or after rows exist. While
     * it is null, taps do nothing.
     */
    private ItemTapListener itemClickListener;
    private Context context;
    /**
     * Fixed at construction and used to format weight, one rep max and distance, so picking up a
     * changed unit setting needs a new adapter.
     */
    private boolean useMetric = false;
    /**
     * Settings that decide which columns show. When null, every column shows.
     */
    ExerciseSettings displayOptions;
    /**
     * The caller's list, kept by reference, whose elements get their set numbers from setSets. A
     * null list gives zero items.
     */
    List<ExerciseLog> sets;

    public SetsAdapter(Context context) {
        super();
        this.context = context;
        this.useMetric = AppUtils.isMetric(context);
    }

    public void setOnItemClickListener(ItemTapListener clickListener) {
        itemClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 would return null. getItemViewType(int) always reports 1, so this does not
        // happen.
        ViewHolder viewHolder = null;
        View itemView;

        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(context).inflate(R.layout.list_item_history, null);
                // Each row gets a new SetViewHolder, which looks up its views once and attaches
                // its click listener.
                viewHolder = new SetViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, and the value 1 must match the case labels in
        // onCreateViewHolder and onBindViewHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Log.d("onBindViewHolder", "onBindViewHolder");
        int viewHolderType = getItemViewType(position);

        // sets must be given through setSets before binding; with null displayOptions every
        // column is shown.
        ExerciseLog set = sets.get(position);

        switch (viewHolderType) {
            case 1:
                // Warmup sets show "W". Working sets show the set number from setSets. Sets with
                // a set number of 0 or less fall back to their position plus one.
                if (set.isWarmup()) {
                    ((SetViewHolder) holder).setNumberView.setText("W");
                } else if (set.getSetNumber() > 0) {
                    ((SetViewHolder) holder).setNumberView.setText("" + set.getSetNumber());
                } else {
                    ((SetViewHolder) holder).setNumberView.setText("" + (position + 1));
                }

                // Each column sets both its text and its visibility in every branch, because
                // holders are recycled and would otherwise keep an earlier row's state.
                if (displayOptions == null || displayOptions.isRepsInput()) {
                    ((SetViewHolder) holder).repsView.setText("" + set.getReps());
                    ((SetViewHolder) holder).repsContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).repsContainer.setVisibility(View.GONE);
                }

                if (displayOptions == null || displayOptions.isWeightInput()) {
                    ((SetViewHolder) holder).weightView.setText(set.formatWeight(useMetric, true));
                    ((SetViewHolder) holder).weightContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).weightContainer.setVisibility(View.GONE);
                }

                // && binds tighter than ||, so one rep max shows when the options are null or when
                // both reps and weight are enabled. Reps alone or weight alone hides it.
                if (displayOptions == null || displayOptions.isWeightInput() && displayOptions.isRepsInput()) {
                    ((SetViewHolder) holder).oneRepMaxView.setText(set.formatOneRepMax(useMetric, false));
                    ((SetViewHolder) holder).oneRepMaxContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).oneRepMaxContainer.setVisibility(View.GONE);
                }

                if (displayOptions == null || displayOptions.isTimeInput()) {
                    ((SetViewHolder) holder).timeView.setText(set.formatTimeInSeconds());
                    ((SetViewHolder) holder).timeContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).timeContainer.setVisibility(View.GONE);
                }

                if (displayOptions == null || displayOptions.isDistanceInput()) {
                    ((SetViewHolder) holder).distanceView.setText(set.formatDistance(useMetric, true));
                    ((SetViewHolder) holder).distanceContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).distanceContainer.setVisibility(View.GONE);
                }

                if (displayOptions == null || displayOptions.isCaloriesInput()) {
                    ((SetViewHolder) holder).caloriesView.setText("" + set.getCalories());
                    ((SetViewHolder) holder).caloriesContainer.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).caloriesContainer.setVisibility(View.GONE);
                }

                // A note is shown in double quotes. A null or empty note hides the view, so a
                // recycled row does not show an earlier note.
                if (set.getNote() != null && !set.getNote().isEmpty()) {
                    ((SetViewHolder) holder).noteView.setText("\"" + set.getNote() + "\"");
                    ((SetViewHolder) holder).noteView.setVisibility(View.VISIBLE);
                } else {
                    ((SetViewHolder) holder).noteView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView can ask for the count before setSets is
        // called.
        if (sets != null) {
            return sets.size();
        } else {
            return 0;
        }

    }

    /**
     * If the new list equals the current one, the call returns before touching anything: the new
     * display options are dropped, and nothing is renumbered or redrawn. Passing the same list
     * object after changing it also returns early, since a list always equals itself. A null list
     * is stored without any change notification.
     */
    public void setSets(List<ExerciseLog> sets, ExerciseSettings displayOptions) {
        if (this.sets != null) {
            if (this.sets.equals(sets)) {
                return;
            }
        }
        this.displayOptions = displayOptions;
        this.sets = sets;

        if (sets != null) {
            // Set numbers count from 1 over non-warmup sets only. For example, [warmup, set, warmup, set]
            // gives set numbers 1 and 2, and the warmups keep their old value. The numbers are
            // written into the ExerciseLog objects passed in.
            int setNumber = 1;
           // Number the sets in order, skipping warmup sets
           if (sets.size() > 0) {
               for (int i = 0; i < this.sets.size(); i++) {
                   ExerciseLog set = this.sets.get(i);
                   if (!set.isWarmup()) {
                       set.setSetNumber(setNumber);
                       setNumber++;
                   }
               }
           }
            // Refreshes the whole list and sends no per-item change events.
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the row's text views and their containers. onBindViewHolder hides or shows a column
     * through its container.
     */
    public class SetViewHolder extends ViewHolder {
        protected TextView setNumberView;
        protected TextView weightView;
        protected TextView timeView;
        protected TextView repsView;
        protected TextView distanceView;
        protected TextView caloriesView;
        protected TextView oneRepMaxView;
        protected TextView noteView;

        protected LinearLayout repsContainer;
        protected LinearLayout weightContainer;
        protected LinearLayout oneRepMaxContainer;
        protected LinearLayout timeContainer;
        protected LinearLayout distanceContainer;
        protected LinearLayout caloriesContainer;

        protected RelativeLayout rowContainer;

        public SetViewHolder(final View itemView) {
            super(itemView);
            setNumberView = (TextView)itemView.findViewById(R.id.set);
            weightView = (TextView)itemView.findViewById(R.id.weight);
            timeView = (TextView)itemView.findViewById(R.id.time);
            repsView = (TextView)itemView.findViewById(R.id.reps);
            distanceView = (TextView)itemView.findViewById(R.id.distance);
            caloriesView = (TextView)itemView.findViewById(R.id.calories);
            oneRepMaxView = (TextView)itemView.findViewById(R.id.oneRepMax);
            noteView = (TextView)itemView.findViewById(R.id.note);

            repsContainer = (LinearLayout)itemView.findViewById(R.id.repsContainer);
            weightContainer = (LinearLayout)itemView.findViewById(R.id.weightContainer);
            oneRepMaxContainer = (LinearLayout)itemView.findViewById(R.id.oneRepMaxContainer);
            timeContainer = (LinearLayout)itemView.findViewById(R.id.timeContainer);
            distanceContainer = (LinearLayout)itemView.findViewById(R.id.distanceContainer);
            caloriesContainer = (LinearLayout)itemView.findViewById(R.id.caloriesContainer);

            rowContainer = (RelativeLayout)itemView.findViewById(R.id.container);
            // The click listener sits on the row container rather than the root view. It reports
            // getLayoutPosition at tap time, so the position follows the current layout.
            rowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemTap(itemView, getLayoutPosition());
                }

                }
            });
        }
    }
}
