package com.ixterex.workit.dao;

import android.support.v4.content.CursorLoader;

public interface ExerciseStatsDao {
    /**
     * Loader of exercise volume
     * @param exerciseID
     *            id of the exercise
     * @return Loader with exercise volume
     */
    CursorLoader sumLoader(int exerciseID);
    /**
     * Loader of exercise volume between two dates
     * @param exerciseID
     *            id of the exercise
     * @param startDate
     *            start date
     * @param endDate
     *            end date
     * @return Loader with the exercise volume
     */
    CursorLoader sumLoaderBetween(int exerciseID, String startDate, String endDate);

    /**
     * column is inserted into SQL unescaped.
     */
    CursorLoader maxColumnLoader(String column, int exerciseId);

    CursorLoader maxColumnLoaderBetween(String column, int exerciseId, String startDate, String endDate);

    CursorLoader maxEstimatedOneRepLoader(int exerciseID);

    CursorLoader maxEstimatedOneRepLoaderBetween(int exerciseID, String startDate, String endDate);

    /**
     * Averages are rounded to whole numbers.
     */
    CursorLoader avgColumnLoader(String column, int exerciseId);

    CursorLoader avgColumnLoaderBetween(String column, int exerciseId, String startDate, String endDate);

    CursorLoader maxDurationLoader(int exerciseID);

    CursorLoader maxDurationLoaderBetween(int exerciseID, String startDate, String endDate);
}
