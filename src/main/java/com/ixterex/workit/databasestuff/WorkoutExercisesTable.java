/*
 * Defines WorkoutExercises, the link table that places exercises in workouts with a position and a
 * note for each entry. It also holds projections for joining with Exercise and a helper that
 * builds one row. Entries cascade away when their workout or exercise is deleted, provided foreign
 * key enforcement is on. The upgrade adds PositionInWorkout and Note to older databases.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WorkoutExercisesTable {
    public static final String[] workoutExercisesColumns = {
            "_id",
            "WorkoutID",
            "ExerciseID",
            "PositionInWorkout",
            "Note"
    };
    /**
     * Names are qualified because both tables have _id, and WorkoutExercises._id comes first so it
     * supplies the result's _id column.
     */
    public static final String[] workoutExercisesJoinColumns = {
            "WorkoutExercises._id",
            "WorkoutExercises.ExerciseID",
            "WorkoutExercises.WorkoutID",
            "Exercise.Name",
            "Exercise.Description",
            "Exercise.ImageA",
            "Exercise.ImageB",
            "Exercise.UserMade",
            "Exercise.PrimaryMuscleID",
            "Exercise.MuscleInfo",
            "WorkoutExercises.PositionInWorkout",
            "WorkoutExercises.Note"
    };

    /**
     * _id is left to autoincrement, and a null note is stored as SQL NULL.
     */
    public static ContentValues createWorkoutExercisesValues(int workoutID, int exerciseID, int position, String note) {
        ContentValues newWorkoutExercise = new ContentValues();
        newWorkoutExercise.put("WorkoutID", workoutID);
        newWorkoutExercise.put("ExerciseID", exerciseID);
        newWorkoutExercise.put("PositionInWorkout", position);
        newWorkoutExercise.put("Note", note);
        return newWorkoutExercise;
    }

    //Creating WorkoutExercises table
    public static void createWorkoutExercisesTable(SQLiteDatabase database) {
        database.execSQL("create table WorkoutExercises("
                + "_id integer primary key autoincrement, "
                + "WorkoutID integer, "
                + "ExerciseID integer, "
                + "PositionInWorkout integer, "
                + "Note string, "
                + "FOREIGN KEY(ExerciseID) REFERENCES Exercise(_id) ON DELETE CASCADE, "
                + "FOREIGN KEY(WorkoutID) REFERENCES Workout(_id) ON DELETE CASCADE"
                + ");");
    }

    public static void upgradeWorkoutExercisesTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(WorkoutExercisesTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Existing rows get a PositionInWorkout equal to their _id, so the insertion order becomes
        // the first ordering. For example, ids 4, 9 and 11 get positions 4, 9 and 11.
        if (oldVersion < 3) {
            //Setting the position
            database.execSQL("ALTER TABLE WorkoutExercises ADD COLUMN PositionInWorkout INTEGER DEFAULT 0");
            database.execSQL("UPDATE WorkoutExercises SET PositionInWorkout =_id");
        }
        if (oldVersion < 7) {
            // The column is added without a declared type, so SQLite gives it no affinity and
            // stores values as given.
            database.execSQL("ALTER TABLE WorkoutExercises ADD COLUMN Note");
        }
    }
}
