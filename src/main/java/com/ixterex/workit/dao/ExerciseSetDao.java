/*
 * Data access object that hands a Context to BaseDao and keeps a selection matching one exercise's
 * non-warmup rows.
 */
package com.ixterex.workit.dao;

import android.content.Context;

public class ExerciseSetDao extends BaseDao implements Loggable {
    private String selection = "ExerciseID = ? AND Warmup != 1";

    public ExerciseSetDao(Context context) {
        super(context);
    }


}
