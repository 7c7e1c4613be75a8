/*
 * Extends the CrudDao operations on Note with list conversion from a cursor and a loader for one
 * day.
 */
package com.ixterex.workit.dao;

import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.model.Note;

import java.util.List;

public interface NoteDao
extends CrudDao<Note> {

    List<Note> listFromCursor(Cursor cursor);

    CursorLoader getLoaderByDate(String date);
}
