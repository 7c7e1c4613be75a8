/*
 * Plots one series of the user's stored workout or body-measurement history over time in an
 * MPAndroidChart line chart, and can save the chart as an image under external storage. onCreate
 * reads the exercise, graph type and date range from the intent (or the saved state), builds the
 * two spinners, calls setupChart and then starts the loader with id -16. onCreateLoader picks a
 * query from graphType and timePeriod, and onLoadFinished turns the cursor rows into chart entries
 * before handing them to setChartData. Either spinner changing restarts that same loader, so the
 * chart is rebuilt from a new query each time. setupChart must run before any load finishes,
 * because onLoadFinished and setChartData use lineChart, timeFormatter and markerView.
 */
package com.ixterex.workit.graph;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ixterex.workit.R;
import com.ixterex.workit.ThemeManager;
import com.ixterex.workit.bodystats.BodyStatType;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.ExerciseSettings;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.PermissionHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * GraphActivity displays the user's progress over time.
 * It allows you to save the graph as an image file to your device.
 */
public class GraphActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>, OnChartGestureListener, OnChartValueSelectedListener {
    /** File system location of the graph images. */
    public static final String graphsDir =
            Environment.getExternalStorageDirectory() + "/workit/graphs/";
    /** File system location of the workit directory. */
    public static final String workitDir =
            Environment.getExternalStorageDirectory() + "/workit/";
    /** Id of selected exercise. */
    private int exerciseId;
    // Name of exercise passed to GraphActivity
    private String exerciseName;

    /** Custom marker views for chart's info popup. */
    // general
    GraphMarkerView markerView;
    // date formatter for the x-axis and the marker view
    DateAxisFormatter timeFormatter = null;

    /** Time used for x-axis alignment. */
    private long startTime = 0;

    /** Spinner selections. */
    private int graphIndex = 0, dateIndex = 0;
    /**
     * Drives three things: the query chosen in onCreateLoader, the column conversion in
     * onLoadFinished and the label in setChartData. It is replaced whenever the graph spinner
     * changes and is saved across configuration changes.
     */
    GraphType graphType;
    /**
     * Index into the date-range spinner; 0 to 5 mean 7 days, 1 month, 3 months, 6 months, 1 year
     * and all records. Any other value makes buildCursorLoader return null.
     */
    private int timePeriod = 0;

    /**
     * Input flags of the exercise, loaded only when exerciseId is positive. They decide which
     * exercise graph types appear in the graph spinner.
     */
    private ExerciseSettings exerciseStats;
    /** Used to display graph. */
    private LineChart lineChart;
    /** Skips the date range spinner's initial selection event. */
    private boolean isFirstSpinnerEvent = true;

    /** Spinner for selecting graph type. */
    private Spinner graphSpinner;
    /** Spinner for selecting date range. */
    private Spinner dateRangeSpinner;
    /** displayed when the graph has no data. */
    private TextView emptyText;
    /**
     * Set only when the intent carries BODY_STAT_TYPE, and then passed on to the marker view in
     * setupChart.
     */
    private BodyStatType bodyStatType;
    /**
     * A value of -1, which is also the default when the extra is absent, switches the spinner to
     * the body-measurement graph types instead of exercise types.
     */
    private int typeId;

    /** database manager for fetching user data */
    private DataManager database;

