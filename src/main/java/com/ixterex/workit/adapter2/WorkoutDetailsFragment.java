/*
 * Shows one workout's exercises, loaded through a cursor loader, in a list backed by
 * ExerciseAdapter, with swipe-to-remove and drag-to-reorder handled by ExerciseSwipeCallback. The
 * workout id, name, log date and new-workout flag come from the arguments in onCreate and are
 * needed before onCreateView. A row tap opens the exercise's details and the row's options button
 * opens a popup. The action bar menu adds the workout to a program, sets its days or deletes it,
 * each through a dialog that writes through the content resolver. onPause writes the list order
 * back and commits swipe removals still waiting for their timer.
 */
package com.ixterex.workit.adapter2;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.ProgramChooserDialog;
import com.ixterex.workit.dialogs.WorkoutChooserDialog;
import com.ixterex.workit.dialogs.WorkoutDaysDialog;
import com.ixterex.workit.exercise.ExerciseDetailsFragment;
import com.ixterex.workit.exercise.ExerciseTypeFragment;
import com.ixterex.workit.model.WorkoutDetails;
import com.ixterex.workit.util.AppUtils;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

/**
 * Fragment for list of exercises in a workout.
 */

public class WorkoutDetailsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, PopupMenu.OnMenuItemClickListener , ProgramChooserDialog.OnWorkoutSelectedListener, WorkoutChooserDialog.OnExerciseAddedListener {
    private View rootView;
    private FloatingActionButton fab;
    private DataManager database;
    private int workoutId; // Workout ID
    /**
     * Both the row-tap listener and the options listener set this, and the popup and dialogs read
     * it later, so it always holds the row most recently tapped.
     */
    private int selectedPosition; // Selected exercise position
    private String workoutName = "";
    private String logDate;
    private ExerciseAdapter exerciseAdapter;
    private RecyclerView recyclerView;
    /**
     * The same list object the adapter holds, so drags and removals made in the adapter show up
     * here.
     */
    private List<WorkoutDetails> exercises; // Keep reference to exercise list for saving positions in onPause
    private TextView emptyView; // Shown when the workout has no exercises
    private ItemTouchHelper touchHelper;
    /**
     * Cleared after the snackbar is shown, so recreating the view does not show it again.
     */
    private boolean newWorkoutCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("WorkoutDetailsFragment", "onCreate()");
        Bundle args = getArguments();
        if (args != null) {
            logDate = args.getString("bundle_logDate", null);
            // -1 when the argument is missing; onPause then writes no positions.
            workoutId = args.getInt("bundle_workoutID", -1);
            workoutName = args.getString("bundle_workoutName");
            newWorkoutCreated = args.getBoolean("NEW_WORKOUT_CREATED", false);
        }
        database = new DataManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_workout_details, container, false);
        rootView = view;
        if (newWorkoutCreated) {
            // Shown at most once for each fragment instance.
            AppUtils.showSnackbar(rootView, "Workout " + workoutName + " created", getContext());
            newWorkoutCreated = false;
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        // Set this fragment to receive option menu events
        setHasOptionsMenu(true);

        //Set up fab
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddExercise();
            }
        });

        // Initialize adapter and recycler view
        exerciseAdapter = new ExerciseAdapter(getContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.exercise_recycler_view);
        // The list's own size does not depend on its contents, so adding or removing rows does not
        // trigger a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(exerciseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Open exercise details on click
        exerciseAdapter.setClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View view, int pos) {
                selectedPosition = pos;
                showExerciseDetails(pos);
            }
        });

        exerciseAdapter.setOptionsListener(new ItemActionListener() {
            @Override
            public void onItemAction(View view, int pos) {
                selectedPosition = pos;
                showPopupMenu(view);
            }
        });

        exerciseAdapter.setExerciseCallback(new Tagged() {
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hide fab while scrolling
                if (dy != 0) {
                    // The two callbacks work together: any vertical movement hides the fab, and
                    // the idle state brings it back.
                    if (fab.isShown()) {
                        fab.hide();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Show fab again when scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        // The adapter is passed in as the CellLongClickListener, so swipes and drags reach it
        // directly.
        ExerciseSwipeCallback swipeCallback = new ExerciseSwipeCallback(exerciseAdapter, getActivity());
        swipeCallback.setSwipeEnabled(true);
        swipeCallback.setDragEnabled(true);
        touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        //EmptyView
        emptyView = (TextView) view.findViewById(R.id.empty_list_view);

        // Init loader
        Loader loader = getLoaderManager().getLoader(-3);
        // Loader id -3 must match the checks in onCreateLoader and onLoadFinished. When a loader
        // survives from an earlier view, restartLoader discards it and queries again, so the new
        // adapter receives fresh rows.
        if (loader == null || loader.isReset()) {
            getLoaderManager().initLoader(-3, null, this);
        } else {
            getLoaderManager().restartLoader(-3, null, this);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_workout_details, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.menu_add_to_program:
                showAddToProgramDialog();
                break;
            case R.id.menu_set_day:
                showSetDaysDialog();
                break;
            case R.id.menu_delete:
                confirmDeleteWorkout();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        // This fragment handles the popup's item clicks in onMenuItemClick.
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.workout_details_popup);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addToWorkout:
                showAddToWorkoutDialog();
                break;
            case R.id.removeExercise:
                confirmRemoveExercise();
                break;
            case R.id.viewExercise:
                showExerciseDetails(selectedPosition);
                break;
        }
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Hidden while loading, then shown again in onLoadFinished if the result is empty.
        emptyView.setVisibility(View.GONE);
        if (id == -3) {
            return database.getSessionDao().createLoader(workoutId);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == -3) {
            // Each load builds a new list, which the fragment and adapter then share.
            exercises = database.getSessionDao().listFromCursor(data);
            exerciseAdapter.setExercises(exercises);
            if (exercises.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("WorkoutDetailsFragment", "ON Resume");
        getActivity().setTitle(workoutName);
        // Null check on the activity comes after getActivity() has already been dereferenced on the line
        // above.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.workouts);
        }
    }

    /**
     * Looks up the exercise by its position in the current list; replace combined with
     * addToBackStack lets the back button return to this list.
     */
    private void showExerciseDetails(int pos) {
        // Show details of the selected exercise
        ExerciseDetailsFragment detailsFragment = ExerciseDetailsFragment
                .newInstance(exercises.get(pos).getExerciseId(), workoutId, logDate);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        fragmentManager.beginTransaction().replace(R.id.content_frame, detailsFragment, "ExerciseDetails")
                .addToBackStack("ExerciseDetails")
                .commit();
    }

    public void showAddToWorkoutDialog() {
        // selectedPosition was set by the options listener before the popup opened.
        int exerciseID = exercises.get(selectedPosition).getExerciseId();
        Bundle args = new Bundle();
        args.putInt("bundle_exerciseID", exerciseID);

        WorkoutChooserDialog dialog = new WorkoutChooserDialog();
        // The target fragment lets the dialog report back through onExerciseAdded.
        dialog.setTargetFragment(this, 0);
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "AddToWorkoutDialog");
    }
    public void openAddExercise() {
        // add rather than replace leaves this fragment underneath, so its view is not rebuilt when
        // the add screen slides back down.
        ExerciseTypeFragment addExerciseFragment = ExerciseTypeFragment.newInstance(null, workoutId, null, null);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(
                R.anim.fragment_slide_in_up, 0,
                R.anim.fragment_slide_in_up,
                R.anim.fragment_slide_out_down)
                .add(R.id.content_frame, addExerciseFragment).addToBackStack("WorkoutDetailsFragment")
                .commit();
    }

    public void confirmDeleteWorkout() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "This will delete the workout " +
                "and remove all it's stored exercises. Delete this workout?");
        dialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment dialog, String tag) {
                AppUtils.showSnackbar(rootView, "Workout deleted", getContext());
                // The workout row is deleted first, then onBackPressed leaves this screen, since
                // it would now show a workout that no longer exists.
                getActivity().getContentResolver().delete(MyContentProvider.workoutUri, "_id= ?",
                        new String[]{Integer.toString(workoutId)});

                // Go back to the previous view
                getActivity().onBackPressed();
            }

            @Override
            public void showFragment(DialogFragment dialog) {

            }
        });
        dialog.show(fragmentManager, "MessageDialog");
    }
    public void confirmRemoveExercise() {
        // Deletes exercise from current workout
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        ConfirmDialog dialog = new ConfirmDialog();
        dialog.putDialogArgs(null, "Remove Exercise", "Remove", "Cancel", "Remove this exercise from the workout?");
        dialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment dialog, String tag) {
                AppUtils.showSnackbar(rootView, "Exercise removed", getContext());
                // Reads selectedPosition when the user confirms, not when the dialog opened.
                int exerciseID = exercises.get(selectedPosition).getExerciseId();

                getActivity().getContentResolver().delete(MyContentProvider.workoutExercisesUri,
                        "WorkoutExercises.ExerciseID= ? AND WorkoutID = ?",
                        new String[]{Integer.toString(exerciseID), Integer.toString(workoutId)});
            }

            @Override
            public void showFragment(DialogFragment dialog) {

            }
        });
        dialog.show(fragmentManager, "MessageDialog");
    }
    public void showSetDaysDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putInt("bundle_workoutID", workoutId);

        WorkoutDaysDialog dialog = new WorkoutDaysDialog();
        dialog.putDialogArgs(args, "Choose Workout Days", "OK", "Cancel", null);
        dialog.setListener(new FragmentNavigator() {
            @Override
            public void showFragmentWithTag(DialogFragment dialog, String tag) {

                ContentValues values = new ContentValues();
                // The dialog hands back the chosen days in the tag string, which is stored as is
                // in the Days column.
                values.put("Days", tag);
                getActivity().getContentResolver().update(MyContentProvider.workoutUri,
                        values, "_id= ?",
                        new String[]{Integer.toString(workoutId)});

                AppUtils.showSnackbar(rootView, "Days updated", getContext());
            }

            @Override
            public void showFragment(DialogFragment dialog) {

            }
        });
        dialog.show(fragmentManager, "SetDayDialog");
    }
    private void showAddToProgramDialog() {
        // Passes this fragment's own arguments bundle on to the dialog.
        Bundle args = getArguments();
        ProgramChooserDialog dialog = new ProgramChooserDialog();
        dialog.setTargetFragment(this, 0);
        dialog.setArguments(args);
        dialog.show(getActivity().getSupportFragmentManager(), "AddToProgramDialog");
    }

    @Override
    public void onExerciseAdded(int workoutID) {
        Log.d("WorkoutDetailsFragment", "onExerciseAdded()");
        AppUtils.showSnackbar(rootView, "Exercise added to workout", getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("WorkoutDetailsFragment", "onPause()");
        if (exercises != null) {
            // Save the current order of the exercises
            ContentValues values = new ContentValues();
            // Example: after dragging [A, B, C] into [B, A, C], this writes B as 0, A as 1 and C
            // as 2. Exercises still pending removal get a position as well, before
            // commitPendingRemovals deletes them.
            for (int pos = 0; pos < exercises.size(); pos++) {
                // With workoutId -1, the loop runs without writing anything.
                if (workoutId != -1) {
                    values.put("PositionInWorkout", pos);
                    getActivity().getContentResolver().update(MyContentProvider.exercisesInWorkoutUri,
                            values, "WorkoutID= ? AND ExerciseID= ?",
                            new String[]{Integer.toString(workoutId),
                                    Integer.toString(exercises.get(pos).getExerciseId())});
                }
            }
        }
        if (exerciseAdapter != null) {
            // Runs after the order is saved, so swipe removals whose timer has not fired are
            // deleted before the screen is left.
            exerciseAdapter.commitPendingRemovals();
        }
    }

    @Override
    public void onWorkoutSelected(int workoutID, int programID) {
        // Only confirms to the user; the dialog has already done the work.
        AppUtils.showSnackbar(rootView, "Workout added to program", getContext());
    }



}
