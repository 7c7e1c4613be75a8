package com.ixterex.workit.dao;

import android.content.Context;

/**
 * BaseDao class that hold the context property used by all the child Daos
 */
public class BaseDao {

    protected Context context;

    /**
     * Every child Dao reaches the content resolver through this context, so it must not be null.
     */
    public BaseDao(Context context) {
        this.context = context;
    }
}
