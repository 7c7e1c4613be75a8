/*
 * Drives a fixed 42-cell month grid for a RecyclerView. Each cell is bound to a date from the
 * visible month, or from the neighbouring months for leading and trailing cells, with grey or bold
 * text, a highlight for today, and four icons marking days found in the exercise, body stat, note
 * and photo date lists. The month, year and first-weekday preference decide where the 1st falls
 * (firstCellOffset), which nextMonth and previousMonth recompute. The four date lists arrive
 * separately through their setters, and the grid redraws once all four have arrived. Cell taps
 * reach a static listener as grid positions, which getDayOfCell turns into day numbers.
 */
package com.ixterex.workit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.Preferences;

import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CellViewHolder> {

    private Context context;
    /**
     * Static so the static CellViewHolder can reach it; all adapter instances share the last
     * listener set.
     */
    private static ItemTapListener dayClickListener;
    /**
     * Colors resolved once from the theme in the constructor and reused for every bind.
     */
    private int primaryTextColor;
    private int secondaryTextColor;
    private int todayTextColor;
    private int todayBackgroundColor;
    private int cellBackgroundColor;
    private boolean useMetric = false;


    /**
     * Indexed by the 0-based month (java.util.Calendar numbering), so getTitle needs a month from
     * 0 to 11.
     */
    public static final String[] monthNames = {"JANUARY", "FEBRUARY", "MARCH", "APRIL",
            "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER",};

    /**
     * Common-year lengths; getDaysInMonth adds the leap day to February.
     */
    public static final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * The 1-based grid column of the month's first day, from 1 to 7, so the 1st sits at position
     * firstCellOffset - 1.
     */
    private int firstCellOffset;
    private int month;
    private int year;
    FirstDay firstDay = FirstDay.SUNDAY;

    int dayOffset = 0;

    /**
     * Date strings compared with the AppUtils.formatDate text of each cell; null means no icons of
     * that kind.
     */
    List<String> exerciseDates;
    List<String> bodyStatDates;
    List<String> noteDates;
    List<String> photoDates;

    /**
     * Each flag is set by its matching setter, and all four are cleared together once every one is
     * set, so one redraw follows each full round of four lists.
     */
    boolean exerciseLoaded;
    boolean bodyStatLoaded;
    boolean noteLoaded;
    boolean photoLoaded;

    public CalendarAdapter(Context context, int month, int year) {

        this.context = context;
        useMetric = AppUtils.isMetric(context);
        // One TypedValue is reused, so each color is copied out right after its resolveAttribute
        // call, before the next call overwrites it.
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
        secondaryTextColor = typedValue.data;
        theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
        primaryTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.fabTextColor, typedValue, true);
        todayTextColor = typedValue.data;
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        todayBackgroundColor = typedValue.data;
        theme.resolveAttribute(R.attr.transparentAccent, typedValue, true);
        cellBackgroundColor = typedValue.data;


        this.month = month;
        this.year = year;
        Preferences preferences = new Preferences(context);
        // Must be read before computeFirstCellOffset, which switches on firstDay.
        firstDay = preferences.getFirstDay();

        firstCellOffset = computeFirstCellOffset(year, month);

    }

    /**
     * Uses the English names in monthNames, so month must be 0 to 11 or the lookup throws.
     */
    public String getTitle() {
        //TODO: implement localization?
        return monthNames[month] + " " + year;
    }

    /**
     * Drops the references only; it neither resets the loaded flags nor redraws, so the old icons
     * disappear at the next bind.
     */
    public void clearData() {
        exerciseDates = null;
        bodyStatDates = null;
        photoDates = null;
        noteDates = null;
    }

    /**
     * The four setters may run in any order: whichever one completes the set triggers
     * notifyDataSetChanged and resets the flags for the next round.
     */
    public void setExerciseDates(List<String> exerciseDates) {
        this.exerciseDates = exerciseDates;
        exerciseLoaded = true;

        if (exerciseLoaded && bodyStatLoaded && noteLoaded && photoLoaded) {
            exerciseLoaded = false;
            bodyStatLoaded = false;
            noteLoaded = false;
            photoLoaded = false;
            notifyDataSetChanged();
        }

    }


    public void setBodyStatDates(List<String> bodyStatDates) {
        this.bodyStatDates = bodyStatDates;
        bodyStatLoaded = true;

        if (exerciseLoaded && bodyStatLoaded && noteLoaded && photoLoaded) {
            exerciseLoaded = false;
            bodyStatLoaded = false;
            noteLoaded = false;
            photoLoaded = false;
            notifyDataSetChanged();
        }



    }

    public void setNoteDates(List<String> noteDates) {
        this.noteDates = noteDates;
        noteLoaded = true;

        if (exerciseLoaded && bodyStatLoaded && noteLoaded && photoLoaded) {
            exerciseLoaded = false;
            bodyStatLoaded = false;
            noteLoaded = false;
            photoLoaded = false;
            notifyDataSetChanged();
        }


    }

    public void setPhotoDates(List<String> photoDates) {
        this.photoDates = photoDates;
        photoLoaded = true;

        if (exerciseLoaded && bodyStatLoaded && noteLoaded && photoLoaded) {
            exerciseLoaded = false;
            bodyStatLoaded = false;
            noteLoaded = false;
            photoLoaded = false;
            notifyDataSetChanged();
        }



    }


    /**
     * Moves the calendar to the month after the current one and returns the new month number.
     */
    public int nextMonth() {
        //when current month is December, increment month number to get January and increment year
        if (month == java.util.Calendar.DECEMBER) {
            month = java.util.Calendar.JANUARY;
            year++;
        }

        else {
            //increment month number
            month++;
        }

        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(year, month, 1);

        //calculate first cell based on next first Day
        firstCellOffset = computeFirstCellOffset(year, month);

        return month;
    }

    /**
     * Moves the calendar to the month before the current one and returns the new month number.
     */
    public int previousMonth() {
        //when current month is January, decrement month number to get December and decrement year
        if (month == java.util.Calendar.JANUARY) {
            month = java.util.Calendar.DECEMBER;
            year--;
        }

        else {
            //decrement month number
            month--;
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(year, month, 1);

        //calculate first cell based on next first Day
        firstCellOffset = computeFirstCellOffset(year, month);

        return month;
    }

    /**
     * Returns the month number of the calendar that is currently active/visible
     */
    public int getMonth() {
        return month;
    }

    /**
     * Returns the year number of the calendar page that is currently active/visible
     */
    public int getYear() {
        return year;
    }

    /**
     * @return the position of the first cell to start drawing
     */
    private int computeFirstCellOffset(int year, int month) {
        // Uses Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, and maps it to the
        // column in the user's week layout.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(year, month, 1);
        // Example: a month starting on Wednesday (4) gives column 4 with Sunday first, (4 + 5) % 7
        // + 1 = 3 with Monday first, and 4 % 7 + 1 = 5 with Saturday first.
        switch (firstDay) {
            case SUNDAY:
                return c.get(java.util.Calendar.DAY_OF_WEEK);
            case MONDAY:
                // Sunday is the last column when weeks start on Monday
                return (c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            case SATURDAY:
                // Saturday is the first column when weeks start on Saturday
                return c.get(java.util.Calendar.DAY_OF_WEEK) % 7 + 1;
            default:
                Log.d("FIRST DAY", c.get(java.util.Calendar.DAY_OF_WEEK)+"");
                return c.get(java.util.Calendar.DAY_OF_WEEK);
        }
    }

    /**
     * @param year The year
     * @return true if February has 29 days in that year
     */
    private boolean isLeapYear(int year) {
        // && binds tighter than ||. 1900 is divisible by 100 but not by 400, so it gives false;
        // 2000 passes the 400 test, so it gives true.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * @param month The month number 0-11
     * @return the length of the supplied month
     */
    public int getDaysInMonth(int month, int year) {
        // Throws ArrayIndexOutOfBoundsException when month is outside 0 to 11; February of a leap
        // year gives 28 + 1 = 29.
        int daysInMon = daysInMonth[month];
        if (month == java.util.Calendar.FEBRUARY && isLeapYear(year)) {
            daysInMon++;
        }
        return daysInMon;
    }

    public void setDayClickListener(ItemTapListener clickListener){
        this.dayClickListener = clickListener;
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.calendar_cell, null);

        return new CellViewHolder(itemView);
    }

    /**
     * Inverse of the bind's date math. With firstCellOffset 4, position 3 gives 3 + 1 - 3 = 1.
     * Leading cells give 0 or less, and trailing cells give more than the month's length.
     */
    public int getDayOfCell(int position){
        //TODO: need to work out for first day of calendar
        return position + 1 - (firstCellOffset - 1);
    }


    @Override
    public void onBindViewHolder(final CellViewHolder holder, final int position) {

        int firstDayPosition = firstCellOffset - 1;
        int daysInMonth = getDaysInMonth(month, year);
        final java.util.Calendar cal = java.util.Calendar.getInstance();
        // Calendar is lenient by default, so a day of 0 or less, or past the month's end, rolls
        // into the previous or next month. For a March starting in column 4, position 0 gives day
        // -2, which becomes the third-last day of February.
        cal.set(year, month, position + 1 - firstDayPosition);

        // Out-of-month cells get normal grey text and in-month cells get bold primary text. Both
        // branches set color and typeface because recycled holders keep the previous cell's
        // styling.
        if (position < firstDayPosition || position >= daysInMonth + firstDayPosition) {
            holder.dayNumber.setTypeface(null, Typeface.NORMAL);
            holder.dayNumber.setTextColor(secondaryTextColor);
        } else {
            holder.dayNumber.setTextColor(primaryTextColor);
            holder.dayNumber.setTypeface(null, Typeface.BOLD);
        }

        holder.dayNumber.setText(cal.get(java.util.Calendar.DAY_OF_MONTH)+"");

        // Built from the rolled Calendar fields, so neighbouring-month cells get their real date;
        // this is the text that the event lists and today's date are compared against.
        String date = AppUtils.formatDate(cal.get(java.util.Calendar.DAY_OF_MONTH), cal.get
                (java.util.Calendar.MONTH), cal.get(java.util.Calendar.YEAR));

        java.util.Calendar today = java.util.Calendar.getInstance();

        int day = today.get(java.util.Calendar.DAY_OF_MONTH);
        int yearToday = today.get(java.util.Calendar.YEAR);
        int monthToday = today.get(java.util.Calendar.MONTH);


        // Today's colors are set after the in-month or out-of-month color and so override it.
        // Other cells get cellBackgroundColor back, which clears a highlight left on a recycled
        // holder.
        if (date.equals(AppUtils.formatCurrentDate(false))){
            holder.dayNumber.setTextColor(todayTextColor);
            holder.dayNumber.setBackgroundColor(todayBackgroundColor);
        } else {
            holder.dayNumber.setBackgroundColor(cellBackgroundColor);
        }




        // Mark Events for this day
        holder.exerciseIcon.setVisibility(View.INVISIBLE);

        // Each icon was hidden above and is shown only if some entry in its list equals this
        // cell's date. The scans are linear, and a null or empty list leaves the icon hidden.
        if (exerciseDates != null && exerciseDates.size()>0)
        for (String d : exerciseDates) {
            if (d.equals(date)) {
                holder.exerciseIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.bodyStatIcon.setVisibility(View.INVISIBLE);
        if (bodyStatDates != null && bodyStatDates.size()>0)
        for (String d : bodyStatDates) {
            if (d.equals(date)) {
                holder.bodyStatIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.noteIcon.setVisibility(View.INVISIBLE);
        if (noteDates != null && noteDates.size()>0)
        for (String d : noteDates) {
            if (d.equals(date)) {
                holder.noteIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.photoIcon.setVisibility(View.INVISIBLE);
        if (photoDates != null && photoDates.size()>0)
        for (String d : photoDates) {
            if (d.equals(date)) {
                holder.photoIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Holds the cell's number, the event icons and the tappable cell layout; a tap reports the
     * layout position to the shared static listener.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {

        protected TextView dayNumber;
        protected RelativeLayout cell;
        protected ImageView exerciseIcon;
        protected ImageView noteIcon;
        protected ImageView bodyStatIcon;
        protected ImageView photoIcon;


        public CellViewHolder(View view) {
            super(view);
            this.dayNumber = (TextView) view.findViewById(R.id.cellNumber);
            this.cell = (RelativeLayout) view.findViewById(R.id.cell);
            this.exerciseIcon = (ImageView) view.findViewById(R.id.exerciseImageView);
            this.noteIcon = (ImageView) view.findViewById(R.id.noteImageView);
            this.bodyStatIcon = (ImageView) view.findViewById(R.id.bodyStatImageView);
            this.photoIcon = (ImageView) view.findViewById(R.id.picImageView);

            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dayClickListener != null)
                        dayClickListener.onItemTap(itemView, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Takes a 0-based month, like the rest of the class.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }


    /**
     * The calendar always shows six weeks of seven days.
     */
    @Override
    public int getItemCount() {
        return 42;
    }
}