    /**
     * Takes the user's exercise data and plots their progress over time in a graph.
     *
     * @see {@link GraphType}.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the support LoaderManager and the window exist before the loader and
        // layout calls below.
        super.onCreate(savedInstanceState);

        // get database data manager
        database = new DataManager(this);

        // get data from my intent
        Bundle bundle = this.getIntent().getExtras();
        // getExtras() is dereferenced without a check, so the activity expects to be started with
        // extras.
        exerciseName = bundle.getString("exerciseName"); // name of exercise passed in
        exerciseId = bundle.getInt("exerciseID");
        timePeriod = bundle.getInt("timePeriod");
        // Holds an enum constant name. It is converted with GraphType.valueOf further down, so it
        // must match a constant exactly or valueOf throws.
        String graphEnumStr = bundle.getString("graphType");
        String bodyStatTypeName = bundle.getString("BODY_STAT_TYPE", null);

        // for configuration changes (like changing orientation)
        if (savedInstanceState != null) {
            // Saved state wins over the intent extras, so a rotation keeps the graph type and date
            // range the user last picked rather than the ones the activity was launched with.
            graphEnumStr = savedInstanceState.getString("graphType");
            timePeriod = savedInstanceState.getInt("timePeriod");
        }

        // get the exercise info
        if (exerciseId > 0) {
            // The stored workout's name, when one is found, replaces the name passed in the intent
            // for the title and chart description.
            Workout workout = database.getProgramDao().getById(exerciseId);
            if (workout != null) {
                exerciseName = workout.getName();
            }
            exerciseStats = database.getGoalDao().getByExerciseId(exerciseId);
        }

        // activity setup
        ThemeManager.getInstance().applyTheme(this);
        AppUtils.isMetric(this);

        // activity layout
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The empty-text view is looked up right after the layout is inflated, because
        // onLoadFinished toggles its visibility.
        setContentView(R.layout.activity_linegraph);
        emptyText = (TextView) findViewById(R.id.empty_graph_text);
        // toolbar setup
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must be set before setupChart, because the marker view is built from graphType there.
        graphType = GraphType.valueOf(graphEnumStr);
        if (bodyStatTypeName != null) {
            bodyStatType = BodyStatType.valueOf(bodyStatTypeName);
        }
        typeId = bundle.getInt("bundle_typeID", -1);

        // set the title of the app
        if (exerciseName != null)
            setTitle(exerciseName);
        else
            setTitle("Progress Graph");

        // dropdown menu for which type of graph to display (i.e 'max reps, avg weight, etc')
        final ArrayList<String> graphTypes = new ArrayList<>();
        // Body-measurement mode lists all fifteen measurement types regardless of what data exists
        // for them.
        if (typeId == -1) {
            graphTypes.add(GraphType.BODYWEIGHT.getLabel());
            graphTypes.add(GraphType.BODY_FAT.getLabel());
            graphTypes.add(GraphType.NECK.getLabel());
            graphTypes.add(GraphType.ARMS.getLabel());
            graphTypes.add(GraphType.ARMS_2.getLabel());
            graphTypes.add(GraphType.FOREARMS.getLabel());
            graphTypes.add(GraphType.FOREARMS_2.getLabel());
            graphTypes.add(GraphType.CHEST.getLabel());
            graphTypes.add(GraphType.SHOULDERS.getLabel());
            graphTypes.add(GraphType.WAIST.getLabel());
            graphTypes.add(GraphType.HIPS.getLabel());
            graphTypes.add(GraphType.THIGHS.getLabel());
            graphTypes.add(GraphType.THIGHS_2.getLabel());
            graphTypes.add(GraphType.CALVES.getLabel());
            graphTypes.add(GraphType.CALVES_2.getLabel());
        }
        else{
            // In exercise mode each input flag adds its own group of graph types. An exercise that
            // records both weight and reps, for example, gets six entries: four weight-based and
            // two rep-based.
            if(exerciseStats.isWeightInput()){
                graphTypes.add(GraphType.MAX_WEIGHT.getLabel());
                graphTypes.add(GraphType.AVG_WEIGHT.getLabel());
                graphTypes.add(GraphType.ONE_REP_MAX.getLabel());
                graphTypes.add(GraphType.VOLUME.getLabel());
            }

            if(exerciseStats.isRepsInput()){
                graphTypes.add(GraphType.MAX_REPS.getLabel());
                graphTypes.add(GraphType.AVG_REPS.getLabel());
            }

            if(exerciseStats.isCaloriesInput()){
                graphTypes.add(GraphType.MAX_CALORIES.getLabel());
            }

            if(exerciseStats.isTimeInput()){
                graphTypes.add(GraphType.MAX_TIME.getLabel());
            }

            if(exerciseStats.isDistanceInput()){
                graphTypes.add(GraphType.MAX_DISTANCE.getLabel());
            }
        }

        // The spinner holds display labels, so the selection is found by label.
        // GraphType.fromLabel maps the chosen label back to an enum constant.
        graphSpinner = (Spinner) findViewById(R.id.graphSpinner);
        ArrayAdapter<String> graphTypeAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, graphTypes);
        graphTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        graphSpinner.setAdapter(graphTypeAdapter);
        // indexOf gives the position of the launch or restored graph type's label within this
        // particular list, because the list's order depends on the input flags.
        int selection = graphTypes.indexOf(graphType.getLabel());
        graphSpinner.setSelection(selection);
        // No first-event flag guards this listener. Each call updates the marker and restarts the
        // loader.
        graphSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes graphTypes, the same list that backs the adapter, so
                // positions line up one to one.
                graphType = GraphType.fromLabel(graphTypes.get(position));
                // update graphType for custom marker
                markerView.setGraphTypeEnum(graphType);
                // filter the cursor for the selected type of data
                getSupportLoaderManager().restartLoader(-16, null, GraphActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // dropdown for which date range to display graph by
        // in days, i.e '3 days, 30 days, etc'

        // populate the spinner's selection
        dateRangeSpinner = (Spinner) findViewById(R.id.dateRangeSpinner);
        // Entries come from the graphOptions string array. Their order must match the timePeriod
        // cases in onCreateLoader and buildCursorLoader.
        ArrayAdapter<CharSequence> dateRangeAdapter =
                ArrayAdapter.createFromResource(this, R.array.graphOptions,
                        android.R.layout.simple_spinner_item);
        dateRangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateRangeSpinner.setAdapter(dateRangeAdapter);
        // Restores the date range without a reload. The selection event this causes is swallowed
        // by isFirstSpinnerEvent below.
        dateRangeSpinner.setSelection(timePeriod);
        // deal with the spinner's dropdown's selected date
        dateRangeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback only reflects the programmatic selection, and initLoader
                // already loads that range. Later callbacks store the new index and requery.
                if (!isFirstSpinnerEvent) {
                    timePeriod = position;
                    getSupportLoaderManager().restartLoader(-16, null, GraphActivity.this);
                }
                // Cleared after the first event whatever its position, so every later selection
                // reloads.
                isFirstSpinnerEvent = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // create obj for displaying the graph
        setupChart();
        // get the data from the db (a cursor cycles through and returns each data point)
        // and displays it on the graph
        getSupportLoaderManager().initLoader(-16, null, this);

        // Reads the shared preference each time the activity is created, defaulting to false when
        // it was never set.
        boolean screenAlwaysOn =
                PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screenAlwaysOn",
                        false);
        Log.d("SCREENON?", "" + screenAlwaysOn);
        // The flag is set or cleared explicitly in both cases, so the window always matches the
        // current preference value.
        if (screenAlwaysOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the save and toggle actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.line_chart, menu);
        return true;
    }

    /** Chart listener callbacks. */

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture moveDir) {

    }

    @Override
    public void onChartFling(MotionEvent me, MotionEvent ne, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float xScale, float yScale) {
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartTranslate(MotionEvent me, float xScale, float yScale) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    /**
     * Passing null removes every highlight, which hides the marker popup after drags, zooms and
     * other gestures.
     */
    @Override
    public void onChartGestureEnd(MotionEvent e, ChartTouchListener.ChartGesture lastDir) {
        // make sure marker doesn't dismiss when you tap/swipe on a point to get its y-value
        if (lastDir != ChartTouchListener.ChartGesture.SINGLE_TAP)
            lineChart.highlightValues((Highlight[]) null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Menu item selection event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes on the Up button. The switch below then finds no match and the event still goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        switch (item.getItemId()) {
            // Request code 8 must match the case in onRequestPermissionsResult, which retries
            // saveGraph once the permission is granted.
            case R.id.actionSave: {
                // on android 6.0 and up before using the data you need to check if you have been granted permissions
                if (PermissionHelper.hasStoragePermission(this))
                    saveGraph();
                else
                    PermissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            8);
                break;
            }
            case R.id.actionToggleValues: {
                // Reads the data set in place and flips its value-label flag. The chart must
                // already hold data from setChartData, since getData() is used directly.
                for (ILineDataSet set : lineChart.getData().getDataSets()) {
                    LineDataSet iSet = (LineDataSet) set;
                    iSet.setDrawValues(!iSet.isDrawValuesEnabled());
                }

                // Redraws the chart so the changed data-set flags take effect on screen.
                lineChart.invalidate();
                break;
            }
            // Flips the fill under each line; setChartData turns fill on for every new data set.
            case R.id.actionToggleFilled: {

                for (ILineDataSet set : lineChart.getData().getDataSets()) {

                    LineDataSet iSet = (LineDataSet) set;
                    if (iSet.isDrawFilledEnabled()) {
                        iSet.setDrawFilled(false);
                    }
                    else {
                        iSet.setDrawFilled(true);
                    }
                }

                lineChart.invalidate();
                break;
            }
            // Flips the point circles on each data set and then redraws.
            case R.id.actionToggleCircles: {

                for (ILineDataSet set : lineChart.getData().getDataSets()) {
                    LineDataSet iSet = (LineDataSet) set;
                    if (iSet.isDrawCirclesEnabled()) {
                        iSet.setDrawCircles(false);
                    }
                    else {
                        iSet.setDrawCircles(true);
                    }
                }

                lineChart.invalidate();
                break;
            }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the parent folder first because File.mkdir makes only one directory level; the
     * graphs folder under it is made the same way.
     */
    private void saveGraph() {
        File directory = new File(workitDir);
        boolean isDirectoryCreated = directory.exists();
        if (!isDirectoryCreated) {
            isDirectoryCreated = directory.mkdir();
        }
        // check for the location the images will be saved to
        if (isDirectoryCreated) {
            // This local File shadows the static graphsDir string, which is read through the class
            // name only to build it.
            File graphsDir = new File(GraphActivity.graphsDir);
            boolean isGraphsCreated = graphsDir.exists();
            if (!isGraphsCreated) {
                isGraphsCreated = graphsDir.mkdir();
            }
            if (isGraphsCreated) {
                // The file name is the exercise name, or the graph type's label for body stats,
                // followed by the current millisecond time so repeated saves do not overwrite each
                // other.
                String name;
                if (exerciseName != null) {
                    name = exerciseName;
                }
                else {
                    name = graphType.getLabel();
                }
                // creates the image and saves it to /workit/graphs
                boolean saved =
                        lineChart.saveToPath(name + System.currentTimeMillis(),
                                "/workit/graphs/");
                // error handling
                if (saved) {
                    Toast.makeText(getApplicationContext(),
                            "Save SUCCESSFUL to:\n Device storage/workit/graphs", Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Failed to save graph",
                            Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "Failed to save graph",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 8, the storage request made from the save action, is handled here.
        switch (requestCode) {
            case 8: {

                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The save runs only when the first result is a grant; a denied or cancelled
                    // request does nothing.
                    saveGraph();
                }
            }
        }
    }

    /**
     * creates the cursor when the loader is created
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Names the stats column the DAO aggregates. The volume, one-rep-max and time loaders do
        // not take one.
        String contentType = "";
        // create the appropriate cursor based on the selected content type
        Loader<Cursor> cursor = null;

        // variables for generating cursors
        String todaysDate = AppUtils.formatCurrentDate(false);
        boolean allWorkouts = false;

        // determine date ranges for cursors
        String startDate = AppUtils.formatCurrentDate(false);
        // Maps the spinner index to a start date. For example, index 2 gives today minus three
        // months, and index 5 only sets the flag.
        switch (timePeriod) {
            // 7-days
            case 0:
                startDate = AppUtils.addDays(todaysDate, -7);
                break;
            // 1-month
            case 1:
                startDate = AppUtils.addMonths(todaysDate, -1);
                break;
            // 3-months
            case 2:
                startDate = AppUtils.addMonths(todaysDate, -3);
                break;
            // 6-months
            case 3:
                startDate = AppUtils.addMonths(todaysDate, -6);
                break;
            // 1-year
            case 4:
                startDate = AppUtils.addYears(todaysDate, -1);
                break;
            // all workouts
            case 5:
                allWorkouts = true;
        }

        // Exercise types assign cursor and fall through to the shared return. Body-measurement
        // types return the provider query from buildCursorLoader directly.
        switch (graphType) {
            case VOLUME:
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().sumLoader(exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().sumLoaderBetween(exerciseId, startDate,
                            todaysDate);
                }
                break;
            // Max weight, reps, distance and calories share maxColumnLoader and differ only in the
            // column name passed in.
            case MAX_WEIGHT:
                contentType = "Weight";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().maxColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().maxColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }
                break;
            case MAX_REPS:
                contentType = "Reps";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().maxColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().maxColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }break;
            // The averages use the same column names with avgColumnLoader; their result is read
            // from colName in onLoadFinished like the others.
            case AVG_WEIGHT:

                contentType = "Weight";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().avgColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().avgColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }
                break;
            case AVG_REPS:

                contentType = "Reps";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().avgColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().avgColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }
                break;
            case ONE_REP_MAX:

                if (allWorkouts) {
                    cursor = database.getExerciseStatsDao().maxEstimatedOneRepLoader(exerciseId);
                }
                else
                    cursor = database.getExerciseStatsDao().maxEstimatedOneRepLoaderBetween(exerciseId, startDate, todaysDate);
                break;
            case MAX_DISTANCE:

                contentType = "Distance";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().maxColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().maxColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }
                break;
            case MAX_CALORIES:

                contentType = "Calories";
                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().maxColumnLoader(contentType, exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().maxColumnLoaderBetween(contentType, exerciseId, startDate,
                            todaysDate);
                }
                break;

            // Time uses its own duration loaders. onLoadFinished reads colName as a long and
            // divides it by 60.
            case MAX_TIME:

                if(allWorkouts){
                    cursor = database.getExerciseStatsDao().maxDurationLoader(exerciseId);
                }
                else{
                    cursor = database.getExerciseStatsDao().maxDurationLoaderBetween(exerciseId, startDate,
                            todaysDate);
                }
                break;

            // Each body-measurement graph type queries the body stats table for the BodyStatType
            // constant of the same name, passed as the Type filter.
            case BODYWEIGHT:
                return buildCursorLoader(BodyStatType.BODYWEIGHT.name());

            case BODY_FAT:
                return buildCursorLoader(BodyStatType.BODY_FAT.name());

            case NECK:
                return buildCursorLoader(BodyStatType.NECK.name());

            case ARMS:
                return buildCursorLoader(BodyStatType.ARMS.name());

            case ARMS_2:
                return buildCursorLoader(BodyStatType.ARMS_2.name());

            case FOREARMS:
                return buildCursorLoader(BodyStatType.FOREARMS.name());

            case FOREARMS_2:
                return buildCursorLoader(BodyStatType.FOREARMS_2.name());

            case CHEST:
                return buildCursorLoader(BodyStatType.CHEST.name());

            case SHOULDERS:
                return buildCursorLoader(BodyStatType.SHOULDERS.name());

            case WAIST:
                return buildCursorLoader(BodyStatType.WAIST.name());

            case HIPS:
                return buildCursorLoader(BodyStatType.HIPS.name());


            case THIGHS:
                return buildCursorLoader(BodyStatType.THIGHS.name());

            case THIGHS_2:
                return buildCursorLoader(BodyStatType.THIGHS_2.name());

            case CALVES:
                return buildCursorLoader(BodyStatType.CALVES.name());

            case CALVES_2:
                return buildCursorLoader(BodyStatType.CALVES_2.name());
        }

        // Exercise loaders end here. If graphType matched no case this is still null.
        return cursor;
    }

    /**
     * Builds a content-provider query over the body stats table for one measurement type. The date
     * window is computed by SQLite relative to 'now' rather than from AppUtils dates, and rows are
     * sorted oldest first.
     */
    private CursorLoader buildCursorLoader(String bsType) {
        CursorLoader cursor;
        String[] columns = BodyStatsTable.columns;
        String filter;
        String filterArgs[];
        String sort;

        // Each case differs only in the date modifier in the SQL filter, so the window follows the
        // same spinner indices as onCreateLoader.
        switch (timePeriod) {
            case 0: // 1 week
                // The type is bound through the ? placeholder rather than concatenated into the
                // SQL. The lower bound is a date at midnight and the upper bound the current
                // date-time.
                filter = "Date BETWEEN date('now','-7 days') AND datetime('now') AND TYPE = ?";
                filterArgs = new String[] {bsType};
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            case 1: // 1 month
                filter = "Date BETWEEN date('now','-1 months') AND datetime('now') AND TYPE = ?";
                filterArgs = new String[] {bsType};
                // ultimately you're passing your where clause along with what you would
                // put in the '?' jah...'ie the string bodyweight param
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            case 2: // 3 months
                filter = "Date BETWEEN date('now','-3 months') AND datetime('now') AND TYPE = ?";
                filterArgs = new String[] {bsType};
                // ultimately you're passing your where clause along with what you would
                // put in the '?' jah...'ie the string bodyweight param
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            case 3: // 6 months
                filter = "Date BETWEEN date('now','-6 months') AND datetime('now') AND TYPE = ?";
                filterArgs = new String[] {bsType};
                // ultimately you're passing your where clause along with what you would
                // put in the '?' jah...'ie the string bodyweight param
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            case 4: // 1 year
                filter = "Date BETWEEN date('now','-1 years') AND datetime('now') AND TYPE = ?";
                filterArgs = new String[] {bsType};
                // ultimately you're passing your where clause along with what you would
                // put in the '?' jah...'ie the string bodyweight param
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            case 5: // all-time
                // All-time drops the date condition and keeps only the type match.
                filter = "Type = ?";
                filterArgs = new String[] {bsType};
                // ultimately you're passing your where clause along with what you would
                // put in the '?' jah...'ie the string bodyweight param
                sort = "Date ASC";
                cursor = new CursorLoader(this, MyContentProvider
                        .bodyStatsUri, columns, filter, filterArgs, sort);
                break;
            default:
                // An index outside 0 to 5 yields no loader.
                return null;
        }
        return cursor;
    }

    /**
     * Theme text colour, resolved in setChartData and applied to the value labels of each new data
     * set.
     */
    private int textColor;

    /**
     * Loads the data to be displayed in the graph from the cursor.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Read once per load and passed to every rounding helper below, so one load is converted
        // consistently.
        boolean isMetric = AppUtils.isMetric(this);

        ArrayList<Entry> yVals = new ArrayList<>();

        // if there is data, create the line to display from it
        if (cursor.moveToFirst()) {
            // Loops getCount() times. A row only advances the cursor after its entry has been
            // added.
            for (int i = 0; i < cursor.getCount(); i++) {
                // get date value from column
                String dateString = cursor.getString(
                        cursor.getColumnIndex("Date"));
                try {
                    // parse date,
                    Date date =
                            (new SimpleDateFormat("yyyy-MM-dd")).parse(dateString);
                    DateFormat dateFormat = new SimpleDateFormat("MMM dd yyyy");
                    String current = dateFormat.format(date);
                    long dateLong = date.getTime();

                    // will be used for the date formatter of the x-axis
                    if (i == 0) {
                        startTime = dateLong;
                    }

                    // value for x-axis is the milliseconds difference from the first date
                    float val = dateLong - startTime;
                    float yValue;
                    // get corresponding content type value for y-axis
                    switch (graphType) {
                        // Volume, max weight and average weight are read from colName and rounded
                        // with roundWeight using the metric setting.
                        case VOLUME: {
                            float weight = cursor.getFloat(cursor.getColumnIndex("colName"));
                            yValue = AppUtils.roundWeight(weight, isMetric);
                            break;
                        }
                        case MAX_WEIGHT: {
                            float weight = cursor.getFloat(cursor.getColumnIndex("colName"));
                            yValue = AppUtils.roundWeight(weight, isMetric);
                            break;
                        }
                        case AVG_WEIGHT: {
                            float avgWeight = cursor.getFloat(cursor.getColumnIndex("colName"));
                            yValue = AppUtils.roundWeight(avgWeight, isMetric);
                            break;
                        }
                        case ONE_REP_MAX: {
                            // get 1rm in pounds (default)
                            float oneRepMax = cursor.getFloat(cursor.getColumnIndex
                                    ("colName"));
                            // This case reads the units preference itself instead of using
                            // isMetric, and converts with poundsToKg only when it equals Metric.
                            String units = PreferenceManager.getDefaultSharedPreferences(this)
                                    .getString("units", "Imperial");
                            // convert to kg if user set to metric
                            if (units.equals("Metric"))
                                oneRepMax = AppUtils.poundsToKg(oneRepMax);

                            // set decimal display to be int
                            DecimalFormat df = new DecimalFormat("##");
                            // A "##" pattern formats with no fraction digits, so formatting and
                            // parsing back rounds to a whole number. For example, 102.6 becomes
                            // 103.
                            String num = df.format(oneRepMax);
                            yValue = df.parse(num).floatValue();
                            break;
                        }
                        case MAX_DISTANCE: {
                            float distance = cursor.getFloat(cursor.getColumnIndex("colName"));
                            yValue = AppUtils.roundDistance(distance, isMetric);
                            break;
                        }
                        case MAX_TIME:
                            long time =
                                    cursor.getLong(cursor.getColumnIndex("colName"));
                            // Integer division drops the remainder. For example, a stored 150
                            // becomes 2.
                            time /= 60; // divide by 60 to get the number of minutes

                            yValue = time;
                            break;
                        // body stats
                        case BODYWEIGHT:
                            // Body-measurement rows carry their number in the Value column instead
                            // of colName.
                            float bodyweight = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundWeight(bodyweight, isMetric);
                            break;
                        case BODY_FAT:
                            float bodyFat = cursor.getFloat(cursor.getColumnIndex("Value"));
                            // Body fat is plotted unchanged, with no unit conversion.
                            yValue = bodyFat;
                            break;
                        case NECK:
                            float neck = cursor.getFloat(cursor.getColumnIndex("Value"));
                            // Every length measurement goes through roundLength with the same
                            // metric flag.
                            yValue = AppUtils.roundLength(neck, isMetric);
                            break;
                        case ARMS:
                            float arms = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(arms, isMetric);
                            break;
                        case ARMS_2:
                            float arms_2 = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(arms_2, isMetric);
                            break;
                        case FOREARMS:
                            float forearms = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(forearms, isMetric);
                            break;
                        case FOREARMS_2:
                            float forearms_2 = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(forearms_2, isMetric);
                            break;
                        case CHEST:
                            float chest = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(chest, isMetric);
                            break;
                        case SHOULDERS:
                            float shoulders = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(shoulders, isMetric);
                            break;
                        case WAIST:
                            float waist = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(waist, isMetric);
                            break;
                        case HIPS:
                            float hips = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(hips, isMetric);
                            break;
                        case THIGHS:
                            float thigh = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(thigh, isMetric);
                            break;
                        case THIGHS_2:
                            float thigh_2 = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(thigh_2, isMetric);
                            break;
                        case CALVES:
                            float calves = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(calves, isMetric);
                            break;
                        case CALVES_2:
                            float calves_2 = cursor.getFloat(cursor.getColumnIndex("Value"));
                            yValue = AppUtils.roundLength(calves_2, isMetric);
                            break;
                        default:
                            // reps and calories are plotted as stored
                            float rawValue = cursor.getFloat(cursor.getColumnIndex("colName"));
                            yValue = rawValue;
                            break;
                    }
                    // add entry to list of chart data entries
                    yVals.add(new Entry(val, yValue));
                    // move to next workout in the cursor
                    cursor.moveToNext();
                } catch (ParseException p) {
                    Log.e("GraphActivity", "" + p);
                }
            }

            // update date formatter for x-axis
            timeFormatter.setBaseTime(startTime);

            // set visibility for empty graph msg
            emptyText.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
        }
        else { // show empty msg
            // On an empty result the chart is hidden and the message shown. setChartData still
            // runs below with the empty list, replacing the old data.
            emptyText.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
        }

        setChartData(yVals);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Takes an ArrayList<Entry> of the data points to plot for the graph and
     * displays them in the chart.
     */
    private void setChartData(ArrayList<Entry> yVals) {

        // get colors for the graph fill
        TypedValue typedValue = new TypedValue();
        // Colours come from the current theme's attributes, so the line follows whichever theme
        // ThemeManager applied in onCreate.
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        final int accent = typedValue.data;

        TypedValue typedValue2 = new TypedValue();
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue2, true);
        textColor = typedValue2.data;

        TypedValue typedValue3 = new TypedValue();
        theme.resolveAttribute(R.attr.transparentAccent, typedValue3, true);
        final int tranparentAccent = typedValue2.data;

        // pick the y-axis label, with units for weight and distance graphs
        String units =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getString("units", "Imperial");
        String description = "";
        // The label becomes the data set name, which the legend shows. Types without a case here
        // use the graph type's own label.
        switch (graphType) {
            case VOLUME:
                if (units.equals("Metric"))
                    description = "Volume (kg)";
                else
                    description = "Volume (lbs)";
                break;
            case MAX_WEIGHT:
                if (units.equals("Metric"))
                    description = "Max Weight (kg)";
                else
                    description = "Max Weight (lbs)";
                break;
            case MAX_REPS:
                description = "Max Reps";
                break;
            case AVG_WEIGHT:
                if (units.equals("Metric"))
                    description = "Avg Weight (kg)";
                else
                    description = "Avg Weight (lbs)";
                break;
            case AVG_REPS:
                description = "Avg Reps";
                break;
            case ONE_REP_MAX:
                if (units.equals("Metric"))
                    description = "Estimated 1 Rep Max (kg)";
                else
                    description = "Estimated 1 Rep Max (lbs)";
                break;
            case MAX_DISTANCE:
                if (units.equals("Metric"))
                    description = "Distance Travelled (km)";
                else
                    description = "Distance Travelled (mi)";
                break;
            case MAX_CALORIES:
                description = "Calories Burned";
                break;
            case MAX_TIME:
                description = "Cardio Time (Minutes)";
                break;
            case BODYWEIGHT:
                if(units.equals("Metric")){
                    description = "Bodyweight (kg)";
                }
                else{
                    description = "Bodyweight (lbs)";
                }
                break;
            default:
                description = graphType.getLabel();
        }

        // One data set per load; lineChart.setData below replaces whatever data set the previous
        // load produced.
        LineDataSet set1 = new LineDataSet(yVals, description);
        // create a dataset and give it a type
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(dataSets);
        // The arguments are dash length, space length and phase, giving a dashed line of 10 on and
        // 5 off.
        set1.enableDashedLine(10f, 5f, 0f);

        // set properties for the line graph
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setHighlightEnabled(true);

        set1.setColor(accent);
        set1.setCircleColor(accent);
        set1.setHighLightColor(accent);

        // Values start hidden; the toggle-values menu action flips this per data set.
        set1.setDrawValues(false);
        set1.setValueTextColor(textColor);
        set1.setLineWidth(1f);
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(false);

        // if API is supported create a gradient
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade));
        } else {
            set1.setFillColor(accent);
            set1.setFillAlpha(66);
        }

        set1.setDrawFilled(true);
        // format the xaxis properties
        final XAxis xAxis = lineChart.getXAxis();
        if (yVals != null) {
            int numPoints = yVals.size();
            // Labels are capped at eight, and forced so they spread evenly. With three points, for
            // example, there are three labels at even spacing.
            if (numPoints >= 8) {
                xAxis.setLabelCount(8, true);
            } else {
                xAxis.setLabelCount(numPoints, true);
            }
        }
        // set the data for the chart
        lineChart.setData(data);
        // give the marker the plotted entries
        markerView.setXVals(yVals);
        // refresh the graph to update it with the new data
        lineChart.getAxisLeft();
        // Forces a redraw so the new data and styling appear immediately.
        lineChart.invalidate();
    }

    /**
     * Initialize linegraph when the app starts up
     */
    private void setupChart() {

        // Text and background colours are resolved from the theme once, and are used for the axes,
        // legend and description below.
        Resources.Theme currentTheme = getTheme();
        // get the color for text
        TypedValue typedValue = new TypedValue();
        currentTheme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        final int textColour = typedValue.data;

        // get colors for the background
        TypedValue typedValue2 = new TypedValue();
        currentTheme.resolveAttribute(R.attr.colorTabStrip, typedValue2, true);
        final int backgroundColour = typedValue2.data;

        lineChart = (LineChart) findViewById(R.id.chart1);
        // Registers this activity for gestures, so onChartGestureEnd can clear highlights after
        // non-tap gestures.
        lineChart.setOnChartGestureListener(this);
        lineChart.setOnChartValueSelectedListener(this);

        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(backgroundColour);

        // text description of chart
        if (exerciseName != null) {
            // The description shows the exercise name. Body-measurement graphs have no name and
            // get no description.
            lineChart.getDescription().setEnabled(true);
            Description desc = new Description();
            desc.setTextColor(textColour);
            desc.setTextSize(12f);
            desc.setText(exerciseName);
            lineChart.setDescription(desc);
        }
        else {
            lineChart.getDescription().setEnabled(false);
        }

        // empty chart text
        lineChart.setNoDataText("");

        // enable touch graph for full screen
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);

        // horizontal limit line (not added to the chart)
        LimitLine ll = new LimitLine(10f, "Index 10");
        // The limit line is configured here, but the only limit-line call on an axis below is
        // removeAllLimitLines.
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(8f);

        final XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        // allow gridlines in the background
        xAxis.setDrawAxisLine(true); // vertical lines
        xAxis.setDrawGridLines(true);
        // This starting count of four is replaced in setChartData once data arrives.
        xAxis.setLabelCount(4, true);
        xAxis.setTextSize(6f);
        xAxis.setTextColor(textColour);

        final YAxis leftAxis =
                lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawLimitLinesBehindData(true);
        // A granularity of 1 keeps the y-axis interval from dropping below one unit when zoomed
        // in.
        leftAxis.setGranularity(1f);
        leftAxis.setTextColor(textColour);

        final Legend l = lineChart.getLegend();
        l.setTextSize(14f);
        l.setTextColor(textColour);

        l.setForm(Legend.LegendForm.LINE);

        final YAxis rightAxis =
                lineChart.getAxisRight();
        // The right axis keeps its grid but shows no labels, so values are read from the left axis
        // only.
        rightAxis.setDrawLabels(false);

        // sets the animation for the time the graph is drawn on the screen
        lineChart.animateX(1000, Easing.EasingOption.EaseInQuad);

        // The same formatter instance goes to the x-axis and the marker, so both convert offsets
        // from the same base time. onLoadFinished updates it in place.
        timeFormatter = new DateAxisFormatter();
        timeFormatter.setBaseTime(startTime);
        xAxis.setValueFormatter(timeFormatter);

        // create marker to display box when values are selected
        if (graphType != null) {
            // The marker is built with the starting graph type; the graph spinner listener updates
            // it later through setGraphTypeEnum.
            markerView = new GraphMarkerView(this, R.layout.custom_marker_view, graphType, timeFormatter);
        }
        if (bodyStatType != null) {
            markerView.setBodyStatTypeEnum(bodyStatType);
        }
        // The marker must be attached to the chart so it can position itself within the chart's
        // bounds when shown.
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putString("graphType", graphType.toString());
        // Both values are read back in onCreate when saved state exists, and there they override
        // the launch extras.
        savedInstanceState.putInt("timePeriod", timePeriod);
        super.onSaveInstanceState(savedInstanceState);
    }
}
