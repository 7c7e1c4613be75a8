/*
 * Shows one exercise as three tabs, Info, Log and My Stats, plus an options menu that can add it
 * to a workout, edit it, move its logs, open a plate calculator or timer, delete it, or change its
 * note in the current workout. The arguments bundle holds the exercise id, workout id and log
 * date. It is read in onCreate and passed unchanged to the tab fragments, the edit fragment and
 * the workout chooser. Moving logs to a new date goes through the CallbackQueryHandler, which
 * reports back in onUpdateComplete2. Deleting and note edits call the ContentResolver directly.
 * The default program, loaded once in onCreate, decides whether adding to a workout is allowed.
 */
package com.ixterex.workit.exercise;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.RadioButton;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.ExerciseLogTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.NumberInputDialog;
import com.ixterex.workit.dialogs.WorkoutChooserDialog;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.timer.TimerDialog;
import com.ixterex.workit.util.AppUtils;

import java.util.Calendar;

/**
 * Shows all the details for a single exercise.
 * Used for transferring ExerciseLogs and for showing the 3 tabbed fragments for Info/Log/My Stats
 */
public class ExerciseDetailsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, CallbackQueryHandler.QueryCallback, WorkoutChooserDialog.OnExerciseAddedListener {

    /**
     * Created in onCreate with this fragment as the callback, so updates started here finish in
     * onUpdateComplete2.
     */
    CallbackQueryHandler queryHandler = null;
    private int exerciseId;
    private int workoutId;
    private View rootView;
    private Workout exercise;     // exercise object
    private DataManager databaseAccess;
    /**
     * Null when the bundle has no date. The transfer code then uses the current date instead.
     */
    private String logDate;
    private ViewPager viewPager;
    private DetailsPagerAdapter pagerAdapter;
    /**
     * Null when no routine matches the stored id. In that case the add-to-workout item shows an
     * alert instead of the chooser.
     */
    private Routine defaultProgram;  // Needed before the exercise can be added to a workout

