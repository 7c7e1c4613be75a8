/*
 * Shows a workout's exercises in a RecyclerView and removes them with a short undo window. The
 * owning screen hands in the list through setExercises and registers the tap and options
 * listeners. A swipe handler calls onMonthChanged to remove a row and onCellLongPress to reorder
 * rows. A removal first adds the exercise to pendingExercises and posts a runnable on the shared
 * handler, stored in pendingRunnables, that deletes it after three seconds. Pending rows are drawn
 * with an undo button that cancels that runnable, and commitPendingRemovals deletes everything
 * still pending at once, so the list, the pending list and the runnable map must stay in step.
 */
package com.ixterex.workit.adapter2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.CellLongClickListener;
import com.ixterex.workit.callbacks.ConfirmationListener;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Exercise list adapter for workout view.
 */
public class ExerciseAdapter extends RecyclerView.Adapter
        implements CellLongClickListener {
    /**
     * Null until setExercises is called, and getItemCount treats that as empty. The adapter swaps
     * and removes entries in this same list object, so a caller holding the reference sees
     * reorders and deletions.
     */
    private List<WorkoutDetails> exercises;
    private Context context;
    /**
     * Each adapter keeps its own listeners, so a later adapter does not take over this one's taps.
     */
    private ItemTapListener clickListener;
    private Tagged exerciseCallback;
    private ItemActionListener optionsListener;
    /**
     * Exercises swiped away but not yet deleted. Membership is checked with contains, which uses
     * equals, and a row found here is drawn in the pending state and ignores taps.
     */
    List<WorkoutDetails> pendingExercises;
    /**
     * When false, a swipe deletes the exercise at once with no undo window.
     */
    boolean undoEnabled = true;
    private Handler handler = new Handler(); // handler for running delayed runnables
    /**
     * Keyed by the exercise object rather than its position, so the undo button and
     * commitPendingRemovals can still find and cancel the delayed delete after rows have moved.
     */
    HashMap<WorkoutDetails, Runnable> pendingRunnables = new HashMap<>(); // map of items to pendingRunnables

    /**
     * Read once from the theme in the constructor; -1, which is opaque white as an ARGB int, is
     * used when an attribute is not defined.
     */
    private int selectedColor, backgroundColor, filterIconColor;
    private Preferences settings;
    private DataManager database;

    /**
     * Finds its child views once and forwards row taps and options-button taps, with the row's
     * current adapter position, to the listeners held by the adapter.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ConfirmationListener {
        protected TextView titleView, removeLabel, detailsView;
        protected ImageView iconView;
        protected ImageButton optionsButton;
        protected Button undoButton;

        public ExerciseViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.list_item_text_child);
            iconView = (ImageView) itemView.findViewById(R.id.imageView1);
            removeLabel = (TextView) itemView.findViewById(R.id.remove_text);
            detailsView = (TextView) itemView.findViewById(R.id.setsxreps);
            optionsButton = (ImageButton) itemView.findViewById(R.id.exerciseOptionsButton);
            itemView.setOnClickListener(this);
            optionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // optionsListener is read when the button is tapped, not when the holder is
                    // built, so setOptionsListener only has to be called before the user can tap.
                    optionsListener.onItemAction(v, getAdapterPosition());
                }
            });

            undoButton = (Button) itemView.findViewById(R.id.undo_button);

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or laid out again, and exercises.get(-1)
            // would throw, so the tap is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int index = getAdapterPosition();
            WorkoutDetails exercise = exercises.get(index);

            // A pending row shows only its undo button, so a tap on the rest of the row must not
            // open the exercise.
            if (pendingExercises.contains(exercise)) {
                return;
            }
            clickListener.onItemTap(v, getAdapterPosition());
        }


        @Override
        public void onConfirm() {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Reads three colours from the context's theme and creates its own Preferences and
     * DataManager, so the context must carry the app's theme attributes.
     */
    public ExerciseAdapter(Context context) {
        this.context = context;
        pendingExercises = new ArrayList<>();
        settings = new Preferences(context);

        TypedValue tv = new TypedValue();
        // The order of this array fixes the indexes read below: 0 is the accent colour, 1 the
        // window background and 2 the icon filter colour.
        int attrs[] = {R.attr.colorAccent, android.R.attr.colorBackground,
                R.attr.exerciseFilterColor};
        TypedArray a = context.obtainStyledAttributes(tv.data, attrs);
        selectedColor = a.getColor(0, -1);
        backgroundColor = a.getColor(1, -1);
        filterIconColor = a.getColor(2, -1);
        // Releases the TypedArray; it must not be read after this line.
        a.recycle();

        database = new DataManager(context);
    }

    /**
     * Uses the given list by reference and redraws every row.
     */
    public void setExercises(List<WorkoutDetails> exercises) {
        this.exercises = exercises;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                                       int position) {
        // The cast holds because createChildViewHolder is the only place holders are made.
        bindChildViewHolder((ExerciseViewHolder) holder, position);
    }

    public ExerciseViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_expandable_child, parent, false);
        return new ExerciseViewHolder(view);
    }

    /**
     * Fills in the text and icon, then picks the pending or normal layout. When the note is empty,
     * a recycled holder keeps its old detail text, but showNormalState hides detailsView in that
     * case.
     */
    public void bindChildViewHolder(final ExerciseViewHolder holder, int position) {
        final WorkoutDetails exercise = exercises.get(position);

        holder.titleView.setText(exercise.getName());

        String details = exercise.getNote();
        if (details != null && !details.isEmpty()) {
            holder.detailsView.setText(exercise.getNote());
        }

        if (settings.showExerciseIcons()) {
            String image = exercises.get(position).getImageA();
            // The literal string "null" is handled like a real null, and both fall back to the
            // category icon.
            if (image == null || image.equals("null")) {
                // Get category icon
                int categoryId = exercises.get(position).getPrimaryMuscleId();
                int resId = getCategoryIcon(categoryId);
                holder.iconView.setImageResource(resId);
                // Category icons are tinted. The bitmap branch below sets a fully transparent
                // SRC_ATOP filter instead, which leaves the bitmap's colours unchanged and clears
                // a tint a recycled row may carry.
                holder.iconView.setColorFilter(filterIconColor);
            } else {
                // Get exercise image from drawables
                int resId = AppUtils.getDrawableId(context, image);

                // Thumbnail size based on dp
                int iconSize = (int) AppUtils.dpToPx(60, context);
                Bitmap bitmap = AppUtils.decodeSampledBitmap(context.
                        getResources(), resId, iconSize, iconSize);
                holder.iconView.setImageBitmap(bitmap);
                holder.iconView.setColorFilter(Color.TRANSPARENT);

                // Add border
                Drawable imageBackground = context.getResources()
                        .getDrawable(R.drawable.image_border);
                holder.iconView.setBackgroundDrawable(imageBackground);
            }

        }

        // Set undo/pending removal layout
        if (pendingExercises.contains(exercise)) {
            showPendingState(holder); // show pending state
            // The listener captures the exercise, not the position, because positions shift as
            // other rows are removed. It cancels the delayed delete, takes the exercise out of
            // pending and redraws the row.
            holder.undoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Runnable pendingRemovalRunnable = pendingRunnables.get(exercise);
                    pendingRunnables.remove(exercise);
                    if (pendingRemovalRunnable != null)
                        handler.removeCallbacks(pendingRemovalRunnable);
                    pendingExercises.remove(exercise);
                    // The index is looked up at tap time because rows above may have been removed
                    // since this row was bound.
                    notifyItemChanged(exercises.indexOf(exercise)); // redraw the row in normal state
                }
            });
        } else {
            // Default layout
            showNormalState(holder, exercise);
        }

    }

    // Normal state
    private void showNormalState(final ExerciseViewHolder holder, WorkoutDetails exercise) {
        holder.itemView.setBackgroundColor(backgroundColor);

        // Show details views
        holder.titleView.setVisibility(View.VISIBLE);
        if (settings.showExerciseIcons()) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        String details = exercise.getNote();
        if (details != null && !details.isEmpty()) {
            holder.detailsView.setVisibility(View.VISIBLE);
        } else {
            holder.detailsView.setVisibility(View.GONE);
        }
        // Hide remove views
        holder.removeLabel.setVisibility(View.GONE);
        holder.undoButton.setVisibility(View.GONE);
        holder.undoButton.setOnClickListener(null);
    }
    /**
     * The accent background with only the remove label and undo button visible marks the row as
     * waiting for deletion.
     */
    private void showPendingState(final ExerciseViewHolder holder) {
        // Set colour and hide details views
        holder.itemView.setBackgroundColor(selectedColor);
        holder.titleView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        holder.detailsView.setVisibility(View.GONE);

        // Show remove views
        holder.undoButton.setVisibility(View.VISIBLE);
        holder.removeLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMonthChanged(int position) {
        if (undoEnabled) {
            scheduleRemoval(position);
        } else {
            deleteExercise(position);
        }
    }

    @Override
    public boolean onCellLongPress(int fromPosition, int toPosition) {
        // Change the order of the item in the model.
        Collections.swap(exercises, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        if (exercises != null)
            return exercises.size();
        else
            return 0;
    }

    /**
     * The holder's onClick calls this listener with the tapped position.
     */
    public void setClickListener(ItemTapListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setExerciseCallback(Tagged tagged) {
        this.exerciseCallback = tagged;
    }

    public void setOptionsListener(ItemActionListener listener) {
        this.optionsListener = listener;
    }

    /**
     * Mark item as pending removal.
     */
    public void scheduleRemoval(int position) {
        final WorkoutDetails exercise = exercises.get(position);
        if (!pendingExercises.contains(exercise)) {
            pendingExercises.add(exercise);
            // this will redraw row in "undo" state
            notifyItemChanged(position);
            // let's create, store and post a runnable to remove the item
            Runnable pendingRemovalRunnable = new Runnable() {
                @Override
                public void run() {
                    // indexOf runs when the timer fires, because positions may have shifted during
                    // the delay.
                    deleteExercise(exercises.indexOf(exercise));
                }
            };
            // The undo window is 3000 ms; the map entry lets undo or commitPendingRemovals cancel
            // this runnable before it runs.
            handler.postDelayed(pendingRemovalRunnable, 3000);
            pendingRunnables.put(exercise, pendingRemovalRunnable);
        }
    }

    // Removes from model and notifies views
    public void deleteExercise(int position) {
        WorkoutDetails exercise = exercises.get(position);
        if (pendingExercises.contains(exercise))
            pendingExercises.remove(exercise);
        if (exercises.contains(exercise)) {
            database.getSessionDao().deleteExerciseFromWorkout(exercise.getExerciseId(), exercise.getWorkoutId()); // delete from database
            exercises.remove(position); // remove from array
            notifyItemRemoved(position); // update views
        }
    }

    // Deletes all pending removal
    public void commitPendingRemovals() {
        // Commit any previous pending removals
        if (pendingExercises != null && pendingExercises.size() > 0) {
            // The removals are written to the database here and dropped from the in-memory lists,
            // so their rows no longer show undo and a later commit does not delete them again.
            for (int i = 0; i < pendingExercises.size(); i++) {
                WorkoutDetails toRemove = pendingExercises.get(i);
                Runnable pendingRunnable = pendingRunnables.get(toRemove);
                pendingRunnables.remove(toRemove); // remove from pending runnables

                if (pendingRunnable != null) {
                    handler.removeCallbacks(pendingRunnable); // cancel pending runnable
                }
                // Delete from database
                database.getSessionDao().deleteExerciseFromWorkout(toRemove.getExerciseId(), toRemove.getWorkoutId()); // delete from database
                // Removes by object because positions change as earlier items go; a single
                // notifyDataSetChanged after the loop redraws the whole list.
                exercises.remove(toRemove);
            }
            pendingExercises.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Maps the primary muscle id to a category drawable. Ids not listed return 0, which is not a
     * valid resource id, so the icon view is left without an image.
     */
    private int getCategoryIcon(int categoryId) {
        switch (categoryId) {
            case 100:
                return R.drawable.question_mark;
            case 12:
                return R.drawable.glutes_exercises;
            case 1:
                return R.drawable.abs_exercises;
            case 2:
                return R.drawable.biceps_exercises;
            case 3:
                return R.drawable.shoulders_exercises;
            case 4:
                return R.drawable.forearms_exercises;
            case 6:
                return R.drawable.chest_exercises;
            case 7:
                return R.drawable.legs_exercises;
            case 8:
                return R.drawable.triceps_exercises;
            case 9:
                return R.drawable.back_exercises;
            case 14:
                return R.drawable.calves_exercises;
            case 15:
                return R.drawable.cardio_exercises;
            default:
                return 0;
        }
    }
}
