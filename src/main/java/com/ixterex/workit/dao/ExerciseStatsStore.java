/*
 * Builds CursorLoaders for per-exercise statistics over the provider's graphLiftLogsUri. Each
 * loader projects one aggregate aliased colName next to Date, filters by exercise id, leaves out
 * warmup sets and sorts by Date ascending, so readers always find the value in colName. Each
 * statistic has two forms: one over all logs, and a Between variant that also limits the day
 * range. The two private helpers build the argument arrays that match these forms. No query runs
 * until the returned loader is started.
 */
package com.ixterex.workit.dao;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.databasestuff.MyContentProvider;

public class ExerciseStatsStore extends BaseDao implements ExerciseStatsDao {

    public ExerciseStatsStore(Context context) {
        super(context);
    }

    /**
     * Argument order must match the placeholders: exercise id, then start date, then end date.
     * BETWEEN includes both end days.
     */
    private static final String[] argsForBetween(int exerciseID, String startDate, String endDate) {
        return new String[] {Integer.toString(exerciseID), startDate, endDate};
    }

    private static final String[] argsFor(int exerciseID) {
        return  new String[] {Integer.toString(exerciseID)};
    }

    @Override
    public CursorLoader sumLoaderBetween(int exerciseID, String startDate, String endDate) {
        // Volume is weight times reps, summed: sets of 10 x 50 and 8 x 60 give 500 + 480 = 980.
        String[] projection = {"sum(Weight * Reps) as colName", "Date"};
        // Warmup!=1 also drops rows whose Warmup is NULL, because comparing NULL yields NULL
        // rather than true.
        String selection = "ExerciseID = ? AND date(Date) BETWEEN date(?) AND date(?) AND Warmup!=1";
        String[] args = argsForBetween(exerciseID, startDate, endDate);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader sumLoader(int exerciseID) {
        String[] projection = {"sum(Weight * Reps) as colName", "Date"};
        String selection = "ExerciseID = ? AND Warmup!=1";
        String[] args = argsFor(exerciseID);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }


    @Override
    public CursorLoader maxEstimatedOneRepLoaderBetween(int exerciseID, String startDate, String endDate) {
        // Estimates a one-rep max as weight / (1.0278 - 0.0278 x reps). At 1 rep the weight is
        // unchanged, and 100 at 10 reps gives 100 / 0.7498, about 133.4. The Reps <= 12 filter
        // keeps the divisor at 0.6942 or above.
        String[] projection = {"max(weight/(abs(1.0278-(0.0278 * reps)))) AS colName", "Date"};
        String selection = "ExerciseID = ? AND date(Date) BETWEEN date(?) AND date(?) AND Warmup!=1 AND Reps <=12";
        String[] args = argsForBetween(exerciseID, startDate, endDate);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader maxEstimatedOneRepLoader(int exerciseID) {
        // Same estimate as the Between form, taken over every non-warmup set of at most 12 reps
        // with no date limit.
        String[] projection = {"max(weight/(abs(1.0278-(0.0278 * reps)))) AS colName", "Date"};
        String selection = "ExerciseID = ? AND Warmup!=1 AND Reps <=12";
        String[] args = argsFor(exerciseID);
        String sortOrder = "Date ASC";

        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader maxDurationLoaderBetween(int exerciseID, String startDate, String endDate) {
        // The longest single set in seconds: 1h0m0s and 0h59m59s give 3600.
        String[] projection = {"max(Hours * 3600 + Minutes * 60 + Seconds) AS colName",
                "Date"
        };
        String selection = "ExerciseID = ? AND date(Date) BETWEEN date(?) AND date(?) AND Warmup!=1";
        String[] args = argsForBetween(exerciseID, startDate, endDate);
        String sortOrder = "Date ASC";

        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader maxDurationLoader(int exerciseID) {
        // Same longest-set duration as the Between form, without a date limit.
        String[] projection = {"max(Hours * 3600 + Minutes * 60 + Seconds) AS colName",
                "Date"
        };
        String selection = "ExerciseID = ? AND Warmup!=1";
        String[] args = argsFor(exerciseID);
        String sortOrder = "Date ASC";

        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader maxColumnLoader(String column, int exerciseId) {
        // column is spliced into the SQL text rather than bound, so it must be a column name or
        // expression that the graphLiftLogsUri source accepts.
        String[] projection = {"max(" + column + ") AS colName", "Date"};
        String selection = "ExerciseID = ? AND Warmup!=1";
        String[] args = argsFor(exerciseId);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }


    @Override
    public CursorLoader maxColumnLoaderBetween(String column, int exerciseId, String startDate, String endDate) {
        String[] projection = {"max(" + column + ") AS colName", "Date"};
        String selection = "ExerciseID = ? AND date(Date) BETWEEN date(?) AND date(?) AND Warmup!=1";
        String[] args = argsForBetween(exerciseId, startDate, endDate);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }


    @Override
    public CursorLoader avgColumnLoaderBetween(String column, int exerciseId, String startDate, String endDate) {
        // The average is rounded to zero decimals: values 8, 9, 10 and 10 average 9.25 and yield
        // 9.0. column is inserted as text here too.
        String[] projection = {"round(avg(" + column + "),0) AS colName", "Date"};
        String selection = "ExerciseID = ? AND date(Date) BETWEEN date(?) AND date(?) AND Warmup!=1";
        String[] args = argsForBetween(exerciseId, startDate, endDate);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }

    @Override
    public CursorLoader avgColumnLoader(String column, int exerciseId) {
        // Same rounded average as the Between form, over all non-warmup rows of the exercise.
        String[] projection = {"round(avg(" + column + "),0) AS colName", "Date"};
        String selection = "ExerciseID = ? AND Warmup!=1";
        String[] args = argsFor(exerciseId);
        String sortOrder = "Date ASC";
        return new CursorLoader(context, MyContentProvider.graphLiftLogsUri, projection, selection, args, sortOrder);
    }
}
