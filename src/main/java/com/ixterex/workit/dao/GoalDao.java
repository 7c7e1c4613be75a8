package com.ixterex.workit.dao;

import com.ixterex.workit.model.ExerciseSettings;

/**
 * Store for Exercise Goals
 */
public interface GoalDao extends CrudDao<ExerciseSettings> {
    /**
     * Retrieves the ExerciseSetting based on the exercise id
     */
    ExerciseSettings getByExerciseId(int exerciseId);
}