    /**
     * The keys written here are the ones read in onCreate and onCreateView. The same bundle object
     * later goes to the tab fragments, so they depend on these keys too.
     */
    public static ExerciseDetailsFragment newInstance(int exerciseId, int workoutId, String date) {
        ExerciseDetailsFragment fragment = new ExerciseDetailsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("bundle_exerciseID", exerciseId);
        bundle.putInt("bundle_workoutID", workoutId);
        bundle.putString("bundle_logDate", date);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ExerciseDetails", "onCreate()");

        databaseAccess = new DataManager(getContext());

        // Load the default program from the preferences
        String defaultID = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("defaultProgramID", "1");
        // The id is kept as a string preference and parsed here. If nothing is stored, "1" is
        // used. If the stored text is not numeric, Integer.parseInt throws NumberFormatException.
        defaultProgram = databaseAccess.getWeightDao().getById(Integer.parseInt(defaultID));

        // Get the arguments from the bundle
        Bundle bundle = this.getArguments();
        // Missing keys give 0 for the ids and null for the date.
        exerciseId = bundle.getInt("bundle_exerciseID", 0);
        workoutId = bundle.getInt("bundle_workoutID", 0);
        logDate = bundle.getString("bundle_logDate", null);

        setHasOptionsMenu(true);

        // Show the up button instead of the drawer toggle
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both casts require the host to be a MainActivity; any other activity throws
        // ClassCastException. The drawer indicator is turned off so the up arrow set above is
        // shown instead.
        if (((MainActivity) getActivity()).getDrawerToggle() != null) {
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        // Built last, once the context is known. Every call to startUpdate in showDatePicker uses
        // this handler.
        queryHandler = new CallbackQueryHandler(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("ExerciseDetails", "onCreateView()");
        View v = inflater.inflate(R.layout.fragment_tab_view_pager, container, false);
        rootView = v;
        // Reads the same key as onCreate again, so the id matches the arguments even if the view
        // is created again.
        exerciseId = this.getArguments().getInt("bundle_exerciseID", 0);

        // Fetched each time the view is created. If the lookup yields null, exercise.getName() on
        // the next line throws.
        exercise = databaseAccess.getProgramDao().getById(exerciseId);

        getActivity().setTitle(exercise.getName());

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new DetailsPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Opens on page 1, which getPageTitle labels "Log".
        viewPager.setCurrentItem(1);
        // With three pages and a limit of 3, every tab fragment stays attached whichever page is
        // shown.
        viewPager.setOffscreenPageLimit(3);

        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
        return v;
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_exercise_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDeleteComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onInsertComplete2(int token, Object cookie, Uri uri) {

    }

    @Override
    public void onQueryComplete2(int token, Object cookie, Cursor cursor) {

    }

    /**
     * Both updates started in showDatePicker use token 1 and land here. The snackbar is shown
     * whatever row count comes back, including 0.
     */
    @Override
    public void onUpdateComplete2(int token, Object cookie, int result) {
        AppUtils.showSnackbar(rootView, "Transfer Complete", getContext());
    }

    /**
     * Called by the WorkoutChooserDialog, which gets this fragment as its target in
     * onOptionsItemSelected. The workout id passed in is not used here.
     */
    @Override
    public void onExerciseAdded(int workoutID) {
        Log.d("ExerciseDetails", "onExerciseAdded()");
        AppUtils.showSnackbar(rootView, "Exercise added to workout", getContext());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * This can be used for editing any additional details about the exercise
     */
    private void showEditExerciseFragment() {
        // Passes the same arguments bundle to the edit screen. The edit screen replaces this
        // fragment under the tag "ExerciseDetails" and is added to the back stack, so pressing
        // back returns here.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle args = getArguments();

        // Create the new fragment
        EditExerciseFragment fragment = new EditExerciseFragment();
        fragment.setArguments(args);
        fm.beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_in_left, 0, 0, 0)
                .replace(R.id.content_frame, fragment, "ExerciseDetails")
                .addToBackStack(null)      // Add to the backstack
                .commit();
    }

    /**
     * Handles the items of the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared by the plate calculator, timer, delete and comment cases below.
        final FragmentManager fm = getActivity().getSupportFragmentManager();

        switch (item.getItemId()) {
            case R.id.menu_addToWorkout:
                // Without a default program there are no workouts to choose from, so only a
                // dismissible alert is shown.
                if (defaultProgram == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("No Workouts Found");
                    builder.setMessage("You must go to 'Programs' and select a default Program to view its workouts.");
                    builder.setCancelable(true);
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Leaves the switch before the chooser is built.
                    break;
                }
                // The chooser gets the same arguments and this fragment as its target, which is
                // how onExerciseAdded is reached.
                Bundle args = this.getArguments();
                WorkoutChooserDialog workoutDialog = new WorkoutChooserDialog();
                workoutDialog.setTargetFragment(this, 0);
                workoutDialog.setArguments(args);
                workoutDialog.show(getActivity().getSupportFragmentManager(), "AddToWorkoutDialog");
                break;
            case R.id.menu_edit_exercise:
                showEditExerciseFragment();
                break;
            case R.id.transfer_logs:
                showTransferLogsDialog();
                break;

            case R.id.menu_plateCalculator:
                PlateCalculatorFragment calcFragment = new PlateCalculatorFragment();
                // Uses add rather than replace, so this fragment stays underneath the calculator.
                // Popping the back stack uncovers it again.
                fm.beginTransaction()
                        .add(R.id.content_frame, calcFragment)
                        .addToBackStack(null)      // Add to the backstack
                        .commit();
                break;
            case R.id.menu_timer:
                TimerDialog fragment = new TimerDialog();
                fragment.show(fm, "TimerDialog");
                break;

            case R.id.menu_delete:
            /*
             * Show a confirmation dialog to delete the exercise
             * */
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this Exercise?");
                // The delete runs only in showFragmentWithTag; showFragment does nothing. The
                // snackbar is shown first. Then the exercise row with _id equal to exerciseId is
                // deleted synchronously, and the back press leaves this screen.
                confirmDialog.setListener(new FragmentNavigator() {
                    @Override
                    public void showFragmentWithTag(DialogFragment fragment, String selectedItem) {
                        AppUtils.showSnackbar(rootView, exercise.getName() + " deleted!", getContext());
                        getActivity().getContentResolver().delete(MyContentProvider.exerciseUri,
                                "_id= ?", new String[]{Integer.toString(exerciseId)});
                        getActivity().onBackPressed();
                    }

                    @Override
                    public void showFragment(DialogFragment fragment) {

                    }
                });

                confirmDialog.show(fm, "MessageDialog");
                break;

            /*
            * This one only updates the notes in the WorkoutExercises for the current workout
            * */
            case R.id.menu_editComment:
                // Only the Note column of the WorkoutExercises row for this workout and exercise
                // is read and written. The exercise record itself is not changed.
                NumberInputDialog commentDialog = new NumberInputDialog();
                Bundle data = new Bundle();
                // The alias makes the column readable as "Note" through getColumnIndex below.
                String[] projection = new String[]{"WorkoutExercises.Note AS Note"};

                //Make sure the cursor is valid first
                Cursor cursor = getActivity().getContentResolver().query(MyContentProvider.exercisesInWorkoutUri,
                        projection,
                        "WorkoutID= ? AND ExerciseID= ?",
                        new String[]{Integer.toString(workoutId), Integer.toString(exerciseId)},
                        null);
                // If the cursor is null or has no row, the bundle gets no bundle_current_text.
                // Only the first matching row's note is used.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        data.putString("bundle_current_text", cursor.getString(cursor.getColumnIndex("Note")));
                    }
                    // The cursor is closed at once because only the note string is needed after
                    // this point.
                    cursor.close();
                }

                // Multi-line text input, so the note may contain line breaks.
                commentDialog.putDialogArgs(data, "Edit Comment", "SAVE", "CANCEL",
                        "This will only update the comment for this exercise in this workout.", InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                commentDialog.setListener(new FragmentNavigator() {
                    @Override
                    public void showFragmentWithTag(DialogFragment fragment, final String input) {
                        AppUtils.showSnackbar(rootView, "Comment Updated", getContext());
                        ContentValues values = new ContentValues();
                        values.put("Note", input);
                        getActivity().getContentResolver().update(MyContentProvider.exercisesInWorkoutUri, values,
                                "WorkoutID= ? AND ExerciseID= ?",
                                new String[]{Integer.toString(workoutId), Integer.toString(exerciseId)});
                    }

                    @Override
                    public void showFragment(DialogFragment fragment) {

                    }
                });
                commentDialog.show(fm, "SetsAndRepsDialog");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a two-part choice. The scope radio buttons pick today's logs or all logs, and the
     * target radio buttons pick a new date or a new exercise.
     */
    private void showTransferLogsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_transfer_logs, null);
        builder.setView(dialogLayout);
        builder.setTitle("Transfer " + exercise.getName());

        final RadioButton radioTodayLogs = (RadioButton) dialogLayout.findViewById(R.id.radio_today_logs);
        final RadioButton radioAllLogs = (RadioButton) dialogLayout.findViewById(R.id.radio_all_logs);
        final RadioButton radioChangeDate = (RadioButton) dialogLayout.findViewById(R.id.radio_new_date);
        final RadioButton radioChangeExercise = (RadioButton) dialogLayout.findViewById(R.id.radio_new_exercise);

        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // 1 = logs of the current date, 2 = all logs
                int transferMode = 0;
                // Each radio button is checked separately. If neither scope button is checked,
                // transferMode stays 0. For example, "all logs" with "new date" calls
                // showDatePicker(2).
                if (radioTodayLogs.isChecked()) {
                    transferMode = 1;
                }
                if (radioAllLogs.isChecked()) {
                    transferMode = 2;
                }
                // Both target buttons are tested independently; each one that is checked starts
                // its own next step.
                if (radioChangeDate.isChecked()) {
                    showDatePicker(transferMode);
                }
                if (radioChangeExercise.isChecked()) {
                    openTransferLogsFragment(transferMode);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Show the alert, configuring the UI
        AlertDialog alert = builder.create();
        // The keyboard is asked to show, and dimAmount 1.0 fully darkens everything behind the
        // dialog.
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
        layoutParams.dimAmount = 1.0f;
        alert.getWindow().setAttributes(layoutParams);

        alert.show();
    }

    private void showDatePicker(final int transferMode) {
        Dialog pickerDialog;
        // The picker opens on today's date.
        final Calendar newCalendar = Calendar.getInstance();

        // Moves the selected ExerciseLogs to the picked date
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker reports monthOfYear as zero-based (January is 0). It is passed
                // unchanged to AppUtils.formatDate.
                String date = AppUtils.formatDate(dayOfMonth, monthOfYear, year);
                String[] projection = ExerciseLogTable.exerciseLogColumns;

                ContentValues values = new ContentValues();
                values.put("Date", date);

                // The logs matched are those of logDate, or of today when no log date was given.
                String dateString = logDate;
                if (logDate == null) {
                    dateString = AppUtils.formatCurrentDate(false);
                }
                /*
                 * Update the ExerciseLogs by moving them to the new user selected date.
                 * */
                if (transferMode == 1){
                    // Move the logs of the current log date
                    queryHandler.startUpdate(1, null, MyContentProvider.exerciseLogUri,
                            values, "ExerciseID = ? AND date(Date) = ?",
                            new String[]{Integer.toString(exerciseId), dateString});
                }
                // Mode 2 ignores dates and gives every log of this exercise the picked date. Mode
                // 0 starts neither update, so nothing changes and no snackbar appears.
                if (transferMode == 2){
                    // Move all logs of this exercise
                    queryHandler.startUpdate(1, null, MyContentProvider.exerciseLogUri,
                            values, "ExerciseID = ?",
                            new String[]{Integer.toString(exerciseId)});
                }
            }
        };

