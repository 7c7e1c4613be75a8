/*
 * Lists every stored entry of one body-stat type, newest first, and lets the user add, edit or
 * delete entries through dialogs. onCreate reads the type and an optional starting date from the
 * arguments, picks the unit suffix and starts loader 1. onLoadFinished turns that loader's cursor
 * into the bodyStats list of Measurement objects. Writes go through a CallbackQueryHandler with
 * token 1 for insert, 2 for update and 3 for delete, and each completion callback recomputes the
 * change between consecutive entries. The bodyStats list is shared by the adapter, by the dialogs,
 * which index it by adapter position, and by computeDifferences, which relies on its newest-first
 * order.
 */
package com.ixterex.workit.bodystats;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Measurement;
import com.ixterex.workit.util.AppUtils;
import android.support.v7.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BodyStatHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, CallbackQueryHandler.QueryCallback {


    /**
     * Chosen once in onCreate from the arguments. It drives the loader selection, the unit suffix,
     * the dialog titles and the value conversion on save.
     */
    private BodyStatType bodyStatType;
    private View rootView;
    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    /**
     * Held newest first, matching the loader's Date DESC order, so positions from adapter taps
     * index straight into it.
     */
    private List<Measurement> bodyStats;
    private String logDate;
    /**
     * Seeded from the tapped entry each time the edit dialog opens, and replaced by any date
     * picked in that dialog.
     */
    private String editDate;
    /**
     * Appended to hints and titles. It is empty for body fat, which has no unit.
     */
    private String unitSuffix = "";
    private boolean metric;
    private CallbackQueryHandler queryHandler = null;
    private BodyStatsHistoryAdapter adapter;

    public BodyStatHistoryFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BodyStatHistory", "onCreate()");
        queryHandler = new CallbackQueryHandler(getContext(), this);
        Bundle args = getArguments();
        // When this is set, it is the date the add dialog opens with. The edit dialog keeps the
        // entry being edited in editDate.
        logDate = args.getString("bundle_logDate", null);
        // Without the argument the type falls back to BODYWEIGHT. valueOf throws
        // IllegalArgumentException if the string is not an exact constant name.
        bodyStatType = BodyStatType.valueOf(args.getString("BODY_STAT_TYPE", BodyStatType.BODYWEIGHT.name()));
        getActivity().setTitle(bodyStatType.getLabel());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (prefs.getString("units", "Imperial").equals("Metric")) {
            metric = true;
        }
        // Bodyweight uses kg or lbs, body fat has no suffix, and every other type is treated as a
        // length in cm or in.
        switch (bodyStatType) {
            case BODYWEIGHT:
                if (metric) {
                    unitSuffix = " (kg)";
                } else {
                    unitSuffix = " (lbs)";
                }
                break;
            case BODY_FAT:
                unitSuffix = "";
                break;
            default:
                if (metric) {
                    unitSuffix = " (cm)";
                } else {
                    unitSuffix = " (in)";
                }
                break;
        }

        bodyStats = new ArrayList<>();
        // If loader 1 already exists and has not been reset, restartLoader forces a fresh query,
        // since initLoader alone would hand back the existing loader's old data. Either way the
        // results reach onLoadFinished.
        Loader<Cursor> loader = getLoaderManager().getLoader(1);
        if (loader != null && !loader.isReset()) {
            getLoaderManager().restartLoader(1, null, this);
        } else {
            getLoaderManager().initLoader(1, null, this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.d("BodyStatHistory", "onCreateView()");

        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainActivity) this.getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        View view = inflater.inflate(R.layout.fragment_body_stat_history, container, false);

        rootView = view;

        fab = (FloatingActionButton)rootView.findViewById(R.id.fab);
        // The button opens the add dialog. The scroll listener below hides it while the list moves
        // and shows it again once scrolling stops.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddDialog();
            }
        });
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_text_view);

        adapter = new BodyStatsHistoryAdapter(this.getActivity());

        recyclerView = (RecyclerView)rootView.findViewById(R.id.body_stats_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.getActivity(), DividerItemDecoration.VERTICAL));

        // A tap offers the options array. Index 0 opens the edit dialog and index 1 the delete
        // confirmation, both for the tapped position.
        adapter.setListener(new ItemTapListener() {
            @Override
            public void onItemTap(View view, final int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Select An Option ");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                showEditDialog(position);
                                break;
                            case 1:
                                showDeleteDialog(position);
                                break;
                        }
                    }
                });

                builder.create().show();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0 && fab.isShown()) {
                    fab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        return view;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        CursorLoader loader = null;
        // Only id 1 is built here, and any other id returns null. Rows are filtered by the type's
        // toString value and sorted newest first.
        if (i == 1) {
            String[] columns = BodyStatsTable.columns;
            loader = new CursorLoader(getActivity(), MyContentProvider.bodyStatsUri, columns,
                    "Type = ?", new String[] {bodyStatType.toString()},
                    "Date DESC");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 1) {

            // Cleared on each load so that a repeated load replaces the entries instead of
            // appending to them.
            bodyStats.clear();
            if (cursor == null || cursor.getCount() <= 0) {
                emptyTextView.setVisibility(View.VISIBLE);
            } else {
                emptyTextView.setVisibility(View.GONE);
                if (cursor.moveToFirst()) {

                    // The type is read once from the first row. Every row shares it because the
                    // loader selects a single type.
                    BodyStatType type = BodyStatType.valueOf(cursor.getString(cursor.getColumnIndex("Type")));

                    // Rows are read in cursor order, so index i in bodyStats matches cursor
                    // position i and keeps the newest-first order.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        Measurement stat = new Measurement();
                        String typeKey = cursor.getString(cursor.getColumnIndex("Type"));
                        stat.setType(type);
                        stat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                        stat.setDate(cursor.getString(cursor.getColumnIndex("Date")));
                        // Bodyweight is rounded as a weight in the chosen units and body fat as a
                        // weight with the flag always false, so it gets the same rounding whatever
                        // the preference. Every other type is rounded as a length.
                        switch (type) {
                            case BODYWEIGHT: {
                                if (metric) {
                                    stat.setMeasurement(AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("Value")), metric));
                                } else {
                                    stat.setMeasurement(AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("Value")), metric));
                                }
                            }
                            break;
                            case BODY_FAT:
                                stat.setMeasurement(AppUtils.roundWeight(cursor.getFloat(cursor.getColumnIndex("Value")), false));
                                break;
                            default: {
                                if (metric) {
                                    stat.setMeasurement(AppUtils.roundLength(cursor.getFloat(cursor.getColumnIndex("Value")), metric));
                                } else {
                                    stat.setMeasurement(AppUtils.roundLength(cursor.getFloat(cursor.getColumnIndex("Value")), metric));
                                }
                            }
                            break;
                        }
                        stat.setLabel(stat.getType().getLabel());
                        bodyStats.add(stat);
                        cursor.moveToNext();
                    }

                    // Differences need the whole list, so they are computed only after the last
                    // row has been added.
                    computeDifferences();

                    adapter.setItems(bodyStats);
                }
            }
        }
    }


    /**
     * Sets each entry's secondary measurement to the size of its change from the next older entry,
     * and its metric flag to the direction of that change. The walk starts at the oldest entry at
     * the end of the list and moves toward the newest. The oldest entry is compared with itself,
     * so it gets 0 and the gain flag. For the list [182, 180, 185], 185 gets 0 and true, 180 gets
     * 5 and false, and 182 gets 2 and true. An empty list returns at once.
     */
    private void computeDifferences() {

        if (bodyStats.size() <= 0) { return; }

        float lastWeight = bodyStats.get(bodyStats.size()-1).getMeasurement();
        for (int i = bodyStats.size()-1; i >= 0; i--) {
            Measurement stat = bodyStats.get(i);
            float difference = stat.getMeasurement() - lastWeight;
            // The flag is set for a gain and cleared for a loss, so a rerun follows the change.
            if (difference >= 0) {
                stat.setMetric(true);
            } else {
                stat.setMetric(false);
            }
            stat.setSecondaryMeasurement(Math.abs(difference));
            lastWeight = stat.getMeasurement();

        }
        adapter.setItems(bodyStats);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters: the tap dialog's switch maps index 0 to edit and 1 to delete.
     */
    String [] options = {"Edit", "Delete"};


    /**
     * Opens a dialog prefilled with the entry at position. On Update it writes the date and value
     * back to that row, matched by its _id. The prefilled value is the rounded, unit-converted
     * figure from bodyStats, so saving passes it back through the AppUtils converters before
     * storing.
     */
    private void showEditDialog(final int position) {
        View dialogView = View.inflate(getActivity(), R.layout.dialog_edit_body_stat, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView);

        final Button dateButton = (Button)dialogView.findViewById(R.id.dateButton);
        editDate = bodyStats.get(position).getDate();
        String dateString = AppUtils.reformatDateString(editDate, false);
        dateButton.setText(dateString);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date. A picked day is stored with hour, minute and
                // second set to 0.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        editDate = AppUtils.formatDateTime(dayOfMonth, monthOfYear, year, 0, 0, 0);
                        String dateString = AppUtils.reformatDateString(editDate, false);

                        dateButton.setText(dateString);
                    }
                };
                new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        Button button = (Button) dialogView.findViewById(R.id.log_button);
        button.setText("Update");
        TextInputEditText value = (TextInputEditText) dialogView.findViewById(R.id.editTextValue);
        value.setHint(bodyStatType.getLabel() + unitSuffix);
        value.setText("" + bodyStats.get(position).getMeasurement());
        dialog.setTitle("Edit " + bodyStatType.getLabel() + unitSuffix);


        final AlertDialog dialog1 = dialog.create();

        dialog1.setOnShowListener(new DialogInterface.OnShowListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onShow(DialogInterface dialog) {
                // Below Lollipop the dialog appears without the reveal and without forcing the
                // keyboard. The edit dialog passes null here, so animateDialogReveal sets no
                // soft-input mode; that is done right after show() instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, true, null);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        View cancelButton = dialogView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // On Lollipop and later the closing animation dismisses the dialog when it ends.
                // Older versions dismiss at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, false, dialog1);
                } else {
                    dialog1.dismiss();
                }

            }
        });

        View updateButton = dialogView.findViewById(R.id.log_button);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, false, dialog1);
                } else {
                    dialog1.dismiss();
                }
                TextInputEditText editText = (TextInputEditText)(dialogView.findViewById(R.id.editTextValue));
                String amount = editText.getText().toString();
                float value;
                try {
                    // Input that does not parse is logged and nothing is saved, even though the
                    // dialog has already been closed; a snackbar says so.
                    value = Float.parseFloat(amount);
                } catch (NumberFormatException e) {
                    Log.e("BodyStatHistoryFrag", e.toString());
                    AppUtils.showSnackbar(rootView, "Body Stat Not Updated: Enter A Number", getContext());
                    return;
                }

                ContentValues values = new ContentValues();
                // If the chosen day is today, the row gets the current date and time, so picking
                // today stores the present time rather than 00:00:00. Any other day keeps the
                // entry's timestamp or the picked midnight.
                String reformatted = AppUtils.reformatDate(editDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                if (reformatted.equals(AppUtils.formatCurrentDate(false))) {
                    values.put("Date", AppUtils.formatCurrentDate(true));
                } else {
                    values.put("Date", editDate);
                }
                // Bodyweight and lengths pass through the AppUtils converters, which read the
                // units preference from the context. Body fat is stored exactly as typed.
                switch (bodyStatType) {
                    case BODYWEIGHT: {
                        float poundsVal = AppUtils.convertWeightForUnits(value, getContext());
                        values.put("Value", poundsVal);
                    }
                    break;
                    case BODY_FAT: {
                        values.put("Value", value);
                    }
                    break;
                    default: {
                        float inchesVal = AppUtils.convertLengthForUnits(value, getContext());
                        values.put("Value", inchesVal);
                    }
                    break;
                }

                values.put("Type", bodyStatType.name());

                Uri baseUri = MyContentProvider.bodyStatsUri;
                // Token 2 selects the update branch of onUpdateComplete2. The row is matched by
                // the entry's _id.
                queryHandler.startUpdate(2, null, baseUri,
                        values, BaseColumns._ID + " =?", new String[]{Long.toString(bodyStats.get(position).getId())});
            }
        });
        dialog1.show();
        // Asks the window to show the soft keyboard along with the dialog.
        dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Uses the same layout as the edit dialog, but with an empty value and a date taken from
     * logDate, and its save button inserts a new row.
     */
    private void showAddDialog() {

        View dialogView = View.inflate(getActivity(), R.layout.dialog_edit_body_stat, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView);

        final Button dateButton = (Button)dialogView.findViewById(R.id.dateButton);

        // Keeps a date that was already set, either from the arguments or from an earlier pick,
        // and otherwise defaults to now.
        if (logDate == null) { logDate = AppUtils.formatCurrentDate(true); }
        String dateString = AppUtils.reformatDateString(logDate, false);
        dateButton.setText(dateString);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        logDate = AppUtils.formatDateTime(dayOfMonth, monthOfYear, year, 0, 0, 0);
                        String dateString = AppUtils.reformatDateString(logDate, false);
                        dateButton.setText(dateString);
                    }
                };
                new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        TextInputEditText value = (TextInputEditText) dialogView.findViewById(R.id.editTextValue);
        value.setHint(bodyStatType.getLabel() + unitSuffix);

        dialog.setTitle("Add " + bodyStatType.getLabel() + unitSuffix);

        final AlertDialog dialog1 = dialog.create();
        // Focus and the keyboard are requested before the dialog is shown. On Lollipop the show
        // listener forces the keyboard again after the reveal starts.
        value.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(value, InputMethodManager.SHOW_IMPLICIT);
        dialog1.setOnShowListener(new DialogInterface.OnShowListener() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onShow(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, true, dialog1);
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        View cancelButton = dialogView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, false, dialog1);
                } else {
                    dialog1.dismiss();
                }

            }
        });

        View addButton = dialogView.findViewById(R.id.log_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateDialogReveal(dialogView, false, dialog1);
                } else {
                    dialog1.dismiss();
                }
                TextInputEditText editText = (TextInputEditText)(dialogView.findViewById(R.id.editTextValue));
                String amount = editText.getText().toString();

                // As with edit, the dialog is already closing when parsing runs. The start value
                // of 0 is never saved, because a failed parse returns before the insert.
                float value = 0;
                try {
                    value = Float.parseFloat(amount);
                } catch (NumberFormatException e) {
                    Log.e("BodyStatHistoryFrag", e.toString());
                    AppUtils.showSnackbar(rootView, "Body Stat Not Added: Enter A Number", getContext());
                    return;
                }

                ContentValues values = new ContentValues();

                // The same today rule as the edit dialog applies: today's date becomes the current
                // time, and other days keep logDate, which the picker sets to midnight.
                String reformatted = AppUtils.reformatDate(logDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                if (reformatted.equals(AppUtils.formatCurrentDate(false))) {
                    values.put("Date", AppUtils.formatCurrentDate(true));
                } else {
                    values.put("Date", logDate);
                }
                switch (bodyStatType) {
                    case BODYWEIGHT: {
                        float poundsVal = AppUtils.convertWeightForUnits(value, getContext());
                        values.put("Value", poundsVal);
                    }
                    break;
                    case BODY_FAT: {
                        values.put("Value", value);
                    }
                    break;
                    default: {
                        float inchesVal = AppUtils.convertLengthForUnits(value, getContext());
                        values.put("Value", inchesVal);
                    }
                    break;
                }

                values.put("Type", bodyStatType.name());

                Uri baseUri = MyContentProvider.bodyStatsUri;
                // Token 1 routes the completion to onInsertComplete2. The new row is not added to
                // bodyStats here.
                queryHandler.startInsert(1, null, baseUri, values);
                // Hides the keyboard once the entry is sent, but only when a view in the activity
                // still has focus to supply a window token.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        dialog1.show();


    }

    /**
     * Asks for confirmation, then deletes the row at position both from the provider and from
     * bodyStats.
     */
    private void showDeleteDialog(final int position) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Are you sure you want to delete this body stat?");
        confirmDialog.setListener(new FragmentNavigator() {
            // Only this listener method acts; showFragment is left empty.
            @Override
            public void showFragmentWithTag(DialogFragment dialogFragment, String tag) {
                // The id is read before the entry is removed from the list. Removal shifts
                // positions, and the id at position would then belong to the next entry.
                queryHandler.startDelete(3, null, MyContentProvider.bodyStatsUri, BaseColumns._ID + "= ?", new String[] {Long.toString(bodyStats.get(position).getId())});
                bodyStats.remove(position);
                adapter.notifyItemRemoved(position);
                //update the affected items
                adapter.notifyItemRangeChanged(position, bodyStats.size());
            }

            @Override
            public void showFragment(DialogFragment dialogFragment) {

            }
        });
        confirmDialog.show(fm, "MessageDialog");
    }

    /**
     * Runs a circular reveal on the dialog's container, centred in its middle. Show makes the view
     * visible and grows the circle from 0 to maxRadius. Hide shrinks the circle to 0 and only then
     * dismisses the dialog and hides the view, so the hide path needs a non-null dialog.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void animateDialogReveal(View rootView, boolean show, final AlertDialog dialog) {

        final View myView = rootView.findViewById(R.id.container);

        int w = myView.getWidth();
        int h = myView.getHeight();

        // Half the diagonal, so the circle reaches the corners: w 600 and h 800 give sqrt(90000 +
        // 160000) = 500. Both terms use integer division before the square root.
        float maxRadius = (float) Math.sqrt(w*w/4 + h*h/4);

        if(show)
        {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(myView, w/2, h/2, 0, maxRadius);

            myView.setVisibility(View.VISIBLE);
            revealAnimator.start();

        }
        else {

            Animator anim = ViewAnimationUtils.createCircularReveal(myView, w/2, h/2, maxRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialog.dismiss();
                    myView.setVisibility(View.INVISIBLE);
                }
            });

            anim.start();
        }
        // The soft-input mode is set to visible whenever a dialog is passed, whether showing or
        // hiding.
        if (dialog != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }


    /**
     * This fragment starts no queries, so nothing arrives here.
     */
    @Override
    public void onQueryComplete2(int token, Object cookie, Cursor cursor) {

    }

    /**
     * Each completion checks its own token. It then shows a snackbar and recomputes differences on
     * the in-memory list.
     */
    @Override
    public void onUpdateComplete2(int token, Object cookie, int result) {
        if (token == 2) {
            AppUtils.showSnackbar(rootView, "Body Stat Updated", getContext());
            computeDifferences();
        }
    }

    @Override
    public void onInsertComplete2(int token, Object cookie, Uri uri) {
        if (token == 1) {
            Log.d("BodyStatHistory", "onInsertComplete");
            AppUtils.showSnackbar(rootView, "Body Stat Added", getContext());
            computeDifferences();
        }
    }

    /**
     * By the time the delete completes, the entry is already gone from bodyStats, so
     * computeDifferences relinks its neighbours. Deleting 180 from [182, 180, 185] leaves 182
     * compared with 185, a loss of 3.
     */
    @Override
    public void onDeleteComplete2(int token, Object cookie, int result) {
        if (token == 3) {
            AppUtils.showSnackbar(rootView, "Body Stat Deleted", getContext());
            computeDifferences();
        }
    }
}
