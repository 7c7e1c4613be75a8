/*
 * Declares the ExerciseLog data contract: the CrudDao operations, list conversion from a cursor, a
 * single latest-log lookup, and cursor loaders filtered by exercise, by date or by both.
 */
package com.ixterex.workit.dao;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.model.ExerciseLog;

import java.util.List;

public interface ExerciseLogDao
extends CrudDao<ExerciseLog> {

    List<ExerciseLog> listFromCursor(Cursor cursor);

    CursorLoader getLoaderByExercise(int exerciseID);

    ExerciseLog getLatestOnOrBefore(int exerciseID);

    CursorLoader getLoaderByExerciseAndDate(int exerciseId, String date);

    CursorLoader getPreviousLoader(int exerciseId, String date);

    CursorLoader getLoaderByDate(String date);
}
