/*
 * Manages workouts at MyContentProvider.workoutUri and their links to exercises in the
 * WorkoutExercises table. Workout rows follow the same pattern as the other DAOs: toValues builds
 * a row, toWorkout reads the first row of a cursor, and getWorkoutById, insertWorkout, update and
 * delete wrap the content resolver. For the exercises in a workout, addExerciseToWorkout appends a
 * link at the next free position. createLoader queries the joined view in position order, and
 * listFromCursor turns that loader cursor into WorkoutDetails items.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.databasestuff.WorkoutExercisesTable;
import com.ixterex.workit.databasestuff.WorkoutTable;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.model.WorkoutInfo;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDao extends BaseDao implements SessionDao {
    public WorkoutDao(Context context) {
        super(context);
    }

    @Override
    public WorkoutInfo getById(int id) {
        return getWorkoutById(id);
    }

    @Override
    public WorkoutInfo fromCursor(Cursor cursor) {
        // toWorkout rewinds to the first row, so this reads that row wherever the cursor points.
        return toWorkout(cursor);
    }

    @Override
    public int insert(WorkoutInfo workoutInfo) {
        return insertWorkout(workoutInfo);
    }

    /**
     * Matched by _id, since toValues leaves it out. Returns true when at least one row changed.
     */
    @Override
    public boolean update(WorkoutInfo workout) {
        int idToChange;

        ContentValues values = toValues(workout);
        idToChange = workout.getId();

        int count = context.getContentResolver().update(MyContentProvider.workoutUri,
                values,
                "_id = ? ",
                new String[]{ Integer.toString(idToChange)});

        return count > 0;
    }

    /**
     * Returns the new id, or -1 when the URI is null or its last segment is not numeric.
     */
    public int insertWorkout(WorkoutInfo workoutInfo) {
        ContentValues values = toValues(workoutInfo);

        Uri uri = context.getContentResolver().insert(MyContentProvider.workoutUri,
                values);

        if (uri != null) {
            // the new row id is the last path segment of the returned uri
            String insertID = uri.getLastPathSegment();
            try {
                return Integer.parseInt(insertID);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /**
     * Only rows at workoutUri with this id are targeted here. Returns true when at least one was
     * removed.
     */
    public boolean delete(WorkoutInfo workoutInfo) {
        int count = context.getContentResolver().delete(MyContentProvider.workoutUri,
                "_id= ?",
                new String[]{Integer.toString(workoutInfo.getId())});
        return count > 0;
    }

    /**
     * Returns null when the cursor is null or empty, and closes it before every non-null return.
     */
    public WorkoutInfo getWorkoutById(int id) {
        Cursor cursor = context.getContentResolver().query(
                MyContentProvider.workoutUri,
                WorkoutTable.workoutColumns,
                "_id= ?",
                new String[]{Integer.toString(id)},
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                WorkoutInfo workoutInfo = toWorkout(cursor);
                cursor.close();
                return workoutInfo;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it reads the first row, whatever the
     * current position.
     */
    public WorkoutInfo toWorkout(Cursor cursor) {
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                WorkoutInfo result = new WorkoutInfo();
                result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                result.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                result.setDays(cursor.getString(cursor.getColumnIndex("Days")));
                result.setName(cursor.getString(cursor.getColumnIndex("Name")));
                result.setPosition(cursor.getInt(cursor.getColumnIndex("Position")));
                // The exercise count is read into color; only list projections have it.
                if (cursor.getColumnIndex("count") != -1)
                    result.setColor(cursor.getString(cursor.getColumnIndex("count")));

                return result;
            }
        }
        return null;
    }

    /**
     * Neither the id nor the count-derived color is written, so saving a workout never stores its
     * exercise count.
     */
    public ContentValues toValues(WorkoutInfo workoutInfo) {
        ContentValues values = new ContentValues();
        values.put("Name", workoutInfo.getName());
        values.put("Description", workoutInfo.getDescription());
        values.put("Days", workoutInfo.getDays());
        values.put("Position", workoutInfo.getPosition());
        return values;
    }

    /**
     * Every link row pairing this exercise with this workout is removed, including duplicates. The
     * deleted count is ignored. ExerciseID is prefixed with the table name in the selection.
     */
    @Override
    public void deleteExerciseFromWorkout(int exerciseId, int workoutId) {
        context.getContentResolver().delete(MyContentProvider.workoutExercisesUri,
                "WorkoutExercises.ExerciseID= ? AND WorkoutID = ?",
                new String[]{Integer.toString(exerciseId), Integer.toString(workoutId)});
    }

    /**
     * Appends the exercise after the workout's current last position. Returns the new link row's
     * id, or -1 when the URI is null or not numeric.
     */
    @Override
    public int addExerciseToWorkout(int exerciseId, int workoutId) {
        ContentValues values = new ContentValues();
        values.put("WorkoutID", workoutId);
        values.put("ExerciseID", exerciseId);
        // The position is computed before the insert, so the new row does not count toward the
        // maximum.
        values.put("PositionInWorkout", nextPosition(workoutId, context));

        Uri uri = context.getContentResolver().insert(MyContentProvider.workoutExercisesUri,
                values);
        String insertID;
        if (uri != null) {
            insertID = uri.getLastPathSegment();
            try {
                return Integer.parseInt(insertID);
            } catch (NumberFormatException ex) {
                return -1;
            }
        }
        return -1;
    }

    // one past the highest position currently used in the workout
    private static int nextPosition(int workoutId, Context context) {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.workoutExercisesUri,
                new String[]{"MAX(PositionInWorkout)"},
                "WorkoutID = ?",
                new String[]{String.valueOf(workoutId)},
                null);
        cursor.moveToFirst();
        int pos = cursor.getInt(0) + 1;
        cursor.close();
        return pos;
    }

    /**
     * Reads the current row of a cursor whose projection must include every column named here,
     * such as WorkoutExercisesTable.workoutExercisesJoinColumns from createLoader.
     */
    private WorkoutDetails toWorkoutExercise(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        int ExerciseID = cursor.getInt(cursor.getColumnIndex("ExerciseID"));
        int WorkoutID = cursor.getInt(cursor.getColumnIndex("WorkoutID"));
        String Name = cursor.getString(cursor.getColumnIndex("Name"));
        String ImageA = cursor.getString(cursor.getColumnIndex("ImageA"));
        String ImageB = cursor.getString(cursor.getColumnIndex("ImageB"));
        String Description = cursor.getString(cursor.getColumnIndex("Description"));
        String Note = cursor.getString(cursor.getColumnIndex("Note"));
        int PrimaryMuscleID = cursor.getInt(cursor.getColumnIndex("PrimaryMuscleID"));
        int PositionInWorkout = cursor.getInt(cursor.getColumnIndex("PositionInWorkout"));
        int UserMade = cursor.getInt(cursor.getColumnIndex("UserMade"));
        String MuscleInfo = cursor.getString(cursor.getColumnIndex("MuscleInfo"));

        WorkoutDetails workoutDetails = new WorkoutDetails();

        workoutDetails.setId(id);
        workoutDetails.setExerciseId(ExerciseID);
        workoutDetails.setName(Name);
        workoutDetails.setNote(Note);
        workoutDetails.setImageA(ImageA);
        workoutDetails.setImageB(ImageB);
        // The link's PositionInWorkout is carried in the rating field.
        workoutDetails.setRating(PositionInWorkout);
        workoutDetails.setDescription(Description);
        workoutDetails.setPrimaryMuscleId(PrimaryMuscleID);
        workoutDetails.setMuscleInfo(MuscleInfo);
        workoutDetails.setWorkoutId(WorkoutID);

        // Only the value 1 marks a user-made exercise; 0 or any other number gives false.
        if (UserMade == 1) workoutDetails.setUserMade(true);
        else workoutDetails.setUserMade(false);

        return workoutDetails;
    }

    /**
     * Walks getCount rows from the first. It never returns null, gives an empty list for a null or
     * empty cursor, and leaves the cursor open past its last row.
     */
    @Override
    public List<WorkoutDetails> listFromCursor(Cursor cursor) {
        List<WorkoutDetails> itemsList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    itemsList.add(toWorkoutExercise(cursor));
                    cursor.moveToNext();
                }
                return itemsList;
            }
        }
        return itemsList;
    }

    /**
     * The int id is concatenated into the selection, so no selection arguments are passed. Rows
     * are sorted by PositionInWorkout ascending, which matches the order nextPosition assigns.
     */
    @Override
    public CursorLoader createLoader(int workoutID) {
        String whereClause = "WorkoutExercises.WorkoutID = " + workoutID;
        return new CursorLoader(
                context,
                MyContentProvider.exercisesInWorkoutUri,
                WorkoutExercisesTable.workoutExercisesJoinColumns,
                whereClause,
                null,
                "WorkoutExercises.PositionInWorkout ASC");
    }
}
