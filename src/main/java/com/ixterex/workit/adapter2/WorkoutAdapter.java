/*
 * Binds a list of WorkoutInfo entries to card views in a RecyclerView, one card per entry, and
 * edits that list in place when a cell is long-pressed or an item is removed by position. The list
 * is set through setWorkouts and read by getItemCount and onBindViewHolder. Each bind writes the
 * entry's text fields and colors the three-letter abbreviation of the current weekday inside the
 * days string with the theme's accent color. Card taps and options-button taps go through two
 * static listeners that the nested view holder reads, so an adapter must be constructed before any
 * holder handles a click.
 */
package com.ixterex.workit.adapter2;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.CellLongClickListener;
import com.ixterex.workit.callbacks.ConfirmationListener;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemClickListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.model.WorkoutInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> implements CellLongClickListener {
    /**
     * Held by reference, so remove and swap in this class change the caller's list; it stays null
     * until setWorkouts is called.
     */
    private List<WorkoutInfo> workouts;
    private final Tagged itemMoveCallback;
    /**
     * Static so the static WorkoutViewHolder can reach it; each constructor call replaces it for
     * the holders of every adapter.
     */
    private static ItemClickListener cardClickListener;
    private static ItemActionListener optionsListener;
    private Context context;

    /**
     * Only swaps the reference and calls no notify method, so cards already on screen keep their
     * old content until the adapter is refreshed.
     */
    public void setWorkouts(List<WorkoutInfo> workouts) {
        this.workouts = workouts;
    }

    public WorkoutAdapter(Context context, Tagged itemMoveCallback, ItemClickListener itemClickListener, ItemActionListener itemActionListener){
        this.itemMoveCallback = itemMoveCallback;
        this.cardClickListener = itemClickListener;
        this.optionsListener = itemActionListener;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero items, so the RecyclerView asks for no bindings before
        // setWorkouts has been called.
        if(workouts != null) {
            return workouts.size();
        }

        return  0;
    }

    /**
     * Looks up the card's child views once per inflated card and forwards clicks with the holder's
     * current adapter position; onConfirm and onDismiss do nothing.
     */
    public static class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ConfirmationListener {
        protected TextView nameView;
        protected TextView descriptionView;
        protected TextView daysOfWeekView;
        protected TextView numOfExercisesView;
        protected Button optionsButton;


        public WorkoutViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            descriptionView = (TextView) view.findViewById(R.id.description);
            daysOfWeekView = (TextView) view.findViewById(R.id.daysOfWeek);
            numOfExercisesView = (TextView) view.findViewById(R.id.numOfExercises);
            optionsButton = (Button) view.findViewById(R.id.options);

            // The whole card is handled by this holder's onClick, while the options button gets
            // its own listener below.
            view.setOnClickListener(this);
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so a card that has been moved
                    // reports where it is now rather than where it was first bound.
                    optionsListener.onItemAction(v, getAdapterPosition());
                }
            });

    }

        @Override
        public void onClick(View v) {
            cardClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onDismiss() {

        }
    }


    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card itself; the parent is
        // still passed so the layout's parameters are applied.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_workout, parent, false);
        return new WorkoutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WorkoutViewHolder holder, int position) {
        holder.nameView.setText(workouts.get(position).getName());
        holder.descriptionView.setText(workouts.get(position).getDescription());
        holder.numOfExercisesView.setText(workouts.get(position).getColor());

        // The days string is searched for abbreviations such as Mon or Sun; with "Mon Wed Fri" on
        // a Wednesday, indexOf returns 4 and characters 4 up to 7 get the accent color.
        String daysOfWeek = workouts.get(position).getDays();

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7) for the device's default time zone and
        // picks one case below.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        SpannableString ss = new SpannableString(daysOfWeek);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, typedValue.data holds the final color integer of the colorAccent
        // attribute rather than a reference to it.
        context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        @ColorInt int color = typedValue.data;

        // Only the first occurrence of the day's abbreviation is colored, since indexOf returns
        // the earliest match; a days string without it is shown with no color.
        switch(day) {
            case Calendar.SUNDAY:
                // Current day is Sunday
                if(daysOfWeek.contains("Sun")) {
                    // The span runs from the match to the match plus 3, the abbreviation's length,
                    // and flag 0 gives the default span behavior.
                    ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Sun"), daysOfWeek.indexOf("Sun") + 3, 0);
                }
                break;
            case Calendar.MONDAY:
                 // Current day is Monday
                if(daysOfWeek.contains("Mon")) {
                ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Mon"), daysOfWeek.indexOf("Mon") + 3, 0);
                 }
                break;
            case Calendar.TUESDAY:
                if(daysOfWeek.contains("Tue")) {
                    ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Tue"), daysOfWeek.indexOf("Tue") + 3, 0);
                }            break;
            case Calendar.WEDNESDAY:
            if(daysOfWeek.contains("Wed")) {
                ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Wed"), daysOfWeek.indexOf("Wed") + 3, 0);
            }            break;
            case Calendar.THURSDAY:
            if(daysOfWeek.contains("Thu")) {
                ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Thu"), daysOfWeek.indexOf("Thu") + 3, 0);
            }            break;
            case Calendar.FRIDAY:
                // Current day is Friday
                if(daysOfWeek.contains("Fri")) {
                    ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Fri"), daysOfWeek.indexOf("Fri") + 3, 0);
                }            break;
            case Calendar.SATURDAY:
                // Current day is Saturday
                if(daysOfWeek.contains("Sat")) {
                    ss.setSpan(new ForegroundColorSpan(color), daysOfWeek.indexOf("Sat"), daysOfWeek.indexOf("Sat") + 3, 0);
                }            break;
        }
        // Passing the SpannableString rather than the plain string keeps the color span on screen.
        holder.daysOfWeekView.setText(ss);


    }

    @Override
    public void onMonthChanged(int position) {
        // Removes the item at the given position from the list, then reports it through notifyItemRemoved with the
        // same position.
        workouts.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onCellLongPress(int fromPosition, int toPosition){
        // Swaps the two list entries in place before passing both positions to notifyItemMoved; returning true
        // reports the long press as handled.
        Collections.swap(workouts, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);

        return true;
    }
}
