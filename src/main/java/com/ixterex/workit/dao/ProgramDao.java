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

    List<Workout> getByDays(String columnDays);
    /**
     * Sets the day value in the named column for the given id.
     */
    void updateSchedule(int id, int day, String columnDays);

    List<Workout> getWorkoutsInProgram(int planId);

    List<WorkoutDetails> getDetails(int programId);

    String getWorkoutLabel(int programId, int day);
}
