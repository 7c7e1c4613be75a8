/*
 * Defines the ProgressPic table, which stores a Date, a Uri and a Path as text for each picture,
 * together with its projection list. The table is created directly for new databases, and
 * upgradeProgressPicTable creates it for databases older than version 10.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ProgressPicTable {
    public static final String[] progressPicColumns = {
            "_id",
            "Date",
            "Uri",
            "Path"
    };

    public static void createProgressPicTable(SQLiteDatabase database){
        database.execSQL("create table ProgressPic("
                + "_id integer primary key autoincrement, "
                + "Uri text,"
                + "Date text,"
                + "Path text"
                +");");
    }

    public static void upgradeProgressPicTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ProgressPicTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        if (oldVersion < 10) {
            createProgressPicTable(database);
        }
    }
}
