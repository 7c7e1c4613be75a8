/*
 * Renders one flat list in which entries with an id of 0 or less are date headers and the rest are
 * logged sets; getItemViewType chooses the view type from the id. setEntries stores the list and
 * the display settings, then renumbers the non-warm-up sets within each date. onBindViewHolder
 * shows or hides each value column according to the ExerciseSettings flags, and formats units
 * using the metric setting read once in the constructor. Taps on a header's text go to the
 * ItemTapListener with the row's layout position.
 */
package com.ixterex.workit.exercise;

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
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.util.AppUtils;

import java.util.List;

/**
 * Used to populate the recycler view of dates and all the user's ExerciseLogs for that date.
 */
public class ExerciseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Read once at construction. A change to the unit preference takes effect only in a new
     * adapter.
     */
    private boolean metricUnits;

    /**
     * Kept by reference. setEntries writes new set numbers directly into the caller's log objects.
     */
    List<ExerciseLog> entries;
    /**
     * When null, every column is shown.
     */
    ExerciseSettings displaySettings;

    // Custom listener interface for onItemTap listener
    private ItemTapListener itemClickListener;

    public ExerciseHistoryAdapter(Context context) {
        this.context = context;
        metricUnits = false;
        metricUnits = AppUtils.isMetric(context);
    }

    /**
     * Called when the loader has finished; sets the data and numbers the sets of each date
     */
    public void setEntries(List<ExerciseLog> entries, ExerciseSettings settings) {
        // Example: [header, set id 5, warm-up id 6, set id 7, header, set id 8] gives id 5 set 1
        // and id 7 set 2. The warm-up is skipped, and the second header resets the count so id 8
        // gets set 1.
        this.entries = entries;
        this.displaySettings = settings;
        notifyDataSetChanged();

        // Update their sets numbers to match the sequence for that date
        if (entries != null && entries.size() > 0) {
            int setCount = 1;
            for (int i = 0; i < entries.size(); i++) {
                ExerciseLog log = entries.get(i);
                // Warm-ups keep whatever set number they had, because the binder shows "W" for
                // them anyway.
                if (!log.isWarmup() && log.getId() > 0) {
                    log.setSetNumber(setCount);
                    setCount++;
                }
                // A header row restarts numbering for the next date.
                if (log.getId() <= 0) {
                    setCount = 1;
                }
            }
        }
    }

    public void setItemClickListener(ItemTapListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The views are inflated with a null parent, so layout_ attributes on each layout's root
        // element are ignored.
        switch (viewType) {
            case 0: // date header
                View nameView = LayoutInflater.from(context).inflate(R.layout.list_item_exercise_log_name, null);
                return new ExerciseNameViewHolder(nameView);
            case 1: // lifting set
                View setView = LayoutInflater.from(context).inflate(R.layout.list_item_history, null);
                return new SetViewHolder(setView);
            case 2: // cardio set
                View cardioView = LayoutInflater.from(context).inflate(R.layout.list_item_cardio_log_set, null);
                return new CardioSetViewHolder(cardioView);
            default:
                // View type 2 is never produced by getItemViewType, so cardio holders are not
                // created as the code stands.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("onBindViewHolder", "onBindViewHolder");
        // The type is worked out again from the entry's id, so it always matches the holder that
        // onCreateViewHolder built for this position.
        int viewType = getItemViewType(position);
        ExerciseLog currentLog = entries.get(position);

        switch (viewType){
            case 0:
                ExerciseNameViewHolder nameHolder = (ExerciseNameViewHolder) holder;
                nameHolder.nameText.setText(AppUtils.reformatDateString(currentLog.getDate(), false));
                break;

            case 1:
                // A warm-up set shows W as the set number
                if (currentLog.isWarmup()){
                    ((SetViewHolder) holder).setNumber.setText("W");
                }
                // Otherwise show the set number, or the position if there is none
                else {
                    if (currentLog.getSetNumber() > 0) {
                        ((SetViewHolder) holder).setNumber.setText(currentLog.getSetNumber() + "");
                    }
                    else {
                        ((SetViewHolder) holder).setNumber.setText((position + 1) + "");
                    }
                }

                // Without settings (null) every column is shown.
                if (displaySettings == null || displaySettings.isRepsInput()){
                    ((SetViewHolder) holder).repsText.setText(currentLog.getReps() + "");
                    ((SetViewHolder) holder).repsContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).repsContainer.setVisibility(View.GONE);
                }

                if (displaySettings == null || displaySettings.isWeightInput()){
                    ((SetViewHolder) holder).weightText.setText(currentLog.formatWeight(metricUnits, true));
                    ((SetViewHolder) holder).weightContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).weightContainer.setVisibility(View.GONE);
                }

                // && binds more tightly than ||, so the one-rep max shows when there are no
                // settings, or when both weight and reps are inputs.
                if (displaySettings == null || displaySettings.isWeightInput() && displaySettings.isRepsInput()){
                    ((SetViewHolder) holder).oneRepMaxText.setText(currentLog.formatOneRepMax(metricUnits, false));
                    ((SetViewHolder) holder).oneRepMaxContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).oneRepMaxContainer.setVisibility(View.GONE);
                }

                if (displaySettings == null || displaySettings.isTimeInput()){
                    ((SetViewHolder) holder).timeText.setText(currentLog.formatTimeInSeconds());
                    ((SetViewHolder) holder).timeContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).timeContainer.setVisibility(View.GONE);
                }

                if (displaySettings == null || displaySettings.isDistanceInput()){
                    ((SetViewHolder) holder).distanceText.setText(currentLog.formatDistance(metricUnits, true));
                    ((SetViewHolder) holder).distanceContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).distanceContainer.setVisibility(View.GONE);
                }

                if (displaySettings == null || displaySettings.isCaloriesInput()){
                    ((SetViewHolder) holder).caloriesText.setText(currentLog.getCalories() + "");
                    ((SetViewHolder) holder).caloriesContainer.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).caloriesContainer.setVisibility(View.GONE);
                }

                // A null or empty note hides the view, so a recycled holder does not keep an older
                // note.
                if (currentLog.getNote() != null && !currentLog.getNote().isEmpty()){
                    ((SetViewHolder) holder).noteText.setText("\"" + currentLog.getNote() + "\"");
                    ((SetViewHolder) holder).noteText.setVisibility(View.VISIBLE);
                }
                else {
                    ((SetViewHolder) holder).noteText.setVisibility(View.GONE);
                }
                break;

            // Distance here is the raw value with a mi or km suffix, while the lifting layout uses
            // formatDistance.
            case 2:
                String unit = " mi";
                if (metricUnits) {
                    unit = " km";
                }

                ((CardioSetViewHolder) holder).timeText.setText(currentLog.formatTimeInSeconds());
                ((CardioSetViewHolder) holder).distanceText.setText(currentLog.getDistance() + unit);
                ((CardioSetViewHolder) holder).caloriesText.setText(currentLog.getCalories() + " cals");
                // Show notes if there were any
                if (currentLog.getNote() != null && !currentLog.getNote().isEmpty()){
                    ((CardioSetViewHolder) holder).noteText.setText("- " + currentLog.getNote());
                    ((CardioSetViewHolder) holder).noteText.setVisibility(View.VISIBLE);
                }
                else {
                    ((CardioSetViewHolder) holder).noteText.setVisibility(View.GONE);
                }
                break;
        }
    }

    // Returns a different view type for the date headers and the sets
    @Override
    public int getItemViewType(int position) {
        // Entries without a positive id are date headers

        if (entries.get(position).getId() > 0) {
            // A positive id means the entry is a logged set, which is drawn with the lifting
            // layout.
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list reports no items, so onBindViewHolder never indexes a null list.
        if (entries != null) {
            return entries.size();
        }
        else {
            return 0;
        }
    }

    /**
     * Static, and looks up all its views once, so binding only sets text and visibility.
     */
    public static class SetViewHolder extends RecyclerView.ViewHolder{
        protected TextView setNumber;
        protected TextView weightText;
        protected TextView timeText;
        protected TextView repsText;
        protected TextView distanceText;
        protected TextView caloriesText;
        protected TextView oneRepMaxText;
        protected TextView noteText;
        protected LinearLayout repsContainer;
        protected LinearLayout weightContainer;
        protected LinearLayout oneRepMaxContainer;
        protected LinearLayout timeContainer;
        protected LinearLayout distanceContainer;
        protected LinearLayout caloriesContainer;

        public SetViewHolder(View v) {
            super(v);
            setNumber = (TextView) v.findViewById(R.id.set);
            weightText = (TextView) v.findViewById(R.id.weight);
            timeText = (TextView) v.findViewById(R.id.time);
            repsText = (TextView) v.findViewById(R.id.reps);
            distanceText = (TextView) v.findViewById(R.id.distance);
            caloriesText = (TextView) v.findViewById(R.id.calories);
            oneRepMaxText = (TextView) v.findViewById(R.id.oneRepMax);
            noteText = (TextView) v.findViewById(R.id.note);
            repsContainer = (LinearLayout) v.findViewById(R.id.repsContainer);
            weightContainer = (LinearLayout) v.findViewById(R.id.weightContainer);
            oneRepMaxContainer = (LinearLayout) v.findViewById(R.id.oneRepMaxContainer);
            timeContainer = (LinearLayout) v.findViewById(R.id.timeContainer);
            distanceContainer = (LinearLayout) v.findViewById(R.id.distanceContainer);
            caloriesContainer = (LinearLayout) v.findViewById(R.id.caloriesContainer);
        }
    }

    public static class CardioSetViewHolder extends RecyclerView.ViewHolder{
        protected TextView timeText;
        protected TextView distanceText;
        protected TextView caloriesText;
        protected TextView noteText;

        public CardioSetViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.time_text_view);
            distanceText = (TextView) v.findViewById(R.id.distance_text_view);
            caloriesText = (TextView) v.findViewById(R.id.calories_text_view);
            noteText = (TextView) v.findViewById(R.id.note_text_view);
        }
    }

    /**
     * Non-static so it can read itemClickListener. The listener is read at tap time, so a listener
     * set after the holder is created still receives taps.
     */
    public class ExerciseNameViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText;

        public ExerciseNameViewHolder(final View v) {
            super(v);

            // The row is made clickable, but the click listener is attached only to nameText.
            v.setClickable(true);
            nameText = (TextView) v.findViewById(R.id.exercise_name);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getLayoutPosition is the index into entries, which the hosting fragment
                        // uses to find the tapped header.
                        itemClickListener.onItemTap(v, getLayoutPosition());
                    }
                }
            });
        }
    }
}
