/*
 * Drives MainActivity's workout screens under Robolectric. The tests cover creating a workout, the
 * order of its exercises, swipe with undo, renaming and deleting a workout, and storing a re-added
 * exercise only once. Each static helper performs one action, such as picking a drawer item,
 * clicking, typing into a dialog, choosing a popup item or dragging a row. It then runs the main
 * looper, so fragment changes, dialogs and loader results are in place before the next step.
 * list() also polls, because rows arrive from loaders on other threads. Tests start with open() or
 * select() and then chain these helpers.
 */
package com.ixterex.workit.adapter2;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.MyContentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The workout jobs, each started from MainActivity's Workouts item. The helpers serve ProgramsTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutsTest {

    /**
     * Runs the main-looper tasks due within the next 50 ms of the shadow clock. Helpers that
     * change the screen end with this, so posted work such as fragment transactions and click
     * handlers has run.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Starts the app and picks a drawer item. */
    public static MainActivity open(int item) {
        // setup() takes the activity through create, start and resume, so its drawer and first
        // screen exist before an item is picked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        select(activity, item);
        return activity;
    }

    public static void select(MainActivity activity, int item) {
        // Calls the activity's drawer handler directly with the menu item and bypasses the drawer
        // UI. The item id must exist in nav_view's menu, or findItem gives null.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        idle();
    }

    public static Fragment top(MainActivity activity) {
        // Returns the fragment currently in content_frame, which the tests treat as the screen on
        // top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The list of the screen on top, once its loader has shown the given number of rows. */
    public static RecyclerView list(MainActivity activity, int id, int rows) throws InterruptedException {
        idle();
        RecyclerView list = top(activity).getView().findViewById(id);
        // Polls up to 200 times with 10 ms real sleeps, about two seconds, to give loader threads
        // time to deliver. If the rows never appear, the list is still returned and the caller's
        // assertions fail instead.
        for (int i = 0; i < 200 && list.getChildCount() < rows; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    public static String text(RecyclerView list, int row, int id) {
        // The row index counts laid-out children, so it reaches only rows that are on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static AlertDialog dialog() {
        idle();
        // The idle first lets a dialog opened by a posted action appear before the latest one is
        // fetched and cast to the support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void type(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
        // Setting the text and then pressing the positive button submits the dialog with that
        // value in one step.
        click(dialog.getButton(BUTTON_POSITIVE));
    }

    /** Picks an item of the popup menu that a card's options button opened. */
    public static void popup(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the item, instead of clicking the menu's
        // view.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Touches a row and moves the finger by dx, dy; a long press first makes it a drag. */
    public static void move(RecyclerView list, View row, float dx, float dy, boolean longPress) {
        // getLeft and getTop are relative to the row's parent, the list, so x and y give the row's
        // centre in the coordinates the touch events use.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the clock a full second with the finger still down lets the long press fire
        // before any movement.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        downTime = SystemClock.uptimeMillis();
        // Sends ten ACTION_MOVE steps, each covering a tenth of the distance, 10 ms apart, with
        // the looper run between them. For dx = -0.9 × width, each step moves 9% of the list width
        // to the left.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The last second lets the release play out, such as a swiped row settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aNewWorkoutKeepsItsExercisesInOrderThroughASwipeAndItsUndo() throws Exception {
        MainActivity activity = open(R.id.workouts);
        click(top(activity).getView().findViewById(R.id.fab));
        // The name dialog is submitted with "Arms", which opens a second dialog that lists days;
        // its first entry is checked before confirming.
        type(dialog(), R.id.editText1, "Arms");
        AlertDialog days = dialog();
        days.getListView().performItemClick(null, 0, 0);
        click(days.getButton(BUTTON_POSITIVE));
        assertEquals("Arms", activity.getTitle().toString());

        // Its exercises are checked in the exercise list, second row first, then Done.
        click(top(activity).getView().findViewById(R.id.fab));
        // The fab on the new workout's screen leads to a list; tapping its first row shows
        // exercises with check boxes in exercise_list.
        click(list(activity, R.id.exercise_recycler_view, 1).getChildAt(0));
        RecyclerView choices = list(activity, R.id.exercise_list, 2);
        // The names are recorded in reverse of screen order: the second row is checked first, and
        // the workout is expected to follow the order of checking.
        String first = text(choices, 1, R.id.list_item_text_child), second = text(choices, 0, R.id.list_item_text_child);
        click(choices.getChildAt(1).findViewById(R.id.checkBox));
        click(choices.getChildAt(0).findViewById(R.id.checkBox));
        shadowOf(activity).clickMenuItem(R.id.menu_done);

        RecyclerView list = list(activity, R.id.exercise_recycler_view, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(first, text(list, 0, R.id.list_item_text_child));
        assertEquals(second, text(list, 1, R.id.list_item_text_child));

        // Swiping the first row 90% of the list width to the left, with no long press, shows an
        // undo button in that row.
        move(list, list.getChildAt(0), -list.getWidth() * 0.9f, 0, false);
        View undo = list.getChildAt(0).findViewById(R.id.undo_button);
        assertEquals(View.VISIBLE, undo.getVisibility());
        click(undo);
        // Four seconds pass on the clock after undo, so the check covers any delayed removal, not
        // just the moment after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(first, text(list, 0, R.id.list_item_text_child));
        assertEquals(second, text(list, 1, R.id.list_item_text_child));
    }

    @Test
    public void aWorkoutIsRenamedAndDeletedFromItsCard() throws Exception {
        MainActivity activity = open(R.id.workouts);
        RecyclerView list = list(activity, R.id.workout_recycler_view, 2);
        int count = list.getAdapter().getItemCount();
        click(list.getChildAt(0).findViewById(R.id.options));
        popup(R.id.rename);
        type(dialog(), R.id.workoutName, "Push A");

        // Reselecting the drawer item rebuilds the screen, so the new name is read back from
        // storage rather than from the old card.
        select(activity, R.id.workouts);
        list = list(activity, R.id.workout_recycler_view, 2);
        assertEquals("Push A", text(list, 0, R.id.name));
        click(list.getChildAt(0).findViewById(R.id.options));
        popup(R.id.delete);
        click(dialog().getButton(BUTTON_POSITIVE));
        // The count is checked on the old list right after confirming, and again after a reload.
        assertEquals(count - 1, list.getAdapter().getItemCount());

        select(activity, R.id.workouts);
        list = list(activity, R.id.workout_recycler_view, 2);
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertNotEquals("Push A", text(list, 0, R.id.name));
    }

    @Test
    public void aWorkoutDeletedFromItsOwnScreenLeavesTheList() throws Exception {
        MainActivity activity = open(R.id.workouts);
        RecyclerView list = list(activity, R.id.workout_recycler_view, 2);
        int count = list.getAdapter().getItemCount();
        String name = text(list, 0, R.id.name);
        // Tapping the card opens the workout's own screen, whose menu holds the delete action.
        click(list.getChildAt(0));
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        click(dialog().getButton(BUTTON_POSITIVE));

        assertTrue(top(activity) instanceof WorkoutFragment);
        list = list(activity, R.id.workout_recycler_view, 2);
        // The rebuilt list may first show the old count, so this waits up to about two seconds for
        // its loader to deliver the shorter list.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertNotEquals(name, text(list, 0, R.id.name));
    }

    @Test
    public void anExerciseSwipedAwayThenAddedAgainStaysWhenTheAppIsLeftTwice() throws Exception {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        select(activity, R.id.workouts);
        click(list(activity, R.id.workout_recycler_view, 1).getChildAt(0));
        String workout = "" + top(activity).getArguments().getInt("bundle_workoutID");
        // Reads the workout's exercise ids straight from the provider in position order. This
        // gives the first exercise's id and the number of rows the screen should show.
        Cursor cursor = activity.getContentResolver().query(MyContentProvider.workoutExercisesUri, new String[]{"ExerciseID"},
                "WorkoutID = ?", new String[]{workout}, "PositionInWorkout ASC");
        cursor.moveToFirst();
        int first = cursor.getInt(0), count = cursor.getCount();
        cursor.close();
        RecyclerView list = list(activity, R.id.exercise_recycler_view, count);

        // Left while the undo shows, the removal is final; the exercise is then added once more.
        move(list, list.getChildAt(0), -list.getWidth() * 0.9f, 0, false);
        // The pause comes while the undo is still showing, before any delayed removal would run on
        // its own.
        app.pause().resume();
        // The exercise is re-added through the repository, not the UI; the second pause and resume
        // then runs any removal still pending.
        WorkoutRepository.addExerciseToWorkout(Integer.parseInt(workout), first, activity);
        app.pause().resume();
        cursor = activity.getContentResolver().query(MyContentProvider.workoutExercisesUri, null,
                "WorkoutID = ? AND ExerciseID = ?", new String[]{workout, "" + first}, null);
        // Exactly one row is expected: zero would mean a late removal deleted the re-added
        // exercise, and two would mean a duplicate.
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
