package com.ixterex.workit.dao;

import com.ixterex.workit.model.Workout;
import com.ixterex.workit.model.WorkoutDetails;

import java.util.List;

/**
 * Store for Programs
 */
public interface ProgramDao extends CrudDao<Workout> {

    /**
     * Returns the full set of programs.
     */
    List<Workout> getAll();

    List<Workout> search(String filter);
    /**
     * Sets the note of the given exercise in the given workout.
     */
    void setNote(int exerciseId, int workoutId, String note);

    List<Workout> getByMuscleId(int muscleId);

    List<WorkoutDetails> getWorkoutExercises(int workoutId);

    String getNote(int exerciseId, int workoutId);
}
