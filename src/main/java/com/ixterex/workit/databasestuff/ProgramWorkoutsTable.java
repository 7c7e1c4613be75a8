/*
 * Defines the ProgramWorkouts link table, which places workouts in programs at a position, plus a
 * helper that builds one link row. Rows cascade away when their program or workout is deleted,
 * provided SQLite foreign key enforcement is on. For databases older than version 5, the upgrade
 * creates the table and fills it from the existing workouts.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProgramWorkoutsTable {
    public static final String[] programWorkoutsColumns = {
            "_id",
            "ProgramID",
            "WorkoutID",
            "PositionInProgram"
    };

    /**
     * _id is not set, so autoincrement assigns it on insert.
     */
    public static ContentValues createProgramWorkoutsValues(int programID, int workoutID, int positionInProgram) {
        ContentValues newProgramWorkout = new ContentValues();
        newProgramWorkout.put("ProgramID",programID);
        newProgramWorkout.put("WorkoutID", workoutID);
        newProgramWorkout.put("PositionInProgram", positionInProgram);
        return newProgramWorkout;
    }

    //Creating ProgramWorkouts table
    public static void createProgramWorkoutsTable(SQLiteDatabase database){
        database.execSQL("create table ProgramWorkouts("
                + "_id integer primary key autoincrement, "
                + "ProgramID integer, "
                + "WorkoutID integer, "
                + "PositionInProgram integer, "
                + "FOREIGN KEY(WorkoutID) REFERENCES Workout(_id) ON DELETE CASCADE, "
                + "FOREIGN KEY(ProgramID) REFERENCES Program(_id) ON DELETE CASCADE"
                + ");");
    }

    public static void upgradeProgramWorkoutsTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ProgramWorkoutsTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Every existing workout is linked to program 1, and its Workout.Position becomes its
        // PositionInProgram. For example, workouts 3 and 5 with positions 0 and 1 give the rows
        // (1,3,0) and (1,5,1). The lower-case column names still work because SQLite matches
        // column names case-insensitively.
        if (oldVersion < 5) {
            createProgramWorkoutsTable(database);
            database.execSQL("INSERT INTO ProgramWorkouts " +
                    "(programID, workoutID, positionInProgram) "+
                    "Select 1, Workout._id, Workout.Position "+
                    "FROM Workout");
        }
    }
}
