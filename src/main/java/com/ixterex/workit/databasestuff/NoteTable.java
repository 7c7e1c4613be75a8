/*
 * Defines the Note table, which holds dated text notes with a Type, together with its projection
 * list. createNoteTable serves new databases, and upgradeNoteTable calls it for databases older
 * than version 10.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NoteTable {
    public static final String[] noteColumns = {
            "_id",
            "Date",
            "Note",
            "Type"
    };

    public static void createNoteTable(SQLiteDatabase database){
        database.execSQL("create table Note("
                + "_id integer primary key autoincrement, "
                + "Type text,"
                + "Date text,"
                + "Note text"
                +");");
    }

    public static void upgradeNoteTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(NoteTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        if (oldVersion < 10) {
            createNoteTable(database);
        }
    }
}
