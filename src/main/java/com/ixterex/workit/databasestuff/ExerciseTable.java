/*
 * Defines the Exercise table and several projection lists for joins with WorkoutExercises, Muscle
 * and ExerciseInput, and syncs the built-in exercises with an Exercise.json asset. importExercises
 * parses the whole asset into a JSONArray and records every remote id in a temporary table. It
 * then updates or inserts each exercise by RemoteID, and finally deletes rows with UserMade 0
 * whose RemoteID no longer appears in the file. Rows with any other UserMade value are left out of
 * that deletion. Exercise must already exist, because the import writes into it.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseTable {
    public static final String[] exerciseColumns = {
            "_id",
            "Name",
            "Description",
            "ImageA",
            "ImageB",
            "UserMade",
            "PrimaryMuscleID",
            "MuscleInfo",
            "RemoteID"
    };
    public static final String[] exerciseJoinColumns = {
            "Exercise._id",
            "Exercise.Name",
            "Exercise.Description",
            "Exercise.ImageA",
            "Exercise.ImageB",
            "Exercise.UserMade",
            "Exercise.PrimaryMuscleID",
            "Exercise.MuscleInfo"
    };
    /**
     * WorkoutExercises._id is aliased to WorkoutExerciseId so that it does not clash with
     * Exercise._id in the result.
     */
    public static final String[] exerciseWorkoutJoinColumns = {
            "Exercise._id",
            "Exercise.Name",
            "Exercise.Description",
            "Exercise.ImageA",
            "Exercise.ImageB",
            "Exercise.UserMade",
            "Exercise.PrimaryMuscleID",
            "Exercise.MuscleInfo",
            "WorkoutExercises._id AS WorkoutExerciseId",
            "WorkoutExercises.PositionInWorkout",
            "WorkoutExercises.Note"
    };
    /**
     * Unqualified names such as Description or WeightInput must be unique across the joined
     * tables, or SQLite reports an ambiguous column. Muscle.Name is aliased to muscleName so it
     * stays apart from Exercise.Name.
     */
    public static final String[] exerciseInputColumns = {
            "Exercise._id",
            "Exercise.Name",
            "Description",
            "ImageA",
            "ImageB",
            "UserMade",
            "PrimaryMuscleID",
            "RemoteID",
            "MuscleInfo",
            "FullName",
            "Muscle.Name as muscleName",
            "WeightInput",
            "RepsInput",
            "CaloriesInput",
            "TimeInput",
            "DistanceInput",
            "ExerciseInput._id",
            "ExerciseID"
    };

    //IMPORT EXERCISES FROM JSON FILE
    public static void importExercises(SQLiteDatabase database, Context context) {

        AssetManager assetManager = context.getAssets();
        JSONArray jsonArray = null;

        try {
            // The buffer is sized by available() and filled with a single read call. The String
            // constructor then decodes the bytes with the platform default charset.
            InputStream input = assetManager.open("Exercise.json");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String json = new String(buffer);
            jsonArray = new JSONArray(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This table has the same columns as Exercise and collects every RemoteID in the file, so
        // the final delete can find built-in exercises that are no longer listed. A temporary
        // table exists only for this connection.
        database.execSQL("CREATE TEMPORARY TABLE Exercise_temp("
                + "_id integer primary key autoincrement, "
                + "RemoteID integer unique, "
                + "Name text, "
                + "Description text, "
                + "ImageA text, "
                + "ImageB text, "
                + "UserMade text not null default 0, "
                + "PrimaryMuscleID integer not null, "
                + "MuscleInfo text "
                + ");");
        // The upserts, the delete and the drop share one transaction. On a JSONException
        // setTransactionSuccessful is skipped and endTransaction rolls all of it back.
        database.beginTransaction();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ContentValues exercise = new ContentValues();
                // The file's _id becomes RemoteID. The local _id is never set here and comes from
                // autoincrement.
                exercise.put("RemoteID", jsonObject.getInt("_id"));
                exercise.put("Name", jsonObject.getString("Name"));
                exercise.put("Description", jsonObject.getString("Description"));
                exercise.put("ImageA", jsonObject.getString("ImageA"));
                exercise.put("ImageB", jsonObject.getString("ImageB"));
                exercise.put("PrimaryMuscleID", jsonObject.getInt("PrimaryMuscleID"));
                exercise.put("MuscleInfo", jsonObject.getString("MuscleInfo"));
                // UserMade is forced to 0, so every imported row falls under the cleanup delete
                // below.
                exercise.put("UserMade", 0);

                database.insert("Exercise_temp", null, exercise);
                // The row is updated first and inserted only if no row has this RemoteID. For
                // example, an existing RemoteID 42 is overwritten in place and keeps its local
                // _id, so its logs and workout links stay attached, while a new RemoteID 43 is
                // inserted. CONFLICT_IGNORE skips a colliding insert instead of failing.
                int affected = database.update("Exercise", exercise, "RemoteID = ?", new String[]{Integer.toString(jsonObject.getInt("_id"))});
                if (affected == 0) {
                    database.insertWithOnConflict("Exercise", null, exercise, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            // For example, a row with RemoteID 7 and UserMade 0 that is missing from Exercise_temp
            // is deleted. When foreign keys are enforced, that delete cascades to its logs and
            // workout entries.
            database.delete("Exercise", "RemoteID NOT IN (SELECT RemoteID FROM Exercise_temp) AND UserMade = ?", new String[]{"0"});
            database.execSQL("DROP TABLE IF EXISTS Exercise_temp;");
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    //Creating the Exercise table
    public static void createExerciseTable(SQLiteDatabase database) {
        // RemoteID is unique but nullable, and SQLite allows many NULLs in a unique column, so any
        // number of rows without a remote id can coexist.
        database.execSQL("create table Exercise("
                + "_id integer primary key autoincrement, "
                + "RemoteID integer unique, "
                + "Name text, "
                + "Description text, "
                + "ImageA text, "
                + "ImageB text, "
                + "UserMade text not null default 0, "
                + "PrimaryMuscleID integer not null, "
                + "MuscleInfo text, "
                + "FOREIGN KEY(PrimaryMuscleID) REFERENCES Muscle(_id)"
                + ");");
    }

    /**
     * This only logs the version change; it makes no schema change to Exercise.
     */
    public static void upgradeExerciseTable(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.d(ExerciseTable.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);
    }
}
