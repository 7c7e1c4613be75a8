/*
 * Drives GraphActivity under Robolectric over bench-press sets that are logged into a fresh
 * DataManager before each test. Each test opens the activity with the same extras and then reads
 * one of three things: the chart's first data set, the image files saved to the graphs folder, or
 * the marker's text. The point counts and the tapped value depend on the sets that logBenchSets
 * writes, so changing those sets means changing these expectations.
 */
package com.ixterex.workit.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixterex.workit.R;
import com.ixterex.workit.bodystats.BodyStatsTest;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.exercise.ExerciseDataFragmentTest;
import com.ixterex.workit.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager db = new DataManager(app);
    /**
     * Exercise id returned by logBenchSets; it is passed as the exerciseID extra so the graph
     * reads exactly those logged sets.
     */
    private int bench;

    /**
     * Today's date string moved back by the given number of days, in the format AppUtils produces;
     * for example, 3 gives the day three days before today.
     */
    private String daysAgo(int days) {
        return AppUtils.addDays(AppUtils.formatCurrentDate(false), -days);
    }

    @Before
    public void logSets() {
        // Runs before every test, so each activity opens on sets freshly logged into that test's
        // own application database.
        bench = ExerciseDataFragmentTest.logBenchSets(db);
    }

    /** Opens the graph with the extras the My Stats tab gives it. */
    private GraphActivity open() {
        Intent intent = new Intent(app, GraphActivity.class)
                .putExtra("exerciseID", bench)
                .putExtra("graphType", GraphType.MAX_WEIGHT.name())
                .putExtra("timePeriod", 4)
                .putExtra("bundle_typeID", 0);
        // setup() takes the activity through create, start and resume before the chart is read.
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        BodyStatsTest.settle();
        return activity;
    }

    private LineDataSet line(GraphActivity activity) {
        // Only the first data set is read, so the tests treat the plotted line as this single set;
        // anything other than a LineDataSet there fails the cast.
        return (LineDataSet) ((LineChart) activity.findViewById(R.id.chart1)).getData().getDataSets().get(0);
    }

    /**
     * Selecting a spinner position makes the activity switch its time period; position meanings
     * are noted where the calls are made.
     */
    private void pickPeriod(GraphActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.dateRangeSpinner)).setSelection(position);
        BodyStatsTest.settle();
    }

    @Test
    public void graphPlotsOnePointPerDayOfTheChosenPeriod() {
        GraphActivity activity = open();
        // Under the opening period three logged days fall in range, and the third, at index 2,
        // plots 120.
        assertEquals(3, line(activity).getEntryCount());
        assertEquals(120f, line(activity).getEntryForIndex(2).getY(), 0f);

        pickPeriod(activity, 1); // 1 month
        // Periods giving 3, 2 and 4 points show that the logged days sit at different ages: two
        // within a month and four in all.
        assertEquals(2, line(activity).getEntryCount());
        pickPeriod(activity, 5); // all time
        assertEquals(4, line(activity).getEntryCount());
    }

    private int benchGraphs() {
        // list() returns null when the folder does not exist, and the loop condition then counts
        // zero files.
        String[] names = new File(GraphActivity.graphsDir).list();
        int count = 0;
        for (int i = 0; names != null && i < names.length; i++) {
            // Matching on prefix and extension counts any saved bench graph, whatever follows the
            // name.
            if (names[i].startsWith("Bench Press (Barbell)") && names[i].endsWith(".png")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void saveWritesThePngOnceStoragePermissionIsGranted() {
        GraphActivity activity = open();
        // GraphActivity fixes its folders when its class loads, but Robolectric gives each test new
        // storage, so the storage is pointed back at the one the class saw.
        ShadowEnvironment.setExternalStorageDirectory(new File(GraphActivity.workitDir).getParentFile().toPath());

        // Without the storage permission, the save only asks for it, with request code 8, and
        // writes nothing.
        shadowOf(activity).clickMenuItem(R.id.actionSave);
        assertEquals(8, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, benchGraphs());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permission alone does not save; the file is written when the activity gets
        // the result for code 8, after which exactly one matching png exists.
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, benchGraphs());
    }

    @Test
    public void tapOnAPointPutsItsDateAndValueInTheMarker() {
        GraphActivity activity = open();
        LineChart chart = activity.findViewById(R.id.chart1);
        long now = SystemClock.uptimeMillis();
        // One pixel in from the right edge at half height, so the touch lands on the rightmost
        // point, which the date check shows is the set logged three days ago.
        float x = chart.getWidth() - 1, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The marker's text is filled in while the chart draws its highlight, so the chart is
        // drawn onto a throwaway bitmap before the text is read.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));

        // The doubled quote in the pattern prints a literal apostrophe before the two-digit year;
        // the expected text is built from the same day the tapped set was logged.
        String date = new SimpleDateFormat("MMM dd ''yy").format(new Date(AppUtils.parseTimestamp(daysAgo(3))));
        assertEquals(date, ((TextView) activity.markerView.findViewById(R.id.tvContent)).getText().toString());
        assertEquals("120.0 lbs", ((TextView) activity.markerView.findViewById(R.id.tvContent2)).getText().toString());
    }

    @Test
    public void menuTogglesFlipValuesFillAndCircles() {
        GraphActivity activity = open();
        // Each item is clicked exactly once, so the asserted states are the ones a single toggle
        // of each leaves.
        shadowOf(activity).clickMenuItem(R.id.actionToggleValues);
        shadowOf(activity).clickMenuItem(R.id.actionToggleFilled);
        shadowOf(activity).clickMenuItem(R.id.actionToggleCircles);

        assertTrue(line(activity).isDrawValuesEnabled());
        assertFalse(line(activity).isDrawFilledEnabled());
        assertFalse(line(activity).isDrawCirclesEnabled());
    }
}
