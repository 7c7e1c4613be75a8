/*
 * Works out which plates to load on each side of a bar to reach a target weight. onCreateView
 * picks the metric or imperial plate list from the "units" preference, fills the parallel
 * plateWeights and plateSelected lists and a zeroed plateCounts map, and adds one checkbox per
 * plate. The Calculate button parses the target and bar weights, runs canMakeWeight to count
 * plates into plateCounts, and then calls buildSummary. buildSummary turns the counts into text
 * and resets them to zero. plateCounts is shared state, so buildSummary must follow every
 * canMakeWeight call.
 */
package com.ixterex.workit.exercise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PlateCalculatorFragment extends Fragment {

    private boolean metric = false;
    private LinearLayout plateContainer;
    /**
     * Both lists are ordered heaviest first, and the greedy search in canMakeWeight relies on that
     * order.
     */
    private float[] imperialPlates = new float[] {100f,45f,35f,25f,10f,5f,2.5f};
    private float[] metricPlates = new float[] {50f,25f,20f,15f,10f,5f,2.5f,1.25f};

    /**
     * plateWeights and plateSelected are parallel by index, while plateCounts is keyed by the
     * plate weight value.
     */
    ArrayList<Float> plateWeights;
    ArrayList<Boolean> plateSelected;

    HashMap<Float, Integer> plateCounts = new HashMap<Float, Integer>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_plate_calculator, container, false);

        // ADJUST_NOTHING keeps the layout from resizing when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setHasOptionsMenu(false);

        getArguments();


        getActivity().setTitle("Plate Racking Calculator");

        plateContainer = (LinearLayout) rootView.findViewById(R.id.container);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String units = preferences.getString("units", "Imperial");

        plateWeights = new ArrayList<>();
        plateSelected = new ArrayList<>();

        // Only the exact "Metric" value picks kg plates; any other value uses the imperial list.
        if (units.equals("Metric")) {
            metric = true;

            for (int i = 0; i < metricPlates.length; i++) {
                plateWeights.add(metricPlates[i]);
                plateSelected.add(true);
            }
        } else {
            metric = false;

            for (int i = 0; i < imperialPlates.length; i++) {
                plateWeights.add(imperialPlates[i]);
                plateSelected.add(true);
            }
        }

        for (int i = 0; i < plateWeights.size(); i++) {
            plateCounts.put(plateWeights.get(i), 0);
        }

        addPlateCheckboxes(plateWeights);

        final EditText targetWeightEdit = (EditText) rootView.findViewById(R.id.targetWeight);
        final EditText barWeightEdit = (EditText)rootView.findViewById(R.id.barWeight);

        final TextView weightsNeededView = (TextView) rootView.findViewById(R.id.weightsNeeded);
        final TextView leftOverView = (TextView) rootView.findViewById(R.id.leftOver);


        // Starting values are a 60 kg target on a 20 kg bar, or 135 lbs on a 45 lbs bar.
        if (metric) {
            targetWeightEdit.setText("60");
            barWeightEdit.setText("20");
        } else {
            targetWeightEdit.setText("135");
            barWeightEdit.setText("45");
        }

        Button button = (Button) rootView.findViewById(R.id.calculateButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftOverView.setVisibility(View.GONE);
                // If a field does not parse, its value stays 0 and the field text is reset to "0".
                float target = 0;
                float barWeight = 0;

                try {
                    target = Float.parseFloat(targetWeightEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Log.e("PlateCalculator", e.toString());
                    targetWeightEdit.setText("0");
                }

                try {
                    barWeight = Float.parseFloat(barWeightEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Log.e("PlateCalculator", e.toString());
                    barWeightEdit.setText("0");
                }

                // The message is hidden at the start of every click and shown only when the weight
                // cannot be made. Its text is set on every click either way.
                if (canMakeWeight(target, barWeight) == false) {
                    leftOverView.setVisibility(View.VISIBLE);
                }

                leftOverView.setText("Cannot make target amount with selected weights!");

                // The summary is built even after a failure, listing the plates counted before the
                // search stopped; building it also clears the counts.
                String summary = buildSummary();

                weightsNeededView.setText(summary);
            }
        });



        return rootView;
    }

    /**
     * Subtracts the bar, then on each pass takes the first selected pair, heaviest first, that
     * fits the remainder and adds one to that plate's count. For 135 on a 45 bar the remainder is
     * 90; 100 is deselected and a 45 pair fits, so it returns true. A target below the bar returns
     * false, and a target equal to the bar returns true with no plates.
     */
    private boolean canMakeWeight(float target, float barWeight) {
        float newTarget = target - (barWeight);

        if (newTarget < 0) {
            return false;
        }

        boolean canMake = false;

        // Greedily take the heaviest selected pair of plates that still fits
        while (newTarget > 0) {
            for (int i = 0; i < plateWeights.size(); i++) {
                if ((plateSelected.get(i) == true)) {
                    // Plates go on both ends of the bar, so each pick uses twice the plate weight:
                    // for metric 40 remaining, a 25 pair (50) is skipped and a 20 pair fits.
                    float tempWeight = (plateWeights.get(i) * 2);

                    if (tempWeight <= newTarget) {
                        newTarget = newTarget - tempWeight;
                        plateCounts.put(plateWeights.get(i), plateCounts.get(plateWeights.get(i)) + 1);
                        canMake = true;
                        break;
                    } else {
                        canMake = false;
                    }
                }

            }

            // A pass that finds no pair fitting the remainder means the target cannot be reached
            // exactly.
            if (canMake == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Writes one "count x weight units" line for each plate with a nonzero count, in plateWeights
     * order, so the heaviest plates come first.
     */
    private String buildSummary() {
        String summary = "";

        for (int i = 0; i < plateWeights.size(); i++) {
            int count = plateCounts.get(plateWeights.get(i));

            if (count != 0) {
                String units = " lbs";

                if (metric) {
                    units = " kg";
                }

                summary = summary + count + " x " + AppUtils.formatTwoDecimals(plateWeights.get(i)) + units + "\n";
            }
        }

        // Resetting the counts means the next click starts from zero instead of adding to this
        // result.
        for (int i = 0; i < plateWeights.size(); i++) {
            plateCounts.put(plateWeights.get(i), 0);
        }

        return summary;
    }

    /**
     * Lays the checkboxes out three per row: index i % 3 == 0 starts a new row, and each box
     * weight 1 out of a weight sum of 3 takes a third of the width. Seven imperial plates give
     * rows of 3, 3 and 1.
     */
    private void addPlateCheckboxes(ArrayList<Float> plateWeights) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        LinearLayout plateRow = null;

        if (plateWeights.size() > 0) {


            for (int i = 0; i < plateWeights.size(); i++) {
                if ((i % 3) == 0) {
                    plateRow = new LinearLayout(getActivity());
                    plateRow.setWeightSum(3);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    plateRow.setLayoutParams(layoutParams);

                    plateRow.setOrientation(LinearLayout.HORIZONTAL);

                    plateContainer.addView(plateRow);
                }

                CheckBox checkBox = new CheckBox(getActivity());

                final TypedValue typedValue = new TypedValue();
                // The primary text colour is resolved again for every checkbox.
                getActivity().getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
                final int primaryTextColor = typedValue.data;
                checkBox.setTextColor(primaryTextColor);

                if (metric) {
                    checkBox.setText(AppUtils.formatTwoDecimals(plateWeights.get(i)) + " kg");
                } else {
                    checkBox.setText(AppUtils.formatTwoDecimals(plateWeights.get(i)) + " lbs");
                }

                checkBox.setPadding(AppUtils.scaleRound(scale, 0), 0, AppUtils.scaleRound(scale, 0), AppUtils.scaleRound(scale, 8));

                // The tag holds the plate weight this box stands for.
                checkBox.setTag(plateWeights.get(i));
                checkBox.setLines(1);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                checkBox.setLayoutParams(lp);
                checkBox.setChecked(true);
                // Marks index 0, the heaviest plate in either list, as not selected. It runs on
                // every iteration with the same effect.
                plateSelected.set(0, false);

                // The heaviest plate's box starts unchecked, matching its not-selected state
                // above.
                if (metric && plateWeights.get(i) == 50f) checkBox.setChecked(false);
                if (!metric && plateWeights.get(i) == 100f) checkBox.setChecked(false);

                // Copies i into a final local so the anonymous listener keeps this box's index.
                final int plateIndex = i;

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;

                        // Keeps plateSelected in step with the box, and the next calculation reads
                        // it.
                        if (cb.isChecked()) {
                            plateSelected.set(plateIndex, true);
                        } else {
                            plateSelected.set(plateIndex, false);

                        }

                    }
                });

                plateRow.addView(checkBox);
            }
        }

    }
}
