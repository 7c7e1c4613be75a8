/*
 * Drives MainActivity's exercise screens as a user would: tapping list rows by their visible text,
 * pressing toolbar menu items and filling dialogs. It then reads back what the views show or what
 * the content provider stores. Before each test the Exercises item is chosen from the navigation
 * drawer. top() and tab() then reach the fragment in the content frame and the pages inside it.
 * Loaders and query handlers finish on background threads, so steps run the main looper 100 ms at
 * a time through idle(), and waitUntil polls a condition until it holds.
 */
package com.ixterex.workit.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.adapter2.WorkoutsTest;
import com.ixterex.workit.databasestuff.MyContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The exercise jobs, each started from MainActivity's Exercises item.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

    /**
     * Kept so a test can hand the running activity a new Intent, as the search test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openExercises() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Selecting the menu item directly shows the Exercises screen without opening the drawer.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.exercises));
        idle();
    }

    @Test
    public void browsingAGroupListsItsSeededExercises() {
        // Thirteen items are expected in the first list before any group is chosen.
        assertEquals(13, ((RecyclerView) top().getView().findViewById(R.id.exercise_recycler_view)).getAdapter().getItemCount());
        click(top().getView(), "Chest");
        List<String> rows = texts(top().getView());
        assertEquals("Chest", activity.getTitle().toString());
        assertTrue(rows.contains("Bench Press (Barbell)"));
        assertFalse(rows.contains("Crunch"));
    }

    @Test
    public void backFromAGroupShowsTheExercisesScreenAgain() {
        click(top().getView(), "Chest");
        activity.onBackPressed();
        idle();
        assertEquals("Exercises", activity.getTitle().toString());
        // Back restores the drawer indicator as well as the title, so the toolbar shows the drawer
        // toggle again.
        assertTrue(activity.getDrawerToggle().isDrawerIndicatorEnabled());
    }

    @Test
    public void aSearchFindsAnExerciseByAWordOfItsName() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_search, 0);
        // The query reaches the activity as a new ACTION_SEARCH Intent. The lower-case "hammer"
        // must still match "Hammer Curl".
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hammer"));
        idle();
        assertEquals("Search Results", activity.getTitle().toString());
        // The results appear in exercise_list, a different list id from the group screen's.
        assertEquals(1, ((RecyclerView) top().getView().findViewById(R.id.exercise_list)).getAdapter().getItemCount());
        assertTrue(texts(top().getView()).contains("Hammer Curl"));
    }

    @Test
    public void aNewExerciseIsSavedEditedAndDeleted() {
        // The floating button opens an empty exercise form; the name is then set through the text
        // dialog that nameRow opens.
        top().getView().findViewById(R.id.fab).performClick();
        idle();
        top().getView().findViewById(R.id.nameRow).performClick();
        idle();
        answer("Wrist Curl");
        Spinner types = top().getView().findViewById(R.id.typeSpinner);
        // Selects the row whose label equals Forearms; if no row matches, the spinner is left as
        // it is.
        for (int i = 0; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i).equals("Forearms")) types.setSelection(i);
        }
        // menu_done saves the form. exerciseId returns 0 for a missing name, so a value above 0
        // means the row exists.
        menu(R.id.menu_done);
        assertTrue(exerciseId("Wrist Curl") > 0);

        click(top().getView(), "Forearms");
        click(top().getView(), "Wrist Curl");
        menu(R.id.menu_edit_exercise);
        top().getView().findViewById(R.id.nameRow).performClick();
        idle();
        answer("Wrist Roller");
        menu(R.id.menu_done);
        // The old name is gone and the new one exists, so the edit renamed the row rather than
        // adding one.
        assertEquals(0, exerciseId("Wrist Curl"));
        assertTrue(exerciseId("Wrist Roller") > 0);

        // Delete asks for confirmation, which the positive button of the newest dialog gives.
        menu(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, exerciseId("Wrist Roller"));
    }

    @Test
    public void aBuiltInExerciseChangesOnlyItsInputs() {
        openExercise("Chest", "Bench Press (Dumbbell)");
        menu(R.id.menu_edit_exercise);
        // Tapping the name row of a seeded exercise shows a message instead of the name editor.
        top().getView().findViewById(R.id.nameRow).performClick();
        idle();
        assertEquals("You can only edit the name of custom exercises",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((CheckBox) top().getView().findViewById(R.id.time_checkBox)).setChecked(true);
        // After the time checkbox is turned on and the form saved, the log tab shows its time
        // fields and the exercise is still stored.
        menu(R.id.menu_done);
        assertEquals(View.VISIBLE, tab(DoExerciseFragment.class).getView().findViewById(R.id.timeContainer).getVisibility());
        assertTrue(exerciseId("Bench Press (Dumbbell)") > 0);
    }

    @Test
    public void aLoggedSetShowsInTheDayAndInTheHistory() {
        openExercise("Chest", "Bench Press (Barbell)");
        View log = tab(DoExerciseFragment.class).getView();
        // With an increment of 2.5, one tap on plusWeight turns 100 into 102.5, shown as "102.50
        // lbs".
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("weightIncrement", "2.5").commit();
        type(log, R.id.weightEditText, "100");
        log.findViewById(R.id.plusWeight).performClick();
        type(log, R.id.repsEditText, "5");
        log.findViewById(R.id.completeSetButton).performClick();
        // An empty reps field is not taken: it is set to 0 and the set is logged with 0 reps.
        type(log, R.id.repsEditText, "");
        log.findViewById(R.id.completeSetButton).performClick();
        assertEquals("0", ((EditText) log.findViewById(R.id.repsEditText)).getText().toString());

        RecyclerView day = log.findViewById(R.id.exercise_recycler_view);
        // The day list fills from a background load, so the test waits for both sets and then runs
        // the looper once more to bind their rows.
        waitUntil(() -> day.getAdapter().getItemCount() == 2);
        idle();
        List<String> rows = texts(day);
        assertTrue(rows.contains("102.50 lbs"));
        assertTrue(rows.contains("5"));
        assertTrue(rows.contains("0"));

        // The history is expected to hold three adapter rows for these two sets, as the one-set
        // test below expects two.
        assertHistoryShows(log, 3, "102.50 lbs");
    }

    @Test
    public void logsMoveToAnotherDate() {
        openExercise("Chest", "Chest Press (Machine)");
        View log = tab(DoExerciseFragment.class).getView();
        type(log, R.id.repsEditText, "20");
        log.findViewById(R.id.completeSetButton).performClick();
        RecyclerView day = log.findViewById(R.id.exercise_recycler_view);
        waitUntil(() -> day.getAdapter().getItemCount() == 1);

        // Pressing OK without picking an option opens a date picker.
        menu(R.id.transfer_logs);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so 0 is January and the stored date reads
        // 2020-01-15.
        picker.updateDate(2020, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the log has moved to that date, today's list is empty.
        waitUntil(() -> day.getAdapter().getItemCount() == 0);

        // date(Date) is SQLite's date function, which drops the time of day from the stored value.
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.exerciseLogUri, new String[]{"date(Date)"},
                "ExerciseID = ?", new String[]{Integer.toString(exerciseId("Chest Press (Machine)"))}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("2020-01-15", cursor.getString(0));
        // One log for the exercise shows it was moved, not copied.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void todaysLogsMoveToAnotherExerciseThroughTheList() {
        openExercise("Chest", "Fly (Dumbbell)");
        View log = tab(DoExerciseFragment.class).getView();
        type(log, R.id.repsEditText, "12");
        log.findViewById(R.id.completeSetButton).performClick();
        waitUntil(() -> logCount("Fly (Dumbbell)") == 1);

        menu(R.id.transfer_logs);
        AlertDialog transfer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the other-exercise option leads to an exercise list titled Transfer Exercise
        // Logs instead of a date picker.
        transfer.findViewById(R.id.radio_new_exercise).performClick();
        transfer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Transfer Exercise Logs", activity.getTitle().toString());
        click(top().getView(), "Chest");
        click(top().getView(), "Incline Fly (Cable)");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The move is checked in storage: the new exercise has the log and the old one has none.
        waitUntil(() -> logCount("Incline Fly (Cable)") == 1 && logCount("Fly (Dumbbell)") == 0);
    }

    @Test
    public void thePlateCalculatorGivesThePlatesPerSide() {
        openExercise("Chest", "Bench Press (Barbell)");
        menu(R.id.menu_plateCalculator);
        View calc = top().getView();
        // 185 lbs on a 45 lb bar leaves (185 - 45) / 2 = 70 lbs a side. One 45 and one 25 make
        // that exactly, so nothing is left over and leftOver is gone.
        type(calc, R.id.targetWeight, "185");
        type(calc, R.id.barWeight, "45");
        calc.findViewById(R.id.calculateButton).performClick();
        assertEquals("1 x 45.00 lbs\n1 x 25.00 lbs\n", ((TextView) calc.findViewById(R.id.weightsNeeded)).getText().toString());
        assertEquals(View.GONE, calc.findViewById(R.id.leftOver).getVisibility());
    }

    @Test
    public void theTableScalesAOneRepMax() {
        openExercise("Chest", "Bench Press (Barbell)");
        View log = tab(DoExerciseFragment.class).getView();
        type(log, R.id.weightEditText, "200");
        type(log, R.id.repsEditText, "1");
        log.findViewById(R.id.completeSetButton).performClick();
        View stats = tab(ExerciseDataFragment.class).getView();
        // One rep at 200 lbs gives an estimate of 200 / (1.0278 - 0.0278) = 200, which the test
        // waits to see on the stats tab.
        waitUntil(() -> ((TextView) stats.findViewById(R.id.oneRepMaxValue)).getText().toString().equals("200 lbs"));

        stats.findViewById(R.id.one_rep_max_table_row).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Option 1 of this list opens the table screen.
        options.getListView().performItemClick(null, 1, 1);
        idle();
        ViewGroup table = top().getView().findViewById(R.id.table);
        // Row 0 is the header; row 6 is six reps, 85% of the maximum.
        assertEquals(16, table.getChildCount());
        // 170 lbs is 85% of the 200 lb estimate; texts reads the row's visible cells in order.
        assertEquals(List.of("6", "85%", "170 lbs", "Size"), texts((TableRow) table.getChildAt(6)));
    }

    @Test
    public void anExerciseWithoutStoredSettingsOpensAndLogsASet() {
        int id = exerciseId("Bench Press (Barbell)");
        // With the exercise's stored input settings removed, the details screen must open and log
        // a set with none stored.
        activity.getContentResolver().delete(MyContentProvider.exerciseInputUri, "ExerciseID = ?", new String[]{Integer.toString(id)});
        // Uses commit, not commitNow, so idle() must run before the tabs exist.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ExerciseDetailsFragment.newInstance(id, 0, null)).commit();
        idle();
        View log = tab(DoExerciseFragment.class).getView();
        type(log, R.id.repsEditText, "7");
        log.findViewById(R.id.completeSetButton).performClick();
        RecyclerView day = log.findViewById(R.id.exercise_recycler_view);
        waitUntil(() -> day.getAdapter().getItemCount() == 1);
        idle();
        assertTrue(texts(day).contains("7"));

        assertHistoryShows(log, 2, "7");
    }

    @Test
    public void aBlankInfoTabIgnoresATapOnTheYouTubeRow() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Marks YouTube as installed in the shadow package manager, so the tap is tried with
        // YouTube present and only the empty arguments.
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        Fragment info = new ExerciseInfoFragment();
        info.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, info).commitNow();
        // With empty arguments the tap must start no activity.
        info.getView().findViewById(R.id.youtube).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anImageNameWithoutAnExtensionStillListsAndOpens() {
        ContentValues image = new ContentValues();
        // Stores an image name without a file extension for a seeded exercise. The test passes if
        // openExercise can still find the exercise and open it.
        image.put("ImageA", "exercise_start");
        activity.getContentResolver().update(MyContentProvider.exerciseUri, image, "Name = ?", new String[]{"Bench Press (Barbell)"});
        openExercise("Chest", "Bench Press (Barbell)");
    }

    @Test
    public void aWorkoutsCheckedExerciseStaysCheckedWhenItsRowComesBack() throws Exception {
        // Creates a workout with one day and opens its add-exercise list for Legs, then ticks the
        // first exercise. It scrolls to the end and back so that row's view is rebound, and checks
        // the tick survived.
        WorkoutsTest.select(activity, R.id.workouts);
        top().getView().findViewById(R.id.fab).performClick();
        WorkoutsTest.type(WorkoutsTest.dialog(), R.id.editText1, "Legs Day");
        AlertDialog days = WorkoutsTest.dialog();
        days.getListView().performItemClick(null, 0, 0);
        WorkoutsTest.click(days.getButton(DialogInterface.BUTTON_POSITIVE));
        top().getView().findViewById(R.id.fab).performClick();
        click(WorkoutsTest.list(activity, R.id.exercise_recycler_view, 1), "Legs");
        RecyclerView choices = WorkoutsTest.list(activity, R.id.exercise_list, 2);
        // Child 0 is the first exercise, since nothing has scrolled yet.
        WorkoutsTest.click(choices.getChildAt(0).findViewById(R.id.checkBox));
        choices.scrollToPosition(choices.getAdapter().getItemCount() - 1);
        idle();
        choices.scrollToPosition(0);
        idle();
        assertTrue(((CheckBox) choices.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    // ---- helpers: what a user taps and reads

    /** Opens the log tab's history and checks, once its rows have loaded, that it shows the value. */
    private void assertHistoryShows(View log, int rows, String value) {
        log.findViewById(R.id.exerciseHistoryButton).performClick();
        idle();
        RecyclerView history = top().getView().findViewById(R.id.exercise_recycler_view);
        // The adapter can be null until the history loads, hence the null check before counting.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == rows);
        idle();
        assertTrue(texts(history).contains(value));
    }

    private void openExercise(String group, String name) {
        click(top().getView(), group);
        click(top().getView(), name);
        assertNotNull(tab(DoExerciseFragment.class));
        // The card becomes visible once the exercise's data has loaded, so later steps see a
        // filled log tab.
        waitUntil(() -> tab(DoExerciseFragment.class).getView().findViewById(R.id.exercise_card).getVisibility() == View.VISIBLE);
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // Looks only among the top fragment's own child fragments, and returns null when no page
        // of that type exists yet.
        for (Fragment fragment : top().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private void menu(int id) {
        // Runs the looper first so the toolbar menu matches the current screen. It then asserts
        // the item is visible, so a hidden item fails here instead of being acted on.
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(id).isVisible());
        menu.performIdentifierAction(id, 0);
        idle();
    }

    private void answer(String text) {
        // Uses the newest dialog, so it must be called right after the step that opened the text
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Scrolls the screen's list to the row or tile that shows the text, and taps it. */
    private void click(View root, String text) {
        idle();
        // With null text, find returns the first RecyclerView in depth-first order, which may be
        // root itself.
        RecyclerView list = (RecyclerView) find(root, null);
        View row = find(list, text);
        // RecyclerView binds only rows near the visible area, so the loop scrolls to each position
        // in turn until the text is found.
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            row = find(list, text);
        }
        assertNotNull(text, row);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        idle();
    }

    /** The view that shows the text, or the first list when the text is null. */
    private static View find(View view, String text) {
        // Checks the view itself before its children, so the first match in pre-order wins; text
        // matching is exact.
        if (text == null ? view instanceof RecyclerView : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE are left out together with everything under them, so hidden
        // rows and cells never count.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private int exerciseId(String name) {
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.exerciseUri, new String[]{"_id"},
                "Name = ?", new String[]{name}, null);
        // Returns 0 when no exercise has the name, which the rename and delete checks rely on.
        int id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return id;
    }

    private int logCount(String exercise) {
        // A missing exercise gives id 0, so the count is then of logs with ExerciseID 0.
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.exerciseLogUri, new String[]{"_id"},
                "ExerciseID = ?", new String[]{Integer.toString(exerciseId(exercise))}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static void idle() {
        // idleFor moves the looper clock ahead 100 ms, so tasks posted with short delays run too,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Loaders and query handlers answer from background threads. */
    private static void waitUntil(BooleanSupplier done) {
        // Runs up to 300 rounds, each of 100 ms looper time and a 10 ms real sleep, giving
        // background threads time to post their results. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
