package com.ixterex.workit.dao;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.model.WorkoutInfo;

import java.util.List;

public interface SessionDao
        extends CrudDao<WorkoutInfo> {

    /**
     * Adds an exercise to a workout and returns the new link's id.
     */
    int addExerciseToWorkout(int exerciseId, int workoutId);
    List<WorkoutDetails>
    listFromCursor(Cursor cursor);

    CursorLoader createLoader(int workoutId);

    /**
     * Removes an exercise from a workout.
     */
    void deleteExerciseFromWorkout(int exerciseId, int workoutId);
}
