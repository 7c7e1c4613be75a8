/*
 * Defines the Program table, which ProgramWorkouts links to workouts, along with its projection
 * list. For databases upgraded from before version 5, it creates the table and adds one default
 * program.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProgramTable {
    public static final String[] programColumns = {
            "_id",
            "Name",
            "Description",
            "Position",
            "Timestamp",
            "UserMade"
    };

    //Creating Program table
    public static void createProgramTable(SQLiteDatabase database) {
        database.execSQL("create table Program("
                + "_id integer primary key autoincrement, "
                + "Name text, "
                + "Description text,"
                + "Timestamp text,"
                + "Position integer,"
                + "UserMade text not null default 0 "
                + ");");
    }
    public static void upgradeProgramTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ProgramTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // The default program is given _id 1 because the ProgramWorkoutsTable upgrade links every
        // existing workout to program 1. This step should therefore run first so that the program
        // exists when the links are made. CURRENT_TIMESTAMP stores the UTC time as "YYYY-MM-DD
        // HH:MM:SS" text.
        if (oldVersion < 5) {
            createProgramTable(database);
            database.execSQL("INSERT INTO Program " +
                    "(_id,Name,Description,Timestamp,Position,UserMade) " +
                    " VALUES(1, 'My Custom Program','This is a custom program containing all your previously created workouts. Feel free to organize your workouts however you like.',CURRENT_TIMESTAMP,0,0);");
        }
    }
}
