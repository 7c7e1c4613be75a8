/*
 * Turns chart axis values into date labels for MPAndroidChart by adding each value to a base time
 * and printing the result as month, day and two-digit year.
 */
package com.ixterex.workit.graph;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateAxisFormatter implements IAxisValueFormatter {

    /**
     * Two single quotes print one literal apostrophe before the year. SimpleDateFormat uses the
     * default locale and time zone.
     */
    private SimpleDateFormat formatWithYear = new SimpleDateFormat("MMM dd ''yy");
    private SimpleDateFormat format = new SimpleDateFormat("MMM dd");
    private long baseTime;
    private long[] timestamps;

    public DateAxisFormatter(){}
    public DateAxisFormatter(long baseTime){
        this.baseTime = baseTime;

    }

    // The axis value is an offset in milliseconds from the base time
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        Float val = Float.valueOf(value);

        // longValue drops any fraction, so a base of 1000 and a value of 500.7 give 1500. With no
        // base time set, the value is read as milliseconds since the epoch.
        long dateInMillis = baseTime + val.longValue();

        Date date = new Date(dateInMillis);

        return formatWithYear.format(date);
    }

    public void setTimestamps(long[] timestamps){
        this.timestamps = timestamps;
    }

    public void setBaseTime(long baseTime){
        this. baseTime = baseTime;
    }
}
