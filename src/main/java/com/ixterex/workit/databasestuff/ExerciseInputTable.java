/*
 * Manages the ExerciseInput table, which stores integer switches for each exercise saying which of
 * weight, reps, calories, distance and time it records. Creating the table also seeds one row per
 * existing Exercise and then turns three exercises, found by RemoteID, into time-only entries. On
 * upgrade the table and the special cases are applied only below version 14. Default seeding runs
 * on every upgrade, so exercises added since the last version gain a row.
 */
package com.ixterex.workit.databasestuff;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ExerciseInputTable {

    public static final String[] columns = {"_id", "ExerciseID", "WeightInput", "RepsInput", "CaloriesInput", "DistanceInput", "TimeInput"};

    public static void createTable(SQLiteDatabase db){
        Log.d(ExerciseInputTable.class.getName(), "onCreate()");
        // ExerciseID is UNIQUE, so each exercise has at most one row, which is what lets INSERT OR
        // IGNORE skip exercises that already have one. The cascade removes the row when its
        // Exercise is deleted, provided foreign keys are enabled on the connection.
        String CREATE_EXERCISE_INPUT_TABLE = "create table ExerciseInput(" +
                "_id integer primary key autoincrement, " +
                "ExerciseID integer UNIQUE, " +
                "WeightInput integer not null default 0, " +
                "RepsInput integer not null default 0, " +
                "CaloriesInput integer not null default 0, " +
                "DistanceInput integer not null default 0, " +
                "TimeInput integer not null default 0, " +
                "FOREIGN KEY(ExerciseID) REFERENCES Exercise(_id) ON DELETE CASCADE);";
        db.execSQL(CREATE_EXERCISE_INPUT_TABLE);
        // Seeding must come first, because the special-case updates only change rows that already
        // exist.
        insertDefaultInputs(db);
        updateSpecialExercises(db);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        Log.d(ExerciseInputTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
        if(oldVersion < 14){
            createTable(db);
        }
        Log.d(ExerciseInputTable.class.getName(), "Insert default inputs for any new exercies from JSON file (this method ignores existing ones)");
        // Rows already present are left untouched, so inputs a user changed survive every upgrade.
        insertDefaultInputs(db);
        if(oldVersion < 14){
            updateSpecialExercises(db);
        }
    }

    private static void updateSpecialExercises(SQLiteDatabase db) {
            // Each subquery finds the ExerciseInput row whose Exercise has the given RemoteID. If
            // no such exercise exists, the subquery yields NULL, the comparison matches nothing
            // and no row changes.
            db.execSQL("UPDATE ExerciseInput SET WeightInput = 0, RepsInput = 0, CaloriesInput = 0, DistanceInput = 0, TimeInput = 1 WHERE ExerciseID = (SELECT ExerciseID FROM ExerciseInput INNER JOIN Exercise on ExerciseInput.ExerciseID = Exercise._id WHERE Exercise.RemoteID = 199)");
            db.execSQL("UPDATE ExerciseInput SET WeightInput = 0, RepsInput = 0, CaloriesInput = 0, DistanceInput = 0, TimeInput = 1 WHERE ExerciseID = (SELECT ExerciseID FROM ExerciseInput INNER JOIN Exercise on ExerciseInput.ExerciseID = Exercise._id WHERE Exercise.RemoteID = 205)");
            db.execSQL("UPDATE ExerciseInput SET WeightInput = 0, RepsInput = 0, CaloriesInput = 0, DistanceInput = 0, TimeInput = 1 WHERE ExerciseID = (SELECT ExerciseID FROM ExerciseInput INNER JOIN Exercise on ExerciseInput.ExerciseID = Exercise._id WHERE Exercise.RemoteID = 177)");
    }

    private static void insertDefaultInputs(SQLiteDatabase db) {
        // Exercises whose PrimaryMuscleID is not 15 default to weight and reps (1,1,0,0,0), and
        // those equal to 15 default to calories, distance and time (0,0,1,1,1). An Exercise with a
        // NULL PrimaryMuscleID satisfies neither comparison and gets no row.
        db.execSQL("INSERT OR IGNORE INTO ExerciseInput (ExerciseID, WeightInput, RepsInput, CaloriesInput, DistanceInput, TimeInput)" +
                " SELECT _id,1,1,0,0,0 FROM Exercise WHERE PrimaryMuscleID != 15");
        db.execSQL("INSERT OR IGNORE INTO ExerciseInput (ExerciseID, WeightInput, RepsInput, CaloriesInput, DistanceInput, TimeInput)" +
                " SELECT _id,0,0,1,1,1 FROM Exercise WHERE PrimaryMuscleID = 15");
    }
}
