/*
 * Shows a vertical list of exercises from a search, from all exercises or from one muscle type.
 * The arguments read in onCreate choose one of three modes: adding exercises to a workout, moving
 * logs from one exercise to another, or plain browsing. onCreate must run before onCreateView,
 * because the list query, the title and the adapter all use the fields it sets. A row tap either
 * opens a confirm dialog whose showFragmentWithTag callback starts an asynchronous
 * content-provider update of exercise logs, or opens the exercise's details. When that update
 * reports back through onUpdateComplete2 with token 1, the fragment shows a toast and pops two
 * back stack entries.
 */
package com.ixterex.workit.exercise;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.model.Category;
import com.ixterex.workit.model.Workout;
import android.support.v7.widget.DividerItemDecoration;

import java.util.List;

/**
 * This Fragment lists the exercises of a muscle type, all exercises or the results of a search.
 */
public class ExerciseListFragment extends Fragment implements CallbackQueryHandler.QueryCallback {

    /**
     * Sends the results of async updates to this fragment's QueryCallback methods; it is created
     * in onCreateView.
     */
    CallbackQueryHandler queryHandler = null;
    private String placeholder = "";
    private int workoutId;
    private int muscleTypeId;
    /**
     * Exercise whose logs are moved. onCreate replaces the -1 with the argument or 0, and a value
     * above 0 turns on transferMode.
     */
    private int transferExerciseId = -1;
    private boolean addMode;
    private boolean transferMode;
    private boolean searchMode;
    private boolean initialized = true;
    /**
     * Day used by the date filter when transferAllEnabled is false; it is also passed on to the
     * details screen.
     */
    private String logDate;
    private String searchQuery;

    private Category exerciseType;
    private ExerciseListAdapter adapter;
    private RecyclerView recyclerView;
    private List<Workout> exercises;
    private DataManager dbHelper;
    private View rootView;
    private FloatingActionButton addFab;
    /**
     * When true, every log of transferExerciseId is moved; when false, only the logs dated logDate
     * are moved.
     */
    private boolean transferAllEnabled;

    public ExerciseListFragment() {
        // Empty constructor required.
    }

