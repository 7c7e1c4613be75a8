/*
 * Feeds a RecyclerView from a list of ExerciseLog entries, drawing each one as either a header row
 * with its workout's name or a history row with the set's figures. getItemViewType picks the row
 * kind from isSelected, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills it, hiding any figure that is zero or missing. The metric flag is read once in the
 * constructor and drives how weight, one-rep max and distance are formatted. Rows appear only
 * after setExercises supplies a list, and taps on a header's name reach the name listener with the
 * tapped position.
 */
package com.ixterex.workit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.util.AppUtils;

import java.util.List;

/**
 * Both holder kinds come from one adapter, so every method switches on the same two view-type
 * numbers, 0 for header and 1 for history; adding a kind means changing getItemViewType,
 * onCreateViewHolder and onBindViewHolder together.
 */
public class ExerciseLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context            context;
    private List<ExerciseLog> exercises;
    /**
     * Each adapter has its own listener, so setting it on one leaves the others as they are.
     */
    private ItemTapListener nameClickListener;
    /**
     * Held like the name listener; no setter assigns it, so history taps do nothing.
     */
    private ItemTapListener historyClickListener;
    /**
     * Fixed at construction from AppUtils.isMetric, so a units change made while this adapter
     * lives is not seen until a new adapter is built.
     */
    private boolean            metric = false;

    public ExerciseLogAdapter(Context context){
        this.context = context;
        metric = AppUtils.isMetric(context);
    }

    /**
     * The list is held as given, so later edits to it show only after this or another notify call;
     * null is allowed and yields no rows.
     */
    public void setExercises(List<ExerciseLog> exercises){
        this.exercises = exercises;
        notifyDataSetChanged();
    }

    public void setNameClickListener(ItemTapListener clickListener){
        this.nameClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls the bind methods, which
        // read the list without a null check.
        if(exercises != null){
            return exercises.size();
        }
        else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The type comes from getItemViewType, which returns only 0 or 1, so the null default is
        // not reached. Inflating with a null parent means the XML root's layout_ attributes are
        // not applied.
        switch (viewType)  {
            case 0:
                View exerciseNameView = LayoutInflater.from(context).inflate(R.layout.list_item_exercise_log_name, null);
                return new NameViewHolder(exerciseNameView);
            case 1:
                View historyView = LayoutInflater.from(context).inflate(R.layout.list_item_history, null);
                return new HistoryViewHolder(historyView);
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        // The type is worked out again from the entry, so an entry's isSelected must not change
        // without a notify call; otherwise a holder built for one kind would be cast to the other
        // and throw.
        int viewType = getItemViewType(position);
        ExerciseLog exercise = exercises.get(position);
        switch (viewType)  {
            case 0:
                NameViewHolder nameViewHolder = (NameViewHolder) holder;
                // A header with no workout is left blank, not showing the recycled holder's last text.
                if(exercise.getWorkout() != null) {
                    nameViewHolder.exerciseNameView.setText(exercise.getWorkout().getName());
                }
                else{
                    nameViewHolder.exerciseNameView.setText("");
                }
                break;
            case 1:

                // Warmup sets show "W" instead of the lap count.
                if(exercise.isWarmup()){
                    ((HistoryViewHolder) holder).setView.setText("W");
                }
                else{
                    ((HistoryViewHolder) holder).setView.setText(exercise.getSetNumber() + "");
                }

                // Every figure sets visibility in both branches because holders are reused: a row
                // with 0 reps must hide the container that an earlier row may have shown.
                if(exercise.getReps() > 0) {
                    ((HistoryViewHolder) holder).repsView.setText(exercise.getReps() + "");
                    ((HistoryViewHolder) holder).repsContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).repsContainer.setVisibility(View.GONE);
                }

                if(exercise.getWeight() > 0){
                    ((HistoryViewHolder) holder).weightView.setText(exercise.formatWeight(metric, true));
                    ((HistoryViewHolder) holder).weightContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).weightContainer.setVisibility(View.GONE);
                }

                // One-rep max needs both figures, so a weight of 100 with 0 reps shows the weight
                // but hides this line.
                if(exercise.getWeight() > 0 && exercise.getReps() > 0){
                    ((HistoryViewHolder) holder).oneRepMaxView.setText(exercise.formatOneRepMax(metric, false));
                    ((HistoryViewHolder) holder).oneRepMaxContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).oneRepMaxContainer.setVisibility(View.GONE);
                }

                // Time shows if any of hours, minutes or seconds is positive, so 0 h 0 min 30 s is
                // still shown.
                if(exercise.getHours() > 0 || exercise.getMinutes() > 0 || exercise.getSeconds() > 0){
                    ((HistoryViewHolder) holder).timeView.setText(exercise.formatDuration());
                    ((HistoryViewHolder) holder).timeContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).timeContainer.setVisibility(View.GONE);
                }

                if(exercise.getDistance() > 0){
                    ((HistoryViewHolder) holder).distanceView.setText(exercise.formatDistance(metric, true));
                    ((HistoryViewHolder) holder).distanceContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).distanceContainer.setVisibility(View.GONE);
                }

                // Calories are turned into text by string concatenation, with no unit added.
                if(exercise.getCalories() > 0){
                    ((HistoryViewHolder) holder).caloriesView.setText(exercise.getCalories() + "");
                    ((HistoryViewHolder) holder).caloriesContainer.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).caloriesContainer.setVisibility(View.GONE);
                }

                // A null or empty note hides the note view itself, which has no separate
                // container; otherwise the note is shown wrapped in double quotes.
                if(exercise.getNote()!= null && !exercise.getNote().isEmpty()){
                    ((HistoryViewHolder) holder).noteView.setText("\"" + exercise.getNote() + "\"");
                    ((HistoryViewHolder) holder).noteView.setVisibility(View.VISIBLE);
                }
                else{
                    ((HistoryViewHolder) holder).noteView.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // Selected entries become header rows and all others history rows; this also runs during
        // bind, so the list must already be set.
        if(exercises.get(position).isSelected()){
            return 0;
        }
        else{
            return 1;
        }
    }

    /**
     * An inner, non-static class, so its click handler can read the adapter's current
     * nameClickListener at tap time.
     */
    public class NameViewHolder extends RecyclerView.ViewHolder {

        protected TextView exerciseNameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            exerciseNameView = (TextView) itemView.findViewById(R.id.exercise_name);
            // Only the name text reacts to taps. getLayoutPosition is read when the tap happens,
            // so the position matches the row's place at that moment, and the listener gets the
            // whole row view.
            exerciseNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made before a listener is set are ignored.
                    if(nameClickListener != null) {
                        nameClickListener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        protected TextView setView;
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

        protected RelativeLayout container;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            setView = (TextView) itemView.findViewById(R.id.set);
            weightView = (TextView) itemView.findViewById(R.id.weight);
            timeView = (TextView) itemView.findViewById(R.id.time);
            repsView = (TextView) itemView.findViewById(R.id.reps);
            distanceView = (TextView) itemView.findViewById(R.id.distance);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
            oneRepMaxView = (TextView) itemView.findViewById(R.id.oneRepMax);
            noteView = (TextView) itemView.findViewById(R.id.note);

            repsContainer = (LinearLayout) itemView.findViewById(R.id.repsContainer);
            weightContainer = (LinearLayout) itemView.findViewById(R.id.weightContainer);
            oneRepMaxContainer = (LinearLayout) itemView.findViewById(R.id.oneRepMaxContainer);
            timeContainer = (LinearLayout) itemView.findViewById(R.id.timeContainer);
            distanceContainer = (LinearLayout) itemView.findViewById(R.id.distanceContainer);
            caloriesContainer = (LinearLayout) itemView.findViewById(R.id.caloriesContainer);

            container = (RelativeLayout) itemView.findViewById(R.id.container);

            // Taps on the row's container are reported the same way as header taps, but through
            // historyClickListener.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(historyClickListener != null) {
                        historyClickListener.onItemTap(itemView, getLayoutPosition());
                    }
                }
            });
        }
    }
}
