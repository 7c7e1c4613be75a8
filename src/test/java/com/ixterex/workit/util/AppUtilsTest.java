/*
 * Robolectric tests of AppUtils for building, parsing and reformatting dates, for the
 * metric-to-imperial conversions of weights and lengths and their display forms, and for the
 * one-rep max, duration and BMI results; the unit test changes the "units" entry in the app's
 * default shared preferences.
 */
package com.ixterex.workit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void datesGiveTheStoredFormAndBack() {
        // Picker months are zero-based and days outside the month roll over (the calendar grid).
        assertEquals("2024-06-10", AppUtils.formatDate(10, 5, 2024));
        // Day -5 of January 2024 lies six days before 1 January, so it rolls back to 26 December
        // 2023.
        assertEquals("2023-12-26", AppUtils.formatDate(-5, 0, 2024));
        assertEquals("2024-06-10 08:30:00", AppUtils.formatDateTime(10, 5, 2024, 8, 30, 0));
        long day = AppUtils.parseTimestamp("2024-06-10");
        assertEquals("2024-06-10 00:00:00", AppUtils.formatTimestamp(day, true));
        assertEquals("2024-06-10", AppUtils.formatTimestamp(day, false));
        assertEquals("2024-06-10", AppUtils.reformatDate("2024-06-10 18:30:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        assertEquals("Jun 10 2024", AppUtils.reformatDateString("2024-06-10 18:30:00", false));
        assertNull(AppUtils.reformatDate(null, "yyyy-MM-dd", "MMM dd yyyy"));
        assertEquals("2023-06-10", AppUtils.addYears("2024-06-10", -1));
        // February 2024 has no day 31, so the month before 31 March clamps to the leap day, the
        // 29th.
        assertEquals("2024-02-29", AppUtils.addMonths("2024-03-31", -1));
    }

    @Test
    public void metricEntriesAreStoredInImperialAndShownBack() {
        assertFalse(AppUtils.isMetric(context));
        assertEquals(70f, AppUtils.convertWeightForUnits(70, context), 0f);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("units", "Metric").commit();
        assertTrue(AppUtils.isMetric(context));

        float pounds = AppUtils.convertWeightForUnits(100, context);
        // 100 kg at about 2.2046 lb per kg is 220.46 lb, and roundWeight turns it back into 100.
        assertEquals(220.46f, pounds, 0.01f);
        assertEquals(100f, AppUtils.roundWeight(pounds, true), 0f);
        float inches = AppUtils.convertLengthForUnits(254, context);
        // 254 cm at 2.54 cm per inch is 100 in.
        assertEquals(100f, inches, 0.001f);
        assertEquals("254.00 cm", AppUtils.formatLength(inches, true, true));
        // 16.09344 km at 1.609344 km per mile is 10 miles, which is shown back as 16.09 km or as
        // 10.00 mi.
        float miles = AppUtils.toMilesIf(16.09344f, true);
        assertEquals("16.09 km", AppUtils.formatDistance(miles, true, true));
        assertEquals("10.00 mi", AppUtils.formatDistance(miles, false, true));
    }

    @Test
    public void derivedValuesFollowTheAppsFormulas() {
        // weight / |1.0278 - 0.0278 * reps|, as the stats SQL computes it
        assertEquals("133.37", AppUtils.estimateOneRepMax(100, 10));
        // 3725 s is 1 h (3600 s), 2 min (120 s) and 5 s.
        assertEquals("01:02:05", AppUtils.formatDuration(3725));
        // The expected 25.8 equals 703 × 180 / 70², about 25.82, to one decimal.
        assertEquals(25.8f, AppUtils.calculateBmi(180, 70), 0f);
        assertEquals(0f, AppUtils.calculateBmi(180, 0), 0f);
    }
}
