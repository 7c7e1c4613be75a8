/*
 * Checks the My Stats tab of an exercise's details against a fixed set of logged bench press sets.
 * logBenchSets stores five sets at given ages in days before today. Each test opens
 * ExerciseDetailsFragment in a fresh MainActivity, selects tab 2, and finds the
 * ExerciseDataFragment page among its child fragments. The assertions cover the best weight, total
 * volume, estimated one-rep max, the number of chart points, and the Intent sent to GraphActivity
 * when a row is tapped.
 */
package com.ixterex.workit.exercise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.graph.GraphActivity;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseDataFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager db = new DataManager(app);
    private int bench;

    /**
     * Builds a set for the bench press id found in logSets.
     */
    private ExerciseLog set(int daysAgo, float pounds, int reps) {
        return set(bench, daysAgo, pounds, reps);
    }

    private static ExerciseLog set(int exerciseId, int daysAgo, float pounds, int reps) {
        ExerciseLog set = new ExerciseLog();
        set.setExerciseId(exerciseId);
        // The date is today minus daysAgo, always at 10:00.
        set.setDate(AppUtils.addDays(AppUtils.formatCurrentDate(false), -daysAgo) + " 10:00:00");
        set.setWeight(pounds);
        set.setReps(reps);
        return set;
    }

    private void log(int daysAgo, float pounds, int reps) {
        db.getExerciseLogDao().insert(set(daysAgo, pounds, reps));
    }

    /** Logs the bench press sets that My Stats and the graph screen are checked against; returns its id. */
    public static int logBenchSets(DataManager db) {
        // Takes the first search hit, so the seeded exercise of that name must exist.
        int bench = db.getProgramDao().search("Bench Press (Barbell)").get(0).getId();
        // Each row is {days ago, pounds, reps}. Total volume sums weight times reps over all five:
        // 300 + 400 + 500 + 550 + 360 = 2,110.
        int[][] sets = {{400, 60, 5}, {200, 80, 5}, {20, 100, 5}, {3, 110, 5}, {3, 120, 3}};
        for (int[] values : sets) { // the first counts in the tables, but is older than the one-year chart
            db.getExerciseLogDao().insert(set(bench, values[0], values[1], values[2]));
        }
        return bench;
    }

    @Before
    public void logSets() {
        bench = logBenchSets(db);
    }

    /** Opens the exercise's details, as a workout or a day's log does, on its My Stats tab. */
    private View openMyStats() {
        // Each call builds its own activity, so the page shows every set stored before the call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, ExerciseDetailsFragment.newInstance(bench, 0, null)).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 is My Stats; the looper runs again so its loads finish.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The stats page is a child fragment of the details fragment, not of the activity.
        for (Fragment page : details.getChildFragmentManager().getFragments()) {
            if (page instanceof ExerciseDataFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no My Stats page");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myStatsShowsTheBestsAndAOneYearChartOfOnePointPerDay() {
        View stats = openMyStats();

        assertEquals("120.00 lbs", text(stats, R.id.maxWeight));
        assertEquals("2,110 lbs", text(stats, R.id.totalVolume));
        LineChart chart = stats.findViewById(R.id.graph);
        // The chart has one point per day within a year. The sets from 200, 20 and 3 days ago give
        // three points, with the two sets of 3 days ago sharing one point.
        assertEquals(3, chart.getData().getDataSets().get(0).getEntryCount());

        // The tap should start GraphActivity with the chart type, time period 4 and the exercise
        // id as extras.
        stats.findViewById(R.id.max_weight_table_row).performClick();
        Intent graph = shadowOf(app).getNextStartedActivity();
        assertEquals(GraphActivity.class.getName(), graph.getComponent().getClassName());
        assertEquals("MAX_WEIGHT", graph.getStringExtra("graphType"));
        assertEquals(4, graph.getIntExtra("timePeriod", -1));
        assertEquals(bench, graph.getIntExtra("exerciseID", -1));
    }

    @Test
    public void warmUpsAndSetsOfMoreThanTwelveRepsLeaveTheBestsAlone() {
        log(3, 100, 15); // 100 / |1.0278 - 0.0278 * 15| = 163.7, were it counted
        // If counted, this one-rep warm-up at 200 lbs would raise both the best weight and the
        // estimate to 200, since 200 / (1.0278 - 0.0278) = 200.
        ExerciseLog warmUp = set(3, 200, 1);
        warmUp.setWarmup(true);
        db.getExerciseLogDao().insert(warmUp);

        View stats = openMyStats();
        // 120 lbs x 3 stays the best estimate: 120 / (1.0278 - 0.0278 * 3) = 127.07
        assertEquals("127 lbs", text(stats, R.id.oneRepMaxValue));
        assertEquals("120.00 lbs", text(stats, R.id.maxWeight));
    }
}
