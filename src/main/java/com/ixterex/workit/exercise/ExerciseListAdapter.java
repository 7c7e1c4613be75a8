/*
 * Binds exercises to rows that show a name, an optional thumbnail and a checkbox that marks
 * whether the exercise is in a workout. The checkbox is shown only when a workout id above zero is
 * given. The constructor loads the workout's exercise entries and a themed tint color.
 * setExercises must be called before the list is shown, because each bind reads that list by
 * position and compares the row's exercise id with the loaded entries. A checkbox tap writes an
 * add or a delete through the session DAO, shows a snackbar on the given view and reloads the
 * entries. Row taps go to the listener set through setOnItemClickListener, along with the adapter
 * position.
 */
package com.ixterex.workit.exercise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ConfirmationListener;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.Preferences;

import java.util.Iterator;
import java.util.List;

public class ExerciseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each adapter has its own listener, which receives taps from its view holders.
     */
    private ItemTapListener clickListener;
    /**
     * Package-private flag that bindChildViewHolder reads to decide whether to show the checkbox
     * and scan logs.
     */
    boolean hasLogs;
    /**
     * Exercise entries of the current workout; only their exercise ids are compared with rows.
     */
    private List<WorkoutDetails> logs;
    private List<Workout> exercises;
    private DataManager dbHelper;
    private Context context;
    private int workoutId;
    /**
     * View supplied by the caller and used only as the snackbar anchor after checkbox taps; it is
     * not a row view.
     */
    private View view;
    private Preferences preferences;
    /**
     * Tint for the muscle-group fallback icons; it is white when the exerciseFilterColor attribute
     * does not resolve.
     */
    private int filterColor;

    public ExerciseListAdapter(Context context, int workoutId, View view) {

        this.context = context;

        this.dbHelper = new DataManager(context);
        this.workoutId = workoutId;

        // Logs are loaded here and again after each checkbox tap; hasLogs stays false for workout
        // ids of 0 or less, which hides the checkboxes and keeps logs null.
        if (workoutId > 0) {
            logs = dbHelper.getProgramDao().getWorkoutExercises(workoutId);
            hasLogs = true;
        }

        this.view = view;

        preferences = new Preferences(context);
        TypedValue typedValue = new TypedValue();

        int[] attr = new int[]{R.attr.exerciseFilterColor};
        TypedArray a = context.obtainStyledAttributes(typedValue.data, attr);
        // Index 0 is the one requested attribute, and recycle releases the TypedArray once the
        // color is read.
        filterColor = a.getColor(0, Color.WHITE);
        a.recycle();
    }

    public void setExercises(List<Workout> exercises) {
        this.exercises = exercises;
    }

    public void setOnItemClickListener(ItemTapListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setExercises is called, so the list shows empty.
        if (exercises != null)
            return exercises.size();

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.listitem_expandable_child, parent, false);

        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ChildViewHolder instances;
        // viewType is ignored, so every row uses one layout.
        bindChildViewHolder((ChildViewHolder) holder, position);
    }

    public void bindChildViewHolder(ChildViewHolder h, final int position) {

        h.itemText.setText(exercises.get(position).getName());

        if (preferences.showImages()) {
            String imageName = exercises.get(position).getImageA();

            // The literal text "null" counts as no image, so such a row falls through to the
            // muscle icon.
            if (imageName != null && !imageName.equals("null")) {
                int res = AppUtils.getDrawableId(context, imageName);

                // The target is 60dp converted to pixels, used as both width and height for the
                // decoded bitmap.
                int size = (int) AppUtils.dpToPx(60, context);
                h.image.setImageBitmap(
                        AppUtils.decodeSampledBitmap(context.getResources(), res, size, size)
                );
                // Clears a tint that a recycled row may keep from showing a muscle icon, so the
                // photo keeps its own colors.
                h.image.setColorFilter(Color.TRANSPARENT);

                Drawable drawable = context.getResources().getDrawable(R.drawable.image_border);
                h.image.setBackgroundDrawable(drawable);
            } else {

                // Without an image, the icon is picked by primary muscle id. An unlisted id such
                // as 5 clears the image through the default case.
                int id = exercises.get(position).getPrimaryMuscleId();

                switch (id) {
                    case 1:
                        h.image.setImageResource(R.drawable.abs_exercises);
                        break;
                    case 2:
                        h.image.setImageResource(R.drawable.biceps_exercises);
                        break;
                    case 3:
                        h.image.setImageResource(R.drawable.shoulders_exercises);
                        break;
                    case 4:
                        h.image.setImageResource(R.drawable.forearms_exercises);
                        break;
                    case 6:
                        h.image.setImageResource(R.drawable.chest_exercises);
                        break;
                    case 7:
                        h.image.setImageResource(R.drawable.legs_exercises);
                        break;
                    case 8:
                        h.image.setImageResource(R.drawable.triceps_exercises);
                        break;
                    case 9:
                        h.image.setImageResource(R.drawable.back_exercises);
                        break;
                    case 12:
                        h.image.setImageResource(R.drawable.glutes_exercises);
                        break;
                    case 14:
                        h.image.setImageResource(R.drawable.calves_exercises);
                        break;
                    case 15:
                        h.image.setImageResource(R.drawable.cardio_exercises);
                        break;
                    case 100:
                        h.image.setImageResource(R.drawable.question_mark);
                        break;
                    default:
                        h.image.setImageBitmap(null);
                }

                // The theme tint is applied to every fallback icon, including the empty default
                // case.
                h.image.setColorFilter(filterColor);
            }
            h.image.setVisibility(View.VISIBLE);
        } else {
            h.image.setVisibility(View.GONE);
        }

        if (hasLogs) {
            // Reset before the scan because rows are recycled; otherwise a box checked for an
            // earlier exercise would stay checked when nothing matches.
            h.checkBox.setChecked(false);
            h.checkBox.setVisibility(View.VISIBLE);

            Workout workout = exercises.get(position);

            // Linear scan on every bind; the first entry whose exercise id equals this row's id
            // checks the box.
            Iterator<WorkoutDetails> iterator = logs.iterator();
            while (iterator.hasNext()) {
                WorkoutDetails details = iterator.next();

                if (workout.getId() == details.getExerciseId()) {
                    h.checkBox.setChecked(true);
                    break;
                }
            }
        }

        // The listener is replaced on every bind, so it uses the position captured at this bind.
        h.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Workout exercise = exercises.get(position);

                // When onClick runs, isChecked already holds the new state, so checked means the
                // exercise was just added.
                if (((CheckBox) v).isChecked()) {
                    dbHelper.getSessionDao().addExerciseToWorkout(exercise.getId(), workoutId);

                    AppUtils.showSnackbar(view, "Exercise " + exercise.getName() + " added", context);
                } else {
                    dbHelper.getSessionDao().deleteExerciseFromWorkout(exercise.getId(), workoutId);

                    AppUtils.showSnackbar(view, "Exercise " + exercise.getName() + " removed", context);
                }
                // Reloading keeps logs in step with the database, so the box is right when this
                // row is bound again after scrolling.
                logs = dbHelper.getProgramDao().getWorkoutExercises(workoutId);
            }
        });

    }

    /**
     * Holds one row's views and forwards whole-row taps; the two confirmation callbacks do
     * nothing.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ConfirmationListener {
        protected TextView itemText;
        protected CheckBox checkBox;
        protected TextView setsRepsText;
        protected ImageView image;

        public ChildViewHolder(View itemView) {
            super(itemView);

            itemText = (TextView) itemView.findViewById(R.id.list_item_text_child);
            setsRepsText = (TextView) itemView.findViewById(R.id.setsxreps);
            image = (ImageView) itemView.findViewById(R.id.imageView1);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // clickListener must be set before the first tap, because it is called without a
            // check.
            clickListener.onItemTap(v, getAdapterPosition());
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onConfirm() {

        }
    }

}
