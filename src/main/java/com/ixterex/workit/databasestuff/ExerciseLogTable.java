/*
 * Holds the schema, projection lists and upgrade steps for the ExerciseLog table, where each row
 * records one logged set of an exercise with reps, weight, time, distance, calories, a note and a
 * warmup flag. The column arrays are shaped as projection lists for queries on ExerciseLog, and
 * the set-number variant adds a correlated subquery that numbers each row within its exercise and
 * day. createExerciseLogTable builds the current schema, while upgradeExerciseLogTable adds the
 * columns that older databases lack. getExerciseSummaryQuery joins the logs with Exercise and
 * Muscle, and its column order matches exerciseSummaryColumns.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ExerciseLogTable {
//Counts the logs of the same exercise on the same day up to and including this row
    private static String getSetNumberSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("(select count(*) from ExerciseLog b where ExerciseLog._id >= b._id and date(ExerciseLog.date) = date(b.date) ");
        sql.append("and ExerciseLog.ExerciseID = b.ExerciseID)");
        return sql.toString();
    }

    /**
     * The TimeInSeconds entry also carries a comma and the SetNumber subquery, so these 13 strings
     * select 14 columns. Date is cut to its day part by date(), and 1 h 2 min 3 s gives a
     * TimeInSeconds of 3723.
     */
    public static final String[] exerciseLogWithSetNumberColumns = {
            "_id",
            "ExerciseID",
            "Reps",
            "Weight",
            "date(Date) as Date",
            "Hours",
            "Seconds",
            "Minutes",
            "Distance",
            "Calories",
            "Note",
            "Hours * 3600 +Minutes * 60 + Seconds AS TimeInSeconds," + getSetNumberSql() + " AS SetNumber",
            "Warmup"
    };

    /**
     * This has the same columns but no SetNumber, and Date keeps its full stored text.
     * TimeInSeconds is computed, so 0 h 1 min 30 s gives 90.
     */
    public static final String[] exerciseLogColumns = {
            "_id",
            "ExerciseID",
            "Reps",
            "Weight",
            "Date",
            "Hours",
            "Seconds",
            "Minutes",
            "Distance",
            "Calories",
            "Note",
            "Hours * 3600 +Minutes * 60 + Seconds AS TimeInSeconds",
            "Warmup"
    };

    /**
     * These names match the aliases and the column order that getExerciseSummaryQuery produces.
     */
    public static final String[] exerciseSummaryColumns = {
            "Exercise",
            "Category",
            "Muscles",
            "Weight",
            "Reps",
            "Hours",
            "Minutes",
            "Seconds",
            "Distance",
            "Calories",
            "Date",
            "Note"
    };
    //Creating the ExerciseLog table
    public static void createExerciseLogTable(SQLiteDatabase database) {
        // Deleting an Exercise row cascades to its logs only when SQLite foreign key enforcement
        // is on for the connection. Warmup defaults to 0, so inserts that omit it still satisfy
        // NOT NULL.
        database.execSQL("create table ExerciseLog("
                + "_id integer primary key autoincrement, "
                + "ExerciseID integer, "
                + "Reps integer,"
                + "Weight real,"
                + "Date text,"
                + "Hours integer,"
                + "Seconds integer,"
                + "Minutes integer,"
                + "Distance real,"
                + "Calories integer,"
                + "Warmup integer not null default 0,"
                + "Note text,"
                + "FOREIGN KEY(ExerciseID) REFERENCES Exercise(_id) ON DELETE CASCADE"
                + ");");
    }

    public static void upgradeExerciseLogTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ExerciseLogTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        // Each check is independent, so a database several versions behind gets every missing
        // column. For example, oldVersion 2 runs both ALTERs, and 14 runs only the Warmup one.
        if (oldVersion < 3) {
            database.execSQL("ALTER TABLE ExerciseLog ADD COLUMN Note TEXT");
        }
        if (oldVersion < 15) {
            // The default is required because SQLite will not add a NOT NULL column without a
            // default to an existing table.
            database.execSQL("ALTER TABLE ExerciseLog ADD COLUMN Warmup INTEGER NOT NULL DEFAULT 0");
        }
    }
    /**
     * The inner joins leave out any log whose exercise or primary muscle row is missing. Days come
     * newest first, and rows on the same day have no fixed order.
     */
    public static final String getExerciseSummaryQuery(){
        return "SELECT Exercise.Name as Exercise, Muscle.Name as Category, Exercise.MuscleInfo as Muscles, " +
                "ExerciseLog.Weight, ExerciseLog.Reps,ExerciseLog.Hours,ExerciseLog.Minutes,ExerciseLog.Seconds," +
                "ExerciseLog.Distance,ExerciseLog.Calories,ExerciseLog.Date,ExerciseLog.Note" +
                " FROM ExerciseLog INNER JOIN EXERCISE ON ExerciseLog.ExerciseID = Exercise._id " +
                "INNER JOIN MUSCLE ON Exercise.PrimaryMuscleID = Muscle._id ORDER BY date(ExerciseLog.Date) DESC";
    }
}
