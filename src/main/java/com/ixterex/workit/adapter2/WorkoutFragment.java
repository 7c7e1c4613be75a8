/*
 * Shows a list of workouts and lets the user add, rename, delete, reorder, schedule and attach
 * them to programs. The list comes either from the default program stored in preferences or from
 * one program passed in the arguments. onCreate reads the arguments and preferences. onCreateView
 * starts loader -2 or -19 depending on programId and builds the RecyclerView with a drag-only
 * touch helper. onLoadFinished turns each cursor row into a WorkoutInfo with readable day labels.
 * Row taps store selectedPosition, which the popup actions and dialogs later use to find their
 * workout, and onPause writes the list order back through the content provider.
 */
package com.ixterex.workit.adapter2;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemClickListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.NewWorkoutDialog;
import com.ixterex.workit.dialogs.ProgramChooserDialog;
import com.ixterex.workit.dialogs.WorkoutDaysDialog;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.model.WorkoutInfo;
import com.ixterex.workit.touch.ProgramFragment;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment is its own loader callback, popup-menu listener, listener for both dialogs and
 * adapter click and action listener, so every user action comes back into one of its methods.
 */
public class WorkoutFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        PopupMenu.OnMenuItemClickListener, ProgramChooserDialog.OnWorkoutSelectedListener,
        NewWorkoutDialog.OnWorkoutCreatedListener, ItemClickListener, ItemActionListener, Tagged {

    private ItemTouchHelper touchHelper;
    /**
     * Looked up by defaultProgramId even when a specific program is shown; it supplies the program
     * label and, when null in default mode, blocks adding workouts.
     */
    Routine program;
    private boolean showBackArrow;
    private String programName;
    /**
     * -1 means default-program mode. Any other value is the program whose workouts are listed, and
     * it switches the loader, the menu, the program row and how onPause saves order.
     */
    private int programId;
    /**
     * Passed through unchanged to WorkoutDetailsFragment in both open methods.
     */
    private String logDate;
    /**
     * One-shot flag from the arguments; onCreateView clears it after showing the snackbar, so it
     * shows once per fragment instance.
     */
    private boolean newProgramCreated;
    private FloatingActionButton addButton;
    /**
     * Read from preferences in onCreateView and replaced by setDefaultProgram; loader -2 and the
     * add dialog use it in default mode.
     */
    private int defaultProgramId;
    private DataManager workoutDatabase;
    private View rootView;
    private WorkoutAdapter adapter;
    /**
     * Index into workouts set by onItemClick and onItemAction just before a detail screen or popup
     * opens; every popup action and dialog callback reads it to find its workout.
     */
    private int selectedPosition;
    private RecyclerView recyclerView;
    /**
     * Null until onLoadFinished runs, then replaced with a new list on every load;
     * confirmDeleteWorkout removes from it and onPause saves its order.
     */
    private List<WorkoutInfo> workouts;
    private TextView emptyView;

    private SharedPreferences preferences;


    public WorkoutFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("WorkoutFragment", "onCreate()");
        workoutDatabase = new DataManager(getContext());
        // Load default preferences
        preferences =
                PreferenceManager.getDefaultSharedPreferences(getContext());

        // Read the fragment arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id gives -1, which puts the fragment into default-program mode.
            programId = arguments.getInt("bundle_programID", -1);
            programName = arguments.getString("bundle_programName");
            logDate = arguments.getString("bundle_logDate", null);
            showBackArrow = arguments.getBoolean("bundle_show_back_arrow", false);
            newProgramCreated = arguments.getBoolean("NEW_PROGRAM_CREATED", false);


        }

        // The title is set here only when no program name was passed. onResume() sets it again on every
        // resume.
        if (programName == null) {
            getActivity().setTitle("Workouts");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Log.d("WorkoutFragment", "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_workout, container, false);

        setHasOptionsMenu(true);

        // The preference is kept as a string, so it is parsed here. "1" is used when it was never
        // set, and setDefaultProgram writes it back in the same string form.
        defaultProgramId = Integer.parseInt(preferences.getString("defaultProgramID", "1"));

        // -2 -> workouts of the default program (programId == -1), -19 -> workouts of the given program (programId != -1)
        if (programId == -1) {
            // restartLoader drops the live loader and calls onCreateLoader again, so the query is
            // rebuilt with the current defaultProgramId. initLoader would return an existing
            // loader together with its old selection.
            Loader loader = getLoaderManager().getLoader(-2);
            if (loader != null && !loader.isReset()) {
                getLoaderManager().restartLoader(-2, null, this);
            } else {
                getLoaderManager().initLoader(-2, null, this);
            }
        } else {
            // Same restart-or-init choice as above, for the per-program loader keyed by programId.
            Loader loader = getLoaderManager().getLoader(-19);
            if (loader != null && !loader.isReset()) {
                getLoaderManager().restartLoader(-19, null, this);
            } else {
                getLoaderManager().initLoader(-19, null, this);
            }
        }

        program = (workoutDatabase.getWeightDao()).getById(defaultProgramId);

        // Cleared after use so recreating the view, for example on returning from the back stack,
        // does not repeat the snackbar.
        if (newProgramCreated) {
            AppUtils.showSnackbar(rootView, "Program " + programName + " created", getContext());
            newProgramCreated = false;
        }

        // When an up arrow is wanted the drawer indicator is turned off; otherwise the hamburger
        // would be drawn in the up arrow's place.
        if (showBackArrow) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        } else {
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
        }

        // addButton To add a new workout
        addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddWorkoutDialog();
            }
        });

        adapter = new WorkoutAdapter(this.getActivity(), this, this, this);

        // RecyclerView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.workout_recycler_view);
        // Row changes do not change the RecyclerView's own size, so it can skip a full layout when
        // items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The add button hides as soon as the list moves in either direction and comes back only
        // when scrolling settles to idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //called when RecyclerView scrolled
                if (dy != 0) {
                    if (addButton.isShown()) {
                        addButton.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // called when RecyclerView state has changed; 0 is the idle state
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addButton.show();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // Drag is on so the user can reorder; swipe is off so a row cannot be dismissed by
        // accident. The new order is saved in onPause().
        ExerciseSwipeCallback swipeHandler = new ExerciseSwipeCallback(adapter, getActivity());
        // Drag reorders only the adapter's list; the database sees the new order only when onPause
        // runs.
        swipeHandler.setDragEnabled(true);
        swipeHandler.setSwipeEnabled(false);

        // Attach the touch handling to the list
        touchHelper = new ItemTouchHelper(swipeHandler);
        touchHelper.attachToRecyclerView(recyclerView);

        LinearLayout programLayout = (LinearLayout) rootView.findViewById(R.id.programView);
        TextView programText = (TextView) rootView.findViewById(R.id.programText);

        // Labels the program picker row, falling back to a prompt when no Routine matched
        // defaultProgramId.
        if (program != null) {
            programText.setText(program.getName());
        } else {
            String noProgramName = "Tap to select a Program";
            programText.setText(noProgramName);
        }


        // The picker row appears only in default mode, because only there does the list follow the
        // default program that the picker changes.
        if (programId == -1) {
            programLayout.setVisibility(View.VISIBLE);
        } else {
            programLayout.setVisibility(View.GONE);
        }


        programLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProgramList();
            }
        });

        emptyView = (TextView) rootView.findViewById(R.id.empty_list_textview);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu_view; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_workout, menu);

        if (programId != -1) {
            // Item id 2 is matched in onOptionsItemSelected(MenuItem). It is only added when a specific program is
            // shown, because only that program can be made the default.
            menu.add(Menu.NONE, 2, 2, "Set as Default Program");
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // R.id.menu_add_workout comes from the inflated menu resource; 2 is the id given to the
        // item added by hand in onCreateOptionsMenu.
        switch (item.getItemId()) {
            case R.id.menu_add_workout:
                showAddWorkoutDialog();
                break;
            case 2:
                setDefaultProgram();
            default:
                break;
        }

        // Every selection still goes to the superclass, and its return value is passed on
        // unchanged.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Anchored to the row view that triggered onItemAction; the chosen item comes back to
     * onMenuItemClick.
     */
    public void showPopupMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.workout_popup);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Every action here relies on selectedPosition, which onItemAction set before it opened
        // the popup.
        switch (item.getItemId()) {
            case R.id.addToProgram:
                showAddToProgramDialog();
                break;
            case R.id.setDays:
                showSetDaysDialog();
                break;
            case R.id.rename:
                showEditWorkoutDialog();
                break;
            case R.id.delete:
                confirmDeleteWorkout();
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // loader all the workouts
        CursorLoader cursorLoader = null;
        // Joins workouts to the default program through ProgramID and orders them by each
        // workout's global Position; the count alias becomes the exercise count shown on each row.
        if (id == -2) {
            String[] projection = {"Workout._id", "Name", "Description", "Position", "COUNT(ExerciseID) AS count", "Days", "Position"};
            cursorLoader = new CursorLoader(this.getActivity(), MyContentProvider.workoutsInProgramUri,
                    projection, "ProgramID= ?", new String[]{Integer.toString(defaultProgramId)}, " Position ASC");
        }

        // Picks workouts scheduled for today. The weekday is mapped to a two-letter code and
        // matched as a substring of Days, so on a Tuesday the selection is Days LIKE '%Tu%' and
        // any Days text containing Tu matches.
        if (id == -1) {
            Calendar calendar = Calendar.getInstance();

            int dayNumber = calendar.get(Calendar.DAY_OF_WEEK);
            String dayAbbrev = "";

            switch (dayNumber) {
                case Calendar.SUNDAY:
                    dayAbbrev = "Su";
                    break;
                case Calendar.MONDAY:
                    dayAbbrev = "Mo";
                    break;
                case Calendar.TUESDAY:
                    dayAbbrev = "Tu";
                    break;
                case Calendar.WEDNESDAY:
                    dayAbbrev = "We";
                    break;
                case Calendar.THURSDAY:
                    dayAbbrev = "Th";
                    break;
                case Calendar.FRIDAY:
                    dayAbbrev = "Fr";
                    break;
                case Calendar.SATURDAY:
                    dayAbbrev = "Sa";
                    break;
            }

            String[] projection = {"Workout._id", "Name", "Description", "Position", "COUNT(ExerciseID) AS count", "Days", "Position"};

            cursorLoader = new CursorLoader(this.getActivity(), MyContentProvider.numExercisesUri,
                    projection, "Days LIKE '%" + dayAbbrev + "%'", null, " Position ASC");
        }

        // Loader -19 orders by PositionInProgram. That is the column onPause() writes back when a
        // specific program is shown.
        if (id == -19) {
            // Besides the workout columns, the ProgramWorkouts link id is selected under the alias
            // ProgramWorkoutID. The programId is joined straight into the selection text as an
            // int.
            String[] projection = {"ProgramWorkouts._id AS ProgramWorkoutID", "Workout._id", "Name", "Description", "COUNT(ExerciseID) AS count", "Days", "Position"};
            // Pull workouts from the database
            cursorLoader = new CursorLoader(this.getActivity(), MyContentProvider.workoutsInProgramUri,
                    projection, "ProgramWorkouts.ProgramID = " + programId, null, "ProgramWorkouts.PositionInProgram ASC");
        }

        // Returns null for any id other than -2, -1 or -19.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap out the loaded data
        workouts = new ArrayList<>();

        // moveToFirst is false for an empty cursor, so the loop is skipped and workouts stays
        // empty. Otherwise the loop reads getCount rows, advancing one row per pass.
        if (data.moveToFirst()) {
            for (int i = 0; i < data.getCount(); i++) {
                int workoutID = data.getInt(data.getColumnIndex("_id"));
                String name = data.getString(data.getColumnIndex("Name"));
                String description = data.getString(data.getColumnIndex("Description"));
                int position = data.getInt(data.getColumnIndex("Position"));

                String exerciseCount = "" + data.getString(data.getColumnIndex("count"));

                String workoutDays = data.getString(data.getColumnIndex("Days"));

                // A null Days value becomes an empty label rather than failing on contains.
                if (workoutDays == null) workoutDays = "";

                String displayString = "";

                // The label is always rebuilt Monday-first, whatever order the codes were stored
                // in. For example, Days "SuMoWe" gives "Mon Wed Sun"; only Sun has no trailing
                // space.
                if (workoutDays.contains("Mo")) {
                    displayString = displayString.concat("Mon ");
                }
                if (workoutDays.contains("Tu")) {
                    displayString = displayString.concat("Tue ");
                }
                if (workoutDays.contains("We")) {
                    displayString = displayString.concat("Wed ");
                }
                if (workoutDays.contains("Th")) {
                    displayString = displayString.concat("Thu ");
                }
                if (workoutDays.contains("Fr")) {
                    displayString = displayString.concat("Fri ");
                }
                if (workoutDays.contains("Sa")) {
                    displayString = displayString.concat("Sat ");
                }
                if (workoutDays.contains("Su")) {
                    displayString = displayString.concat("Sun");
                }

                workoutDays = displayString;

                WorkoutInfo workout = new WorkoutInfo(workoutID, name, description, workoutDays, exerciseCount, position);

                workouts.add(workout);
                data.moveToNext();
            }
        }

        // The empty-state text is shown exactly when the load produced no rows.
        if (workouts.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Every load hands the adapter a new list and redraws all rows, rather than notifying
        // single changes.
        adapter.setWorkouts(workouts);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The program list is added on top of this fragment with add rather than replace and put on
     * the back stack, so Back returns here. Only an enter animation is set.
     */
    private void openProgramList() {
        ProgramFragment fragment = new ProgramFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_right, 0, 0, 0).add(R.id.content_frame, fragment).addToBackStack(null).commit();
    }


    private void showAddWorkoutDialog() {

        Log.d("DEFAULT PROGRAM", "" + defaultProgramId);
        Log.d("PROGRAM", "" + programId);

        // In default mode with no Routine found for defaultProgramId there is no program to attach
        // a workout to, so the user is sent to the program list instead.
        if (programId == -1 && program == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Select a Program");
            builder.setMessage("You must select a default program before adding workouts to it.");
            builder.setCancelable(true);

            builder.setPositiveButton("Programs", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    openProgramList();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            // Create and show the alert message
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            Bundle args = new Bundle();

            // The current row count is the first free position. For example, with 4 workouts
            // loaded the new one is offered position 4.
            args.putInt("bundle_max_position", workouts.size());

            // In default mode the new workout goes to the default program; otherwise it goes to
            // the program being shown.
            if (programId == -1) {
                args.putInt("bundle_programID", defaultProgramId);
            } else {
                args.putInt("bundle_programID", programId);
            }

            NewWorkoutDialog dialog = new NewWorkoutDialog();

            // The target fragment lets NewWorkoutDialog call onWorkoutCreated on this fragment
            // once the workout is saved.
            dialog.setTargetFragment(this, 0);
            dialog.setArguments(args);
            dialog.show(this.getActivity().getSupportFragmentManager(), "NewWorkoutDialog");
        }
    }

    private void confirmDeleteWorkout() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ConfirmDialog confirmDialog = new ConfirmDialog();

        // The delete runs inside the showFragmentWithTag callback of the listener given to the
        // dialog; showFragment does nothing.
        confirmDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this workout?");

        confirmDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment dialogFragment, String tag) {
                // Deletes the database row by id, then removes the same index from the list.
                // notifyItemRangeChanged makes the rows after the removed one rebind with their
                // shifted positions.
                if (workouts != null && workouts.size() > 0) {
                    WorkoutInfo workout = workouts.get(selectedPosition);
                    int workoutID = workout.getId();
                    // Show feedback snackbar
                    AppUtils.showSnackbar(rootView, "Workout " + workout.getName() + " deleted", getContext());
                    getActivity().getContentResolver().delete(MyContentProvider.workoutUri, "_id= ?", new String[]{Integer.toString(workoutID)});

                    workouts.remove(selectedPosition);

                    adapter.notifyItemRemoved(selectedPosition);
                    adapter.notifyItemRangeChanged(selectedPosition, workouts.size());

                }
            }

            @Override
            public void showFragment(DialogFragment dialogFragment) {

            }
        });


        confirmDialog.show(fragmentManager, "MessageDialog");

    }

    private void showSetDaysDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The id is captured as a final local before the dialog opens, so the callback updates
        // this workout even if selectedPosition changes in the meantime.
        final int workoutID = workouts.get(selectedPosition).getId();

        Bundle args = new Bundle();
        args.putInt("bundle_workoutID", workoutID);

        WorkoutDaysDialog workoutDaysDialog = new WorkoutDaysDialog();

        workoutDaysDialog.putDialogArgs(args, "Choose Workout Days", "OK", "Cancel", null);

        workoutDaysDialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment dialogFragment, String tag) {
                // Set the new days
                ContentValues values = new ContentValues();
                // The tag string returned by the dialog is written as the new Days value for this
                // workout.
                values.put("Days", tag);
                getActivity().getContentResolver().update(MyContentProvider.workoutUri, values, "_id= ?", new String[]{Integer.toString(workoutID)});

                AppUtils.showSnackbar(rootView, "Days changed", getContext());
            }

            @Override
            public void showFragment(DialogFragment dialogFragment) {

            }
        });

        workoutDaysDialog.show(fragmentManager, "SetDayDialog");
    }


    /**
     * Used after a workout is created. The NEW_WORKOUT_CREATED flag is added only in that case.
     */
    private void openWorkoutLog(WorkoutInfo info, boolean newWorkout) {
        WorkoutDetailsFragment fragment = new WorkoutDetailsFragment();
        Bundle args = new Bundle();

        args.putInt("bundle_workoutID", info.getId());
        args.putString("bundle_workoutName", info.getName());
        args.putString("bundle_logDate", logDate);

        if (newWorkout) {
            args.putBoolean("NEW_WORKOUT_CREATED", true);
        }

        fragment.setArguments(args);

        // The details fragment is added over this one, which stays in place; turning the options
        // menu off keeps this fragment's items out of the action bar meanwhile.
        setHasOptionsMenu(false);

        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_down).add(R.id.content_frame, fragment).addToBackStack(null).commit();
    }


    private void openWorkoutDetail(int position) {
        // Reads the row through selectedPosition, not the position parameter; onItemClick sets
        // them to the same value just before calling.
        WorkoutInfo info = workouts.get(selectedPosition);

        int workoutID = info.getId();
        String workoutName = info.getName();

        WorkoutDetailsFragment fragment = new WorkoutDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_workoutID", workoutID);
        args.putString("bundle_workoutName", workoutName);
        args.putString("bundle_logDate", logDate);
        fragment.setArguments(args);
        setHasOptionsMenu(false);
        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_up, R.anim.fragment_slide_out_right, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_down).add(R.id.content_frame, fragment).addToBackStack(null).commit();
    }

    private AlertDialog showEditWorkoutDialog() {
        // Dialog with EditTexts to change the workout name and description
        AlertDialog.Builder nameBuilder = new AlertDialog.Builder(getContext());

        EditText nameInput;
        EditText descriptionInput;

        View nameView = getActivity().getLayoutInflater().inflate(R.layout.dialog_workout_edit, null);

        nameBuilder.setView(nameView);

        nameBuilder.setTitle("Edit Workout");

        // The fields start with the row's current values, and the cursor is placed at the end of
        // each field's text.
        final WorkoutInfo workout = workouts.get(selectedPosition);

        nameInput = (EditText) nameView.findViewById(R.id.workoutName);
        descriptionInput = (EditText) nameView.findViewById(R.id.workoutDescription);

        nameInput.setText(workout.getName());
        descriptionInput.setText(workout.getDescription());
        nameInput.setSelection(nameInput.getText().length());
        descriptionInput.setSelection(descriptionInput.getText().length());

        nameBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                String name = nameInput.getText().toString();
                String description = descriptionInput.getText().toString();

                ContentValues values = new ContentValues();

                values.put("Name", name);
                values.put("Description", description);

                // The row is found again through selectedPosition when OK is pressed and updated
                // by id. Both fields are written, even if only one changed.
                int workoutID = workouts.get(selectedPosition).getId();

                getActivity().getContentResolver().update(MyContentProvider.workoutUri, values, "_id = ?", new String[]{Integer.toString(workoutID)});

                AppUtils.showSnackbar(rootView, "Workout Updated", getContext());

                // Both fields are in one dialog, so their window tokens belong to the same window.
                // Hiding once per field keeps the keyboard closed whichever field had focus.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);


                dialog.cancel();
            }
        });

        // If cancel pressed, hide the keyboard and close the dialog
        nameBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(descriptionInput.getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        // Set the soft input mode
        AlertDialog alert = nameBuilder.create();
        // Asks for the keyboard to open together with the dialog, so the name can be typed at
        // once.
        alert.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        // A dim amount of 1.0 is the maximum, so the screen behind the dialog is fully darkened.
        lp.dimAmount = 1.0f;
        alert.getWindow().setAttributes(lp);

        alert.show();

        return alert;
    }

    private void showAddToProgramDialog() {

        // The fragment's own arguments Bundle is reused and changed. getArguments() returns null when no
        // arguments were set, and then putInt would throw.
        Bundle args = getArguments();

        // Adds the selected workout's id to the reused arguments. With the target fragment set,
        // ProgramChooserDialog can report back through onWorkoutSelected.
        args.putInt("bundle_workoutID", workouts.get(selectedPosition).getId());

        ProgramChooserDialog dialog = new ProgramChooserDialog();

        dialog.setTargetFragment(this, 0);
        dialog.setArguments(args);
        dialog.show(this.getActivity().getSupportFragmentManager(), "AddToProgramDialog");


    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the title here puts back the program name after a fragment opened on top has
        // changed it.
        if (programName != null) {
            getActivity().setTitle(programName);
        } else {
            getActivity().setTitle("Workouts");
        }

        // The navigation drawer's Workouts entry is checked only in default mode; a specific
        // program is not that entry.
        if (getActivity() != null) {
            if (programId == -1) {
                ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.workouts);
            }
        }
    }

    /**
     * Saves the list order, as it may have been changed by dragging, on every pause. Each
     * workout's index becomes its position; for example, after dragging to [B, A], B is saved as 0
     * and A as 1.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Update positions
        if (workouts != null) {

            ContentValues values = new ContentValues();

            // One ContentValues is reused, and each put overwrites the same key before the update.
            // Program mode writes PositionInProgram on the link row for this program and workout,
            // matching loader -19's order. Default mode writes the workout's global Position,
            // matching loader -2's order.
            for (int i = 0; i < workouts.size(); i++) {
                if (programId != -1) {
                    values.put("PositionInProgram", i);
                    getActivity().getContentResolver().update(MyContentProvider.workoutsInProgramUri, values, "ProgramID= ? AND WorkoutID= ?", new String[]{Integer.toString(programId), Integer.toString(workouts.get(i).getId())});
                } else {
                    values.put("Position", i);
                    getActivity().getContentResolver().update(MyContentProvider.workoutUri, values, "_id= " + workouts.get(i).getId(), null);
                }

            }
        }
    }

    /**
     * Makes the shown program the default. It is stored as a string because onCreateView parses
     * the preference with Integer.parseInt.
     */
    private void setDefaultProgram() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        String prefDefaultProgramID = preferences.getString("defaultProgramID", "1");

        defaultProgramId = programId;


        // Store the new default program
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit();
        editor.putString("defaultProgramID", Integer.toString(defaultProgramId));
        // commit writes synchronously, so the new default is stored before the snackbar appears.
        editor.commit();

        AppUtils.showSnackbar(rootView, "Default Program Updated", getContext());
    }

    @Override
    public void onItemClick(View v, int position) {
        // Must be set before openWorkoutDetail, which reads selectedPosition rather than its
        // argument.
        selectedPosition = position;

        openWorkoutDetail(position);
    }

    @Override
    public void onItemAction(View v, int position) {
        // Stores the row before the popup opens, because onMenuItemClick gets only the menu item.
        selectedPosition = position;
        showPopupMenu(v);
    }

    @Override
    public void onWorkoutCreated(WorkoutInfo workout) {
        // Opens the new workout at once and marks it as just created.
        openWorkoutLog(workout, true);
    }

    @Override
    public void onWorkoutSelected(int workoutID, int programID) {
        // Show feedback snackbar

        AppUtils.showSnackbar(rootView, "Workout added to program", getContext());
    }
}
