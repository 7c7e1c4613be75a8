/*
 * Defines the Workout table, with name, description, Days text and Position columns, and two
 * projection lists. One list renames every column with a workout prefix, for queries that join
 * Workout with tables sharing its column names. For databases older than version 3, the upgrade
 * adds Position.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WorkoutTable {
    public static final String[] workoutColumns = {
            "_id",
            "Name",
            "Description",
            "Days",
            "Position"
    };
    /**
     * Only _id is qualified here. Name, Description, Days and Position stay unambiguous only while
     * no joined table has columns with those names.
     */
    public static final String[] workoutAliasColumns = {
            "Workout._id AS workoutID",
            "Name AS workoutName",
            "Description AS workoutDesc",
            "Days AS workoutDays",
            "Position AS workoutPosition"
    };

    //Creating Workout table
    public static void createWorkoutTable(SQLiteDatabase database) {
        database.execSQL("create table Workout("
                + "_id integer primary key autoincrement, "
                + "Name text, "
                + "Description text,"
                + "Days text,"
                + "Position integer"
                + ");");
    }

    public static void upgradeWorkoutTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(WorkoutTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Position is seeded from _id, so existing workouts keep their creation order. For
        // example, workout 6 gets position 6.
        if (oldVersion < 3) {
            //Adding and setting the position
            database.execSQL("ALTER TABLE Workout ADD COLUMN Position INTEGER DEFAULT 0");
            database.execSQL("UPDATE Workout SET Position =_id");
        }
    }
}
