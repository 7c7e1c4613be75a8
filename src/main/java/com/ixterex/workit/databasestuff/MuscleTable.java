/*
 * Creates the Muscle table and seeds it with a fixed list of muscle groups, each with a set _id
 * and a sortOrder integer stored in FullName. createMuscleValues builds the rows for both the
 * initial seed and the upgrade path, so new and upgraded databases get the same ids and order
 * values. Exercise.PrimaryMuscleID refers to these ids, including the values in the imported JSON,
 * so the ids are given explicitly rather than left to autoincrement.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MuscleTable {
    public static final String[] muscleColumns = {
            "_id",
            "Name",
            "FullName"
    };

    /**
     * FullName receives the sortOrder argument. For example, (9, "Back", 2) stores _id 9, Name
     * Back and FullName 2.
     */
    private static ContentValues createMuscleValues(int id, String name, int sortOrder) {
        ContentValues newMuscle = new ContentValues();
        newMuscle.put("_id", id);
        newMuscle.put("Name", name);
        newMuscle.put("FullName", sortOrder);
        return newMuscle;
    }

    //Creating muscle table
    public static void createMuscleTable(SQLiteDatabase database) {
        database.execSQL("create table Muscle("
                + "_id integer primary key autoincrement, "
                + "Name text, "
                + "FullName integer"
                + ");");

        // Rows are listed in FullName order from 1 to 12, while the _id values are fixed and not
        // sequential. For example, Forearms has _id 4 but order 7.
        database.beginTransaction();
        try {
            database.insert("Muscle", null, createMuscleValues(1, "Abs",1));
            database.insert("Muscle", null, createMuscleValues(9, "Back",2));
            database.insert("Muscle", null, createMuscleValues(2, "Biceps",3));
            database.insert("Muscle", null, createMuscleValues(14, "Calves",4));
            database.insert("Muscle", null, createMuscleValues(15, "Cardio",5));
            database.insert("Muscle", null, createMuscleValues(6, "Chest",6));
            database.insert("Muscle", null, createMuscleValues(4, "Forearms",7));
            database.insert("Muscle", null, createMuscleValues(12, "Glutes",8));
            database.insert("Muscle", null, createMuscleValues(7, "Legs",9));
            database.insert("Muscle", null, createMuscleValues(3, "Shoulders",10));
            database.insert("Muscle", null, createMuscleValues(8, "Triceps",11));
            database.insert("Muscle", null, createMuscleValues(100, "Other", 12));

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void upgradeMuscleTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(MuscleTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // For databases older than 15, Forearms is added at order 7 and each later group moves
        // down one, so Glutes (_id 12) goes from 7 to 8. If _id 4 already exists, insert returns
        // -1 without throwing and the updates still run. The quoted numbers are stored as integers
        // because of the column's integer affinity.
        if (oldVersion < 15) {
            //Adding forearms and reordering
            database.insert("Muscle", null, createMuscleValues(4, "Forearms",7));
            database.execSQL("UPDATE Muscle SET FullName = '8' WHERE _id = 12");
            database.execSQL("UPDATE Muscle SET FullName = '9' WHERE _id = 7");
            database.execSQL("UPDATE Muscle SET FullName = '10' WHERE _id = 3");
            database.execSQL("UPDATE Muscle SET FullName = '11' WHERE _id = 8");
            database.execSQL("UPDATE Muscle SET FullName = '12' WHERE _id = 100");

        }
    }
}
