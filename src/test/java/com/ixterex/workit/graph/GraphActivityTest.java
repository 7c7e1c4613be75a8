package com.ixterex.workit.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.model.ExerciseLog;
import com.ixterex.workit.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DataManager db = new DataManager(app);
    private int bench;

    private void log(int daysAgo, float pounds, int reps) {
        ExerciseLog set = new ExerciseLog();
        set.setSets(bench);
        set.setNotes(AppUtils.addDays(AppUtils.formatCurrentDate(false), -daysAgo) + " 10:00:00");
        set.setWeight(pounds);
        set.setReps(reps);
        db.getExerciseLogDao().insert(set);
    }

    @Before
    public void logSets() {
        bench = db.getProgramDao().search("Bench Press (Barbell)").get(0).getId();
        log(200, 80, 5);
        log(20, 100, 5);
        log(3, 110, 5);
        log(3, 120, 3);
    }

    private GraphActivity open(int timePeriod) {
        Intent intent = new Intent(app, GraphActivity.class)
                .putExtra("exerciseID", bench)
                .putExtra("graphType", GraphType.MAX_WEIGHT.name())
                .putExtra("timePeriod", timePeriod)
                .putExtra("bundle_typeID", 0);
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LineChart chart(GraphActivity activity) {
        return activity.findViewById(R.id.chart1);
    }

    private int points(GraphActivity activity) {
        return chart(activity).getData().getDataSets().get(0).getEntryCount();
    }

    @Test
    public void graphPlotsOnePointPerDayOfThePeriod() {
        GraphActivity activity = open(4);
        assertEquals(3, points(activity));
        Entry last = chart(activity).getData().getDataSets().get(0).getEntryForIndex(2);
        assertEquals(120f, last.getY(), 0.01f);

        ((android.widget.Spinner) activity.findViewById(R.id.dateRangeSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, points(activity));
    }
}
