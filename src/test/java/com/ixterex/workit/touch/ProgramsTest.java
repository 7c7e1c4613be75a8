/*
 * Exercises the program list through the shared WorkoutsTest helpers: creating a program and a
 * workout in it, reordering by drag, and deleting. Each test opens MainActivity on its Programs
 * item. Results are checked after switching to Workouts or back to Programs, so every change must
 * be stored and not merely shown on screen.
 */
package com.ixterex.workit.touch;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.ixterex.workit.adapter2.WorkoutsTest.click;
import static com.ixterex.workit.adapter2.WorkoutsTest.dialog;
import static com.ixterex.workit.adapter2.WorkoutsTest.list;
import static com.ixterex.workit.adapter2.WorkoutsTest.move;
import static com.ixterex.workit.adapter2.WorkoutsTest.open;
import static com.ixterex.workit.adapter2.WorkoutsTest.popup;
import static com.ixterex.workit.adapter2.WorkoutsTest.select;
import static com.ixterex.workit.adapter2.WorkoutsTest.text;
import static com.ixterex.workit.adapter2.WorkoutsTest.top;
import static com.ixterex.workit.adapter2.WorkoutsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program jobs, each started from MainActivity's Programs item.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    @Test
    public void aNewProgramMadeTheDefaultListsTheWorkoutAddedToIt() throws Exception {
        MainActivity activity = open(R.id.programs);
        list(activity, R.id.program_recycler_view, 2);
        click(top(activity).getView().findViewById(R.id.fab));
        type(dialog(), R.id.editText1, "Home Plan");
        // Typing the name is already enough to make the new program the one named in the activity
        // title.
        assertEquals("Home Plan", activity.getTitle().toString());
        // The Workouts check at the end relies on this program being the active one by then.
        shadowOf(activity).clickMenuItem(2);

        // With the new program open, the same floating button adds a workout to it.
        click(top(activity).getView().findViewById(R.id.fab));
        type(dialog(), R.id.editText1, "Day A");
        click(dialog().getButton(BUTTON_POSITIVE));

        select(activity, R.id.workouts);
        RecyclerView list = list(activity, R.id.workout_recycler_view, 1);
        // The Workouts screen is headed Home Plan and lists only Day A, so it shows the new
        // program rather than the one open before.
        assertEquals("Home Plan", ((TextView) top(activity).getView().findViewById(R.id.programText)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Day A", text(list, 0, R.id.name));
    }

    @Test
    public void programsDraggedIntoANewOrderKeepItAfterTheScreenIsLeft() throws Exception {
        MainActivity activity = open(R.id.programs);
        RecyclerView list = list(activity, R.id.program_recycler_view, 2);
        String first = text(list, 0, R.id.name), second = text(list, 1, R.id.name);
        // The second card is held and lifted just above the first.
        move(list, list.getChildAt(1), 0, list.getChildAt(0).getTop() - 2 - list.getChildAt(1).getTop(), true);
        assertEquals(second, text(list, 0, R.id.name));

        // Going to Workouts and back rebuilds the list, so the swapped order must have been
        // stored, not just shown.
        select(activity, R.id.workouts);
        select(activity, R.id.programs);
        list = list(activity, R.id.program_recycler_view, 2);
        assertEquals(second, text(list, 0, R.id.name));
        assertEquals(first, text(list, 1, R.id.name));
    }

    @Test
    public void theDefaultProgramCannotBeDeletedButAnotherCan() throws Exception {
        MainActivity activity = open(R.id.programs);
        RecyclerView list = list(activity, R.id.program_recycler_view, 2);
        int count = list.getAdapter().getItemCount();
        String other = text(list, 1, R.id.name);
        assertEquals("* Default Program *", text(list, 0, R.id.defaultButton));
        click(list.getChildAt(0).findViewById(R.id.options));
        popup(R.id.delete);
        // Delete on the default row brings up a dialog titled Default Program instead of removing
        // the row; its positive button only closes it.
        AlertDialog refusal = dialog();
        assertEquals("Default Program", ((TextView) refusal.findViewById(R.id.alertTitle)).getText().toString());
        click(refusal.getButton(BUTTON_POSITIVE));

        click(list.getChildAt(1).findViewById(R.id.options));
        popup(R.id.delete);
        // Delete on the second row is confirmed with the positive button.
        click(dialog().getButton(BUTTON_POSITIVE));

        select(activity, R.id.programs);
        list = list(activity, R.id.program_recycler_view, 2);
        // Exactly one row fewer shows that only the second program was removed; the default is
        // still first, and the deleted name no longer sits at index 1.
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals("* Default Program *", text(list, 0, R.id.defaultButton));
        assertNotEquals(other, text(list, 1, R.id.name));
    }
}