        // Instantiate a new DatePickerDialog
        pickerDialog = new DatePickerDialog(getContext(), dateSetListener, newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.show();
    }

    private void openTransferLogsFragment(int transferMode) {
        // Only mode 2 lists all logs; mode 1 and mode 0 both pass false. The workout argument is
        // null.
        boolean showAllLogs = (transferMode == 2);
        // With no log date the current date stands in, as in showDatePicker; the list binds it.
        ExerciseTypeFragment fragment = ExerciseTypeFragment.newInstance(logDate != null ? logDate : AppUtils.formatCurrentDate(false), null, exerciseId, showAllLogs);
        // The list is added on top of this fragment and placed on the back stack.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment)
                .addToBackStack(null)      // Add to the backstack
                .commit();
    }

    /**
     * Pager adapter for the Info, Log and My Stats tabs.
     */
    public class DetailsPagerAdapter extends FragmentPagerAdapter {


        /**
         * Each tab fragment is a child of this fragment, because onCreateView passes
         * getChildFragmentManager.
         */
        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            // Every tab receives this fragment's own arguments bundle, so each tab reads the same
            // exercise id, workout id and log date.
            Bundle args = ExerciseDetailsFragment.this.getArguments();

            switch (i) {
                case 0:
                    fragment = new ExerciseInfoFragment();
                    fragment.setArguments(args);
                    break;
                case 1:
                    fragment = new DoExerciseFragment();
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new ExerciseDataFragment();
                    fragment.setArguments(args);
                    // Only the My Stats tab is explicitly set to show its menu items.
                    fragment.setMenuVisibility(true);
                    break;

                // getCount returns 3, so ViewPager asks only for positions 0 to 2 and this branch
                // is not reached.
                default:
                    fragment = new DoExerciseFragment();
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {

                case 0:
                    return "Info";
                case 1:
                    return "Log";
                case 2:
                    return "My Stats";
            }

            // Positions outside 0 to 2 have no title.
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
