/*
 * Shows the user's current BMI and the weight range for each BMI category at their height.
 * onCreateView inflates the layout, reads the units preference and starts one asynchronous query
 * for the newest bodyweight entry that is not dated in the future. The result arrives in
 * onQueryComplete2, which combines that weight with the height preference, computes BMI and fills
 * the text views. Weight arrives in pounds and height in inches, and both are converted for
 * display only when the metric preference is set.
 */
package com.ixterex.workit.bodystats;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.util.AppUtils;

public class BmiChartFragment extends Fragment implements CallbackQueryHandler.QueryCallback {

    /**
     * True when the "units" preference is "Metric". It is only ever set to true, so the default
     * false means imperial display.
     */
    private boolean metric;

    private TextView weightTextView;
    private TextView heightTextView;
    private TextView bmiTextView;
    private TextView underweightTextView;
    private TextView normalweightTextView;
    private TextView overweightTextView;
    private TextView obeseweightTextView;
    private ImageView bmiChart;


    private CallbackQueryHandler queryHandler = null;

    public BmiChartFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle("BMI Chart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(
                R.layout.fragment_bmi_chart, container, false);
        // The fragment passes itself so that results come back through its QueryCallback methods.
        queryHandler = new CallbackQueryHandler(getContext(), this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (prefs.getString("units", "Imperial").equals("Metric")) {
            metric = true;
        }

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity)getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        setHasOptionsMenu(false);

        weightTextView = (TextView)rootView.findViewById(R.id.weight_textview);
        heightTextView = (TextView)rootView.findViewById(R.id.height_textview);
        bmiTextView = (TextView)rootView.findViewById(R.id.bmi_textview);
        underweightTextView = (TextView)rootView.findViewById(R.id.underweight_textview);
        normalweightTextView = (TextView)rootView.findViewById(R.id.normalweight_textview);
        overweightTextView = (TextView)rootView.findViewById(R.id.overweight_textview);
        obeseweightTextView = (TextView)rootView.findViewById(R.id.obeseweight_textview);

        bmiChart = (ImageView)rootView.findViewById(R.id.bmi_chart);

        // The chart drawable is looked up by name and decoded through AppUtils for a target of 350
        // by 300 dp, converted to pixels for this screen.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getContext().getResources(), getResources().getIdentifier("bmi_chart", "drawable", this.getActivity().getPackageName()), (int) AppUtils.dpToPx(350, getContext()), (int) AppUtils.dpToPx(300, getContext()));
        bmiChart.setImageBitmap(bitmap);

        // onQueryComplete2 checks for token 0. The selection keeps only bodyweight rows dated
        // today or earlier, and the LIMIT rides inside the sort clause, so only the newest such
        // row comes back.
        queryHandler.startQuery(0, null, MyContentProvider.bodyStatsUri, BodyStatsTable.columns, "date(Date) <= date('now') AND Type = ?", new String[]{BodyStatType.BODYWEIGHT.name()}, "DATE DESC LIMIT 1");

        return rootView;
    }


    @Override
    public void onQueryComplete2(int token, Object cookie, Cursor cursor) {

        Log.d("onQueryComplete", "onQueryComplete");
        // Stays 0 when no entry matches, so the BMI and the weight line then reflect a zero
        // weight.
        float weight = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            weight = cursor.getFloat(cursor.getColumnIndex("Value"));
        }

        if (token == 0) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Height is kept in inches, and 0 is used when the preference is absent.
            float height = prefs.getFloat("height", 0);

            // BMI is computed before the weight is converted below, so it works on the stored
            // pounds and inches.
            float bmi = AppUtils.calculateBmi(weight, height);

            String unit = "";
            if (metric) {
                unit = " kg";
                weight = AppUtils.poundsToKg(weight);
            } else {
                unit = " lbs";
            }
            String formattedWeight = AppUtils.formatTwoDecimals(weight);
            weightTextView.setText("Weight: " + formattedWeight + " " + unit);

            // Splits inches into feet and inches. A height of 70.5 gives feet 5 and, because the
            // cast happens before the modulo, inches 10.
            int feet = (int)(height / 12);
            int inches = (int)height % 12;

            if (metric) {
                int cmheight = Math.round(AppUtils.inchesToCm(height));
                heightTextView.setText("Height: " + cmheight + " cm");
            } else {
                heightTextView.setText("Height: " + feet + "' " + inches + "''");
            }
            bmiTextView.setText("" + bmi);

            // Any non-positive BMI replaces the text set just above with "0".
            if (bmi <= 0.0f) {
                bmiTextView.setText("0");
            }
            // Each band edge is the weight AppUtils returns for that BMI at the stored height,
            // with the metric flag choosing the units. The bands run from 0 to 18.5, 18.5 to 24.9,
            // 25 to 29.9, and 30 upward.
            String lowerWeight = AppUtils.weightFromBmi(18.5f, height, metric);
            underweightTextView.setText("0 - " + lowerWeight);
            lowerWeight = AppUtils.weightFromBmi(18.5f, height, metric);
            String upperWeight = AppUtils.weightFromBmi(24.9f, height, metric);
            normalweightTextView.setText(lowerWeight + " - " + upperWeight);
            lowerWeight = AppUtils.weightFromBmi(25f, height, metric);
            upperWeight = AppUtils.weightFromBmi(29.9f, height, metric);
            overweightTextView.setText(lowerWeight + " - " + upperWeight);
            lowerWeight = AppUtils.weightFromBmi(30f, height, metric);
            obeseweightTextView.setText(lowerWeight + " +");
        }




    }

    /**
     * This fragment starts no insert, update or delete, so these callbacks have no work.
     */
    @Override
    public void onInsertComplete2(int token, Object cookie, Uri uri) {

    }

    @Override
    public void onUpdateComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onDeleteComplete2(int token, Object cookie, int result) {

    }
}
