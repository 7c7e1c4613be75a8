/*
 * Robolectric tests of the Logs calendar and its day detail. Each test starts MainActivity on May
 * 2024, drives it through fragment transactions, clicks and drawer selections, and uses settle to
 * wait for work on other threads before it reads views. The first test logs a set, a body stat and
 * a note on one day, then follows that day's markers, detail lists and links. The second opens an
 * empty day and checks that the detail screen survives recreating the activity.
 */
package com.ixterex.workit.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.bodystats.BodyStatType;
import com.ixterex.workit.bodystats.BodyStatsTabsFragment;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.exercise.DoExerciseFragment;
import com.ixterex.workit.exercise.ExerciseDetailsFragment;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Stored rows append a time of day to this date, for example "2024-05-10 08:00:00", while
     * screen arguments carry the bare day.
     */
    private static final String DAY = "2024-05-10";

    /**
     * The controller is kept so that a test can recreate the activity; activity must then be read
     * from it again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test. Month 4 is zero-based, so with year 2024 the calendar shows May 2024,
     * the month of DAY. setup() then takes MainActivity to the resumed, visible state.
     */
    @Before
    public void startOnMay2024() {
        // The calendar opens on the month it showed last.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("month", 4).putInt("year", 2024).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until the loaders and queries on their own threads have answered. */
    private void settle(BooleanSupplier done) throws InterruptedException {
        // Runs up to 300 rounds of a main-looper idle and a 10 ms sleep, about three seconds. A
        // timeout does not fail here; the asserts that follow do. The last idle runs any work
        // posted during the final round.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private RecyclerView list(int id) {
        // Looks the id up in whatever fragment is in content_frame at that moment, so call it only
        // after settle has waited for the right screen.
        return (RecyclerView) screen().getView().findViewById(id);
    }

    /** The cell of a day of May 2024: the first cell with its number, as earlier cells hold April's last days. */
    private View cell(String day) {
        RecyclerView grid = list(R.id.calendarRecyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Matches the number text exactly, so "1" does not match "10".
            if (((TextView) cell.findViewById(R.id.cellNumber)).getText().toString().equals(day)) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + day);
    }

    private boolean marked(View cell, int marker) {
        // A marker counts as shown only when it is VISIBLE; INVISIBLE and GONE both read as
        // unmarked.
        return cell.findViewById(marker).getVisibility() == View.VISIBLE;
    }

    private int count(int listId) {
        // Counts the adapter's items, not the rows laid out on screen.
        return list(listId).getAdapter().getItemCount();
    }

    @Test
    public void loggedDayIsMarkedAndItsDetailListsTheSetBodyStatAndNote() throws Exception {
        DataManager db = new DataManager(activity);
        // search returns a list of matches; get(0) takes the id of the first one.
        int bench = db.getProgramDao().search("Bench Press (Barbell)").get(0).getId();

        // A set logged on the Log tab of the exercise for that day
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                ExerciseDetailsFragment.newInstance(bench, 0, DAY)).addToBackStack(null).commit();
        // Runs the pending commit so that the details fragment and its child pages exist before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        DoExerciseFragment log = null;
        // The Log page is a child fragment of the details screen; if there are several, the loop
        // keeps the last DoExerciseFragment it finds.
        for (Fragment fragment : screen().getChildFragmentManager().getFragments()) {
            if (fragment instanceof DoExerciseFragment) log = (DoExerciseFragment) fragment;
        }
        ((EditText) log.getView().findViewById(R.id.weightEditText)).setText("100");
        ((EditText) log.getView().findViewById(R.id.repsEditText)).setText("5");
        log.getView().findViewById(R.id.completeSetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A body stat and a note of that day, stored as their screens store them
        Measurement weight = new Measurement();
        weight.setType(BodyStatType.BODYWEIGHT);
        weight.setMeasurement(180);
        // The stored value includes a time of day, yet the calendar is still expected to mark DAY
        // for it.
        weight.setDate(DAY + " 08:00:00");
        db.getCategoryDao().insert(weight);
        Note note = new Note();
        note.setText("Felt strong");
        note.setDate(DAY + " 09:00:00");
        db.getNoteDao().insert(note);

        // Calls the drawer's own handler for the Logs item, as a tap on that item would.
        activity.onNavigationItemSelected(
                ((NavigationView) activity.findViewById(R.id.nav_view))
                        .getMenu().findItem(R.id.logs));
        // Waits until the note marker is shown; the exercise and body stat markers are then
        // asserted without a further wait.
        settle(() -> screen() instanceof CalendarFragment && screen().getView() != null
                && marked(cell("10"), R.id.noteImageView));
        View cell = cell("10");
        assertTrue(marked(cell, R.id.exerciseImageView));
        assertTrue(marked(cell, R.id.bodyStatImageView));
        assertTrue(marked(cell, R.id.noteImageView));
        // Nothing is logged on day 11, so it acts as the unmarked control.
        assertTrue(!marked(cell("11"), R.id.exerciseImageView));

        cell.findViewById(R.id.cell).performClick();
        // Waits until all three detail lists have items, because they fill through separate loads.
        settle(() -> screen() instanceof LogDetailsFragment && count(R.id.notes_recycler_view) > 0
                && count(R.id.body_stats_recycler_view) > 0 && count(R.id.exercise_log_recycler_view) > 0);
        RecyclerView sets = list(R.id.exercise_log_recycler_view);
        // The one logged set gives two rows: row 0 holds the exercise name and row 1 holds the set
        // with its reps.
        assertEquals(2, sets.getAdapter().getItemCount());
        TextView name = (TextView) sets.getChildAt(0).findViewById(R.id.exercise_name);
        assertEquals("Bench Press (Barbell)", name.getText().toString());
        assertEquals("5", ((TextView) sets.getChildAt(1).findViewById(R.id.reps)).getText().toString());
        RecyclerView stats = list(R.id.body_stats_recycler_view);
        assertEquals(1, stats.getAdapter().getItemCount());
        // No units preference is set in this test, so the expected text is the imperial form with
        // two decimals.
        assertEquals("180.00 lbs", ((TextView) stats.getChildAt(0).findViewById(R.id.valueTextView)).getText().toString());
        RecyclerView notes = list(R.id.notes_recycler_view);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("Felt strong", ((TextView) notes.getChildAt(0).findViewById(R.id.textView1)).getText().toString());

        // The body stat opens its tabs with the entry's date
        stats.getChildAt(0).findViewById(R.id.container).performClick();
        settle(() -> screen() instanceof BodyStatsTabsFragment);
        // The tabs receive the type's enum name and the full stored date with its time, not just
        // DAY.
        assertEquals("BODYWEIGHT", screen().getArguments().getString("BODY_STAT_TYPE"));
        assertEquals(DAY + " 08:00:00", screen().getArguments().getString("bundle_logDate"));
        activity.onBackPressed();
        // After going back, the wait needs the exercise list filled again before its first row is
        // clicked.
        settle(() -> screen() instanceof LogDetailsFragment && count(R.id.exercise_log_recycler_view) > 0);

        // The exercise opens on its Log tab for that day
        list(R.id.exercise_log_recycler_view).getChildAt(0).findViewById(R.id.exercise_name).performClick();
        settle(() -> screen() instanceof ExerciseDetailsFragment);
        assertEquals(DAY, screen().getArguments().getString("bundle_logDate"));
        // Page index 1 is the second page of the details pager.
        assertEquals(1, ((ViewPager) screen().getView().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void emptyDayShowsAnEmptyDetailThatARecreatedActivityKeeps() throws Exception {
        // Nothing is logged on day 11 in this test.
        settle(() -> screen() instanceof CalendarFragment);
        cell("11").findViewById(R.id.cell).performClick();
        // The wait is for the loaders to finish rather than for rows, since an empty day has none.
        // The three zero counts then mean loaded and empty, not still loading.
        settle(() -> screen() instanceof LogDetailsFragment && !screen().getLoaderManager().hasRunningLoaders());
        assertEquals(0, count(R.id.exercise_log_recycler_view));
        assertEquals(0, count(R.id.body_stats_recycler_view));
        assertEquals(0, count(R.id.notes_recycler_view));

        // Logs is the first screen only on a fresh start
        controller.recreate();
        // The controller now holds the new instance; the old field would still point at the
        // destroyed activity.
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen() instanceof LogDetailsFragment);
    }
}
