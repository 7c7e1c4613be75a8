/*
 * Extends the CrudDao operations on Measurement with cursor-to-list conversion and a loader built
 * from a date string.
 */
package com.ixterex.workit.dao;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.model.Measurement;

import java.util.List;

public interface CategoryDao
extends CrudDao<Measurement>{

    List<Measurement> listFromCursor(Cursor cursor);

    CursorLoader createLoader(String date);
}
