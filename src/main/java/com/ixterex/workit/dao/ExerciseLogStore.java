/*
 * Maps ExerciseLog objects to and from rows behind the provider's exerciseLogUri, using the
 * Context inherited from BaseDao to reach the ContentResolver. Writes go through toContentValues.
 * The single-row reads, getById and getLatestOnOrBefore, query the resolver, move to the first
 * row, hand the cursor to fromCursor and then close it. The loader methods only build CursorLoader
 * instances with a selection, arguments and sort order; the caller owns the cursors those loaders
 * produce and can turn them into lists with listFromCursor, which leaves the cursor open. Day
 * filters compare through SQLite's date(), so only the day part of the stored Date counts.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.databasestuff.ExerciseLogTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseLogStore extends BaseDao implements ExerciseLogDao {

    public ExerciseLogStore(Context context) {
        super(context);
    }

    @Override
    public int insert(ExerciseLog objectToInsert) {
        ContentValues values = toContentValues(objectToInsert);
        Uri uri = context.getContentResolver().insert(MyContentProvider.exerciseLogUri, values);
        int id = -1;
        if(uri != null){
            try {
                id = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException nfe) {
                id = -1;
            }
        }
        return id;
    }

    @Override
    public boolean update(ExerciseLog objectToUpdate) {
        ContentValues values = toContentValues(objectToUpdate);
        // Every mapped column, including Note and Warmup, is overwritten with the object's values.
        // The row is chosen only by the object's id, and true means at least one row changed.
        String where = "_id = ? ";
        String[] whereArgs = new String[] {Integer.toString(objectToUpdate.getId())};
        int rownum = context.getContentResolver().update(MyContentProvider.exerciseLogUri, values, where, whereArgs);
        return rownum > 0;
    }

    @Override
    public boolean delete(ExerciseLog objectToDelete) {
        // Only the id is read from the object; an id that matches no row returns false.
        String where = "_id= ?";
        String[] whereArgs = new String[] {Integer.toString(objectToDelete.getId())};
        int rownum = context.getContentResolver().delete(MyContentProvider.exerciseLogUri, where, whereArgs);
        return rownum > 0;
    }

    @Override
    public ExerciseLog getById(int id) {
        String selection = "_id= ?";
        String[] selectionArgs = new String[] {Integer.toString(id)};
        // Null comes back when the query returns no cursor or no row; the cursor is closed on both
        // branches below.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseLogUri, ExerciseLogTable.exerciseLogColumns, selection, selectionArgs, null);
        ExerciseLog exerciseLog = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            exerciseLog = fromCursor(cursor);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return exerciseLog;
    }

    @Override
    public ExerciseLog fromCursor(Cursor cursor) {
        ExerciseLog exerciseLog = null;
        if (cursor != null && cursor.getCount() > 0) {
            exerciseLog = new ExerciseLog();
            exerciseLog.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            exerciseLog.setExerciseId(cursor.getInt(cursor.getColumnIndex("ExerciseID")));
            exerciseLog.setDate(cursor.getString(cursor.getColumnIndex("Date")));
            exerciseLog.setReps(cursor.getInt(cursor.getColumnIndex("Reps")));
            exerciseLog.setWeight(cursor.getFloat(cursor.getColumnIndex("Weight")));
            exerciseLog.setDistance(cursor.getFloat(cursor.getColumnIndex("Distance")));
            exerciseLog.setCalories(cursor.getInt(cursor.getColumnIndex("Calories")));
            exerciseLog.setHours(cursor.getInt(cursor.getColumnIndex("Hours")));
            exerciseLog.setMinutes(cursor.getInt(cursor.getColumnIndex("Minutes")));
            exerciseLog.setSeconds(cursor.getInt(cursor.getColumnIndex("Seconds")));
            exerciseLog.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            exerciseLog.setTimeInSeconds(cursor.getInt(cursor.getColumnIndex("TimeInSeconds")));
            // Only the stored integer 1 marks the log a warmup; any other value leaves the
            // model's default.
            if (cursor.getInt(cursor.getColumnIndex("Warmup")) == 1)
                exerciseLog.setWarmup(true);
            // the set number column is only present in some projections
            if(cursor.getColumnIndex("SetNumber") != -1)
                exerciseLog.setSetNumber(cursor.getInt(cursor.getColumnIndex("SetNumber")));
        }
        return exerciseLog;
    }

    @Override
    public List<ExerciseLog> listFromCursor(Cursor cursor) {
        List<ExerciseLog>exerciseLogs = null;
        if (cursor != null && cursor.getCount() > 0) {
            exerciseLogs = new ArrayList<>();
            cursor.moveToFirst();
            for(int x = 0; x < cursor.getCount(); x++) {
                exerciseLogs.add(fromCursor(cursor));
                cursor.moveToNext();
            }

        }
        return exerciseLogs;
    }

    /**
     * Leaves out _id, TimeInSeconds and SetNumber, so inserts leave the id to the provider and
     * this map never writes those columns.
     */
    public ContentValues toContentValues(ExerciseLog objectToInsert) {
        ContentValues values = new ContentValues();
        values.put("ExerciseID", objectToInsert.getExerciseId());
        values.put("Date", objectToInsert.getDate());
        values.put("Reps", objectToInsert.getReps());
        values.put("Weight", objectToInsert.getWeight());
        values.put("Distance", objectToInsert.getDistance());
        values.put("Calories", objectToInsert.getCalories());
        values.put("Hours", objectToInsert.getHours());
        values.put("Minutes", objectToInsert.getMinutes());
        values.put("Seconds", objectToInsert.getSeconds());
        values.put("Note", objectToInsert.getNote());
        values.put("Warmup", objectToInsert.isWarmup());
        return values;
    }

    @Override
    public CursorLoader getLoaderByExercise(int exerciseID) {
        // Uses the projection that includes SetNumber, which fromCursor reads only when the column
        // is present; rows come with the newest Date first.
        String[] projection = ExerciseLogTable.exerciseLogWithSetNumberColumns;
        String selection = "ExerciseID= ?";
        String[] selectionArgs = new String[] {Integer.toString(exerciseID)};
        String sortOrder = "Date DESC";
        return new CursorLoader(context, MyContentProvider.exerciseLogUri, projection,
                selection, selectionArgs,  sortOrder);
    }


    @Override
    public CursorLoader getLoaderByExerciseAndDate(int exerciseId, String date){

        String[] projection = ExerciseLogTable.exerciseLogColumns;
        // date(Date) strips any time part, but the date argument is compared as given, so it must
        // already be in the YYYY-MM-DD form that date() produces to match.
        String selection = "ExerciseID= ? AND date(Date) = ?";
        String[] selectionArgs = new String[] {Integer.toString(exerciseId), date};
        return new CursorLoader(context, MyContentProvider.exerciseLogUri, projection,
                selection, selectionArgs, null);
    }


    @Override
    public CursorLoader getPreviousLoader(int exerciseId, String date) {
        String[] projection = ExerciseLogTable.exerciseLogColumns;
        // The subquery finds the latest day before the given one on which this exercise was
        // logged, and the outer clause returns every log of the exercise on that day. With no
        // earlier day, max() yields NULL and the cursor is empty. Arguments follow the placeholder
        // order: exercise id, then date, then exercise id again.
        String selection = "ExerciseID = ? AND date(Date) = (SELECT max(date(Date)) FROM ExerciseLog"
                + " WHERE date(Date) < date(?) AND ExerciseID = ?)";
        String[] selectionArgs = new String[] {Integer.toString(exerciseId), date, Integer.toString(exerciseId)};
        String sortOrder = null;
        return new CursorLoader(context, MyContentProvider.exerciseLogUri, projection,
                selection, selectionArgs, sortOrder);
    }

    @Override
    public CursorLoader getLoaderByDate(String date) {
        // Reads from viewExerciseLogsUri and derives TimeInSeconds from its parts, so 1 h 2 min 3
        // s gives 3600 + 120 + 3 = 3723. For each row's exercise, minDate is the earliest Date
        // ever logged for that exercise.
        String[] projection = new String[] {
                "Exercise.Name",
                "ExerciseLog._id",
                "ExerciseID",
                "Reps",
                "Weight",
                "Date",
                "Calories",
                "Distance",
                "Hours",
                "Minutes",
                "Seconds",
                "Note",
                "Hours * 3600 + Minutes * 60 + Seconds AS TimeInSeconds",
                "MuscleInfo",
                "(select min(date) from ExerciseLog b where b.exerciseID = ExerciseLog.exerciseID) as minDate, Warmup"};
        String where = "date(Date) = ?";
        String[] args = new String[] {date};
        // Keeps each exercise's logs together and orders exercises by when they were first logged,
        // with ExerciseID breaking ties.
        String sortOrder = "minDate ASC, ExerciseID ASC";
        return new CursorLoader(context,
                MyContentProvider.viewExerciseLogsUri,
                projection, where, args, sortOrder);
    }

    @Override
    public ExerciseLog getLatestOnOrBefore(int exerciseID) {
        String[] projection = ExerciseLogTable.exerciseLogColumns;

        // The subquery takes the largest full Date string whose day is on or before the reference
        // day, so the outer equality matches only logs with that exact stored value. When several
        // logs share that value, only the first row is returned; when nothing qualifies, the
        // result is null.
        String selection = "ExerciseID = ? AND Date = (SELECT max(Date) FROM ExerciseLog"
                + " WHERE date(Date) <= date(?) AND ExerciseID = ?)";
        // The reference day is whatever AppUtils.formatCurrentDate(false) returns, wrapped in
        // date(?), so it must be in a form SQLite's date() accepts.
        String[] selectionArgs = new String[] {
                Integer.toString(exerciseID),
                AppUtils.formatCurrentDate(false),
                Integer.toString(exerciseID)};
        String sortOrder = null;
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseLogUri, projection, selection, selectionArgs, sortOrder);
        ExerciseLog exerciseLog = null;
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            exerciseLog = fromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return exerciseLog;
    }
}
