/*
 * Drives each dialog class through Robolectric inside a real MainActivity and records what the
 * dialog reports back. A HostFragment sits in the activity's content frame and serves as every
 * dialog's target fragment and listener. Its callbacks append to one shared list, which each test
 * compares at the end. Dialogs are shown, then their buttons or list rows are clicked, with the
 * main looper run after each step so posted callbacks and dismissals finish. Tests that touch
 * stored data seed rows through the content provider and check the outcome with provider queries.
 */
package com.ixterex.workit.dialogs;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.model.WorkoutInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** A plain screen in MainActivity that hears every dialog's answer. */
    public static class HostFragment extends Fragment implements FragmentNavigator,
            WorkoutChooserDialog.OnExerciseAddedListener, ProgramChooserDialog.OnWorkoutSelectedListener,
            NewProgramDialog.OnProgramCreatedListener, NewWorkoutDialog.OnWorkoutCreatedListener {
        /**
         * Each answer a dialog gives, in arrival order. The tests compare the whole list, so an
         * extra or missing callback fails them.
         */
        final List<String> heard = new ArrayList<>();
        Routine program;
        WorkoutInfo workout;

        /**
         * Here the navigator methods carry the answers. The asserts expect a cancel or negative
         * press to arrive through showFragment. An accepted answer arrives through
         * showFragmentWithTag, whose tag holds the typed number, the note, the days, or, for
         * ConfirmDialog, the tag "Dialog" given in show().
         */
        public void showFragment(DialogFragment dialog) { heard.add("cancel"); }
        public void showFragmentWithTag(DialogFragment dialog, String tag) { heard.add("ok " + tag); }
        public void onExerciseAdded(int workoutId) { heard.add("added to " + workoutId); }
        public void onWorkoutSelected(int workoutId, int programId) { heard.add(workoutId + " to " + programId); }
        /**
         * Keeps the created object so the test can read its id, name and other fields after the
         * callback.
         */
        public void onProgramCreated(Routine created) { program = created; heard.add("program"); }
        public void onWorkoutCreated(WorkoutInfo created) { workout = created; heard.add("workout"); }
    }

    private MainActivity activity;
    private HostFragment host;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views and fragment
        // manager are ready.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host = new HostFragment();
        // commitNow attaches the host at once, before any dialog names it as target fragment.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, host).commitNow();
        resolver = activity.getContentResolver();
    }

    /**
     * Sets the host as target so the dialog can reach its listener interfaces, then shows the
     * dialog under the tag "Dialog". The looper is run so the dialog exists before getDialog() is
     * read. The cast fails for a dialog that is not an AlertDialog.
     */
    private AlertDialog show(DialogFragment dialog) {
        dialog.setTargetFragment(host, 0);
        dialog.show(activity.getSupportFragmentManager(), "Dialog");
        idle();
        return (AlertDialog) dialog.getDialog();
    }

    /**
     * Clicks a real button, then runs the looper so the button's listener and the dismissal it
     * posts complete before the next step.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Clicks a list row by position with no row view; the position also serves as the row id.
     */
    private static void pick(AlertDialog dialog, int position) {
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    /**
     * Runs the main-looper tasks that are already due; it does not advance the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the new row's id, read from the last path segment of the Uri the provider returns
     * for the insert.
     */
    private int insert(Uri uri, ContentValues values) {
        return Integer.parseInt(resolver.insert(uri, values).getLastPathSegment());
    }

    /**
     * Adds a custom exercise with only a name and primary muscle id 1, and returns its id.
     */
    private int newExercise() {
        ContentValues values = new ContentValues();
        values.put("Name", "Test Lift");
        values.put("PrimaryMuscleID", 1);
        return insert(MyContentProvider.exerciseUri, values);
    }

    /**
     * Days is stored as a string of two-letter day codes such as "Mo" or "MoWe", as the day tests
     * below show.
     */
    private int newWorkout(String name, String days) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Days", days);
        return insert(MyContentProvider.workoutUri, values);
    }

    /**
     * Counts rows matching the selection and closes the cursor; args fill the ? placeholders in
     * order.
     */
    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads the given column of the first row in the given order. The moveToFirst result is not
     * checked, so the query must match at least one row.
     */
    private int firstId(Uri uri, String column, String selection, String order, String... args) {
        Cursor cursor = resolver.query(uri, new String[] {column}, selection, args, order);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * A dialog is dismissed after a button press, so the Cancel case uses a new instance with the
     * same arguments. The host hears "ok Dialog" for the first and "cancel" for the second.
     */
    @Test
    public void confirmDialogAnswersOnOkOnly() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this set?");
        dialog.setListener(host);
        AlertDialog shown = show(dialog);
        // The positive button carries the label passed to putDialogArgs, not a fixed OK.
        assertEquals("Delete", shown.getButton(BUTTON_POSITIVE).getText().toString());
        click(shown, BUTTON_POSITIVE);

        ConfirmDialog again = new ConfirmDialog();
        again.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this set?");
        again.setListener(host);
        click(show(again), BUTTON_NEGATIVE);
        assertEquals(asList("ok Dialog", "cancel"), host.heard);
    }

    /**
     * Covers two forms: a number input whose current text is passed in the args Bundle, and a text
     * input whose current text is put into the Bundle after putDialogArgs.
     */
    @Test
    public void numberInputDialogShowsCurrentTextAndReturnsWhatWasTyped() {
        Bundle args = new Bundle();
        args.putString("bundle_current_text", "8");
        NumberInputDialog reps = new NumberInputDialog();
        // The trailing argument sets the EditText's input type, which the asserts below read back
        // from the view.
        reps.putDialogArgs(args, "Edit Reps", "OK", "Cancel", null, InputType.TYPE_CLASS_NUMBER);
        reps.setListener(host);
        AlertDialog shown = show(reps);
        EditText edit = shown.findViewById(R.id.editText);
        assertEquals("8", edit.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
        // After this text is set, OK makes the host hear "ok 12": the typed text, not the starting
        // 8.
        edit.setText("12");
        click(shown, BUTTON_POSITIVE);

        // The name form: no input type given, and the current text is put into the Bundle after
        // putDialogArgs, as EditExerciseFragment does.
        NumberInputDialog name = new NumberInputDialog();
        Bundle storage = new Bundle();
        name.putDialogArgs(storage, "Exercise Name", "OK", "Cancel", null);
        storage.putString("bundle_current_text", "Squat");
        name.setListener(host);
        shown = show(name);
        edit = shown.findViewById(R.id.editText);
        assertEquals("Squat", edit.getText().toString());
        // Without an input type argument the field falls back to plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, edit.getInputType());
        edit.setText("Front Squat");
        // Cancel reports "cancel" and drops "Front Squat", so typed text only goes out on OK.
        click(shown, BUTTON_NEGATIVE);
        assertEquals(asList("ok 12", "cancel"), host.heard);
    }

    @Test
    public void textInputDialogEditsTheNoteAndItsNegativeButtonDeletes() {
        TextInputDialog note = new TextInputDialog();
        note.putDialogArgs(null, "Note", "Edit", "Delete", null, "felt easy");
        note.setListener(host);
        AlertDialog shown = show(note);
        EditText edit = shown.findViewById(R.id.editText);
        assertEquals("felt easy", edit.getText().toString());
        // The input type is a bit field, so the multi-line flag is tested with a mask rather than
        // by equality.
        assertTrue((edit.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0);
        // The new text contains a newline, and the final assert expects it back unchanged in the
        // answer.
        edit.setText("felt easy\nadd weight");
        click(shown, BUTTON_POSITIVE);

        TextInputDialog again = new TextInputDialog();
        again.putDialogArgs(null, "Note", "Edit", "Delete", null, "felt easy");
        again.setListener(host);
        shown = show(again);
        assertEquals("Delete", shown.getButton(BUTTON_NEGATIVE).getText().toString());
        click(shown, BUTTON_NEGATIVE);
        assertEquals(asList("ok felt easy\nadd weight", "cancel"), host.heard);
    }

    @Test
    public void workoutDaysDialogReturnsTheChosenDaysThroughTheNavigator() {
        Bundle args = new Bundle();
        // The workout is stored with Mo only. That Mo reaches the answer below, so the dialog
        // starts from the workout's saved days.
        args.putInt("bundle_workoutID", newWorkout("Arms", "Mo"));
        WorkoutDaysDialog days = new WorkoutDaysDialog();
        days.putDialogArgs(args, "Choose Workout Days", "OK", "Cancel", null);
        days.setListener(host);
        AlertDialog shown = show(days);
        // Row 2 is Wednesday here. With Mo already set, ticking it makes the answer "MoWe", with
        // the days kept in week order.
        pick(shown, 2);
        click(shown, BUTTON_POSITIVE);

        WorkoutDaysDialog again = new WorkoutDaysDialog();
        // The same Bundle is reused; the Cancel press adds only "cancel".
        again.putDialogArgs(args, "Choose Workout Days", "OK", "Cancel", null);
        again.setListener(host);
        click(show(again), BUTTON_NEGATIVE);
        assertEquals(asList("ok MoWe", "cancel"), host.heard);
    }

    @Test
    public void workoutChooserAddsTheExerciseToAWorkoutOfTheDefaultProgram() {
        int exerciseId = newExercise();
        Bundle args = new Bundle();
        args.putInt("bundle_exerciseID", exerciseId);
        // This chooser is set up with setArguments, not putDialogArgs, and reports only through
        // OnExerciseAddedListener. A cancel therefore adds nothing to heard.
        WorkoutChooserDialog cancelled = new WorkoutChooserDialog();
        cancelled.setArguments(args);
        click(show(cancelled), BUTTON_NEGATIVE);

        WorkoutChooserDialog chooser = new WorkoutChooserDialog();
        chooser.setArguments(args);
        // A row pick alone commits the choice; no OK press follows.
        pick(show(chooser), 0);

        // No defaultProgramID is stored, so program 1 is the default.
        int workoutId = firstId(MyContentProvider.programWorkoutsUri, "WorkoutID", "ProgramID = 1",
                "PositionInProgram ASC");
        // The first workout of program 1 by position is the one row 0 stands for, and the host
        // hears its id.
        assertEquals(asList("added to " + workoutId), host.heard);
        // Exactly one link for this exercise across all workouts shows that the cancelled chooser
        // added none and the pick added one.
        assertEquals(1, count(MyContentProvider.workoutExercisesUri, "ExerciseID = ?", "" + exerciseId));
        assertEquals(1, count(MyContentProvider.workoutExercisesUri, "ExerciseID = ? AND WorkoutID = ?",
                "" + exerciseId, "" + workoutId));
    }

    @Test
    public void programChooserCopiesTheWorkoutIntoThePickedProgram() {
        // The days Fr are checked later to show that the copy keeps them.
        int workoutId = newWorkout("Arms", "Fr");
        Bundle args = new Bundle();
        args.putInt("bundle_workoutID", workoutId);
        ProgramChooserDialog cancelled = new ProgramChooserDialog();
        cancelled.setArguments(args);
        click(show(cancelled), BUTTON_NEGATIVE);
        // workoutsInProgramUri takes selections that mix a table-qualified ProgramWorkouts column
        // with workout columns. No Arms row means the cancel linked nothing.
        assertEquals(0, count(MyContentProvider.workoutsInProgramUri, "Name = 'Arms'"));

        ProgramChooserDialog chooser = new ProgramChooserDialog();
        chooser.setArguments(args);
        pick(show(chooser), 0);

        // Row 0 of the chooser is expected to be the program with the lowest Position.
        int programId = firstId(MyContentProvider.programUri, "_id", null, "Position ASC");
        assertEquals(asList(workoutId + " to " + programId), host.heard);
        // The copy is found in the picked program by its name and days.
        assertEquals(1, count(MyContentProvider.workoutsInProgramUri,
                "ProgramWorkouts.ProgramID = ? AND Name = 'Arms' AND Days = 'Fr'", "" + programId));
    }

    @Test
    public void newProgramDialogInsertsTheNamedProgram() {
        Bundle args = new Bundle();
        // This maximum position comes back as the new program's duration, as the assert below
        // checks.
        args.putInt("bundle_program_max_position", 7);
        NewProgramDialog cancelled = new NewProgramDialog();
        cancelled.setArguments(args);
        AlertDialog shown = show(cancelled);
        ((EditText) shown.findViewById(R.id.editText1)).setText("Summer");
        click(shown, BUTTON_NEGATIVE);
        // Cancel inserts nothing, even with a name typed.
        assertEquals(0, count(MyContentProvider.programUri, "Name = 'Summer'"));

        NewProgramDialog dialog = new NewProgramDialog();
        dialog.setArguments(args);
        shown = show(dialog);
        ((EditText) shown.findViewById(R.id.editText1)).setText("Summer");
        ((EditText) shown.findViewById(R.id.editText2)).setText("Three days");
        click(shown, BUTTON_POSITIVE);

        assertEquals(asList("program"), host.heard);
        assertEquals("Summer", host.program.getName());
        assertEquals(7, host.program.getDuration());
        // The stored row must have the callback's id, both texts, and UserMade set to 1.
        assertEquals(1, count(MyContentProvider.programUri, "_id = ? AND Name = 'Summer' AND Description = 'Three days'"
                + " AND UserMade = 1", "" + host.program.getId()));
    }

    @Test
    public void newWorkoutDialogInsertsTheWorkoutWithItsDaysIntoTheProgram() {
        int exerciseId = newExercise();
        Bundle args = new Bundle();
        // The program id and exercise id tell the dialog where to link the new workout and which
        // exercise to put in it.
        args.putInt("bundle_programID", 1);
        args.putInt("bundle_exerciseID", exerciseId);
        NewWorkoutDialog dialog = new NewWorkoutDialog();
        dialog.setArguments(args);
        AlertDialog shown = show(dialog);
        ((EditText) shown.findViewById(R.id.editText1)).setText("Core");
        // OK on the name step opens a second dialog for days instead of reporting, and
        // ShadowDialog hands back the newest dialog.
        click(shown, BUTTON_POSITIVE);

        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 4 is Friday, stored as "Fr". The host hears "workout" only after the OK that
        // follows.
        pick(days, 4);
        click(days, BUTTON_POSITIVE);

        assertEquals(asList("workout"), host.heard);
        int workoutId = host.workout.getId();
        assertEquals(1, count(MyContentProvider.workoutsInProgramUri,
                "ProgramWorkouts.ProgramID = 1 AND Workout._id = ? AND Name = 'Core' AND Days = 'Fr'", "" + workoutId));
        // The exercise from the arguments ends up linked to the new workout.
        assertEquals(1, count(MyContentProvider.workoutExercisesUri, "ExerciseID = ? AND WorkoutID = ?",
                "" + exerciseId, "" + workoutId));
    }
}
