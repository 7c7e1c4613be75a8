/*
 * Shows summary figures and a line chart for one body statistic type, chosen by the BODY_STAT_TYPE
 * argument. onCreate starts three cursor loaders against the body stats content provider. One
 * loads every row of the type in date order, which drawGraph turns into chart entries. The other
 * two are aggregate queries for the highest and lowest value and their dates. Each finished load
 * also launches a TrendTask, which reads the earliest and latest entries from the database off the
 * main thread and fills in the first entry and the total gain. Values are shown as weight,
 * percentage or length depending on the type.
 */
package com.ixterex.workit.bodystats;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.DatabaseHelper;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.exercise.ChartHelper;
import com.ixterex.workit.graph.GraphActivity;
import com.ixterex.workit.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyStatisticsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private TextView highestValueView;
    private TextView lowestValueView;
    private TextView totalGainView;
    private TextView maxValueDateView;
    private TextView minValueDateView;
    private TextView firstEntryView;
    private TextView firstEntryDateView;
    private ChartHelper chartHelper;
    /**
     * Unit setting read once in onCreate and used by every formatter call in this fragment except
     * drawGraph.
     */
    private boolean metricUnits;
    private BodyStatType statType;
    private CardView graphCard;
    private Button viewGraphButton;
    /**
     * Loader ids; being final with constant initializers makes them compile-time constants, which
     * is what lets them serve as case labels in onCreateLoader and onLoadFinished.
     */
    private final int graphLoaderId = 1;
    private final int maxValueLoaderId = 2;
    private final int minValueLoaderId = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("BodyStatisticsFragment", "onCreate()");

        // Arguments must be set, since a null bundle throws on the next line. Without the key the
        // type defaults to BODYWEIGHT, and a string that is not a constant name makes valueOf
        // throw IllegalArgumentException.
        Bundle bundle = getArguments();

        String typeString = bundle.getString("BODY_STAT_TYPE", BodyStatType.BODYWEIGHT.name());

        statType = BodyStatType.valueOf(typeString);

        metricUnits = AppUtils.isMetric(getContext().getApplicationContext());

        // initLoader reuses a loader already registered under the same id on this fragment's
        // LoaderManager; onCreateLoader is called only when none exists.
        getLoaderManager().initLoader(maxValueLoaderId, null, this);
        getLoaderManager().initLoader(minValueLoaderId, null, this);
        getLoaderManager().initLoader(graphLoaderId, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_body_statistics, container, false);

        highestValueView = (TextView) view.findViewById(R.id.highest_value);
        lowestValueView = (TextView) view.findViewById(R.id.lowest_value);
        totalGainView = (TextView) view.findViewById(R.id.total_gain);
        maxValueDateView = (TextView) view.findViewById(R.id.maxValueDate);
        minValueDateView = (TextView) view.findViewById(R.id.minValueDate);
        firstEntryView = (TextView) view.findViewById(R.id.first_entry);
        firstEntryDateView = (TextView) view.findViewById(R.id.first_entry_date);

        // drawGraph hands its entries to this ChartHelper, so it has to be created before the
        // graph loader's results are drawn.
        LineChart lineChart = (LineChart) view.findViewById(R.id.graph);
        chartHelper = new ChartHelper(lineChart, getContext());

        // An empty Description replaces the chart's default description text.
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);

        graphCard = (CardView) view.findViewById(R.id.graphCard);

        viewGraphButton = (Button) view.findViewById(R.id.viewGraphButton);
        viewGraphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full graph screen for this type; BODY_STAT_TYPE uses the same key this
                // fragment reads in onCreate.
                Intent intent = new Intent(BodyStatisticsFragment.this.getActivity(), GraphActivity.class);
                // tells the GraphActivity which BodyStatType the displayed graph contains.
                intent.putExtra("graphType", statType.name());
                intent.putExtra("BODY_STAT_TYPE", statType.name());
                intent.putExtra("timePeriod", 5);
                startActivity(intent);
            }
        });

        this.setMenuVisibility(true);

        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        // sortOrder stays null for the two aggregate loaders, which expect a single row.
        String sortOrder = null;
        String[] projection;
        String selector;
        String[] selectionArgs;
        Loader<Cursor> loader = null;

        switch (id) {

            case graphLoaderId:
                Log.d("GRAPH_DATA_LOADER", "onCreateLoader()");
                projection = BodyStatsTable.columns;

                // Ascending order matters because drawGraph takes the first row as the time
                // origin, so later rows get non-negative x values.
                sortOrder = "Date ASC";
                selector = "Type = ?";
                selectionArgs = new String[]{statType.name()};

                loader = new CursorLoader(getContext(),
                        MyContentProvider.bodyStatsUri,
                        projection,
                        selector,
                        selectionArgs,
                        sortOrder);
                break;

            case maxValueLoaderId:
                Log.d("MAX_VALUE_LOADER", "onCreateLoader()");
                // Aggregate projection with an alias, so onLoadFinished can find the result by the
                // column name maxValue; Date is read alongside it for display.
                projection = new String[]{
                        "MAX(Value) AS maxValue",
                        "Date"};
                selector = "Type = ?";
                selectionArgs = new String[]{statType.name()};

                loader = new CursorLoader(getContext(),
                        MyContentProvider.bodyStatsUri,
                        projection,
                        selector,
                        selectionArgs,
                        sortOrder);
                break;

            case minValueLoaderId:
                Log.d("MIN_VALUE_LOADER", "onCreateLoader()");
                // Same shape as the max query but with MIN, read back through the alias minValue.
                projection = new String[]{
                        "MIN(Value) AS minValue",
                        "Date"};
                selector = "Type = ?";
                selectionArgs = new String[]{statType.name()};

                loader = new CursorLoader(getContext(),
                        MyContentProvider.bodyStatsUri,
                        projection,
                        selector,
                        selectionArgs,
                        sortOrder);
                break;
        }

        // An id not matched by any case falls through the switch and returns null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Every loader completion, whichever id, starts a new TrendTask, so the first entry and
        // total gain are requeried after each of the three loads.
        new TrendTask().execute((Object[]) null);

        switch (loader.getId()) {

            case graphLoaderId:
                Log.d("GRAPH_DATA_LOADER", "onLoadFinished()");
                drawGraph(cursor);
                break;

            case maxValueLoaderId:
                Log.d("MAX_VALUE_LOADER", "onLoadFinished()");
                // Only the first row is read; the Date column is converted from the yyyy-MM-dd
                // pattern to the MMM dd yyyy pattern.
                cursor.moveToFirst();
                float maxValue = cursor.getFloat(cursor.getColumnIndex("maxValue"));
                String maxDateString = AppUtils.reformatDate(cursor.getString(cursor.getColumnIndex("Date")), "yyyy-MM-dd", "MMM dd yyyy");

                // Body fat reuses formatWeight with both flags false and appends " %"; every type
                // other than bodyweight and body fat is formatted as a length.
                switch (statType) {
                    case BODYWEIGHT:
                        highestValueView.setText(AppUtils.formatWeight(maxValue, metricUnits, true));
                        break;
                    case BODY_FAT:
                        highestValueView.setText(AppUtils.formatWeight(maxValue, false, false) + " %");
                        break;
                    default:
                        highestValueView.setText(AppUtils.formatLength(maxValue, metricUnits, true));
                        break;
                }
                // A null result from reformatDate hides the date line instead of showing empty
                // text.
                if (maxDateString != null) {
                    maxValueDateView.setText(maxDateString);
                    maxValueDateView.setVisibility(View.VISIBLE);
                } else {
                    maxValueDateView.setVisibility(View.GONE);
                }
                break;

            case minValueLoaderId:
                Log.d("MIN_VALUE_LOADER", "onLoadFinished()");
                cursor.moveToFirst();
                String minDateString = AppUtils.reformatDate(cursor.getString(cursor.getColumnIndex("Date")), "yyyy-MM-dd", "MMM dd yyyy");
                float minValue = cursor.getFloat(cursor.getColumnIndex("minValue"));

                // Same formatting rules as the highest value above.
                switch (statType) {
                    case BODYWEIGHT:
                        lowestValueView.setText(AppUtils.formatWeight(minValue, metricUnits, true));
                        break;
                    case BODY_FAT:
                        lowestValueView.setText(AppUtils.formatWeight(minValue, false, false) + " %");
                        break;
                    default:
                        lowestValueView.setText(AppUtils.formatLength(minValue, metricUnits, true));
                        break;
                }
                if (minDateString != null) {
                    minValueDateView.setText(minDateString);
                    minValueDateView.setVisibility(View.VISIBLE);
                } else {
                    minValueDateView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Turns each row into a chart Entry whose x is milliseconds since the first row's date and
     * whose y is the value, rounded for weight and length types. For example, rows one and three
     * days after the first get x = 86,400,000 and 259,200,000. epochs keeps each row's absolute
     * time by cursor position and is passed to ChartHelper together with the base time.
     */
    private void drawGraph(Cursor cursor) {
        ArrayList<Entry> entries = new ArrayList<>();

        String dateString;

        long baseTimeInMillis = 0;

        // Sized to the row count; a row that fails to parse keeps 0 at its index.
        long[] epochs = new long[cursor.getCount()];

        // determine units
        boolean metric = AppUtils.isMetric(getContext());


        float resultSet;

        float resultTime = 0;

        String parseFormat = "yyyy-MM-dd";

        // moveToFirst returns false on an empty cursor, which leaves entries empty and
        // baseTimeInMillis at 0 for setChartData.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                dateString = cursor.getString(cursor.getColumnIndex("Date"));

                try {
                    // SimpleDateFormat uses the default locale and time zone, so each date parses
                    // to local midnight.
                    Date dateObject = new SimpleDateFormat(parseFormat).parse(dateString);
                    epochs[i] = dateObject.getTime();

                    long epoch = dateObject.getTime();
                    // Only row 0 sets the origin. If row 0 fails to parse, the origin stays 0 and
                    // later x values are full epoch times.
                    if (i == 0) baseTimeInMillis = epoch;
                    resultTime = epoch - baseTimeInMillis;

                    switch (statType) {

                        case BODYWEIGHT:
                            resultSet = AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("Value")), metric);
                            break;
                        // Body fat values are plotted unrounded.
                        case BODY_FAT:
                            resultSet = cursor.getFloat(cursor.getColumnIndex("Value"));
                            break;
                        default:
                            resultSet = AppUtils.roundLength(cursor.getFloat(cursor.getColumnIndex("Value")), metric);
                            break;
                    }

                    entries.add(new Entry(resultTime, resultSet));

                    // This is only reached when parsing succeeds. After a ParseException the
                    // cursor advances in the catch, so the row is skipped.
                    cursor.moveToNext();
                } catch (ParseException exception) {
                    Log.e("GraphActivity", "" + exception);
                    cursor.moveToNext();
                }
            }
        }
        // Runs after the loop in every case, including an empty cursor.
        chartHelper.setChartData(entries, statType.getLabel(), epochs, baseTimeInMillis);
    }

    /**
     * Asynchronous task for querying the change in value for a type of body statistic.
     */
    private class TrendTask extends AsyncTask<Object, Integer, Cursor> {
        // Made while the fragment is attached, since the query may run after it has left.
        private final DatabaseHelper helper = new DatabaseHelper(getContext());

        /**
         * Runs queryTrend on a worker thread; AsyncTask hands the returned Cursor to onPostExecute
         * on the main thread.
         */
        @Override
        protected Cursor doInBackground(Object... params) {
            return queryTrend(params);
        }

        @Override
        protected void onPostExecute(Cursor cursor) {
            // The cursor and helper are closed whether or not the view still exists, so a detached
            // fragment still releases them.
            if (getView() != null) showTrend(cursor);
            cursor.close();
            helper.close();
        }

        protected Cursor queryTrend(Object... params) {
            // Each inner select takes one non-null row for the type: the latest by Date and the
            // earliest. UNION drops duplicate rows, so a type with a single entry yields one row.
            // The outer ORDER BY puts the earliest row first. With no entries the cursor is empty.
            SQLiteDatabase database = helper.getReadableDatabase();

            String query = "SELECT * FROM (SELECT * FROM BodyStatsTable " +
                    " WHERE Type = '"+ statType.name() +"' AND Value IS NOT NULL ORDER BY Date DESC LIMIT 1" +
                    ") UNION SELECT * FROM (SELECT * FROM BodyStatsTable" +
                    " WHERE Type = '"+ statType.name() +"' AND Value IS NOT NULL ORDER BY Date ASC LIMIT 1" +
                    ") ORDER BY DATE ASC;";

            return database.rawQuery(query, null);
        }

        protected void showTrend(Cursor cursor) {
            Log.d("TRENDTASK", "onPostExecute()");
            // getView() is the fragment's view; onPostExecute calls this only while it exists.
            TextView tv = (TextView) getView().findViewById(R.id.total_gain);

            // Total gain starts at 0 and changes only when a second row exists.
            tv.setText("0");

            if (cursor != null && cursor.getCount() > 0) {
                float firstEntryValue;
                String dateString;
                cursor.moveToFirst();
                // Row 0 is the earliest entry because of the outer ORDER BY.
                firstEntryValue = cursor.getFloat(cursor.getColumnIndex("Value"));
                dateString = AppUtils.reformatDate(cursor.getString(cursor.getColumnIndex("Date")), "yyyy-MM-dd", "MMM dd yyyy");

                // These locals shadow the fragment's fields of the same names and are looked up
                // from the current view each time.
                TextView firstEntryView = (TextView) getView().findViewById(R.id.first_entry);
                TextView firstEntryDateView = (TextView) getView().findViewById(R.id.first_entry_date);

                switch (statType) {
                    case BODYWEIGHT:
                        firstEntryView.setText(AppUtils.formatWeight(firstEntryValue, metricUnits, true));
                        break;
                    case BODY_FAT:
                        firstEntryView.setText(AppUtils.formatWeight(firstEntryValue, false, false) + " %");
                        break;
                    default:
                        firstEntryView.setText(AppUtils.formatLength(firstEntryValue, metricUnits, true));
                        break;
                }

                if (dateString != null) {
                    firstEntryDateView.setText(dateString);
                    firstEntryDateView.setVisibility(View.VISIBLE);
                } else {
                    firstEntryDateView.setVisibility(View.GONE);
                }
                float lastEntryValue;

                // The second row, when present, is the latest entry. Gain is latest minus
                // earliest: 80 then 75 gives -5, formatted by the same rules as the first entry.
                if (cursor.moveToNext()) {
                    lastEntryValue = cursor.getFloat(cursor.getColumnIndex("Value"));

                    float difference = lastEntryValue - firstEntryValue;

                    switch (statType) {
                        case BODYWEIGHT:
                            tv.setText(AppUtils.formatWeight(difference, metricUnits, true));
                            break;
                        case BODY_FAT:
                            tv.setText(AppUtils.formatWeight(difference, false, false) + " %");
                            break;
                        default:
                            tv.setText(AppUtils.formatLength(difference, metricUnits, true));
                            break;
                    }
                }
            }
        }
    }
}
