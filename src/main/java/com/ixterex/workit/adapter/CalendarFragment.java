/*
 * Runs the monthly log calendar screen. It labels the seven weekday headers for the first-day
 * preference and reopens the month and year last saved under the "month" and "year" keys of the
 * default SharedPreferences, falling back to the current month and year. It shows CalendarAdapter
 * in a seven-column grid. The back and forward buttons and the date picker change the adapter's
 * month and save it under those keys, and the two buttons then call loadData. loadData starts
 * three asynchronous provider queries and scans photos on the spot. onQueryComplete2 fills the
 * matching list and hands it to the adapter, which redraws once all four lists have arrived.
 * Tapping a day or confirming the picker opens LogDetailsFragment with a "selectedDate" argument.
 */
package com.ixterex.workit.adapter;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.PermissionHelper;
import com.ixterex.workit.util.Preferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment implements CallbackQueryHandler
        .QueryCallback {

    CalendarAdapter calendarAdapter;


    /**
     * Set in onCreateView; query results come back through the QueryCallback methods implemented
     * below.
     */
    CallbackQueryHandler queryHandler = null;

    RecyclerView calendarRecycler;

    /**
     * Reused across loads and handed to the adapter by reference, so clearing one here also
     * empties the list the adapter is reading until it is refilled.
     */
    private List<String> loggedDates;
    private List<String> bodyStatDates;
    private List<String> noteDates;
    private List<String> photoDates;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("ONCREATE", "ONCREATE");

        View view =  inflater.inflate(R.layout.calendar, container, false);

        // Show up button
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
        getActivity().setTitle("Logs");

        queryHandler = new CallbackQueryHandler(getContext(), this);

        GridView calendarView = (GridView) view.findViewById(R.id.calendar);
        TextView day1 = (TextView) view.findViewById(R.id.day1);
        TextView day2 = (TextView) view.findViewById(R.id.day2);
        TextView day3 = (TextView) view.findViewById(R.id.day3);
        TextView day4 = (TextView) view.findViewById(R.id.day4);
        TextView day5 = (TextView) view.findViewById(R.id.day5);
        TextView day6 = (TextView) view.findViewById(R.id.day6);
        TextView day7 = (TextView) view.findViewById(R.id.day7);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        Preferences preferences = new Preferences(getContext());
        // Only MONDAY and SATURDAY relabel the headers; for SUNDAY the labels keep the text the
        // layout gives them.
        switch (preferences.getFirstDay()) {
            case MONDAY:
                day1.setText("Mon");
                day2.setText("Tue");
                day3.setText("Wed");
                day4.setText("Thu");
                day5.setText("Fri");
                day6.setText("Sat");
                day7.setText("Sun");
                break;
            case SATURDAY:
                day1.setText("Sat");
                day2.setText("Sun");
                day3.setText("Mon");
                day4.setText("Tue");
                day5.setText("Wed");
                day6.setText("Thu");
                day7.setText("Fri");
                break;
        }

        loggedDates = new ArrayList<>();
        bodyStatDates = new ArrayList<>();
        noteDates = new ArrayList<>();
        photoDates = new ArrayList<>();


        Calendar calendar = java.util.Calendar.getInstance();
        java.util.Date currentDate = new Date();
        calendar.setTime(currentDate);
        int currentMonth = calendar.get(java.util.Calendar.MONTH);
        int currentYear = calendar.get(java.util.Calendar.YEAR);

        // Restores the last viewed page; the defaults apply only when no month or year has been
        // saved yet.
        int month = sharedPref.getInt("month", currentMonth);
        int year = sharedPref.getInt("year", currentYear);

        calendarAdapter = new CalendarAdapter(getContext(), month,
                year);
        calendarRecycler = (RecyclerView) view.findViewById(R.id.calendarRecyclerView);
        // Seven columns turn the adapter's 42 cells into six week rows.
        calendarRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        calendarRecycler.setHasFixedSize(true);
        calendarRecycler.setAdapter(calendarAdapter);
        calendarRecycler.setNestedScrollingEnabled(false);

        calendarAdapter.setDayClickListener(new ItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {

                // For leading or trailing grey cells this is 0 or less, or past the month's
                // length, and it is still paired with the adapter's current month and year.
                int day = calendarAdapter.getDayOfCell(position);

                Bundle args = new Bundle();
                args.putString("selectedDate", AppUtils.formatDate(day,
                        calendarAdapter.getMonth(),
                        calendarAdapter.getYear()));
                AppUtils.formatDate(day, calendarAdapter.getMonth(), calendarAdapter.getYear());

                Fragment fragment = new LogDetailsFragment();
                fragment.setArguments(args);
                // addToBackStack lets Back return to this calendar.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,
                        "LogDetailsFragment").addToBackStack(null).commit();

            }
        });

        final Button monthButton = (Button) view.findViewById(R.id.monthText);
        monthButton.setText(calendarAdapter.getTitle());
        monthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthButton.setText(calendarAdapter.getTitle());
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                int layout = R.layout.dialog_datepicker;
                View dialogView = inflater.inflate(layout, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setTitle("Select Date");

                final DatePicker picker = (DatePicker) dialogView.findViewById(R.id.datePicker);

                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // DatePicker months are 0-based, like the adapter's.
                        calendarAdapter.setMonth(picker.getMonth());
                        calendarAdapter.setYear(picker.getYear());

                        SharedPreferences sharedPref = PreferenceManager
                                .getDefaultSharedPreferences(getContext());
                        // Saving under the same keys that onCreateView reads makes the picked
                        // month the one reopened next time; commit writes synchronously.
                        SharedPreferences.Editor editor = sharedPref.edit();

                        // write the value you want to save
                        editor.putInt("month", calendarAdapter.getMonth());
                        editor.putInt("year", calendarAdapter.getYear());
                        // do not forget to commit the changes
                        editor.commit();

                        // The details page gets the full picked date, day included, while the
                        // calendar keeps only the month and year.
                        String selectedDate = AppUtils.formatDate(picker.getDayOfMonth(),
                                picker.getMonth(),
                                picker.getYear());
                        Bundle args = new Bundle();
                        args.putString("selectedDate", selectedDate);
                        Fragment fragment = new LogDetailsFragment();
                        fragment.setArguments(args);
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment,
                                "LogDetailsFragment").addToBackStack(null).commit();
                        dialog.dismiss();
                    }
                });
                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                dialogBuilder.create().show();

            }
        });

        Button buttonBack = (Button) view.findViewById(R.id.button1);
        buttonBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Order matters: the month changes before the title is read, and the adapter's
                // lists are dropped so old icons do not show on the new page. The saved keys and
                // the reload then both use the new month.
                calendarAdapter.previousMonth();
                monthButton.setText(calendarAdapter.getTitle());
                calendarAdapter.clearData();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("month", calendarAdapter.getMonth());
                editor.putInt("year", calendarAdapter.getYear());
                editor.commit();
                loadData();


            }
        });

        Button buttonForward = (Button) view.findViewById(R.id.button2);
        buttonForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same steps as the back button, moving one month forward; nextMonth rolls
                // December into January of the next year.
                calendarAdapter.nextMonth();
                monthButton.setText(calendarAdapter.getTitle());
                calendarAdapter.clearData();
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("month", calendarAdapter.getMonth());
                editor.putInt("year", calendarAdapter.getYear());
                editor.commit();
                loadData();
            }
        });

        loadData();

        return view;
    }


    /**
     * Requests the date sets for the adapter's visible page and supplies the photo dates directly.
     * The adapter redraws only after the three query results and the photo list have all reached
     * it.
     */
    private void loadData() {
        // Load data from db
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        java.util.Calendar currentCal = java.util.Calendar.getInstance();

        currentCal.set(calendarAdapter.getYear(),
                calendarAdapter.getMonth() , 1);
        sdf.format(currentCal.getTime());

        int selectedYear = calendarAdapter.getYear();
        int selectedMonth = calendarAdapter.getMonth();

        int daysInMonth = calendarAdapter.getDaysInMonth(selectedMonth, selectedYear);

//load all dates from start to end
        String startDate = AppUtils.formatDate(1 - 6,
                selectedMonth,
                selectedYear);
        // The day numbers 1 - 6 = -5 and daysInMonth + 14 match the grid's extremes. At most six
        // leading cells cover days -5 to 0, and a 28-day month starting in the first column leaves
        // 42 - 28 = 14 trailing cells.
        String endDate = AppUtils.formatDate(daysInMonth + 14, selectedMonth, selectedYear);

        // Each query returns one column of distinct day strings from SQLite's date(), read as
        // column 0 in onQueryComplete2. BETWEEN compares them as text, so the bounds must be
        // written in that same form.
        String[] dateProjection = {"DISTINCT date(Date)"};

        // The tokens pick the list in onQueryComplete2: 1 for exercise logs, 2 for body stats, 3
        // for notes. The order in which the queries complete does not matter.
        queryHandler.startQuery(1,
                null,
                MyContentProvider.exerciseLogUri,
                dateProjection,
                "date(Date) BETWEEN ? AND ?",
                new String[]{startDate, endDate},
                null);
        queryHandler.startQuery(3,
                null,
                MyContentProvider.noteUri,
                dateProjection,
                "date(Date) BETWEEN ? AND ?",
                new String[]{startDate, endDate},
                null);
        queryHandler.startQuery(2,
                null,
                MyContentProvider.bodyStatsUri,
                dateProjection,
                "date(Date) BETWEEN ? AND ?",
                new String[]{startDate, endDate},
                null);

        // Without permission the previous photo dates are kept, but setPhotoDates is still called
        // below so the adapter's four-way wait can finish.
        if (PermissionHelper.hasPermissions(getActivity())) {
            photoDates.clear();
            List<File> files = AppUtils.listAllPhotos();
            for (File f : files) {
               // Each photo adds one stamp, so several photos on one day give duplicates, which
               // only repeat a match in the adapter's scan.
               String stamp = AppUtils.formatTimestamp(AppUtils.getPhotoDate(f).getTime(), false);
                photoDates.add(stamp);
            }

        }

        calendarAdapter.setPhotoDates(photoDates);

    }

    @Override
    public void onQueryComplete2(int queryToken, Object cookie, Cursor cursor) {
        // Returns before calling any adapter setter, so the adapter keeps waiting for this list.
        if (cursor == null) {
            return;
        }
        switch (queryToken) {
            case 1:


                loggedDates.clear();

                // moveToFirst is false for an empty cursor, which leaves the list cleared;
                // otherwise getCount rows are read from the single projected column.
                if (cursor.moveToFirst())
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String date = cursor.getString(0);
                        loggedDates.add(date);
                        cursor.moveToNext();
                    }
                calendarAdapter.setExerciseDates(loggedDates);
                break;
            case 2:

                bodyStatDates.clear();

                if (cursor.moveToFirst())
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String date = cursor.getString(0);
                        bodyStatDates.add(date);
                        cursor.moveToNext();

                    }
                calendarAdapter.setBodyStatDates(bodyStatDates);

                break;
            case 3:


                noteDates.clear();

                if (cursor.moveToFirst())
                    for (int i = 0; i < cursor.getCount(); i++) {
                        String date = cursor.getString(0);
                        noteDates.add(date);
                        cursor.moveToNext();

                    }
                calendarAdapter.setNoteDates(noteDates);

            default:
                break;
        }
        // The strings are already copied out, so the cursor can be closed here.
        if (cursor != null)
            cursor.close();
    }


    /**
     * This fragment starts only queries, so insert, update and delete results need no handling.
     */
    @Override
    public void onInsertComplete2(int token, Object cookie, Uri result) {

    }

    @Override
    public void onUpdateComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onDeleteComplete2(int token, Object cookie, int result) {

    }

    @Override
    public void onResume() {
        // Marks the logs entry in the host's navigation each time the screen returns to the front.
        if (getActivity() != null){
            ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.logs);
        }

        super.onResume();
    }
}
