/*
 * Creates the SQLite table for body stat entries, each a real Value with a Type, Date text and an
 * optional Note, and adds that table when a database older than version 10 is upgraded.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class BodyStatsTable {

    public static final String[] columns = {"_id", "Value", "Date", "Note", "Type"};

    public static void createTable(SQLiteDatabase db){
        String CREATE_NOTE_TABLE = "create table BodyStatsTable(" +
                "_id integer primary key autoincrement, " +
                "Value real," +
                "Type text," +
                "Date text," +
                "Note text);";
        db.execSQL(CREATE_NOTE_TABLE);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(BodyStatsTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Only upgrades from below version 10 create the table here, since a plain create table
        // fails once the table exists.
        if(oldVersion < 10){
            createTable(db);
        }
    }
}