    /**
     * Create a new instance of the Fragment with attached variables.
     *
     * @param workoutId          The workout to add exercises to.
     * @param muscleTypeId       The muscle type to display.
     * @param transferExerciseId The exercise whose logs get transferred.
     * @return the fragment with attached variables.
     */
    public static ExerciseListFragment newInstance(String logDate, Integer muscleTypeId, Integer workoutId, Integer transferExerciseId, Boolean transferAllEnabled) {
        ExerciseListFragment fragment = new ExerciseListFragment();
        Bundle args = new Bundle();

        // logDate is stored even when null. Other null values are left out, so onCreate falls back
        // to 0 or false for them.
        args.putString("logDate", logDate);
        if (muscleTypeId != null)
            args.putInt("muscleTypeID", muscleTypeId);
        if (workoutId != null)
            args.putInt("workoutID", workoutId);
        if (transferExerciseId != null)
            args.putInt("transferExerciseID", transferExerciseId);
        if (transferAllEnabled != null)
            args.putBoolean("transferAllEnabled", transferAllEnabled);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DataManager(getContext());

        Bundle arguments = this.getArguments();

        if (arguments != null) {
            logDate = arguments.getString("logDate", null);

            // 0 means all exercises. When getById gives null, the title later falls back to All
            // Exercises.
            muscleTypeId = arguments.getInt("muscleTypeID", 0);
            exerciseType = dbHelper.getExerciseDao2().getById(muscleTypeId);

            transferAllEnabled = arguments.getBoolean("transferAllEnabled", false);

            workoutId = arguments.getInt("workoutID", 0);
            // Each mode turns on only for an id above 0, since 0 is the default for a missing key.
            if (workoutId > 0) addMode = true;

            transferExerciseId = arguments.getInt("transferExerciseID", 0);
            if (transferExerciseId > 0) transferMode = true;

            searchQuery = arguments.getString("query", null);

            Log.d("SEARCHSTRING", "" + searchQuery);

            // Search mode turns on whenever a query argument is present, and it takes priority
            // over the muscle type when the list is loaded.
            if (searchQuery != null) {
                searchMode = true;
            }


            // Called only when arguments exist; without them no options menu is built.
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        queryHandler = new CallbackQueryHandler(getContext(), this);

        View view = inflater.inflate(R.layout.fragment_exercise_list, container, false);

        rootView = view;

        if (searchMode) {
            exercises = dbHelper.getProgramDao().search(searchQuery);
        } else if (muscleTypeId == 0)
            exercises = dbHelper.getProgramDao().getAll();
        else {
            exercises = dbHelper.getProgramDao().getByMuscleId(muscleTypeId);
        }

        // Set the activity title.
        if (searchMode)
            getActivity().setTitle("Search Results");
        else if (exerciseType != null) {
            getActivity().setTitle(exerciseType.getName());
        } else {
            getActivity().setTitle("All Exercises");
        }

        // Later checks overwrite earlier titles. For example, a workout id of 5 and a transfer id
        // of 9 give Transfer Exercise Logs.
        if (addMode)
            getActivity().setTitle("Add Exercises");
        if (transferMode) {
            getActivity().setTitle("Transfer Exercise Logs");
        }

        // Change the navigation menu.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);

        // workoutId is 0 outside add mode, so the adapter shows no checkboxes then.
        adapter = new ExerciseListAdapter(getContext(), workoutId, rootView);

        recyclerView = (RecyclerView) view.findViewById(R.id.exercise_list);

        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {
                // The adapter was given this same list object, so a position maps to the same
                // exercise in both.
                final int exerciseId = exercises.get(position).getId();

                if (transferMode) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    FragmentManager fm = getActivity().getSupportFragmentManager();

                    confirmDialog.putDialogArgs(null, "Transfer Logs", "Transfer", "Cancel", "Are you sure you want to transfer logs to this exercise?");
                    // Only showFragmentWithTag acts; it starts the transfer to the tapped exercise
                    // id captured above.
                    confirmDialog.setListener(new FragmentNavigator() {
                        @Override
                        public void showFragment(DialogFragment fragment) {
                        }

                        @Override
                        public void showFragmentWithTag(DialogFragment fragment, String tag) {
                            transferLogs(exerciseId);
                        }
                    });
                    confirmDialog.show(fm, "MessageDialog");
                } else {
                    // Replaces this list in the content frame, and the back stack entry lets back
                    // return to it.
                    ExerciseDetailsFragment details = ExerciseDetailsFragment.newInstance(exerciseId, workoutId, logDate);
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, details, "ExerciseDetails").addToBackStack(null).commit();
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter.setExercises(exercises);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement hides the button, and it shows again once scrolling stops.
                // addFab is assigned below, before this method returns.
                if (dy != 0) {
                    if (addFab.isShown())
                        addFab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addFab.show();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        addFab = (FloatingActionButton) view.findViewById(R.id.fab);
        addFab.setOnClickListener(new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          openEditExercise();
                                      }

                                  }
        );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ExerciseFragment", "onResume");

        ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.exercises);
    }


    private void openEditExercise() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putBoolean("New_Exercise", true);
        // Carries the current muscle type to the new-exercise form; it is 0 when all exercises are
        // listed.
        args.putInt("primaryTypeId", muscleTypeId);

        EditExerciseFragment addFragment = new EditExerciseFragment();
        addFragment.setArguments(args);

        fm.beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_up, 0, 0, 0).replace(R.id.content_frame, addFragment, "EditExerciseFragment").addToBackStack(null).commit();
    }


    private void transferLogs(int exerciseId) {

        // Rewrites ExerciseID on matching log rows to the tapped exercise, moving them away from
        // transferExerciseId.
        ContentValues values = new ContentValues();
        values.put("ExerciseID", exerciseId);

        // Token 1 marks the log transfer update.
        if (transferAllEnabled) {
            queryHandler.startUpdate(
                    1,
                    null,
                    MyContentProvider.exerciseLogUri,
                    values,
                    "ExerciseID = ?",
                    new String[]{Integer.toString(transferExerciseId)}
            );
        } else {
            // date(Date) reduces the stored value to its day part before it is compared with
            // logDate.
            queryHandler.startUpdate(
                    1,
                    null,
                    MyContentProvider.exerciseLogUri,
                    values,
                    "ExerciseID = ? AND date(Date) = ?",
                    new String[]{Integer.toString(transferExerciseId), logDate}
            );
        }


    }

    @Override
    public void onQueryComplete2(int queryId, Object cookie, Cursor cursorData) {
        Log.d("ExerciseFragment", "onQueryComplete()");
    }

    @Override
    public void onInsertComplete2(int queryId, Object cookie, Uri data) {

    }

    @Override
    public void onUpdateComplete2(int queryId, Object cookie, int result) {
        // Token 1 is the transfer update; other tokens are ignored.
        if (queryId == 1) {
            Log.d("ONUPDATECOMPLETE", "ONUPDATECOMPLETE");

            Toast.makeText(getActivity(), "Transfer Logs Complete ", Toast.LENGTH_LONG).show();
            // Pops two back stack entries, leaving this list and the entry before it. The result
            // count is not checked, so this runs even when no rows changed.
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDeleteComplete2(int queryId, Object cookie, int result) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_exercise_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_done);
        // The done item shows only in add mode.
        item.setVisible(addMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        switch (item.getItemId()) {
            case R.id.menu_done:
                // Pops down to and including the entry named WorkoutDetailsFragment, closing in
                // one step every screen opened above it.
                fm.popBackStack("WorkoutDetailsFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
