/*
 * Maps Note objects to and from rows behind the provider's noteUri, with the Context inherited
 * from BaseDao reaching the ContentResolver. Only Date and the text, stored in the Note column,
 * are written. The id is a long, and update, delete and fromCursor handle it as one. getById
 * closes its own cursor, while listFromCursor and the loader from getLoaderByDate leave the cursor
 * to the caller.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.databasestuff.NoteTable;
import com.ixterex.workit.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Note store on noteUri.
 */
public class NoteStore extends BaseDao
        implements NoteDao {



    public NoteStore(Context context) {
        super(context);
    }

    @Override
    public int insert(Note objectToInsert) {
        // The id is parsed as an int from the last segment of the returned Uri, even though notes
        // use long ids. A segment such as 3000000000, beyond the int range, throws
        // NumberFormatException and yields -1, as does a null Uri or a non-numeric segment.
        ContentValues values = toContentValues(objectToInsert);
        Uri uri = context.getContentResolver().insert(MyContentProvider.noteUri, values);
        int id = -1;
        if(uri != null){
            try {
                id = Integer.parseInt(uri.getLastPathSegment());
            } catch (NumberFormatException nfe) {
                id = -1;
            }
        }
        return id;
    }

    @Override
    public boolean update(Note objectToUpdate) {
        ContentValues values = toContentValues(objectToUpdate);
        String where = "_id = ? ";
        // Date and text are overwritten for the row whose long id matches; true means a row
        // changed.
        String[] whereArgs = new String[] {Long.toString(objectToUpdate.getId())};
        int rownum = context.getContentResolver().update(MyContentProvider.noteUri, values, where, whereArgs);
        return rownum > 0;
    }

    @Override
    public boolean delete(Note objectToDelete) {
        String where = "_id= ?";
        // Only the id is used; false means no row had that id.
        String[] whereArgs = new String[] {Long.toString(objectToDelete.getId())};
        int rownum = context.getContentResolver().delete(MyContentProvider.noteUri, where, whereArgs);
        return rownum > 0;
    }

    @Override
    public Note getById(int id) {
        String selection = "_id= ?";
        // The int id is widened to long to match the note's long id.
        String[] selectionArgs = new String[] {Long.toString(id)};
        // Null is returned when nothing matches; the cursor is closed either way.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.noteUri, NoteTable.noteColumns, selection, selectionArgs, null);
        Note note = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            note = fromCursor(cursor);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return note;
    }

    @Override
    public Note fromCursor(Cursor cursor) {
        Note note = null;
        if (cursor != null && cursor.getCount() > 0) {
            note = new Note();
            note.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            note.setDate(cursor.getString(cursor.getColumnIndex("Date")));
            note.setText(cursor.getString(cursor.getColumnIndex("Note")));
        }
        return note;
    }

    public ContentValues toContentValues(Note objectToInsert) {
        ContentValues values = new ContentValues();
        values.put("Date", objectToInsert.getDate());
        values.put("Note", objectToInsert.getText());
        return values;
    }

    @Override
    public List<Note> listFromCursor(Cursor cursor) {
        List<Note> notes = null;
        if (cursor != null && cursor.getCount() > 0) {
            notes = new ArrayList<>();
            cursor.moveToFirst();
            for(int x = 0; x < cursor.getCount(); x++) {
                notes.add(fromCursor(cursor));
                cursor.moveToNext();
            }

        }
        return notes;
    }

    @Override
    public CursorLoader getLoaderByDate(String date) {
        String[] projection = NoteTable.noteColumns;
        // date(Date) drops any time part, so the date argument must already be in YYYY-MM-DD form;
        // that day's notes come newest first.
        String selection = "date(Date) = ?";
        String[] selectionArgs = new String[] {date};
        String sortOrder = "Date DESC ";
        return new CursorLoader(context, MyContentProvider.noteUri, projection, selection, selectionArgs,  sortOrder);
    }
}
