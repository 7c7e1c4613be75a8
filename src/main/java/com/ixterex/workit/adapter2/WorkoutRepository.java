/*
 * Static helpers that store workouts, their exercises and their program links through the content
 * provider. Each insert that needs an order first runs a MAX query for the highest position in its
 * scope and adds one, so the new row goes last. Exercise positions are kept per workout, workout
 * positions over all workouts, and program positions per program. copyWorkout chains these steps:
 * it copies the workout row, then each of its exercise rows under the new id, then links the copy
 * to a program.
 */
package com.ixterex.workit.adapter2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.databasestuff.WorkoutTable;

/**
 * Holds no state; every caller passes its own Context to reach the content resolver.
 */
public class WorkoutRepository {


    // Static method, can be called to add an exercise to a workout.
    public static void addExerciseToWorkout(int workoutID, int exerciseID, Context context) {

        ContentValues values = new ContentValues();
        values.put("WorkoutID", workoutID);
        values.put("ExerciseID", exerciseID);

        // The exercise goes after the highest PositionInWorkout already in this workout.
        int exercisePositionInWorkout = getNextExercisePosition(workoutID, context);
        values.put("PositionInWorkout", exercisePositionInWorkout);

        Uri newUri = context.getContentResolver().insert(MyContentProvider.workoutExercisesUri, values);

        // The last path segment of the returned URI is the new link row's id; it is only logged
        // here.
        String workoutExerciseID = newUri.getLastPathSegment();

        Log.d("WORKOUTEXERCISEID", "ID" + workoutExerciseID);
    }


    private static int getNextExercisePosition(int workoutID, Context context) {
        int position = 0;

        String[] projection = {"MAX(PositionInWorkout)"};
        String selection = "WorkoutID = ?";
        String[] selectionArgs = {String.valueOf(workoutID)};
        Cursor cursor = context.getContentResolver().query(MyContentProvider.workoutExercisesUri,
                projection,
                selection,
                selectionArgs,
                null);

        cursor.moveToFirst();
        // MAX returns a single row, so column 0 of the first row is the highest position; for
        // example, positions 0 to 3 give 4.
        position = cursor.getInt(0) + 1;
        cursor.close();
        return position;
    }

    /**
     * Returns the new workout id parsed from the insert URI, or -1 when the insert returned null
     * or the last segment is not a number.
     */
    public static int insertWorkout(String workoutName, String workoutDescription, String days, Context context) {

        ContentValues initialValues = new ContentValues();
        initialValues.put("Name", workoutName);
        initialValues.put("Description", workoutDescription);
        initialValues.put("Days", days);

        int position = getNextWorkoutPosition(context);

        initialValues.put("Position", position);

        Uri uri = context.getContentResolver().insert(MyContentProvider.workoutUri, initialValues);
        int workoutID = -1;
        if (uri != null) {
            try {
                workoutID = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException e) {

                return workoutID;
            }

        }
        return workoutID;
    }

    private static int getNextWorkoutPosition(Context context) {
        int position = 0;

        // No selection, so the maximum is taken over all workouts; this matches the global
        // Position order that loader -2 and onPause use.
        String[] projection = {"MAX(Position)"};
        Cursor cursor = context.getContentResolver().query(MyContentProvider.workoutUri,
                projection,
                null,
                null,
                null);

        cursor.moveToFirst();
        position = cursor.getInt(0) + 1;
        cursor.close();

        return position;
    }

    // One past the highest position used in the program.
    private static int getNextProgramPosition(int programID, Context context) {
        Cursor cursor = context.getContentResolver().query(MyContentProvider.programWorkoutsUri,
                new String[]{"MAX(PositionInProgram)"},
                "ProgramID = ?",
                new String[]{String.valueOf(programID)},
                null);

        cursor.moveToFirst();
        // For example, a program whose links hold positions 0, 1 and 2 gets 3.
        int position = cursor.getInt(0) + 1;
        cursor.close();
        return position;
    }

    /**
     * Makes an independent copy of a workout, including its exercises, and appends the copy to the
     * given program. The source workout and its links stay unchanged.
     */
    public static void copyWorkout(int programID, int workoutID, Context context) {
        //Get name, description and days of the workout to copy

        String[] projection = WorkoutTable.workoutColumns;

        String selection = "_id= ?";

        String[] selectionArgs = new String[]{Integer.toString(workoutID)};

        Cursor cursor = context.getContentResolver().query(MyContentProvider.workoutUri, projection, selection, selectionArgs, null);

        cursor.moveToFirst();

        ContentValues initialValues = new ContentValues();
        initialValues.put("Name", cursor.getString(cursor.getColumnIndex("Name")));
        initialValues.put("Description", cursor.getString(cursor.getColumnIndex("Description")));
        initialValues.put("Days", cursor.getString(cursor.getColumnIndex("Days")));
        cursor.close();

        // The copy gets the next global position, not the source workout's position.
        int position = getNextWorkoutPosition(context);

        initialValues.put("Position", position);

        Uri newWorkoutUri = context.getContentResolver().insert(MyContentProvider.workoutUri, initialValues);

        // The new id comes from the insert URI and is kept as a string; each copied exercise row
        // and the program link use it.
        String newWorkoutId = newWorkoutUri.getLastPathSegment();

        // Now copy all exercises to the new workout
        projection = new String[]{"WorkoutID, ExerciseID", "PositionInWorkout, Note"};

        cursor = context.getContentResolver().query(MyContentProvider.exercisesInWorkoutUri, projection, "WorkoutID= ?", new String[]{Integer.toString(workoutID)}, null);

        // The loop runs getCount times from the first row, so a workout without exercises copies
        // no exercise rows and is still linked to the program.
        cursor.moveToFirst();

        // Now insert the new records
        for (int i = 0; i < cursor.getCount(); i++) {

            ContentValues values = new ContentValues();

            values.put("ExerciseID", cursor.getString(cursor.getColumnIndex("ExerciseID")));
            // Position and Note are carried over, so the copy keeps the source's exercise order
            // and notes.
            values.put("PositionInWorkout", cursor.getString(cursor.getColumnIndex("PositionInWorkout")));
            values.put("WorkoutID", newWorkoutId);
            values.put("Note", cursor.getString(cursor.getColumnIndex("Note")));

            context.getContentResolver().insert(MyContentProvider.workoutExercisesUri, values);

            cursor.moveToNext();

        }
        cursor.close();

        // Add the new workout to the current program
        ContentValues values = new ContentValues();

        values.put("ProgramID", programID);
        values.put("WorkoutID", newWorkoutId);

        // The copy goes after the program's last workout.
        int programPosition = getNextProgramPosition(programID, context);

        values.put("PositionInProgram", programPosition);

        context.getContentResolver().insert(MyContentProvider.programWorkoutsUri, values);
    }

    /**
     * Appends an existing workout to the program by inserting a link row at the next program
     * position.
     */
    public static void addWorkoutToProgram(int programID, int workoutID, Context context) {
        ContentValues values = new ContentValues();

        values.put("ProgramID", programID);
        values.put("WorkoutID", workoutID);


        // The workout goes after the program's last workout.
        int position = getNextProgramPosition(programID, context);
        values.put("PositionInProgram", position);

        context.getContentResolver().insert(MyContentProvider.programWorkoutsUri, values);
    }
}
