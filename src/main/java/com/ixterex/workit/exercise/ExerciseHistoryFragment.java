/*
 * Lists all logs of one exercise, grouped by date. A cursor loader with id -7 returns the rows.
 * onLoadFinished turns them into a flat list, inserting a header ExerciseLog whenever the date
 * changes from the row before, and hands it to ExerciseHistoryAdapter with the exercise's
 * ExerciseSettings. Because only neighbouring rows are compared, a date gets a single header only
 * if the loader returns its rows together. Tapping a header opens ExerciseDetailsFragment for that
 * exercise and date, replacing this screen on the back stack.
 */
package com.ixterex.workit.exercise;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the history of ExerciseLogs for a single exercise, grouped by date.
 * Tapping a date opens the ExerciseDetailsFragment for that date.
 */
public class ExerciseHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

    ExerciseHistoryAdapter historyAdapter;
    RecyclerView recyclerView;
    TextView emptyTextView;

    private boolean metricUnits;
    private int exerciseId;
    private ExerciseSettings displaySettings;
    /**
     * Replaced on every load. The adapter holds the same list object, and the tap handler indexes
     * it by adapter position, so the two must stay in step.
     */
    List<ExerciseLog> entries;
    private Workout exercise;     // exercise object

    private DataManager databaseAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ExerciseHistory", "onCreateView()");
        super.onCreate(savedInstanceState);

        databaseAccess = new DataManager(getActivity());
        getActivity().setTitle("Exercise History");

        // Without arguments, exerciseId stays 0 and exercise stays null, and exercise.getName()
        // further down then throws.
        Bundle bundle = this.getArguments();
        if (bundle != null){
            exerciseId = bundle.getInt("bundle_exerciseID", 0);
            exercise = databaseAccess.getProgramDao().getById(exerciseId);
            displaySettings = databaseAccess.getGoalDao().getByExerciseId(exerciseId);
        }

        metricUnits = AppUtils.isMetric(getContext());

        // Show the up button instead of the drawer toggle
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (((MainActivity) getActivity()).getDrawerToggle() != null) {
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        }
        View v = inflater.inflate(R.layout.fragment_exercise_history, container, false);

        // The entries are set once the loader has finished
        historyAdapter = new ExerciseHistoryAdapter(getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.exercise_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(historyAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        // Choose LinearLayout to make it look more like a list
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Open the exercise details when a date header is tapped
        historyAdapter.setItemClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {
                // Show the ExerciseDetailsFragment for the tapped date
                int exerciseID = entries.get(position).getExerciseId();
                String date = entries.get(position).getDate();
                // The bundle has no workout id, so ExerciseDetailsFragment reads workoutId as 0.
                Bundle bundle = new Bundle();
                bundle.putInt("bundle_exerciseID", exerciseID);
                bundle.putString("bundle_logDate", date);
                Fragment newFragment = new ExerciseDetailsFragment();
                newFragment.setArguments(bundle);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, newFragment, "ExerciseDetails")
                        .addToBackStack(null)      // Add to the backstack
                        .commit();
            }
        });

        emptyTextView = (TextView) v.findViewById(R.id.empty_text_view);
        TextView headerText = (TextView) v.findViewById(R.id.exercise_header);
        headerText.setText(exercise.getName());

        // An existing loader is restarted so that returning to this view reloads the history.
        // Otherwise a new one is created.
        Loader loader = getLoaderManager().getLoader(-7);
        if (loader != null && !loader.isReset()) {
            getLoaderManager().restartLoader(-7, null, this);
        } else {
            getLoaderManager().initLoader(-7, null, this);
        }
        return v;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id != -7)
            return null;
        return databaseAccess.getExerciseLogDao().getLoaderByExercise(exerciseId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        int loaderId = loader.getId();

        if (loaderId == -7) {
            // An empty cursor shows the empty text and leaves the adapter with whatever entries it
            // already had.
            if (data.moveToFirst()) {
                entries = new ArrayList<>();
                String dateHeader = "";
                // Example: rows dated A, A, B become [header A, log, log, header B, log].
                for (int i = 0; i < data.getCount(); i++) {
                    // Insert a date header whenever the date changes
                    String date = data.getString(data.getColumnIndex("Date"));
                    if (!date.equals(dateHeader)) {
                        ExerciseLog currentLog = new ExerciseLog();
                        currentLog.setExerciseId(data.getInt(data.getColumnIndex("ExerciseID")));
                        currentLog.setDate(date);
                        entries.add(currentLog);
                        dateHeader = date;
                    }
                    // fromCursor reads the row the cursor is on now; moveToNext at the end of the
                    // loop advances it.
                    ExerciseLog log = databaseAccess.getExerciseLogDao().fromCursor(data);
                    entries.add(log);
                    data.moveToNext();
                }
                historyAdapter.setEntries(entries, displaySettings);
            }
            else {
                emptyTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
