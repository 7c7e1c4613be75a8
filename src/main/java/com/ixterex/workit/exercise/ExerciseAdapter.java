/*
 * Adapts a list of Category items for a RecyclerView, showing each as a card_exercise card with a
 * name and an image chosen by category id. setExercises keeps the given list and appends an extra
 * "All" entry, so the item count is the given size plus one. Taps go from each holder's onClick to
 * one static ItemTapListener together with the adapter position. getItemCount returns 0 until
 * setExercises has been called, and the listener must be set before any card is tapped.
 */
package com.ixterex.workit.exercise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ConfirmationListener;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.model.Category;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Category> exercises;
    /**
     * Static so the static nested holder class can reach it; it is shared by every adapter
     * instance, and the last setOnItemClickListener call on any of them wins.
     */
    private static ItemTapListener clickListener;


    public ExerciseAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemTapListener listener) {
        clickListener = listener;
    }

    public ExerciseViewHolder createExerciseViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent is passed
        // only so its layout params apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_exercise, parent, false);

        // Return a new holder instance
        return new ExerciseViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The list is null until setExercises runs, so an empty RecyclerView shows no items rather
        // than throwing.
        if (exercises != null) {
            return exercises.size();
        }
        return 0;
    }

    // Display data at specified position
    public void bindExercise(ExerciseViewHolder holder, int position) {
        holder.nameView.setText(exercises.get(position).getName());

        // Ids 5, 13 and any id not listed clear the image, and id 100 shows a question mark.
        switch (exercises.get(position).getId()) {
            case 1:
                holder.muscleImage.setImageResource(R.drawable.abs_exercises);
                break;
            case 2:
                holder.muscleImage.setImageResource(R.drawable.biceps_exercises);
                break;
            case 3:
                holder.muscleImage.setImageResource(R.drawable.shoulders_exercises);
                break;
            case 4:
                holder.muscleImage.setImageResource(R.drawable.forearms_exercises);
                break;
            case 5:
                // Holders are reused, so clearing the image stops a previous binding's picture
                // from showing on this card.
                holder.muscleImage.setImageBitmap(null);
                break;
            case 6:
                holder.muscleImage.setImageResource(R.drawable.chest_exercises);
                break;
            case 7:
                holder.muscleImage.setImageResource(R.drawable.legs_exercises);
                break;
            case 8:
                holder.muscleImage.setImageResource(R.drawable.triceps_exercises);
                break;
            case 9:
                holder.muscleImage.setImageResource(R.drawable.back_exercises);
                break;
            case 100:
                holder.muscleImage.setImageResource(R.drawable.question_mark);
                break;
            case 12:
                holder.muscleImage.setImageResource(R.drawable.glutes_exercises);
                break;
            case 13:
                holder.muscleImage.setImageBitmap(null);
                break;
            case 14:
                holder.muscleImage.setImageResource(R.drawable.calves_exercises);
                break;
            case 15:
                holder.muscleImage.setImageResource(R.drawable.cardio_exercises);
                break;
            default:
                holder.muscleImage.setImageBitmap(null);
                break;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        // This cast holds because onCreateViewHolder only ever creates ExerciseViewHolder
        // instances.
        ExerciseViewHolder exerciseViewHolder = (ExerciseViewHolder) holder;

        bindExercise(exerciseViewHolder, listPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExerciseViewHolder(parent, viewType);
    }

    /**
     * The list is kept by reference and changed in place, so it must support add and the caller
     * sees the extra "All" element.
     */
    public void setExercises(List<Category> exercises) {
        this.exercises = exercises;

        Category all = new Category();
        all.setName("All");
        // The sort order is computed before the add: 8 categories give "All" sort order 9. This
        // method does not notify the adapter of the change.
        all.setSortOrder(exercises.size() + 1);
        this.exercises.add(all);

    }

    public static class ExerciseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ConfirmationListener {
        protected ImageView muscleImage;
        protected TextView nameView;


        public ExerciseViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            muscleImage = (ImageView) itemView.findViewById(R.id.image);
            // The holder itself handles clicks anywhere on the card.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the item's current position in the adapter rather than the
            // position it had at bind time.
            clickListener.onItemTap(v, getAdapterPosition());

        }
    }


}
