/*
 * Exposes the app's SQLite database as a content provider. A static UriMatcher maps each content
 * URI to an integer code, and insert, query, update and delete switch on that code to pick a plain
 * table or a join. Several codes are read-only joins with a GROUP BY that produce summaries. After
 * a write, change notifications go to the written URI and to derived URIs whose results depend on
 * it. Query registers each cursor on a URI so its observers reload. dbHelper is created in
 * onCreate and recreated through call, and every operation fetches its database from it anew.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class MyContentProvider extends ContentProvider {

    /**
     * Replaced by a new helper each time onCreate runs, including from call; no method keeps a
     * database reference between calls.
     */
    private DatabaseHelper dbHelper;

    /**
     * Callers pass these URIs to the resolver. Each path must equal one registered in the static
     * block, or insert throws SQLException and the other operations throw
     * IllegalArgumentException.
     */
    public static final Uri exerciseUri = Uri.parse("content://com.ixterex.workit.provider/Exercise");
    public static final Uri workoutUri = Uri.parse("content://com.ixterex.workit.provider/Workout");
    public static final Uri muscleUri = Uri.parse("content://com.ixterex.workit.provider/Muscle");
    public static final Uri workoutExercisesUri = Uri.parse("content://com.ixterex.workit.provider/WorkoutExercises");
    public static final Uri exerciseLogUri = Uri.parse("content://com.ixterex.workit.provider/ExerciseLog");
    public static final Uri programUri = Uri.parse("content://com.ixterex.workit.provider/Program");
    public static final Uri programWorkoutsUri = Uri.parse("content://com.ixterex.workit.provider/ProgramWorkouts");
    public static final Uri bodyStatsUri = Uri.parse("content://com.ixterex.workit.provider/BodyStatsTable");
    public static final Uri noteUri = Uri.parse("content://com.ixterex.workit.provider/Note");
    public static final Uri progressPicUri = Uri.parse("content://com.ixterex.workit.provider/ProgressPic");
    /**
     * The second segment makes these separate matcher entries; it is not a row id.
     */
    public static final Uri exercisesInWorkoutUri = Uri.parse("content://com.ixterex.workit.provider/Exercise/exercisesInWorkout");
    public static final Uri workoutsInProgramUri = Uri.parse("content://com.ixterex.workit.provider/Workout/workoutsInProgram");
    public static final Uri viewExerciseLogsUri = Uri.parse("content://com.ixterex.workit.provider/viewExerciseLogs");
    public static final Uri graphLiftLogsUri = Uri.parse("content://com.ixterex.workit.provider/graphLiftLogs");
    public static final Uri numExercisesUri = Uri.parse("content://com.ixterex.workit.provider/numExercises");
    public static final Uri muscleTypeTotalsUri = Uri.parse("content://com.ixterex.workit.provider/muscleTypeTotals");
    public static final Uri mostFrequentExerciseUri = Uri.parse("content://com.ixterex.workit.provider/mostFrequentExercise");
    public static final Uri shareProgramUri = Uri.parse("content://com.ixterex.workit.provider/shareProgram");
    public static final Uri exerciseWithMuscleUri = Uri.parse("content://com.ixterex.workit.provider/exerciseWithMuscle");
    public static final Uri exerciseInputUri = Uri.parse("content://com.ixterex.workit.provider/ExerciseInput");
    public static final Uri exerciseCalendarLogsUri = Uri.parse("content://com.ixterex.workit.provider/exerciseCalendarLogs");
    public static final Uri exerciseStatsUri = Uri.parse("content://com.ixterex.workit.provider/exerciseStats");
    /**
     * Writes the same ExerciseLog table as exerciseLogUri, but insert notifies only the stats and
     * graph URIs for it, not the log URI.
     */
    public static final Uri insertExerciseLogUri = Uri.parse("content://com.ixterex.workit.provider/insertExerciseLogUri/ExerciseLog");


    /**
     * The switches branch on these codes, so each must stay distinct; the numbers are never
     * stored.
     */
    private static final int EXERCISE = 1;
    private static final int MUSCLE = 3;
    private static final int WORKOUT = 5;
    private static final int WORKOUTEXERCISES = 7;
    private static final int EXERCISESINWORKOUT = 8;
    private static final int EXERCISELOG = 9;
    private static final int VIEWEXERCISELOGS = 10;
    private static final int GRAPHLIFTLOGS = 11;
    private static final int NUMEXERCISES = 12;
    private static final int MUSCLETYPETOTALS = 13;
    private static final int MOSTFREQUENTEXERCISE = 14;
    private static final int PROGRAM = 15;
    private static final int PROGRAMWORKOUTS = 16;
    private static final int WORKOUTSINPROGRAM = 17;
    private static final int SHAREPROGRAM = 19;
    private static final int BODYSTATSTABLE = 20;
    private static final int NOTE = 21;
    private static final int PROGRESSPIC = 22;
    private static final int EXERCISEWITHMUSCLE = 23;
    private static final int EXERCISEINPUT = 24;
    private static final int EXERCISECALENDARLOGS = 25;
    private static final int EXERCISESTATS = 26;
    private static final int INSERTEXERCISELOG = 27;

    public static final UriMatcher uriMatcher;
    static {
        // match returns NO_MATCH for any unregistered URI, which sends each switch to its default
        // branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ixterex.workit.provider", "Exercise", EXERCISE);
        uriMatcher.addURI("com.ixterex.workit.provider", "Muscle", MUSCLE);
        uriMatcher.addURI("com.ixterex.workit.provider", "Workout", WORKOUT);
        uriMatcher.addURI("com.ixterex.workit.provider", "WorkoutExercises", WORKOUTEXERCISES);
        // Only exact paths are registered, with no # or * wildcard, so a URI with an appended id
        // such as Exercise/5 matches nothing.
        uriMatcher.addURI("com.ixterex.workit.provider", "Exercise/exercisesInWorkout", EXERCISESINWORKOUT);
        uriMatcher.addURI("com.ixterex.workit.provider", "ExerciseLog", EXERCISELOG);
        uriMatcher.addURI("com.ixterex.workit.provider", "viewExerciseLogs", VIEWEXERCISELOGS);
        uriMatcher.addURI("com.ixterex.workit.provider", "graphLiftLogs", GRAPHLIFTLOGS);
        uriMatcher.addURI("com.ixterex.workit.provider", "numExercises", NUMEXERCISES);
        uriMatcher.addURI("com.ixterex.workit.provider", "muscleTypeTotals", MUSCLETYPETOTALS);
        uriMatcher.addURI("com.ixterex.workit.provider", "mostFrequentExercise", MOSTFREQUENTEXERCISE);
        uriMatcher.addURI("com.ixterex.workit.provider", "Program", PROGRAM);
        uriMatcher.addURI("com.ixterex.workit.provider", "ProgramWorkouts", PROGRAMWORKOUTS);
        uriMatcher.addURI("com.ixterex.workit.provider", "Workout/workoutsInProgram", WORKOUTSINPROGRAM);
        uriMatcher.addURI("com.ixterex.workit.provider", "shareProgram", SHAREPROGRAM);
        uriMatcher.addURI("com.ixterex.workit.provider", "BodyStatsTable", BODYSTATSTABLE);
        uriMatcher.addURI("com.ixterex.workit.provider", "Note", NOTE);

        uriMatcher.addURI("com.ixterex.workit.provider", "ProgressPic", PROGRESSPIC);

        uriMatcher.addURI("com.ixterex.workit.provider", "exerciseWithMuscle", EXERCISEWITHMUSCLE);
        uriMatcher.addURI("com.ixterex.workit.provider", "ExerciseInput", EXERCISEINPUT);
        uriMatcher.addURI("com.ixterex.workit.provider", "exerciseCalendarLogs", EXERCISECALENDARLOGS);
        uriMatcher.addURI("com.ixterex.workit.provider", "exerciseStats", EXERCISESTATS);
        uriMatcher.addURI("com.ixterex.workit.provider", "insertExerciseLogUri/ExerciseLog", INSERTEXERCISELOG);

    }


    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        if(!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys = ON;");
        }

        return true;
    }

    /**
     * "reopen" closes the database and opens its file anew, as after a restore put a backup in
     * the place of workit.db.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name does nothing, and every call returns null. Closing before onCreate
        // releases the old connection, so the new helper opens the file now in place.
        if ("reopen".equals(method)) {
            dbHelper.close();
            onCreate();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        Uri newUri;
        // Each branch inserts values into one table and returns a relative URI of the form
        // Table/id, not a content URI. SQLiteDatabase.insert returns -1 when the row fails, so a
        // failure yields, for example, Exercise/-1 rather than an exception.
        switch (uriMatcher.match(uri)){
            case EXERCISE:
                id = dbHelper.getWritableDatabase().insert("Exercise", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("Exercise/" + id);
                return newUri;
            case WORKOUT:
                // Only numExercisesUri is notified, because the workout list query groups on
                // Workout.
                id = dbHelper.getWritableDatabase().insert("Workout", null, values);
                newUri = Uri.parse("Workout/" + id);
                getContext().getContentResolver().notifyChange(numExercisesUri, null);
                return newUri;
            case MUSCLE:
                id = dbHelper.getWritableDatabase().insert("Muscle", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("Muscle/" + id);
                return newUri;
            case PROGRAM:
                id = dbHelper.getWritableDatabase().insert("Program", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("Program/" + id);
                return newUri;
            case PROGRAMWORKOUTS:
                id = dbHelper.getWritableDatabase().insert("ProgramWorkouts", null, values);
                // A new link changes which workouts a program shows, so that join's observers are
                // told.
                getContext().getContentResolver().notifyChange(workoutsInProgramUri, null);
                newUri = Uri.parse("ProgramWorkouts/" + id);
                return newUri;
            case WORKOUTEXERCISES:
                id = dbHelper.getWritableDatabase().insert("WorkoutExercises", null, values);
                // A new link changes the exercises listed for a workout, so that join's observers
                // are told.
                getContext().getContentResolver().notifyChange(exercisesInWorkoutUri, null);
                newUri = Uri.parse("WorkoutExercises/" + id);
                return newUri;
            case BODYSTATSTABLE:
                id = dbHelper.getWritableDatabase().insert("BodyStatsTable", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("BodyStatsTable/" + id);
                return newUri;
            case NOTE:
                id = dbHelper.getWritableDatabase().insert("Note", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("Note/" + id);
                return newUri;
            case PROGRESSPIC:
                id = dbHelper.getWritableDatabase().insert("ProgressPic", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("ProgressPic/" + id);
                return newUri;
            case EXERCISEINPUT:
                id = dbHelper.getWritableDatabase().insert("ExerciseInput", null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                newUri = Uri.parse("ExerciseInput/" + id);
                return newUri;
            case INSERTEXERCISELOG:
                // Same table as the EXERCISELOG branch, but the returned URI carries its own
                // prefix.
                id = dbHelper.getWritableDatabase().insert("ExerciseLog", null, values);
                getContext().getContentResolver().notifyChange(exerciseStatsUri, null);
                getContext().getContentResolver().notifyChange(graphLiftLogsUri, null);
                newUri = Uri.parse("insertExerciseLog/ExerciseLog/" + id);
                return newUri;
            case EXERCISELOG:
                id = dbHelper.getWritableDatabase().insert("ExerciseLog", null, values);
                // Log rows feed the stats and graph queries, so both are notified along with the
                // log URI.
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(exerciseStatsUri, null);
                getContext().getContentResolver().notifyChange(graphLiftLogsUri, null);
                newUri = Uri.parse("ExerciseLog/" + id);
                return newUri;
              default:
                // Any code without an insert branch ends here, including every join-only code such
                // as numExercises.
                throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Set only for the summary codes and passed as GROUP BY, so each result row stands for one
        // group and aggregates in the caller's projection are computed per group.
        String groupBy = null;
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)){
            case EXERCISE:
                sqLiteQueryBuilder.setTables("Exercise");
                break;
            case MUSCLE:
                sqLiteQueryBuilder.setTables("Muscle");
                break;
            case WORKOUT:
                sqLiteQueryBuilder.setTables("Workout");
                break;
            case WORKOUTEXERCISES:
                sqLiteQueryBuilder.setTables("WorkoutExercises");
                break;
            case EXERCISESINWORKOUT:

                sqLiteQueryBuilder.setTables("Exercise INNER JOIN WorkoutExercises ON WorkoutExercises.ExerciseID = Exercise._id");
                // appendWhere repeats the join condition, and the query builder ANDs the caller's
                // selection onto it.
                sqLiteQueryBuilder.appendWhere("Exercise._id = WorkoutExercises.ExerciseID");
                break;
            case EXERCISELOG:
                sqLiteQueryBuilder.setTables("ExerciseLog");
                break;
            case VIEWEXERCISELOGS:
                sqLiteQueryBuilder.setTables("ExerciseLog INNER JOIN Exercise ON ExerciseLog.ExerciseID = Exercise._id");
                // The cursor is registered on exerciseLogUri instead, so ExerciseLog writes, which
                // notify that URI, also refresh this join.
                uri = exerciseLogUri;
                break;
            case GRAPHLIFTLOGS:
                sqLiteQueryBuilder.setTables("ExerciseLog");
                // date(Date) groups by calendar day. For example, two logs at different times on
                // the same day form one row.
                groupBy = "date(Date)";
                break;
            case MOSTFREQUENTEXERCISE:
                sqLiteQueryBuilder.setTables("ExerciseLog");
                // The second setTables replaces the first, so only the join is queried. Grouping
                // by Exercise.Name gives one row per exercise name.
                sqLiteQueryBuilder.setTables("ExerciseLog INNER JOIN Exercise ON ExerciseLog.ExerciseID = Exercise._id");
                groupBy = "Exercise.Name";
                break;
            case MUSCLETYPETOTALS:
                sqLiteQueryBuilder.setTables("ExerciseLog");
                sqLiteQueryBuilder.setTables("ExerciseLog INNER JOIN Exercise ON ExerciseLog.ExerciseID = Exercise._id INNER JOIN Muscle ON Muscle._id = Exercise.PrimaryMuscleID");
                // One row per primary muscle, with Muscle columns available from the second join.
                groupBy = "Exercise.PrimaryMuscleID";
                break;
            case NUMEXERCISES:
                // The LEFT OUTER JOIN keeps workouts that have no exercises; for them the
                // WorkoutExercises columns are NULL instead of the workout being dropped.
                sqLiteQueryBuilder.setTables("Workout LEFT OUTER JOIN WorkoutExercises ON (Workout._id = WorkoutExercises.WorkoutID)");
                groupBy = "Workout._id";
                break;
            case PROGRAM:
                sqLiteQueryBuilder.setTables("Program");
                break;
            case PROGRAMWORKOUTS:
                sqLiteQueryBuilder.setTables("ProgramWorkouts");
                break;
            case WORKOUTSINPROGRAM:
                // Grouping by the ProgramWorkouts row makes each workout in a program one row,
                // even when it has several exercises. The outer join keeps workouts that have
                // none.
                sqLiteQueryBuilder.setTables("ProgramWorkouts INNER JOIN Workout ON " +
                        "ProgramWorkouts.WorkoutID = Workout._id LEFT OUTER JOIN WorkoutExercises ON" +
                        "(Workout._id = WorkoutExercises.WorkoutID)");
                groupBy = "ProgramWorkouts._id";
                break;
           case SHAREPROGRAM:
                // There is no grouping, so this returns one row per exercise per workout per
                // program. The inner joins drop workouts that have no exercises.
                sqLiteQueryBuilder.setTables("Program INNER JOIN ProgramWorkouts ON " +
                        "Program._id = ProgramWorkouts.ProgramID INNER JOIN " +
                        "Workout ON Workout._id = ProgramWorkouts.WorkoutID" +
                        " INNER JOIN WorkoutExercises ON " +
                        "WorkoutExercises.WorkoutID = Workout._id INNER JOIN Exercise ON " +
                        "Exercise._id = WorkoutExercises.ExerciseID" );
                break;
            case BODYSTATSTABLE:
                sqLiteQueryBuilder.setTables("BodyStatsTable");
                break;
            case NOTE:
                sqLiteQueryBuilder.setTables("Note");
                break;
            case PROGRESSPIC:
                sqLiteQueryBuilder.setTables("ProgressPic");
                break;
            case EXERCISEWITHMUSCLE:
                sqLiteQueryBuilder.setTables("Exercise INNER JOIN Muscle ON " +
                        "Exercise.PrimaryMuscleID = Muscle._id INNER JOIN ExerciseInput ON " +
                        "Exercise._id = ExerciseInput.ExerciseID");
                // Registering on exerciseInputUri means edits to ExerciseInput, which notify that
                // URI, refresh this join.
                uri = exerciseInputUri;
                break;
            case EXERCISESTATS:
            // Both codes read ExerciseLog directly and differ only in the URI the cursor is
            // registered on.
            case EXERCISECALENDARLOGS:
                sqLiteQueryBuilder.setTables("ExerciseLog");
                break;
            case EXERCISEINPUT:
                sqLiteQueryBuilder.setTables("ExerciseInput");
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The writable database is used even for reads, the same connection the write methods use.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        Log.d("QUERY URI", uri+" " );
        Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection, selectionArgs, groupBy, null, sortOrder);
        // The URI here may have been rewritten by a branch above, so observers of that URI are the
        // ones the cursor answers to.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        int rowsDeleted;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String id = uri.getLastPathSegment();
        switch (uriType){
            case EXERCISE:
                // No change notification is sent for Exercise deletes.
                rowsDeleted = sqLiteDatabase.delete("Exercise", s, strings);
                break;
            case WORKOUT:
                rowsDeleted = sqLiteDatabase.delete("Workout", s, strings);

                // Removing a workout changes the per-workout exercise counts.
                getContext().getContentResolver().notifyChange(numExercisesUri, null);
                // The workout lists of the programs show it too.
                getContext().getContentResolver().notifyChange(workoutsInProgramUri, null);
                break;
            case MUSCLE:
                rowsDeleted = sqLiteDatabase.delete("Muscle", s, strings);
                break;
            case WORKOUTEXERCISES:
                rowsDeleted = sqLiteDatabase.delete("WorkoutExercises", s, strings);
                getContext().getContentResolver().notifyChange(exercisesInWorkoutUri, null);
                break;
            case EXERCISELOG:
                rowsDeleted = sqLiteDatabase.delete("ExerciseLog", s, strings);
                // Deleted log rows change the graph and stats results, so those observers are told
                // along with the log URI.
                getContext().getContentResolver().notifyChange(graphLiftLogsUri, null);
                getContext().getContentResolver().notifyChange(exerciseStatsUri, null);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case PROGRAM:
                rowsDeleted = sqLiteDatabase.delete("Program", s, strings);
                break;
            case PROGRAMWORKOUTS:
                rowsDeleted = sqLiteDatabase.delete("ProgramWorkouts", s, strings);
                getContext().getContentResolver().notifyChange(workoutsInProgramUri, null);
                break;
            case BODYSTATSTABLE:
                rowsDeleted = sqLiteDatabase.delete("BodyStatsTable", s, strings);
                getContext().getContentResolver().notifyChange(bodyStatsUri, null);
                break;
            case NOTE:
                rowsDeleted = sqLiteDatabase.delete("Note", s, strings);
                getContext().getContentResolver().notifyChange(noteUri, null);
                break;
            case PROGRESSPIC:
                rowsDeleted = sqLiteDatabase.delete("ProgressPic", s, strings);
                getContext().getContentResolver().notifyChange(progressPicUri, null);
                break;
            case EXERCISEINPUT:
                rowsDeleted = sqLiteDatabase.delete("ExerciseInput", s, strings);
                getContext().getContentResolver().notifyChange(exerciseInputUri, null);
                break;
            default:
                // Join-only codes and insertExerciseLog have no delete branch and end here.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return rowsDeleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rowsUpdated;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        String id = uri.getLastPathSegment();
        switch (uriType){
            case EXERCISE:
                // Returns the number of rows changed; a null selection updates every row of the
                // table.
                rowsUpdated = sqLiteDatabase.update("Exercise", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case EXERCISESINWORKOUT:
                // This URI updates the WorkoutExercises link table, not Exercise, and only this
                // URI is notified.
                rowsUpdated = sqLiteDatabase.update("WorkoutExercises", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case EXERCISELOG:
                rowsUpdated = sqLiteDatabase.update("ExerciseLog", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                getContext().getContentResolver().notifyChange(graphLiftLogsUri, null);
                getContext().getContentResolver().notifyChange(exerciseStatsUri, null);
                break;
            case PROGRAM:
                rowsUpdated = sqLiteDatabase.update("Program", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case WORKOUTSINPROGRAM:
                // The workoutsInProgram URI writes the ProgramWorkouts link table and then
                // notifies that join.
                rowsUpdated = sqLiteDatabase.update("ProgramWorkouts", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case WORKOUT:
                rowsUpdated = sqLiteDatabase.update("Workout", values, selection, selectionArgs);
                // A renamed or changed workout also shows in the per-workout count query.
                getContext().getContentResolver().notifyChange(numExercisesUri, null);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case BODYSTATSTABLE:
                rowsUpdated = sqLiteDatabase.update("BodyStatsTable", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case NOTE:
                rowsUpdated = sqLiteDatabase.update("Note", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case PROGRESSPIC:
                rowsUpdated = sqLiteDatabase.update("ProgressPic", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case EXERCISEINPUT:
                rowsUpdated = sqLiteDatabase.update("ExerciseInput", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The count comes straight from SQLiteDatabase.update and is 0 when the selection matches
        // nothing.
        return rowsUpdated;
    }
}
