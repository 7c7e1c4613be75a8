package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.ExerciseTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.model.WorkoutDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Child of BaseDao, responsible for performing all the Exercise database operations
 */
public class ExerciseDao extends BaseDao implements ProgramDao {

    public ExerciseDao(Context context) {
        super(context);
    }

    /**
     * Insert an Exercise in the DB
     *
     * @param exercise Exercise POJO that contains the exercise info
     */
    @Override
    public int insert(Workout exercise) {
        ContentValues values = toValues(exercise);
        // The provider returns the new row's Uri; its last path segment is parsed as the id.
        Uri insertedUri = context.getContentResolver().insert(MyContentProvider.exerciseUri, values);
        // Stays -1 when the insert returns no Uri or the last segment is not an integer.
        int id = -1;
        if (insertedUri != null) {
            String lastPathSegment = insertedUri.getLastPathSegment();
            if (lastPathSegment != null) {
                try {
                    id = Integer.parseInt(lastPathSegment);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return id;
    }

    /**
     * Updates an Exercise to the DB
     *
     * @param exercise Exercise POJO that contains the exercise info
     * @return true if an exercise has been updated, false otherwise
     */
    @Override
    public boolean update(Workout exercise) {
        ContentValues values = toValues(exercise);
        // The row is matched on getId(); toValues writes neither _id nor RemoteID, so those
        // columns are left as they are.
        int updatedRows = context.getContentResolver().update(MyContentProvider.exerciseUri, values, "_id = ? ", new String[]{Integer.toString(exercise.getId())});
        // let observers of the related content know that an exercise changed
        context.getContentResolver().notifyChange(MyContentProvider.exercisesInWorkoutUri, null);
        return updatedRows > 0;
    }

    /**
     * Deletes an Exercise in the DB
     *
     * @param exercise Exercise POJO that contains the exercise to be deleted
     * @return true if an exercise has been deleted, false otherwise
     */
    @Override
    public boolean delete(Workout exercise) {
        // Returns false when no row with that id exists.
        int deletedRows = context.getContentResolver().delete(MyContentProvider.exerciseUri, "_id= ?", new String[]{Integer.toString(exercise.getId())});
        return deletedRows > 0;
    }

    /**
     * Finds an Exercise by its id
     *
     * @param exerciseId the exercise id
     * @return the Exercise matching the id in the DB, null if no match found
     */
    @Override
    public Workout getById(int exerciseId) {
        // Returns null on an empty result.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseUri, ExerciseTable.exerciseColumns, "_id= ?", new String[]{Integer.toString(exerciseId)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Workout exercise = fromCursor(cursor);
            cursor.close();
            return exercise;
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * converts a Cursor to a Exercise POJO
     */
    @Override
    public Workout fromCursor(Cursor cursor) {
        Workout exercise;
        if (cursor != null && cursor.getCount() > 0) {
            // Always moves to the first row, so this method can read only the first row of a
            // cursor; it cannot be used to walk a result.
            cursor.moveToFirst();
            exercise = new Workout();
            exercise.setId(cursor.getInt((cursor.getColumnIndex("_id"))));
            exercise.setRemoteId(cursor.getInt((cursor.getColumnIndex("RemoteID"))));
            exercise.setName(cursor.getString((cursor.getColumnIndex("Name"))));
            exercise.setDescription(cursor.getString((cursor.getColumnIndex("Description"))));
            exercise.setPrimaryMuscleId(cursor.getInt((cursor.getColumnIndex("PrimaryMuscleID"))));
            exercise.setMuscleInfo(cursor.getString((cursor.getColumnIndex("MuscleInfo"))));
            exercise.setImageA(cursor.getString((cursor.getColumnIndex("ImageA"))));
            exercise.setImageB(cursor.getString((cursor.getColumnIndex("ImageB"))));

            // setUserMade is called only when the value is exactly 1; any other value leaves the
            // Workout's default.
            if (cursor.getInt((cursor.getColumnIndex("UserMade"))) == 1) {
                exercise.setUserMade(true);
            }
        } else {
            return null;
        }
        return exercise;
    }

    /**
     * converts an Exercise POJO to ContentValues, used for insertion and update operations
     */
    public ContentValues toValues(Workout exercise) {
        ContentValues values = new ContentValues();
        values.put("Name", exercise.getName());
        values.put("Description", exercise.getDescription());
        values.put("PrimaryMuscleID", exercise.getPrimaryMuscleId());
        values.put("MuscleInfo", exercise.getMuscleInfo());
        // The boolean is written as-is, and the read side treats only an integer 1 as true.
        values.put("UserMade", exercise.isUserMade());
        return values;
    }

    /**
     * gets the note stored on a particular exercise
     *
     * @param exerciseId the exercise id
     * @param workoutId  the workout id
     * @return the note as a string, null if there's no note
     */
    @Override
    public String getNote(int exerciseId, int workoutId) {
        String note;
        // The alias keeps the column name Note, so getColumnIndex("Note") finds it in the joined
        // result.
        String[] projection = new String[]{"WorkoutExercises.Note AS Note"};
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exercisesInWorkoutUri, projection,
                "WorkoutID= ? AND ExerciseID= ?",
                new String[]{Integer.toString(workoutId), Integer.toString(exerciseId)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            note = cursor.getString(cursor.getColumnIndex("Note"));
            cursor.close();
            return note;
        }
        // Also returned when no WorkoutExercises row matches.
        if (cursor != null) cursor.close();
        return null;
    }

    /**
     * sets a note on a particular exercise
     *
     * @param exerciseId the exercise id
     * @param workoutId  the workout id
     * @param note       the note as a string
     */
    @Override
    public void setNote(int exerciseId, int workoutId, String note) {
        // A null note is stored as an empty string, so getNote then returns "" and not null.
        if (note == null)
            note = "";
        ContentValues values = new ContentValues();
        values.put("Note", note);
        // The update only changes an existing workout/exercise link; when no row matches, nothing
        // is written and no error is raised.
        context.getContentResolver().update(MyContentProvider.exercisesInWorkoutUri, values, "WorkoutID= ? AND ExerciseID= ?",
                new String[]{Integer.toString(workoutId), Integer.toString(exerciseId)});
    }

    /**
     * Gets all the exercises from a particular muscle
     *
     * @param muscleId the muscle id
     * @return a List of Exercise POJOs linked to that muscle, null if there is none
     */
    @Override
    public List<Workout> getByMuscleId(int muscleId) {
        // Results are sorted by name, ignoring case.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseUri, ExerciseTable.exerciseColumns, "PrimaryMuscleID= ?",
                new String[]{Integer.toString(muscleId)}, "Name COLLATE NOCASE ASC");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            List<Workout> exercises = new ArrayList<>();
            Workout singleExercise;
            // The cursor starts on the first row and is advanced once per pass, so each of the
            // getCount() rows is read exactly once.
            for (int i = 0; i < cursor.getCount(); i++) {
                singleExercise = new Workout();
                singleExercise.setId(cursor.getInt((cursor.getColumnIndex("_id"))));
                singleExercise.setRemoteId(cursor.getInt((cursor.getColumnIndex("RemoteID"))));
                singleExercise.setName(cursor.getString((cursor.getColumnIndex("Name"))));
                singleExercise.setDescription(cursor.getString((cursor.getColumnIndex("Description"))));
                singleExercise.setPrimaryMuscleId(cursor.getInt((cursor.getColumnIndex("PrimaryMuscleID"))));
                singleExercise.setMuscleInfo(cursor.getString((cursor.getColumnIndex("MuscleInfo"))));
                singleExercise.setImageA(cursor.getString((cursor.getColumnIndex("ImageA"))));
                singleExercise.setImageB(cursor.getString((cursor.getColumnIndex("ImageB"))));
                if (cursor.getInt((cursor.getColumnIndex("UserMade"))) == 1) {
                    singleExercise.setUserMade(true);
                }
                exercises.add(singleExercise);
                cursor.moveToNext();
            }
            cursor.close();
            return exercises;
        } else {
            if (cursor != null) cursor.close();
            // The result is null and not an empty list when the muscle has no exercises.
            return null;
        }
    }

    /**
     * Get all exercises
     *
     * @return a List of Exercise POJOs, null if there is none
     */
    @Override
    public List<Workout> getAll() {
        List<Workout> exercises;
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseUri, ExerciseTable.exerciseColumns, null,
                null, "Name COLLATE NOCASE ASC");

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            exercises = new ArrayList<>();
            Workout singleExercise;
            for (int i = 0; i < cursor.getCount(); i++) {
                singleExercise = new Workout();
                singleExercise.setId(cursor.getInt((cursor.getColumnIndex("_id"))));
                singleExercise.setRemoteId(cursor.getInt((cursor.getColumnIndex("RemoteID"))));
                singleExercise.setName(cursor.getString((cursor.getColumnIndex("Name"))));
                singleExercise.setDescription(cursor.getString((cursor.getColumnIndex("Description"))));
                singleExercise.setPrimaryMuscleId(cursor.getInt((cursor.getColumnIndex("PrimaryMuscleID"))));
                singleExercise.setMuscleInfo(cursor.getString((cursor.getColumnIndex("MuscleInfo"))));
                singleExercise.setImageA(cursor.getString((cursor.getColumnIndex("ImageA"))));
                singleExercise.setImageB(cursor.getString((cursor.getColumnIndex("ImageB"))));
                if (cursor.getInt((cursor.getColumnIndex("UserMade"))) == 1) {
                    singleExercise.setUserMade(true);
                }
                exercises.add(singleExercise);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            if (cursor != null) cursor.close();
            // The result is null and not an empty list when the table is empty.
            return null;
        }
        return exercises;
    }

    @Override
    public List<WorkoutDetails> getWorkoutExercises(int workoutId) {
        String[] projection = new String[]{"ExerciseID", "WorkoutID",
                "PositionInWorkout", "Name"};
        // This method does not check the cursor for null; ordering by PositionInWorkout keeps the
        // list in workout order.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exercisesInWorkoutUri, projection, "WorkoutID= ?", new String[]{Integer.toString(workoutId)}, "PositionInWorkout asc");
        cursor.moveToFirst();
        List<WorkoutDetails> exercises = new ArrayList<>();
        WorkoutDetails singleExercise;
        // With no matching rows the loop does not run and an empty list is returned, unlike the
        // null that the other list methods return.
        for (int i = 0; i < cursor.getCount(); i++) {
            singleExercise = new WorkoutDetails();
            singleExercise.setWorkoutId(cursor.getInt(cursor.getColumnIndex("WorkoutID")));
            singleExercise.setExerciseId(cursor.getInt(cursor.getColumnIndex("ExerciseID")));
            singleExercise.setRating(cursor.getInt(cursor.getColumnIndex("PositionInWorkout")));
            singleExercise.setName(cursor.getString(cursor.getColumnIndex("Name")));
            exercises.add(singleExercise);
            cursor.moveToNext();
        }
        cursor.close();
        return exercises;
    }

    @Override
    public List<Workout> search(String filter) {
        // filter must not be null; it is trimmed before the patterns are built.
        filter = filter.trim();
        // Matches names where a word starts with the filter: at the start of the name, after a
        // space, or after " (". For example, with "pre" the patterns are "pre%", "% pre%" and "%
        // (pre%".
        Cursor cursor = context.getContentResolver().query(MyContentProvider.exerciseUri, ExerciseTable.exerciseColumns,
                "Name LIKE ? OR Name LIKE ? OR Name Like ?",
                new String[]{filter + "%", "% " + filter + "%", "% (" + filter + "%"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            List<Workout> exercises = new ArrayList<>();
            Workout singleExercise;
            for (int i = 0; i < cursor.getCount(); i++) {
                singleExercise = new Workout();
                singleExercise.setId(cursor.getInt((cursor.getColumnIndex("_id"))));
                singleExercise.setRemoteId(cursor.getInt((cursor.getColumnIndex("RemoteID"))));
                singleExercise.setName(cursor.getString((cursor.getColumnIndex("Name"))));
                singleExercise.setDescription(cursor.getString((cursor.getColumnIndex("Description"))));
                singleExercise.setPrimaryMuscleId(cursor.getInt((cursor.getColumnIndex("PrimaryMuscleID"))));
                singleExercise.setMuscleInfo(cursor.getString((cursor.getColumnIndex("MuscleInfo"))));
                singleExercise.setImageA(cursor.getString((cursor.getColumnIndex("ImageA"))));
                singleExercise.setImageB(cursor.getString((cursor.getColumnIndex("ImageB"))));
                if (cursor.getInt((cursor.getColumnIndex("UserMade"))) == 1) {
                    singleExercise.setUserMade(true);
                }
                exercises.add(singleExercise);
                cursor.moveToNext();
            }
            cursor.close();
            return exercises;
        } else {
            if (cursor != null) cursor.close();
            // The result is null and not an empty list when nothing matches.
            return null;
        }
    }
}
