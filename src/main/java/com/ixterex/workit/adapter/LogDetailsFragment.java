/*
 * The screen reads its date from the arguments, builds three lists with their own adapters and
 * starts one cursor loader for each, all keyed by the constants below. Each loader's cursor comes
 * back to onLoadFinished, which fills the matching adapter. Exercise rows are regrouped into
 * header and set entries, and the body stats are kept in a field, so the two tap listeners can
 * turn an adapter position back into a row. Both listeners replace content_frame and push onto the
 * back stack, so Back brings this day back with its view made anew in onCreateView.
 */
package com.ixterex.workit.adapter;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.bodystats.BodyStatsTabsFragment;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.exercise.ExerciseDetailsFragment;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one day of the log, the date in the "selectedDate" argument (yyyy-MM-dd): the sets logged
 * that day grouped by exercise, the body stats and the notes. Opened by CalendarFragment.
 * Tapping an exercise's name opens its ExerciseDetailsFragment for that date, and tapping a body
 * stat opens that stat's tabs with the entry's date.
 */
public class LogDetailsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids; onCreateLoader and onLoadFinished both switch on them, so each must stay
     * distinct.
     */
    private static final int LOAD_EXERCISE_LOGS = 0;
    private static final int LOAD_BODY_STATS = 1;
    private static final int LOAD_NOTES = 2;

    /**
     * Made anew in every onCreateView, and filled only by the loader callbacks.
     */
    ExerciseLogAdapter exerciseLogAdapter;
    BodyStatsAdapter bodyStatsAdapter;
    TextAdapter textAdapter;

    /**
     * Read from the arguments in onCreateView and passed unchanged to every loader query and to
     * the exercise screen.
     */
    private String selectedDate;
    // Headers (one per exercise) and sets, in the order the adapter shows them
    private List<ExerciseLog> entries;
    /**
     * Set when the body stats loader finishes, and the same list object goes to bodyStatsAdapter,
     * so a tapped position indexes it directly.
     */
    private List<Measurement> bodyStats;
    private DataManager databaseAccess;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseAccess = new DataManager(getContext());
        // The arguments must carry selectedDate; with no arguments Bundle this line throws.
        selectedDate = getArguments().getString("selectedDate");
        getActivity().setTitle(AppUtils.reformatDateString(selectedDate, false));

        // Show the up button instead of the drawer toggle
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);

        View v = inflater.inflate(R.layout.fragment_log_details, container, false);

        // New adapters for each view, so a rebuilt view never shows lists left over from the
        // earlier one.
        exerciseLogAdapter = new ExerciseLogAdapter(getContext());
        bodyStatsAdapter = new BodyStatsAdapter(getContext());
        textAdapter = new TextAdapter(getContext());
        setupList((RecyclerView) v.findViewById(R.id.exercise_log_recycler_view), exerciseLogAdapter);
        setupList((RecyclerView) v.findViewById(R.id.body_stats_recycler_view), bodyStatsAdapter);
        setupList((RecyclerView) v.findViewById(R.id.notes_recycler_view), textAdapter);

        // Open the tapped exercise's Log tab for this day
        exerciseLogAdapter.setNameClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // entries is the very list handed to exerciseLogAdapter, so the position maps
                // straight onto a header or set row.
                Fragment newFragment = ExerciseDetailsFragment.newInstance(
                        entries.get(position).getExerciseId(), 0, selectedDate);
                // The tag and the back stack entry let Back return to this day.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, newFragment, "ExerciseDetails")
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Open the tapped stat's history and statistics, as the body stats overview does
        bodyStatsAdapter.setClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                Bundle bundle = new Bundle();
                // The enum constant's name travels as a string.
                bundle.putString("BODY_STAT_TYPE", bodyStats.get(position).getType().name());
                // The entry's stored date (yyyy-MM-dd HH:mm:ss), the form the history's add dialog reads
                bundle.putString("bundle_logDate", bodyStats.get(position).getDate());
                Fragment newFragment = new BodyStatsTabsFragment();
                newFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, newFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // initLoader hands back an existing loader with the same id if the LoaderManager still
        // holds one, so a rebuilt view gets its last cursor without a new query.
        getLoaderManager().initLoader(LOAD_EXERCISE_LOGS, null, this);
        getLoaderManager().initLoader(LOAD_BODY_STATS, null, this);
        getLoaderManager().initLoader(LOAD_NOTES, null, this);
        return v;
    }

    private void setupList(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Each of the three lists gets a vertical layout and nested scrolling turned off.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the three ids above are ever passed, so the null default is never reached here.
        switch (id) {
            case LOAD_EXERCISE_LOGS:
                return databaseAccess.getExerciseLogDao().getLoaderByDate(selectedDate);
            case LOAD_BODY_STATS:
                return databaseAccess.getCategoryDao().createLoader(selectedDate);
            case LOAD_NOTES:
                return databaseAccess.getNoteDao().getLoaderByDate(selectedDate);
            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOAD_EXERCISE_LOGS:
                // The rows come sorted by exercise; a selected log named after its exercise heads
                // each exercise's sets, which are numbered from 1.
                entries = new ArrayList<>();
                // -1 forces a header before the first row. For ExerciseID rows 4, 4, 7 the entries
                // become: header 4, set 1, set 2, header 7, set 1.
                int exerciseId = -1;
                int setNumber = 0;
                // An empty cursor skips the loop, and the adapter gets an empty list.
                if (data.moveToFirst()) {
                    do {
                        int id = data.getInt(data.getColumnIndex("ExerciseID"));
                        // A change of id starts a new group and resets the set count.
                        if (id != exerciseId) {
                            Workout exercise = new Workout();
                            exercise.setId(id);
                            exercise.setName(data.getString(data.getColumnIndex("Name")));
                            ExerciseLog header = new ExerciseLog();
                            header.setExerciseId(id);
                            header.setWorkout(exercise);
                            header.setSelected(true);
                            entries.add(header);
                            exerciseId = id;
                            setNumber = 0;
                        }
                        // fromCursor reads the cursor's current row; the pre-increment numbers the
                        // first set of each group 1.
                        ExerciseLog log = databaseAccess.getExerciseLogDao().fromCursor(data);
                        log.setSetNumber(++setNumber);
                        entries.add(log);
                    } while (data.moveToNext());
                }
                // A new list on each load, so the tap listener always indexes what the adapter
                // shows.
                exerciseLogAdapter.setExercises(entries);
                break;
            case LOAD_BODY_STATS:
                // Kept in the field before it reaches the adapter, so taps and rows stay in step.
                bodyStats = databaseAccess.getCategoryDao().listFromCursor(data);
                bodyStatsAdapter.setItems(bodyStats);
                break;
            case LOAD_NOTES:
                textAdapter.setItems(databaseAccess.getNoteDao().listFromCursor(data));
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
