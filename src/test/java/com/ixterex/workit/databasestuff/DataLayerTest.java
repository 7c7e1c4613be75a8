/*
 * Tests the database layer below the UI. The cases cover seeding on first access and round trips
 * of insert, read, update and delete through DataManager's DAOs for exercise logs, body stats,
 * notes, workouts and programs. Loaders are run on the test thread through loadInBackground, and
 * change notifications are checked through the shadow content resolver. The last test registers
 * KeepingProvider, a provider subclass that remembers each cursor it returns, to check that list
 * reads close them.
 */
package com.ixterex.workit.databasestuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.adapter2.WorkoutRepository;
import com.ixterex.workit.bodystats.BodyStatType;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.model.Note;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.model.WorkoutInfo;
import com.ixterex.workit.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataManager db = new DataManager(context);

    /**
     * Projects only _id, since only the row count is needed.
     */
    private int count(Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int exerciseId(String name) {
        // Takes the first search hit. search returns null when nothing matches (see the last
        // test), so the name must match a seeded exercise.
        return db.getProgramDao().search(name).get(0).getId();
    }

    private ExerciseLog set(int exerciseId, int hours, int minutes, int seconds) {
        ExerciseLog set = new ExerciseLog();
        set.setExerciseId(exerciseId);
        // Each set is dated now, so the day-based queries below find it.
        set.setDate(AppUtils.formatCurrentDate(true));
        set.setHours(hours);
        set.setMinutes(minutes);
        set.setSeconds(seconds);
        return set;
    }

    /** The app's provider, keeping each cursor it hands out. */
    public static class KeepingProvider extends MyContentProvider {
        final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            // The cursor is kept after being returned, so the test can check later whether the
            // caller closed it.
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void firstAccessCreatesTheSeededDatabase() {
        // The seeded counts are 12 muscles, 82 exercises, 12 programs and one input row per
        // exercise.
        assertEquals(12, count(MyContentProvider.muscleUri));
        assertEquals(82, count(MyContentProvider.exerciseUri));
        assertEquals(12, count(MyContentProvider.programUri));
        assertEquals(82, count(MyContentProvider.exerciseInputUri));
        // A plank logs time only.
        assertTrue(db.getGoalDao().getByExerciseId(exerciseId("Plank")).isTimeInput());
        // The first seeded workout (PPL Push) lists its exercises in order, each with its note.
        Cursor cursor = db.getSessionDao().createLoader(1).loadInBackground();
        WorkoutDetails first = db.getSessionDao().listFromCursor(cursor).get(0);
        assertEquals("Bench Press (Barbell)", first.getName());
        assertEquals("3 sets of 8-12", first.getNote());
    }

    @Test
    public void exerciseLogGoesInChangesAndGoesOut() {
        int bench = exerciseId("Bench Press (Barbell)");
        ExerciseLog set = set(bench, 0, 0, 0);
        set.setReps(5);
        set.setWeight(100, true);
        // insert returns the new row id, which is used to read the set back.
        int id = db.getExerciseLogDao().insert(set);
        assertEquals(1, count(MyContentProvider.exerciseCalendarLogsUri));

        set = db.getExerciseLogDao().getById(id);
        // The weight was stored with true, and formatting with true gives kilograms: 100 × 2.20462
        // ≈ 220.46 lbs.
        assertEquals("220.46 lbs", set.formatWeight(false, true));
        assertEquals("100.00 kg", set.formatWeight(true, true));
        set.setReps(8);
        set.setWarmup(true);
        assertTrue(db.getExerciseLogDao().update(set));
        // Finding one row for today, with the updated reps and warmup flag, shows that update
        // replaced the row rather than adding another.
        Cursor today = db.getExerciseLogDao().getLoaderByExerciseAndDate(bench, AppUtils.formatCurrentDate(false)).loadInBackground();
        List<ExerciseLog> logs = db.getExerciseLogDao().listFromCursor(today);
        assertEquals(1, logs.size());
        assertEquals(8, logs.get(0).getReps());
        assertTrue(logs.get(0).isWarmup());

        assertTrue(db.getExerciseLogDao().delete(set));
        assertNull(db.getExerciseLogDao().getById(id));
    }

    @Test
    public void longestSetIsTheLongestSingleSet() {
        int running = exerciseId("Running");
        // One hour is 3600 s and 0:59:59 is 3599 s. A sum would give 7199, so 3600 shows that the
        // single longest set is taken.
        db.getExerciseLogDao().insert(set(running, 1, 0, 0));
        db.getExerciseLogDao().insert(set(running, 0, 59, 59));
        Cursor cursor = db.getExerciseStatsDao().maxDurationLoader(running).loadInBackground();
        cursor.moveToFirst();
        assertEquals(3600, cursor.getInt(cursor.getColumnIndex("colName")));
    }

    @Test
    public void bodyStatGoesInChangesAndGoesOut() {
        Measurement chest = new Measurement();
        chest.setType(BodyStatType.CHEST);
        chest.setMeasurement(40);
        chest.setDate(AppUtils.formatCurrentDate(true));
        int id = db.getCategoryDao().insert(chest);

        chest = db.getCategoryDao().getById(id);
        // 40 in × 2.54 = 101.60 cm.
        assertEquals("40.00 in", chest.formatValue(false, true));
        assertEquals("101.60 cm", chest.formatValue(true, true));
        chest.setMeasurement(41);
        assertTrue(db.getCategoryDao().update(chest));
        assertEquals(41f, db.getCategoryDao().getById(id).getMeasurement(), 0f);

        assertTrue(db.getCategoryDao().delete(chest));
        assertNull(db.getCategoryDao().getById(id));

        Measurement fat = new Measurement();
        fat.setType(BodyStatType.BODY_FAT);
        fat.setMeasurement(20);
        // Body fat formats as a percentage rather than a length.
        assertEquals("20.00 %", fat.formatValue(false, true));
    }

    @Test
    public void noteGoesInChangesAndGoesOut() {
        Note note = new Note();
        note.setDate(AppUtils.formatCurrentDate(true));
        note.setText("Felt strong");
        int id = db.getNoteDao().insert(note);

        note = db.getNoteDao().getById(id);
        note.setText("Felt tired");
        assertTrue(db.getNoteDao().update(note));
        Cursor today = db.getNoteDao().getLoaderByDate(AppUtils.formatCurrentDate(false)).loadInBackground();
        assertEquals("Felt tired", db.getNoteDao().listFromCursor(today).get(0).getText());

        assertTrue(db.getNoteDao().delete(note));
        assertNull(db.getNoteDao().getById(id));
    }

    @Test
    public void workoutGoesInChangesAndGoesOut() {
        WorkoutInfo arms = new WorkoutInfo(0, "Arms", "Curls first", "Mo", null, 20);
        int id = db.getSessionDao().insert(arms);
        arms = db.getSessionDao().getById(id);
        assertEquals("Arms", arms.getName());
        arms.setDays("MoTh");
        assertTrue(db.getSessionDao().update(arms));
        assertEquals("MoTh", db.getSessionDao().getById(id).getDays());

        int curl = exerciseId("Curl (Dumbbell)");
        db.getSessionDao().addExerciseToWorkout(curl, id);
        db.getSessionDao().addExerciseToWorkout(exerciseId("Dip"), id);
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // Clearing the list first makes the delete's notification the first one recorded.
        resolver.getNotifiedUris().clear();
        db.getSessionDao().deleteExerciseFromWorkout(curl, id);
        assertEquals(MyContentProvider.exercisesInWorkoutUri, resolver.getNotifiedUris().get(0).uri);
        Cursor cursor = db.getSessionDao().createLoader(id).loadInBackground();
        List<WorkoutDetails> exercises = db.getSessionDao().listFromCursor(cursor);
        assertEquals(1, exercises.size());
        // Deleting Curl leaves only Dip, so the delete removes just that exercise from the
        // workout.
        assertEquals("Dip", exercises.get(0).getName());

        assertTrue(db.getSessionDao().delete(arms));
        assertNull(db.getSessionDao().getById(id));
    }

    @Test
    public void programGoesInChangesAndGoesOut() {
        Routine program = new Routine(0, "Mine", "Three days", 13);
        int id = db.getWeightDao().insert(program);
        program = db.getWeightDao().getById(id);
        assertEquals("Mine", program.getName());
        program.setName("Ours");
        assertTrue(db.getWeightDao().update(program));
        assertEquals("Ours", db.getWeightDao().getById(id).getName());
        // Workouts added to the program go after its last one.
        WorkoutRepository.addWorkoutToProgram(id, 1, context);
        WorkoutRepository.addWorkoutToProgram(id, 2, context);
        Cursor cursor = context.getContentResolver().query(MyContentProvider.programWorkoutsUri,
                new String[]{"PositionInProgram"}, "ProgramID = ?", new String[]{"" + id}, "PositionInProgram");
        cursor.moveToLast();
        assertEquals(2, cursor.getInt(0));
        cursor.close();

        assertTrue(db.getWeightDao().delete(program));
        assertNull(db.getWeightDao().getById(id));
    }

    @Test
    public void listReadsCloseTheirCursors() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.ixterex.workit.provider";
        // create(info) registers this provider under the app's authority, so the DAOs' queries go
        // through it.
        KeepingProvider provider = Robolectric.buildContentProvider(KeepingProvider.class).create(info).get();
        assertEquals(12, db.getExerciseDao2().getAll().size());
        // A filter matching no exercise, as while typing.
        assertNull(db.getProgramDao().search("Zumba"));
        // Exactly two queries ran, one for getAll's 12 rows and one for the search that found
        // nothing. Each cursor, the empty one too, must be closed.
        assertEquals(2, provider.cursors.size());
        for (Cursor cursor : provider.cursors) assertTrue(cursor.isClosed());
    }
}
