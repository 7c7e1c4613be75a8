/*
 * Shows the body-stats overview: a list with one row per BodyStatType, a height and BMI card, and
 * menu actions for progress pictures and for changing height. When the view is created, an empty
 * Measurement is built for every type and shared between statsByType and bodyStats. One
 * asynchronous query per type then fetches its latest reading up to today, and onQueryComplete2
 * fills the matching Measurement in place and redraws the list. Height lives in the "height"
 * preference in inches and is asked for by a dialog on first use; saving a new height re-queries
 * bodyweight so the BMI is recomputed. Tapping a row or the BMI card adds a detail fragment on top
 * of this one.
 */
package com.ixterex.workit.bodystats;

import android.Manifest;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemClickListener;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.util.AppUtils;
import android.support.v7.widget.DividerItemDecoration;
import com.ixterex.workit.util.PermissionHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OverviewFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        CallbackQueryHandler.QueryCallback, ItemClickListener {

    private View overviewView;

    /**
     * True only when the "units" preference is exactly "Metric"; any other value, or no value,
     * means imperial display and rounding.
     */
    private boolean metricUnits;

    /**
     * Holds the same Measurement objects as statsByType's values, in enum order; adapter rows and
     * tap positions index this list.
     */
    private List<Measurement> bodyStats;

    /**
     * Maps each type to its Measurement so a query result can find the row to update; insertion
     * order follows BodyStatType.values().
     */
    private LinkedHashMap<BodyStatType, Measurement> statsByType;

    private CallbackQueryHandler queryHandler = null;
    private BodyStatsAdapter adapter;
    private RecyclerView bodyStatsRecycler;
    private TextView heightText, bmiText, weightText;
    /**
     * Last values picked in the imperial height dialog; they are written only by that dialog's
     * Done button.
     */
    private int feet = 0, inches = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        // Query results come back through this fragment's onQueryComplete2.
        queryHandler = new CallbackQueryHandler(getContext(), this);
        View rootView = inflater.inflate(R.layout.fragment_overview, container, false);
        overviewView = rootView;
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String unitPref = prefs.getString("units", "Imperial");

        if (unitPref.equals("Metric")) {
            metricUnits = true;
        }


        statsByType = new LinkedHashMap<>();

        bmiText = (TextView) rootView.findViewById(R.id.bmiTextView);
        heightText = (TextView) rootView.findViewById(R.id.height);
        weightText = (TextView) rootView.findViewById(R.id.weight);

        /** Body Stats Recycler View - Measurement List */

        adapter = new BodyStatsAdapter(getActivity());
        bodyStatsRecycler = (RecyclerView) rootView.findViewById(R.id.body_stats_recycler_view);
        bodyStatsRecycler.setHasFixedSize(true);
        bodyStatsRecycler.setAdapter(adapter);
        bodyStatsRecycler.setNestedScrollingEnabled(false);
        bodyStatsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        bodyStatsRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter.setListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {

                BodyStatsTabsFragment bodyStatsTabsFragment = new BodyStatsTabsFragment();
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The row position indexes bodyStats, and the tabs fragment receives the type's
                // enum name. If this fragment has arguments, that same Bundle is reused and gains
                // the key rather than a new one being made.
                bundle.putString("BODY_STAT_TYPE", bodyStats.get(position).getType().name());

                bodyStatsTabsFragment.setArguments(bundle);

                // Hides this fragment's menu while the tabs fragment, added on top rather than
                // replacing it, is showing.
                setHasOptionsMenu(false);

                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_in_left, 0, 0, 0)
                        .add(R.id.content_frame, bodyStatsTabsFragment).addToBackStack(null).commit();
            }
        });

        // One empty Measurement per type, so every row shows even before any reading loads; the
        // map keeps them in enum order.
        BodyStatType[] bodyStatTypes = BodyStatType.values();
        for (int i = 0; i < BodyStatType.values().length; i++) {
            Measurement bm = new Measurement();
            bm.setLabel(bodyStatTypes[i].getLabel());
            bm.setType(bodyStatTypes[i]);
            statsByType.put(bodyStatTypes[i], bm);
        }

        // Copying the map's values keeps the same objects, so later setMeasurement calls on map
        // entries also change the listed rows.
        bodyStats = new ArrayList<>(statsByType.values());

        adapter.setItems(bodyStats);
        // Height is stored in inches; for 70 the int division gives 5 feet and the remainder 10
        // inches.
        float updatedHeight = getSavedHeight();
        int heightFeet = ((int) updatedHeight) / 12;
        int heightInches = ((int) updatedHeight) % 12;

        if (metricUnits) {
            Math.round(AppUtils.inchesToCm(updatedHeight));
        }

        // A default of -1 marks a height that was never saved, so the user is asked for one the
        // first time this screen opens, in the unit chosen above.
        if (prefs.getFloat("height", -1) == -1) {
            if (metricUnits) {
                showMetricHeightDialog();
            }
            else{
                showImperialHeightDialog();
            }
        }

        CardView bmiCard = (CardView) rootView.findViewById(R.id.bmi_card);
        bmiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BmiChartFragment bmiChart = new BmiChartFragment();

                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, bmiChart)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // One query per type, each with the type's hashCode as token. Each selects rows of that
        // type dated today or earlier, newest first; LIMIT 1 is carried in the sort clause so only
        // the latest reading returns.
        for (int i = 0; i < BodyStatType.values().length; i++) {

            Log.d("HASH CODE LOOP", "" + BodyStatType.values()[i].hashCode());

            queryHandler.startQuery(BodyStatType.values()[i].hashCode(), null, MyContentProvider.bodyStatsUri, BodyStatsTable.columns,
                    "date(Date) <= date('now') AND Type = ?", new String[]{BodyStatType.values()[i].name()}, "DATE DESC LIMIT 1");
        }

        // Loader -21 selects rows whose _id is -1; an existing loader that is not reset is
        // restarted instead of being initialized again.
        Loader loader = getLoaderManager().getLoader(-21);
        if (loader == null || loader.isReset()) {
            getLoaderManager().initLoader(-21, null, this);
        }
        else {
            getLoaderManager().restartLoader(-21, null, this);
        }


        return rootView;
    }

    private float getSavedHeight() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Defaults to 0 when no height was saved, unlike the -1 default that the first-run check
        // relies on.
        return prefs.getFloat("height", 0);
    }

    /**
     * Handles every per-type query. The token is not consulted; the row's own Type column picks
     * the Measurement, so results may arrive in any order. An empty result leaves that row as it
     * was.
     */
    @Override
    public void onQueryComplete2(int token, Object cookie, Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            float value = cursor.getFloat(cursor.getColumnIndex("Value"));

            // valueOf throws IllegalArgumentException if the stored Type text is not the exact
            // name of a constant.
            BodyStatType bodyStatType = BodyStatType.valueOf(cursor.getString(cursor.getColumnIndex("Type")));

            Measurement measurement = statsByType.get(bodyStatType);

            switch (bodyStatType) {
                case BODYWEIGHT: {
                    // Weight is rounded for the chosen units, and only bodyweight drives the BMI,
                    // using the raw value and the saved height in inches.
                    measurement.setMeasurement(AppUtils.roundWeight(value, metricUnits));
                    float heightInches = getSavedHeight();
                    updateBmiDisplay(value, heightInches);
                    break;
                }
                case BODY_FAT: {
                    // Body fat is rounded with the metric flag off, so its value is never changed
                    // by the unit setting.
                    measurement.setMeasurement(AppUtils.roundWeight(value, false));
                    break;
                }
                default: {
                    // Every other type is treated as a length and rounded for the chosen units.
                    measurement.setMeasurement(AppUtils.roundLength(value, metricUnits));
                    break;
                }
            }
            // The Measurement was changed in place; setting the same list again makes the adapter
            // redraw it.
            adapter.setItems(bodyStats);
        }

        cursor.close();
    }

    @Override
    public void onDeleteComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onUpdateComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onInsertComplete2(int token, Object cookie, Uri uri) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;

        // Only id -21 gets a loader; any other id returns null.
        if (id == -21) {
            String[] columns = BodyStatsTable.columns;

            cursorLoader = new CursorLoader(getActivity(),
                    MyContentProvider.bodyStatsUri, columns, "_id = ?", new String[] {"-1"}, null);
        }

        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        loader.getId();

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Computes BMI from weight and height in inches, shows it, and colors the text by band: above
     * 0 up to 18.5, above 18.5 up to 24.9, 25 to 29.9, and 30 or more. For example, 22.0 falls in
     * the second band. Returns the BMI.
     */
    private float updateBmiDisplay(float weight, float height) {
        float bmi = AppUtils.calculateBmi(weight, height);
        bmiText.setText("" + bmi);

        if (bmi > 0 && bmi <= 18.5) {
            bmiText.setTextColor(0xffb2ebf2);
        }

        if (bmi > 18.5 && bmi <= 24.9) {
            bmiText.setTextColor(0xff00ff00);
        }

        if (bmi >= 25 && bmi <= 29.9) {
            bmiText.setTextColor(0xfff06d2f);
        }

        if (bmi >= 30) {
            bmiText.setTextColor(0xffff0000);
        }

        return bmi;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sets the activity title each time this fragment's menu is built, so it is restored when
        // the fragment's menu returns.
        getActivity().setTitle("Body Stats");

        inflater.inflate(R.menu.body_stats_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Adds the gallery on top of this fragment with a slide-in animation and a back-stack entry;
     * both callers check storage permission before calling it.
     */
    public void openProgressPics() {
        //We have permission, open the gallery
        ProgressPicGalleryFragment photoGallery = new ProgressPicGalleryFragment();

        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_slide_in_left, 0, 0, 0)
                .add(R.id.content_frame, photoGallery)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 4 is the code used when the picture menu item requests storage permission; on grant
            // the gallery opens.
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openProgressPics();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // With storage permission the gallery opens at once; otherwise the answer to the
            // request arrives in onRequestPermissionsResult under code 4.
            case R.id.menu_pic:

                if (PermissionHelper.hasStoragePermission(getActivity())) {
                    openProgressPics();
                }
                else{
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            4);
                }

                break;
            case R.id.menu_update_height:

                // The unit here comes from AppUtils.isMetric, read fresh each time, not from
                // metricUnits captured when the view was made.
                if (AppUtils.isMetric(getContext())) {
                    showMetricHeightDialog();
                }
                else {
                    showImperialHeightDialog();
                }

                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for height in centimetres. The dialog can only be closed with Done, and it is prefilled
     * from the stored inches converted and rounded to whole centimetres, or left empty if no
     * height is stored.
     */
    private void showMetricHeightDialog() {

        AlertDialog.Builder metricHeightDialogBuilder = new AlertDialog.Builder(getContext());
        metricHeightDialogBuilder.setTitle("Enter your height in cm");
        metricHeightDialogBuilder.setCancelable(false);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_height_metric, null);
        metricHeightDialogBuilder.setView(dialogView);

        final TextInputEditText editHeight = (TextInputEditText) dialogView.findViewById(R.id.editHeight);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        float savedHeight = prefs.getFloat("height", -1);

        if (savedHeight == -1) {
            editHeight.setText(null);
        }
        else {
            int heightCm = Math.round(AppUtils.inchesToCm(savedHeight));
            editHeight.setText("" + heightCm);
        }

        metricHeightDialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                        SharedPreferences.Editor editor = prefs.edit();

                        try {
                            // Centimetres are stored as inches, so the "height" preference always
                            // keeps one unit. Input that isn't a number is logged and the dialog
                            // asks again.
                            float height = Float.parseFloat(editHeight.getText().toString());
                            float heightInches = AppUtils.cmToInches(height);
                            editor.putFloat("height", heightInches);
                            editor.commit();
                        } catch (NumberFormatException e) {
                            Log.e("enterHeightMetric()", e.toString());
                            showMetricHeightDialog();
                            return;
                        }

                        // Hides the keyboard that the dialog opened.
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(getActivity().INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                editHeight.getWindowToken(), 0);

                        // Re-queries the latest bodyweight so onQueryComplete2 recomputes the BMI
                        // with the new height.
                        queryHandler.startQuery(BodyStatType.BODYWEIGHT.hashCode(), null, MyContentProvider.bodyStatsUri, BodyStatsTable.columns,
                                "date(Date) <= date('now') AND Type = ?", new String[]{BodyStatType.BODYWEIGHT.toString()}, "DATE DESC LIMIT 1");

                        AppUtils.showSnackbar(overviewView, "Height updated", getContext());
                        dialog.dismiss();
                    }
                }
        );

        AlertDialog dialog = metricHeightDialogBuilder.create();
        // The keyboard opens with the dialog, ready for the number.
        dialog.getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /**
     * Asks for height as feet and inches using two wrapping pickers: feet from 1 to 10 and inches
     * from 0 to 11.
     */
    private void showImperialHeightDialog() {

        AlertDialog.Builder imperialHeightDialog = new AlertDialog.Builder(getContext());
        imperialHeightDialog.setTitle("Enter your height");
        imperialHeightDialog.setCancelable(false);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_height_imperial, null);
        imperialHeightDialog.setView(dialogView);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With no height stored, 70 inches is assumed: 70 / 12 = 5 feet and 70 % 12 = 10 inches. A
        // fractional height saved by the metric dialog is truncated by the int cast.
        float savedHeight = prefs.getFloat("height", 70);

        int currentFeet = ((int) savedHeight) / 12;
        int currentInches = ((int) savedHeight) % 12;

        final NumberPicker feetPicker = (NumberPicker) dialogView.findViewById(R.id.numberPickerFeet);
        feetPicker.setMinValue(1);
        feetPicker.setMaxValue(10);
        feetPicker.setWrapSelectorWheel(true);
        feetPicker.setValue(currentFeet);

        final NumberPicker inchesPicker = (NumberPicker) dialogView.findViewById(R.id.numberPickerInches);
        inchesPicker.setMinValue(0);
        inchesPicker.setMaxValue(11);
        inchesPicker.setWrapSelectorWheel(true);
        inchesPicker.setValue(currentInches);

        imperialHeightDialog.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                feet = feetPicker.getValue();
                inches = inchesPicker.getValue();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = prefs.edit();
                // Stored as total inches; for example, 5 feet 10 inches gives 70.
                editor.putFloat("height", (feet * 12) + inches);
                editor.commit();

                // The same bodyweight re-query as the metric dialog, so the BMI reflects the new
                // height.
                queryHandler.startQuery(BodyStatType.BODYWEIGHT.hashCode(), null, MyContentProvider.bodyStatsUri, BodyStatsTable.columns,
                        "date(Date) <= date('now') AND Type = ?", new String[]{BodyStatType.BODYWEIGHT.toString()}, "DATE DESC LIMIT 1");
                AppUtils.showSnackbar(overviewView, "Height Updated", getContext());
            }
        });

        imperialHeightDialog.create().show();
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
