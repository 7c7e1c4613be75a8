/*
 * Reads and writes ExerciseSettings through the ContentResolver at
 * MyContentProvider.exerciseInputUri. toValues turns each boolean into 1 or 0, and fromCursor
 * turns only 1 back into true. Lookups go by row _id in getById or by ExerciseID in
 * getByExerciseId, and both close their cursor after mapping it. Writes are keyed differently:
 * update matches on ExerciseID, while delete matches on _id.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.ExerciseInputTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.ExerciseSettings;

/**
 * Maps ExerciseSettings to rows behind EXERCISE_INPUTS_URI. Each flag is stored as a 1/0 input
 * column.
 */
public class ExerciseInputDao extends BaseDao implements GoalDao {

    public ExerciseInputDao(Context context) {
        super(context);
    }

    /**
     * Returns the provider-assigned id from the last path segment of the returned URI, or -1 when
     * there is none or it is not a number.
     */
    @Override
    public int insert(ExerciseSettings exerciseInput){
        ContentValues values = toValues(exerciseInput);
        Uri insertedUri = context.getContentResolver().insert(MyContentProvider.exerciseInputUri, values);
        int id = -1;
        if (insertedUri != null) {
            String lastPathSegment = insertedUri.getLastPathSegment();
            if (lastPathSegment != null) {
                try {
                    id = Integer.parseInt(lastPathSegment);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return id;
    }

    @Override
    public boolean update(ExerciseSettings exerciseInput){
        ContentValues values = toValues(exerciseInput);
        // Updates by ExerciseID, taken from getExerciseId(), not by _id; every row with that exercise
        // id is changed.
        int updatedRows = context.getContentResolver().update(MyContentProvider.exerciseInputUri, values, "ExerciseID = ? ", new String[]{Integer.toString(exerciseInput.getExerciseId())});
        return updatedRows > 0;
    }

    /**
     * Removes by the row _id from getId(), unlike update, which keys on the exercise id. Returns
     * false when no row matched.
     */
    @Override
    public boolean delete(ExerciseSettings exerciseInput){
        int deletedRows = context.getContentResolver().delete(MyContentProvider.exerciseInputUri, "_id= ?", new String[]{Integer.toString(exerciseInput.getId())});
        return deletedRows > 0;
    }

    /**
     * The moveToFirst here repeats what fromCursor does itself. The cursor is closed on both
     * paths.
     */
    @Override
    public ExerciseSettings getById(int id){
        // Returns null on an empty result.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseInputUri, ExerciseInputTable.columns, "_id= ?", new String[]{Integer.toString(id)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ExerciseSettings exerciseInput = fromCursor(cursor);
            cursor.close();
            return exerciseInput;
        }else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * Always jumps to the first row itself, so only the first row is mapped, whatever the cursor's
     * current position. Any stored flag other than 1, such as 0 or 2, reads as false.
     */
    @Override
    public ExerciseSettings fromCursor(Cursor cursor){
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ExerciseSettings exerciseInput = new ExerciseSettings();

            exerciseInput.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            exerciseInput.setExerciseId(cursor.getInt(cursor.getColumnIndex("ExerciseID")));
            exerciseInput.setCaloriesInput(cursor.getInt((cursor.getColumnIndex("CaloriesInput"))) == 1);
            exerciseInput.setDistanceInput(cursor.getInt(cursor.getColumnIndex("DistanceInput")) == 1);
            exerciseInput.setRepsInput(cursor.getInt(cursor.getColumnIndex("RepsInput")) == 1);
            exerciseInput.setTimeInput(cursor.getInt(cursor.getColumnIndex("TimeInput")) == 1);
            exerciseInput.setWeightInput(cursor.getInt(cursor.getColumnIndex("WeightInput")) == 1);
            return exerciseInput;
        } else {
            return null;
        }
    }

    /**
     * _id is not written, so insert gets a fresh id and update leaves ids alone. Example: weight
     * and reps on, the rest off, gives WeightInput 1, RepsInput 1, CaloriesInput 0, TimeInput 0,
     * DistanceInput 0.
     */
    public ContentValues toValues(ExerciseSettings exerciseInput){
        ContentValues values = new ContentValues();
        values.put("ExerciseID", exerciseInput.getExerciseId());
        values.put("WeightInput", exerciseInput.isWeightInput()?1:0);
        values.put("RepsInput", exerciseInput.isRepsInput()?1:0);
        values.put("CaloriesInput", exerciseInput.isCaloriesInput()?1:0);
        values.put("TimeInput", exerciseInput.isTimeInput()?1:0);
        values.put("DistanceInput", exerciseInput.isDistanceInput()?1:0);
        return values;
    }

    /**
     * If several rows share the exercise id, only the first one returned is mapped, because
     * fromCursor reads the first row. Returns null when no row matches.
     */
    @Override
    public ExerciseSettings getByExerciseId(int exerciseId) {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseInputUri, ExerciseInputTable.columns, "ExerciseID= ?", new String[]{Integer.toString(exerciseId)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            ExerciseSettings exerciseSetting = fromCursor(cursor);
            cursor.close();
            return exerciseSetting;
        }else {
            if (cursor != null) cursor.close();
            return null;
        }
    }
}
