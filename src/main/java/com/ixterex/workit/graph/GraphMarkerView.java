/*
 * Draws the pop-up shown over a highlighted chart point: a candle entry shows its high value, and
 * any other entry shows a date line and a value line with a unit. The unit comes from the graph
 * type or body-stat type together with the "units" preference, which is read on every refresh. The
 * date line uses the DateAxisFormatter given at construction, so that formatter needs the chart's
 * base time. The date line appears only after setXVals has been given a non-null list.
 */
package com.ixterex.workit.graph;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.ixterex.workit.R;
import com.ixterex.workit.bodystats.BodyStatType;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GraphMarkerView extends MarkerView {

    private TextView               contentView;
    private TextView               contentView2;
    private Context                context;
    DateAxisFormatter              dateFormatter;
    private ArrayList<Entry>           xVals;
    private GraphType              graphType;
    private BodyStatType           bodyStatType;
    private int                    screenWidth;
    private int                    screenHeight;

    public GraphMarkerView(Context context, int layoutResource, GraphType graphType, DateAxisFormatter dateFormatter) {
        super(context, layoutResource);

        this.graphType = graphType;

        init(context, layoutResource, dateFormatter);
    }

    private void init(Context context, int layoutResource, DateAxisFormatter dateFormatter){
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        contentView = (TextView) findViewById(R.id.tvContent);
        contentView2 = (TextView) findViewById(R.id.tvContent2);
        this.context = context;
        this.dateFormatter = dateFormatter;
    }

    public void setXVals(ArrayList<Entry> xVals){
        this.xVals = xVals;
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {

        if (entry instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) entry;

            // For a CandleEntry only the first line is set; the second keeps its previous text.
            contentView.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            float yValue     = 0;
            String xValue    = "";
            String yFormat   = "";
            // With no xVals set, the date stays empty and yValue stays 0, so a weight graph shows
            // "0.0 lbs"; the list is only checked for null and its entries are never read.
            if(xVals != null) {
                xValue = dateFormatter.getFormattedValue(entry.getX(), null);
                yValue = entry.getY();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Only the exact string "Metric" selects metric units; a missing key falls back to
            // "Imperial", and any other value also gets imperial units.
            String units = prefs.getString("units", "Imperial");

            if(graphType != null) {

                // Float concatenation always prints a decimal, so 135 becomes "135.0 lbs". Graph
                // types named in none of these branches, such as BODYWEIGHT, leave the value line
                // empty unless a body-stat type is also set.
                if (graphType == GraphType.MAX_WEIGHT || graphType == GraphType.AVG_WEIGHT || graphType == GraphType.ONE_REP_MAX || graphType == GraphType.VOLUME) {
                    if (units.equals("Metric")) {
                        yFormat = yValue + " kg";
                    } else {
                        yFormat = yValue + " lbs";
                    }
                }

                if (graphType == GraphType.MAX_REPS) {
                    yFormat = yValue + " reps";
                }

                if (graphType == GraphType.AVG_REPS) {
                    yFormat = yValue + " reps";
                }

                if (graphType == GraphType.MAX_CALORIES) {
                    yFormat = yValue + " calories";
                }

                if (graphType == GraphType.MAX_DISTANCE) {
                    if (units.equals("Metric")) {
                        yFormat = yValue + " km";
                    } else {
                        yFormat = yValue + " mi";
                    }
                }

                // "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 shows "12.5
                // minutes" and 3.0 shows "3 minutes".
                if (graphType == GraphType.MAX_TIME) {
                    DecimalFormat df = new DecimalFormat("#.##");
                    yFormat = df.format(yValue) + " minutes";
                }
            }

            // Checked after the graph type, so when both are set the body-stat unit wins. Every
            // body-stat type other than bodyweight and body fat is treated as a length.
            if(bodyStatType != null){
                switch(bodyStatType){
                    case BODYWEIGHT:
                        if (units.equals("Metric")) {
                            yFormat = yValue + " kg";
                        } else {
                            yFormat = yValue + " lbs";
                        }
                        break;
                    case BODY_FAT:
                        yFormat = yValue + " %";
                        break;
                    default:
                        if (units.equals("Metric")) {
                            yFormat = yValue + " cm";
                        } else {
                            yFormat = yValue + " in";
                        }
                        break;
                }
            }

            contentView.setText(xValue);
            contentView2.setText(yFormat);
        }

        // Called after both texts are set so the base MarkerView works on the new content.
        super.refreshContent(entry, highlight);
    }

    public void setGraphTypeEnum(GraphType type){
        graphType = type;
    }

    public void setBodyStatTypeEnum(BodyStatType type){
        bodyStatType = type;
    }

    @Override
    public MPPointF getOffset() {

        // Centres the marker over the point and puts it fully above it: a width of 200 and a
        // height of 80 give an offset of (-100, -80). Integer division drops the half pixel on odd
        // widths.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
