package com.ixterex.workit.dao;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.model.WorkoutInfo;

import java.util.List;

public interface SessionDao
        extends CrudDao<WorkoutInfo> {

    /**
     * Counts sessions for a workout within a program.
     */
    int countSessions(int workoutId, int programId);
    List<WorkoutDetails>
    listFromCursor(Cursor cursor);

    CursorLoader getLoaderByWorkout(int workoutId);

    /**
     * Moves an item from oldPosition to newPosition.
     */
    void reorder(int oldPosition, int newPosition);
}
