/*
 * Shows aggregated statistics for one exercise and a one-year chart of a chosen measure, reading
 * everything through loaders. onCreate reads the exercise id, type id and name from the arguments
 * and starts eight statistic loaders. onCreateView inflates the layout, hides the sections that
 * the exercise's settings do not use, and fills the graph spinner from the sections still shown.
 * Choosing a spinner entry starts or restarts the graph loader. onCreateLoader builds a query for
 * each loader id from the shared exerciseId and graphType, and onLoadFinished routes each cursor
 * by id to a show method or to plotGraph. Those methods look up views through getView(), so they
 * need the view from onCreateView to exist when results arrive.
 */
package com.ixterex.workit.exercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.graph.GraphActivity;
import com.ixterex.workit.graph.GraphType;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.util.AppUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Shows the statistics of a single exercise and a graph of its history.
 */

public class ExerciseDataFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    // Component references
    private DataManager database;
    private RecyclerView recyclerView;
    /**
     * Wraps the LineChart from the layout; plotGraph hands it the points of each graph load.
     */
    private ChartHelper chartController;

    private LinearLayout previousSetsContainer;
    private RelativeLayout parentContainer;
    /**
     * Its entries come from graphLabels, which is built in onCreateView, so spinner position i
     * maps to graphLabels.get(i).
     */
    private Spinner graphChooser;
    private CardView graphCard;

    // Variables determine the graph pane
    private GraphType graphType;
    /**
     * Read from the arguments in onCreate (default -1 when the key is absent) and used as the only
     * selection argument of every query, so it must be set before any loader is created.
     */
    private int exerciseId;
    /**
     * Only passed on to GraphActivity and used in onCreate to pick the starting graph type.
     */
    private int typeId;
    private int shortAnimTime;
    private ExerciseHistoryAdapter setsAdapter;
    /**
     * Read once in onCreate, so a units change while this fragment lives does not reformat the
     * statistics rows.
     */
    private boolean metricUnits;
    private String exerciseName;
    /**
     * Null when no settings exist for the exercise; the visibility checks in onCreateView then
     * show every section.
     */
    private ExerciseSettings exerciseMetrics;

    // Loader Ids
    private final int weightLoaderId = 0;
    private final int repsLoaderId = 100;
    private final int volumeLoaderId = 200;
    private final int volumeSessionLoaderId = 300;
    /**
     * Unlike the statistic loaders, this one is not started in onCreate; the spinner listener
     * creates or restarts it whenever the selection changes.
     */
    private final int graphLoaderId = 400;
    /**
     * Its cursor goes to showOneRepMax, which reads the OneRepMax column defined by this loader's
     * projection.
     */
    private final int oneRepMaxLoaderId = 500;
    private final int distanceLoaderId = 600;
    private final int timeLoaderId = 700;
    private final int caloriesLoaderId = 800;
    private final int spareLoaderId = 900;



    /**
     * Sets up the database manager and unit flag, reads the arguments, then starts the statistic
     * loaders so their queries can run while the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DataSectionFragment", "onCreate()");

        // Initialize database manager
        database = new DataManager(getActivity());
        // Later formatting in the show methods uses this flag, while plotGraph reads the setting
        // again on each plot.
        metricUnits = AppUtils.isMetric(getContext());

        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        //Get the exerciseID, typeID and exerciseName passed in the arguments
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The exercise id defaults to -1, while typeId and exerciseName fall back to 0 and
            // null when their keys are missing.
            exerciseId = bundle.getInt("bundle_exerciseID", -1);
            typeId = bundle.getInt("bundle_typeID");
            exerciseName = bundle.getString("bundle_exerciseName");

            // Only the starting value depends on typeId; once the spinner fires its first
            // selection, graphType becomes the type of the selected label.
            if (typeId == 15) {
                graphType = GraphType.MAX_CALORIES;
            } else {
                graphType = GraphType.ONE_REP_MAX;
            }

        }

        // initLoader reuses a loader that already exists under the same id and delivers its last
        // result again, so recreating the fragment does not rerun these queries.
        getLoaderManager().initLoader(weightLoaderId, null, this);

        getLoaderManager().initLoader(repsLoaderId, null, this);

        getLoaderManager().initLoader(volumeLoaderId, null, this);

        getLoaderManager().initLoader(volumeSessionLoaderId, null, this);

        getLoaderManager().initLoader(timeLoaderId, null, this);

        getLoaderManager().initLoader(caloriesLoaderId, null, this);

        getLoaderManager().initLoader(distanceLoaderId, null, this);

        getLoaderManager().initLoader(oneRepMaxLoaderId, null, this);

        // Passes true to setMenuVisibility(). Its effect is not shown here.
        setMenuVisibility(true);
    }


    /**
     * Inflates the layout, hides the unused metric sections, builds the spinner's label list in
     * the same order, and wires the chart, the graph button and the spinner listener.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("DataSectionFragment", "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_exercise_data, container, false);

        parentContainer = (RelativeLayout)rootView.findViewById(R.id.parentContainer);
        graphCard = (CardView)rootView.findViewById(R.id.graphCard);
        graphChooser = (Spinner)rootView.findViewById(R.id.graphChooser);
        graphChooser.setSelection(0);

        previousSetsContainer = (LinearLayout)rootView.findViewById(R.id.previousSetsContainer);

        // The history list gets its adapter and layout manager here; nothing in this code adds
        // items to it.
        setsAdapter = new ExerciseHistoryAdapter(getActivity());
        recyclerView = (RecyclerView)rootView.findViewById(R.id.exercise_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(setsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Final because the spinner listener below reads it to turn a position back into a
        // GraphType.
        final ArrayList<String> graphLabels = new ArrayList<String>();

        // A null result is handled by the checks below, each of which treats null as the input
        // being in use.
        exerciseMetrics = database.getGoalDao().getByExerciseId(exerciseId);


        // Which views to show
        //Get container references
        LinearLayout repsLayout = (LinearLayout)rootView.findViewById(R.id.repsContainer);
        LinearLayout weightLayout = (LinearLayout)rootView.findViewById(R.id.weightContainer);
        LinearLayout timeLayout = (LinearLayout)rootView.findViewById(R.id.timeContainer);
        LinearLayout distanceLayout = (LinearLayout)rootView.findViewById(R.id.distanceContainer);
        LinearLayout caloriesLayout = (LinearLayout)rootView.findViewById(R.id.caloriesContainer);

        //Show containers for metrics that are being used, all of them without settings
        if (exerciseMetrics == null || exerciseMetrics.isWeightInput()) {
            weightLayout.setVisibility(View.VISIBLE);
            graphLabels.add(GraphType.ONE_REP_MAX.getLabel());
            graphLabels.add(GraphType.MAX_WEIGHT.getLabel());
            graphLabels.add(GraphType.AVG_WEIGHT.getLabel());
            graphLabels.add(GraphType.VOLUME.getLabel());

        } else {
            weightLayout.setVisibility(View.GONE);
        }

        if (exerciseMetrics == null || exerciseMetrics.isRepsInput()) {
            repsLayout.setVisibility(View.VISIBLE);
            graphLabels.add(GraphType.MAX_REPS.getLabel());
            graphLabels.add(GraphType.AVG_REPS.getLabel());
        } else {
            repsLayout.setVisibility(View.GONE);
        }

        if (exerciseMetrics == null || exerciseMetrics.isTimeInput()) {
            timeLayout.setVisibility(View.VISIBLE);
            graphLabels.add(GraphType.MAX_TIME.getLabel());

        } else {
            timeLayout.setVisibility(View.GONE);
        }

        if (exerciseMetrics == null || exerciseMetrics.isDistanceInput()) {
            distanceLayout.setVisibility(View.VISIBLE);
            graphLabels.add(GraphType.MAX_DISTANCE.getLabel());
        } else {
            distanceLayout.setVisibility(View.GONE);
        }

        if (exerciseMetrics == null || exerciseMetrics.isCaloriesInput()) {
            caloriesLayout.setVisibility(View.VISIBLE);
            graphLabels.add(GraphType.MAX_CALORIES.getLabel());
        } else {
            caloriesLayout.setVisibility(View.GONE);
        }

        Button viewGraphButton = (Button)rootView.findViewById(R.id.viewGraphButton);
        viewGraphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full graph for whatever type the spinner last selected, because
                // graphType is read at click time.
                openGraph(graphType, 4);
            }
        });

        // The data is initially refreshed when the graph type changes in the spinner listener below.
        LineChart chart = (LineChart)rootView.findViewById(R.id.graph);
        // ChartHelper keeps the chart reference, so plotGraph only has to pass it new data.
        chartController = new ChartHelper(chart, getContext());

        // This allows the user to see and choose what graph they are viewing
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_graph_types, graphLabels);
        // The closed spinner uses the app's own item layout, and the open list uses the platform's
        // standard drop-down row.
        adapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        graphChooser.setAdapter(adapter);
        graphChooser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The type is recovered from the label string, so each label in graphLabels must
                // match what GraphType.fromLabel accepts.
                graphType = GraphType.fromLabel(graphLabels.get(position));
                // This determines whether the loader for the graph is created or reset, based on whether
                // a graph has previously been loaded.
                Loader loader = getLoaderManager().getLoader(graphLoaderId);

                // onCreateLoader reads graphType when it builds the query. initLoader on an
                // existing loader would keep the old query, so any later selection must go through
                // restartLoader to pick up the new type.
                if (loader == null || loader.isReset()) {
                    getLoaderManager().initLoader(graphLoaderId, null, ExerciseDataFragment.this);
                } else {
                    getLoaderManager().restartLoader(graphLoaderId, null, ExerciseDataFragment.this);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return rootView;
    }

    /**
     * Maps each loader id to a query. The graph id switches on graphType over a one-year window.
     * Each statistic id builds a CursorLoader on the exercise log with aggregate columns, skipping
     * warmup sets.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // create a new CursorLoader with the following query parameters
        if (id == graphLoaderId) {
            Log.d("DataSectionFragment", "GRAPH_DATA_LOADER onCreateLoader()");
            // The window runs from one year before today up to today, so the graph covers the last
            // twelve months only.
            String currentDate = AppUtils.formatCurrentDate(false);
            String oneYearAgo = AppUtils.addYears(currentDate, -1);

            // Each case returns at once. A graphType outside these cases falls out of the switch
            // to the final return null.
            switch (graphType) {
                case VOLUME:
                    return database.getExerciseStatsDao().sumLoaderBetween(exerciseId, oneYearAgo, currentDate);
                case MAX_WEIGHT:
                    return database.getExerciseStatsDao().maxColumnLoaderBetween("Weight", exerciseId, oneYearAgo, currentDate);
                case MAX_REPS:
                    return database.getExerciseStatsDao().maxColumnLoaderBetween("Reps", exerciseId, oneYearAgo, currentDate);
                case AVG_WEIGHT:
                    return database.getExerciseStatsDao().avgColumnLoaderBetween("Weight", exerciseId, oneYearAgo, currentDate);
                case AVG_REPS:
                    return database.getExerciseStatsDao().avgColumnLoaderBetween("Reps", exerciseId, oneYearAgo, currentDate);
                case ONE_REP_MAX:
                    return database.getExerciseStatsDao().maxEstimatedOneRepLoaderBetween(exerciseId, oneYearAgo, currentDate);
                case MAX_TIME:
                    return database.getExerciseStatsDao().maxDurationLoaderBetween(exerciseId, oneYearAgo, currentDate);
                case MAX_DISTANCE:
                    return database.getExerciseStatsDao().maxColumnLoaderBetween("Distance", exerciseId, oneYearAgo, currentDate);
                case MAX_CALORIES:
                    return database.getExerciseStatsDao().maxColumnLoaderBetween("Calories", exerciseId, oneYearAgo, currentDate);
            }

        } else if (id == weightLoaderId) {


            // The Date column is requested beside the aggregates; showWeightStats shows it as the
            // date next to the maximum weight.
            String[] projectionWeight = new String[]{"avg(Weight) as AVG_WEIGHT", "max(Weight) as MAX_WEIGHT", "Date"};

            // Warmup = 0 keeps warmup sets out of every statistic, and the exercise id is bound as
            // a selection argument rather than joined into the string.
            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionWeight, "ExerciseID = ? AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);

        } else if (id == repsLoaderId) {


            // The average is rounded to a whole number in the query, so showRepsStats can show the
            // string as it comes back.
            String[] projectionReps = new String[]{"round(avg(Reps),0) as AVG_REPS", "max(Reps) as MAX_REPS", "Date"};

            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionReps, "ExerciseID = ? AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);

        } else if  (id == volumeLoaderId) {
            // Volume per set is Weight * Reps: a set of 100 at 5 reps adds 500 to VOLUME, and that
            // 500 would be MAX_VOLUME_SET if no other set beats it.
            String[] projectionVolume = new String[]{"sum(Weight * Reps) as VOLUME", "max(Weight * Reps) as MAX_VOLUME_SET", "round(avg(Weight * Reps),0) as AVG_VOLUME", "Date"};

            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionVolume, "ExerciseID = ? AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);
        } else if (id == timeLoaderId) {
            // Converts each duration to seconds before aggregating: 1 hour, 2 minutes, 5 seconds
            // gives 3600 + 120 + 5 = 3725.
            String[] projectionTime = new String[]{"round(avg(Hours * 3600 + minutes * 60 + seconds),0) as AVG_TIME",
                    "max(Hours * 3600 + minutes * 60 + seconds) as MAX_TIME", "Date"};

            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionTime, "ExerciseID = ?  AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);
        } else if (id == distanceLoaderId) {
            // Distance averages keep one decimal place, unlike the whole-number averages of reps,
            // volume, time and calories.
            String[] projectionDistance = new String[]{"round(avg(Distance),1) as AVG_DIST",
                    "max(Distance) as MAX_DIST", "Date"};

            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionDistance, "ExerciseID = ?  AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);
        } else if (id == caloriesLoaderId) {
            String[] projectionCalories = new String[]{"round(avg(Calories),0) as AVG_CAL",
                    "max(Calories) as MAX_CAL", "Date"};

            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionCalories, "ExerciseID = ?  AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, null);
        } else if (id == oneRepMaxLoaderId) {
            Log.d("DataSectionFragment", "ONE_REP_MAX_LOADER onCreateLoader()");
            // Estimates a one-rep max per set as weight divided by (1.0278 - 0.0278 * reps) and
            // keeps the largest. For 100 at 5 reps the divisor is 1.0278 - 0.139 = 0.8888, giving
            // about 112.5.
            String[] projectionORMax = new String[]{"max(weight/(abs(1.0278-(0.0278 * reps)))) AS OneRepMax", "Date"};

            // Only sets of at most 12 reps count. At 12 reps the divisor is 1.0278 - 0.3336 =
            // 0.6942, so a qualifying set with positive reps never scales its weight by more than
            // about 1.44.
            return new CursorLoader(getActivity(), MyContentProvider.exerciseLogUri,
                    projectionORMax, "ExerciseID = ? AND Reps <= 12  AND Warmup = 0", new String[]{Integer.toString
                    (exerciseId)}, null);

        } else if (id == volumeSessionLoaderId) {
            Log.d("DataSectionFragment", "VOLUME_SINGLE_SESION onCreateLoader()");
            String[] projectionVolume = new String[]{"sum(Weight * Reps) as MAX_VOLUME_PER_DAY", "Date"};
            // Uses a different URI from the other statistics. The sort-order string also carries
            // LIMIT 1, so only the row with the largest per-row weight-times-reps sum comes back.
            return new CursorLoader(getActivity(), MyContentProvider.graphLiftLogsUri,
                    projectionVolume, "ExerciseID = ?  AND Warmup = 0", new String[]{Integer.toString(exerciseId)}, "MAX_VOLUME_PER_DAY DESC LIMIT 1");
        }
        // Reached for an id with no branch here, or for a graph type the switch above does not
        // handle.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {

        // Each loader id is distinct, so at most one of these branches runs for a given cursor.
        if (loader.getId() == weightLoaderId) {
            showWeightStats(c);
        }
        if (loader.getId() == repsLoaderId) {
            showRepsStats(c);
        }
        if (loader.getId() == volumeLoaderId) {
            showVolumeStats(c);
        }
        if (loader.getId() == timeLoaderId) {
            showTimeStats(c);
        }
        if (loader.getId() == distanceLoaderId) {
            showDistanceStats(c);
        }
        if (loader.getId() == caloriesLoaderId) {
            showCaloriesStats(c);
        }
        if (loader.getId() == graphLoaderId) {
            Log.d("GRAPH_DATA_LOADER", "onLoadFinished()");
            plotGraph(c);
        }
        if (loader.getId() == oneRepMaxLoaderId) {
            Log.d("ONE_REP_MAX_LOADER", "onLoadFinished()");
            showOneRepMax(c);
        }
        if (loader.getId() == volumeSessionLoaderId) {
            Log.d("VOLUME_LOADER", "onLoadFinished()");
            showVolumeSessionStats(c);
        }

    }

    /**
     * The show methods copy values out of the cursor into views and keep no reference to it, so a
     * reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }



    /**
     * Starts GraphActivity for this exercise with the given type in string form and the period
     * value the callers pass. typeId is forwarded under the same key name used in this fragment's
     * own arguments.
     */
    private void openGraph(GraphType graphType, int timePeriod) {
        Intent intent = new Intent(getActivity(), GraphActivity.class);
        intent.putExtra("exerciseID", exerciseId);
        intent.putExtra("exerciseName", exerciseName);
        intent.putExtra("graphType", graphType.toString());
        intent.putExtra("timePeriod", timePeriod);
        intent.putExtra("bundle_typeID", typeId);

        startActivity(intent);

    }

    /**
     * Fills the average and maximum weight with the stored unit preference, shows the accompanying
     * date when it can be reformatted, and makes both rows open their graphs.
     */
    private void showWeightStats(Cursor c) {

        // With a null or empty cursor nothing is written, so the views keep whatever the layout or
        // an earlier load put there.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            TableRow maxWeight = (TableRow)getView().findViewById(R.id.max_weight_table_row);
            TableRow avgWeight = (TableRow)getView().findViewById(R.id.avg_weight_table_row);


            float avgWeightValue = c.getFloat(c.getColumnIndex("AVG_WEIGHT"));
            TextView avgWeightTV = (TextView) getView().findViewById(R.id.avgWeight);
            avgWeightTV.setText(AppUtils.formatWeight(avgWeightValue, metricUnits, true));

            // reformatDate can return null, and the date view is then hidden instead of showing
            // stale or empty text.
            String mWeightDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd", "MMM dd yyyy");

            float maxWeightValue = c.getFloat(c.getColumnIndex("MAX_WEIGHT"));
            TextView maxWeightTV = (TextView) getView().findViewById(R.id.maxWeight);
            TextView maxWeightDateTV = (TextView) getView().findViewById(R.id.maxWeightDate);

            maxWeightTV.setText(AppUtils.formatWeight(maxWeightValue, metricUnits, true));

            if (mWeightDate != null) {
                maxWeightDateTV.setText(mWeightDate);
                maxWeightDateTV.setVisibility(View.VISIBLE);
            } else {
                maxWeightDateTV.setVisibility(View.GONE);
            }

            // Listeners are attached only after data has loaded, so before that, tapping these
            // rows does nothing.
            maxWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.MAX_WEIGHT, 4);
                }
            });

            avgWeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.AVG_WEIGHT, 4);
                }
            });

        }
    }

    /**
     * Shows average and maximum reps as the strings the query produced, with the date next to the
     * maximum, and links both rows to their graphs.
     */
    private void showRepsStats(Cursor c) {

        if (c != null && c.getCount() > 0) {
            TableRow maxReps = (TableRow)getView().findViewById(R.id.max_reps_table_row);
            TableRow avgReps = (TableRow)getView().findViewById(R.id.avg_reps_table_row);

            c.moveToFirst();

            String mRepsDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd",
                    "MMM dd yyyy");

           TextView avgRepsTV = (TextView) getView().findViewById(R.id.avgReps);

           // Both fields depend on MAX_REPS: when it is null, as an aggregate row over no matching
           // sets can be, both average and maximum show "0".
           if (c.getString(c.getColumnIndex("MAX_REPS")) != null) {
               avgRepsTV.setText(c.getString(c.getColumnIndex("AVG_REPS")));
           } else {
               avgRepsTV.setText("0");
           }


           TextView maxRepsTV = (TextView) getView().findViewById(R.id.maxReps);
           String mRepsValue = c.getString(c.getColumnIndex("MAX_REPS"));
           if (mRepsValue != null) {
               maxRepsTV.setText(mRepsValue);
           } else {
               maxRepsTV.setText("0");
           }

           TextView maxRepsDateTV = (TextView) getView().findViewById(R.id.maxRepsDate);
            if (mRepsDate != null) {
                maxRepsDateTV.setText(mRepsDate);
                maxRepsDateTV.setVisibility(View.VISIBLE);
            } else {
                maxRepsDateTV.setVisibility(View.GONE);
            }

            maxReps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.MAX_REPS, 4);
                }
            });

            avgReps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.AVG_REPS, 4);
                }
            });

        }
    }

    /**
     * Shows total volume, the largest single-set volume with its date, and the average set volume,
     * all rounded through formatWeightRounded.
     */
    private void showVolumeStats(Cursor c) {

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();

            TableRow totalVolume = (TableRow)getView().findViewById(R.id.total_volume_table_row);
            TableRow volumeSingleSet = (TableRow)getView().findViewById(R.id.volume_single_set_table_row);
            TableRow avgVolume = (TableRow)getView().findViewById(R.id.avg_volume_table_row);

            TextView singleSetVolume = (TextView) getView().findViewById(R.id.maxVolumeSet);
            TextView singleSetVolumeDate = (TextView) getView().findViewById(R.id.maxVolumeSingleSetDate);

            TextView totalVolumeValue = (TextView) getView().findViewById(R.id.totalVolume);

            TextView avgVolumeText = (TextView) getView().findViewById(R.id.avgVolume);

            String volumeDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd", "MMM dd yyyy");

            float volume = c.getFloat(c.getColumnIndex("VOLUME"));
            totalVolumeValue.setText(AppUtils.formatWeightRounded(volume, metricUnits, true));


            //Single set most volume
            float volumeSet = c.getFloat(c.getColumnIndex("MAX_VOLUME_SET"));
            singleSetVolume.setText(AppUtils.formatWeightRounded(volumeSet, metricUnits, true));

            if (volumeDate != null) {
                singleSetVolumeDate.setText(volumeDate);
                singleSetVolumeDate.setVisibility(View.VISIBLE);
            } else {
                singleSetVolumeDate.setVisibility(View.GONE);
            }

            //Average
            float avgVolumeValue = c.getFloat(c.getColumnIndex("AVG_VOLUME"));
            avgVolumeText.setText(AppUtils.formatWeightRounded(avgVolumeValue, metricUnits, true));

            // All three volume rows open the same VOLUME graph type.
            totalVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.VOLUME, 4);
                }
            });

            avgVolume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.VOLUME, 4);
                }
            });

            volumeSingleSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.VOLUME, 4);
                }
            });
        }
    }
    /**
     * Shows the longest and average durations as hh:mm:ss, built from the whole-second values that
     * the time query produced.
     */
    private void showTimeStats(Cursor c) {
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            TableRow maxTimeRow = (TableRow)getView().findViewById(R.id.max_time_table_row);
            TableRow avgTimeRow = (TableRow)getView().findViewById(R.id.avg_time_table_row);
            TextView maxTimeDateTV = (TextView) getView().findViewById(R.id.maxTimeDate);
            TextView maxTimeTV = (TextView) getView().findViewById(R.id.maxTimeValue);
            TextView avgTimeTV = (TextView) getView().findViewById(R.id.avgTimeValue);

            String maxTimeDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd",
                    "MMM dd yyyy");
            int maxTime = c.getInt(c.getColumnIndex("MAX_TIME"));

            // Splits seconds into parts: 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 2
            // minutes and 3725 % 60 = 5 seconds, shown as "01:02:05".
            int maxHours = maxTime / 3600;
            int maxMinutes = (maxTime % 3600) / 60;
            int maxSeconds = maxTime % 60;
            // %02d pads each part to two digits, but hours are not capped, so 100 hours shows as
            // "100:00:00".
            String maxTimeString = String.format("%02d:%02d:%02d", maxHours, maxMinutes, maxSeconds);
            maxTimeTV.setText(maxTimeString);


            int avgTime = c.getInt(c.getColumnIndex("AVG_TIME"));

            int avgHours = avgTime / 3600;
            int avgMinutes = ((avgTime % 3600) / 60);
            int avgSeconds = avgTime % 60;
            String avgTimeString = String.format("%02d:%02d:%02d", avgHours, avgMinutes, avgSeconds);
            avgTimeTV.setText(avgTimeString);

            maxTimeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.MAX_TIME, 4);
                }
            });

            if (maxTimeDate != null) {
                maxTimeDateTV.setText(maxTimeDate);
                maxTimeDateTV.setVisibility(View.VISIBLE);
            } else {
                maxTimeDateTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the longest and average distances through formatDistance with the unit flag from
     * onCreate; only the maximum row links to a graph.
     */
    private void showDistanceStats(Cursor c) {

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            TableRow maxDistanceRow = (TableRow)getView().findViewById(R.id.max_distance_table_row);
            TableRow avgDistanceRow = (TableRow)getView().findViewById(R.id.avg_distance_table_row);
            TextView maxDistanceDateTV = (TextView) getView().findViewById(R.id.maxDistanceDate);
            TextView maxDistanceTV = (TextView) getView().findViewById(R.id.maxDistanceValue);
            TextView avgDistanceTV = (TextView) getView().findViewById(R.id.avgDistanceValue);

            String maxDistanceDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd",
                    "MMM dd yyyy");



            // The average arrives already rounded to one decimal place by the query, before
            // formatDistance applies its own formatting.
            maxDistanceTV.setText(AppUtils.formatDistance(c.getFloat(c.getColumnIndex("MAX_DIST")), metricUnits, true));
            avgDistanceTV.setText(AppUtils.formatDistance(c.getFloat(c.getColumnIndex("AVG_DIST")), metricUnits, true));

            maxDistanceRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.MAX_DISTANCE, 4);
                }
            });

            if (maxDistanceDate != null) {
                maxDistanceDateTV.setText(maxDistanceDate);
                maxDistanceDateTV.setVisibility(View.VISIBLE);
            } else {
                maxDistanceDateTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the highest and average calories as plain integers, with the date next to the maximum,
     * and links the maximum row to its graph.
     */
    private void showCaloriesStats(Cursor c) {
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            TableRow maxCaloriesRow = (TableRow) getView().findViewById(R.id.max_calories_table_row);
            TableRow avgCaloriesRow = (TableRow) getView().findViewById(R.id.avg_calories_table_row);
            TextView maxCaloriesDateTV = (TextView) getView().findViewById(R.id.maxCaloriesDate);
            TextView maxCaloriesTV = (TextView) getView().findViewById(R.id.maxCaloriesValue);
            TextView avgCaloriesTV = (TextView) getView().findViewById(R.id.avgCaloriesValue);

            String maxCaloriesDate = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")), "yyyy-MM-dd",
                    "MMM dd yyyy");

            // getInt truncates the value, so a stored maximum of 250.7 shows as "250".
            maxCaloriesTV.setText("" + c.getInt(c.getColumnIndex("MAX_CAL")));
            avgCaloriesTV.setText("" + c.getInt(c.getColumnIndex("AVG_CAL")));

            maxCaloriesRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.MAX_CALORIES, 4);
                }
            });

            if (maxCaloriesDate != null) {
                maxCaloriesDateTV.setText(maxCaloriesDate);
                maxCaloriesDateTV.setVisibility(View.VISIBLE);
            } else {
                maxCaloriesDateTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the top weight-times-reps sum from the session query and its date. With no rows, it
     * shows a formatted zero and hides the date.
     */
    private void showVolumeSessionStats(Cursor c) {
        TextView maxVolumeSession = (TextView) getView().findViewById(R.id.maxVolumeSession);
        TextView maxVolumeSessionDate = (TextView) getView().findViewById(R.id.maxVolumeSessionDate);
        TableRow maxVolumeSessionRow = (TableRow)getView().findViewById(R.id.max_volume_session_table_row);



        // The row listener is attached whenever the cursor has rows, even if moveToFirst were to
        // fail and leave the value unset.
        if (c != null && c.getCount() > 0) {
            if (c.moveToFirst()) {

                float maxVolumeSessionValue = c.getFloat(c.getColumnIndex("MAX_VOLUME_PER_DAY"));

                maxVolumeSession.setText(AppUtils.formatWeightRounded(maxVolumeSessionValue, metricUnits, true));
                String maxVolumeSessionDateValue = AppUtils.reformatDate(c.getString(c.getColumnIndex("Date")),
                        "yyyy-MM-dd", "MMM dd yyyy");

                if (maxVolumeSessionDateValue != null) {
                    maxVolumeSessionDate.setText(maxVolumeSessionDateValue);
                    maxVolumeSessionDate.setVisibility(View.VISIBLE);
                } else {
                    maxVolumeSessionDate.setVisibility(View.GONE);
                }
            }
            maxVolumeSessionRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGraph(GraphType.VOLUME, 4);
                }
            });

        } else {
            // The zero still passes through formatWeightRounded, so it carries the same unit
            // formatting as a real value.
            maxVolumeSession.setText(AppUtils.formatWeightRounded(0, metricUnits, true));
            maxVolumeSessionDate.setVisibility(View.GONE);
        }

    }

    /**
     * Turns each cursor row into a chart Entry whose x is the time since the first row and whose y
     * is the row's value converted for the chosen graph type. It then passes the entries, raw
     * timestamps and start time to the chart helper.
     */
    private void plotGraph(Cursor cursor) {

        // Read on every plot, so a units change shows up the next time the graph reloads.
        boolean metric = AppUtils.isMetric(getContext());
        // get the values for the y axis.
        ArrayList<Entry> dataSet = new ArrayList<>();
        // One slot per cursor row, in cursor order, holding the raw parsed timestamp of that row.
        long[] dateVals = new long[cursor.getCount()];
        long globalStartTime = 0;

        if (cursor.moveToFirst()) {

            for (int i = 0; i < cursor.getCount(); i++) {
                String value = cursor.getString(cursor.getColumnIndex("Date"));

                try {
                    long timeStamp = AppUtils.parseTimestamp(value);
                    dateVals[i] = timeStamp;
                    if (i == 0) {
                        globalStartTime = timeStamp;
                    }

                    float yVal;
                    // Offsets from the first row keep x small enough for a float. The first row is
                    // always at x = 0, and a row parsed to T0 + 86400000 sits at x = 86400000.
                    float xVal = timeStamp - globalStartTime;

                    switch (graphType) {
                        case VOLUME:
                            // The three weight types round through roundWeight with the metric
                            // flag read at the top of this method.
                            yVal = AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("colName")), metric);
                            break;
                        case MAX_WEIGHT:
                            yVal = AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("colName")), metric);
                            break;
                        case AVG_WEIGHT:
                            yVal = AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("colName")), metric);
                            break;
                        case ONE_REP_MAX:
                            yVal = cursor.getFloat(cursor.getColumnIndex("colName"));
                            // One-rep max reads the "units" preference directly. Values stay as
                            // stored unless it is "Metric", in which case they are converted from
                            // pounds to kilograms.
                            String weightUnit = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("units", "Imperial");
                            if(weightUnit.equals("Metric")) {
                                yVal = AppUtils.poundsToKg(yVal);
                            }
                            // Rounds to a whole number by formatting and parsing back.
                            // DecimalFormat rounds half-even by default, so 112.5 becomes "112"
                            // and 113.5 becomes "114".
                            DecimalFormat wholeNumberFormat = new DecimalFormat("##");
                            // parse can throw ParseException, which the catch below handles by
                            // skipping this row's point.
                            Number num = wholeNumberFormat.parse(wholeNumberFormat.format(yVal));

                            yVal = num.floatValue();
                            break;
                        case MAX_TIME:
                            // The division happens in long arithmetic before the float conversion,
                            // so a value of 150 plots as 2, not 2.5.
                            yVal = cursor.getLong(cursor.getColumnIndex("colName"))/60;
                            break;
                        case MAX_DISTANCE:
                            yVal = AppUtils.roundDistance(cursor.getFloat(cursor.getColumnIndex("colName")), metric);
                            break;
                        default:
                            // MAX_REPS, AVG_REPS and MAX_CALORIES land here and plot the column
                            // value unchanged.
                            yVal = cursor.getFloat(cursor.getColumnIndex("colName"));
                            break;
                    }


                    //xVal, the time since the first entry, acts as the x-axis

                    dataSet.add(new Entry(xVal, yVal));

                } catch (ParseException e) {
                    // A row whose date or value cannot be parsed is logged and gets no Entry, so
                    // dataSet can end up shorter than dateVals.
                    Log.e("GraphActivity", "" + e);
                }
                // The cursor advances past every row, whether or not it parsed.
                cursor.moveToNext();
            }
        }

        // The label shown on the chart is the label of the current graph type, which may have
        // changed since the load started if the spinner moved.
        chartController.setChartData(dataSet, graphType.getLabel(), dateVals, globalStartTime);

    }

    /**
     * Shows the best estimated one-rep max with its date in long month form, converted and
     * labelled by the unit preference. Tapping the row offers the graph or a table.
     */
    private void showOneRepMax(Cursor cursor) {
        cursor.moveToFirst();
        TextView oneRepMaxText = (TextView) getView().findViewById(R.id.oneRepMaxValue);

        TextView oneRepMaxDate = (TextView) getView().findViewById(R.id.oneRepMaxDate);

        float oneRepMaxValue = cursor.getFloat(cursor.getColumnIndex("OneRepMax"));


        String date = AppUtils.reformatDate(cursor.getString(cursor.getColumnIndex("Date")), "yyyy-MM-dd",
                "MMMM dd yyyy");


        if (date != null) {
            oneRepMaxDate.setText(date);
            oneRepMaxDate.setVisibility(View.VISIBLE);
        } else {
            oneRepMaxDate.setVisibility(View.GONE);
        }


        //get weight unit to determine if units need to be converted
        String weightUnit = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("units", "Imperial");
        // Pounds is the default because the stored estimate is treated as pounds, and only the
        // "Metric" setting converts it.
        String unit = " lbs";
        if(weightUnit.equals("Metric")) {
            oneRepMaxValue = AppUtils.poundsToKg(oneRepMaxValue);
            unit = " kg";
        }
        // The value handed to the table fragment is rounded with Math.round, which rounds halves
        // up, so 112.5 gives 113.
        final float roundedMax = Math.round(oneRepMaxValue);
        // Displayed with grouping and no decimals, so 1234.6 kg shows as "1,235 kg".
        oneRepMaxText.setText(new DecimalFormat("#,###,###").format(oneRepMaxValue) + unit);

        TableRow oneRepMaxRow = (TableRow) getView().findViewById(R.id.one_rep_max_table_row);
        // Each tap builds a new two-item dialog, whose item index chooses between the graph
        // activity and the table fragment.
        oneRepMaxRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] optionsArray = new String[2];

                optionsArray[0] = "View Graph";
                optionsArray[1] = "View Table";

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                builder.setTitle("Select An Option ");


                builder.setItems(optionsArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index into optionsArray: 0 is "View Graph" and 1 is "View
                        // Table".
                        switch (which) {
                            case 0:
                                openGraph(GraphType.ONE_REP_MAX, 4);
                                break;

                            case 1:
                                OneRepMaxFragment oneRepMaxFragment = new OneRepMaxFragment();
                                Bundle args = new Bundle();
                                // The table fragment receives the rounded value under the key
                                // "OneRepMax", the same name as the query column.
                                args.putFloat("OneRepMax", roundedMax);
                                oneRepMaxFragment.setArguments(args);
                                // setHasOptionsMenu(false) is called on this fragment before the table fragment is
                                // swapped into content_frame. The transaction is added to the back
                                // stack so back returns here.
                                ExerciseDataFragment.this.setHasOptionsMenu(false);
                                // add keeps this fragment attached under the new one in
                                // content_frame instead of replacing it, so back pops straight to
                                // these views.
                                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_frame, oneRepMaxFragment)
                                        .addToBackStack(null).commit();
                                break;

                            default:
                                break;

                        } //end switch
                    } //end public void onClick()
                });
                AlertDialog alert = builder.create();
                alert.show();
            }


        });
    }



}
