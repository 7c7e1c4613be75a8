/*
 * Shows a table of training weights worked out from an estimated one-rep max passed in the
 * "OneRepMax" argument. onCreateView reads the "units" preference to choose kg or lbs and then
 * calls populateTable. populateTable adds one row for each index of the parallel percentages and
 * reps arrays, holding the rep count, the percentage, the rounded weight and a training-goal
 * label.
 */
package com.ixterex.workit.exercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.util.AppUtils;

import java.text.DecimalFormat;

public class OneRepMaxFragment extends Fragment {

    private float oneRepMax;
    private boolean metric = false;

    private TextView weightTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one_rep_max, container, false);

        setHasOptionsMenu(false);

        getActivity().setTitle("Estimated One Rep Max");

        Bundle args = getArguments();

        // The default of 0 makes every weight show as 0. The arguments bundle itself must be
        // non-null.
        oneRepMax = args.getFloat("OneRepMax", 0);

        weightTitle = (TextView) rootView.findViewById(R.id.weightTitle);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String units = preferences.getString("units", "Imperial");

        // Only the exact string "Metric" switches to kg; any other value, including the default
        // "Imperial", uses lbs. The title text is the same in both branches.
        if (units.equals("Metric")) {
            metric = true;
            weightTitle.setText("Weight");

        } else {
            metric = false;
            weightTitle.setText("Weight");
        }


        populateTable(rootView);




        return rootView;
    }

    public void populateTable(View rootView) {

        TableLayout tableLayout = (TableLayout) rootView.findViewById(R.id.table);

        String unitsString = " lbs";

        if (metric) {
            unitsString = " kg";

        }

        // The screen density converts the dp padding values through AppUtils.scaleRound.
        float scale = getActivity().getResources().getDisplayMetrics().density;


        // The two arrays are parallel, with 15 entries each, so index i pairs percentages[i] with
        // reps[i]: for example 85% goes with 6 reps.
        int[] percentages = new int[] { 100, 95, 93, 90, 87, 85, 83, 80, 77, 75, 70, 67, 65, 60, 50 };
        int[] reps = new int [] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15, 20, 30 };



        for (int i = 0; i < percentages.length; i++ ) {
            TableRow tableRow = new TableRow(getContext());
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT);
            tableRow.setPadding(AppUtils.scaleRound(scale,24), AppUtils.scaleRound(scale,12), AppUtils.scaleRound(scale,24), AppUtils.scaleRound(scale,14));
            tableRow.setLayoutParams(lp);

            TextView repCount = new TextView(getActivity());
            repCount.setText("" + reps[i]);

            TextView percentage = new TextView(getActivity());
            percentage.setText(percentages[i] + "%");

            TextView weight = new TextView(getActivity());
            // The float cast avoids integer division, since 85/100 in int math is 0. With a 1RM of
            // 200, 85% gives 170.
            float weightAfterPercentage = oneRepMax * ((float)percentages[i]/100);
            // The "##" pattern shows no decimals and rounds with DecimalFormat's default half-even
            // mode: 135 at 93% is 125.55 and shows as "126".
            DecimalFormat decimalFormat = new DecimalFormat("##");
            weight.setText(decimalFormat.format(weightAfterPercentage) + unitsString);


            TextView example = new TextView(getActivity());

            // These ranges do not overlap, so each row gets exactly one label: 1 rep is 1RM, 2–5
            // is Strength, 6–12 is Size and above 12 is Endurance.
            if (reps[i] == 1) example.setText("1RM");
            if (reps[i] > 1 && reps[i] < 6) example.setText("Strength");
            if (reps[i] >= 6 && reps[i] <= 12) example.setText("Size");
            if (reps[i] > 12) example.setText("Endurance");

            repCount.setText("" + reps[i]);

            // Columns are added in the order reps, percentage, weight, label.
            tableRow.addView(repCount);
            tableRow.addView(percentage);
            tableRow.addView(weight);
            tableRow.addView(example);

            tableLayout.addView(tableRow);

        }

    }
}
