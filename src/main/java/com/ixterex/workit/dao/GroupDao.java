/*
 * Reads and writes Routine objects as rows of the program table through the content resolver at
 * MyContentProvider.programUri, using the Context held by BaseDao. The WeightDao methods hand off
 * to insertRoutine, deleteRoutine and getRoutineById. toValues and toGroup convert between a
 * Routine and a row, and a routine's duration is stored in the Position column. Rows are always
 * matched by their _id.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.databasestuff.ProgramTable;
import com.ixterex.workit.model.Routine;

public class GroupDao extends BaseDao implements WeightDao {
    @Override
    public Routine fromCursor(Cursor cursor) {
        // toGroup rewinds to the first row, so this reads that row wherever the cursor currently
        // points.
        return toGroup(cursor);
    }

    public GroupDao(Context context) {
        super(context);
    }

    @Override
    public Routine getById(int id) {
        return getRoutineById(id);
    }

    @Override
    public int insert(Routine routine) {
        return insertRoutine(routine);
    }

    /**
     * The row is matched by the routine's id, because toValues leaves _id out. Returns true when
     * at least one row changed.
     */
    @Override
    public boolean update(Routine weighting) {
        int idToChange;

        ContentValues values = toValues(weighting);
        idToChange = weighting.getId();

        int count = context.getContentResolver().update(MyContentProvider.programUri,
                values,
                "_id = ? ",
                new String[] { Integer.toString(idToChange) });

        if (count > 0) return true;
        else return false;
    }

    @Override
    public boolean delete(Routine routine) {
        return deleteRoutine(routine);
    }

    /**
     * Returns the provider-assigned id, or -1 when the insert gives back no URI or its last
     * segment is not a whole number.
     */
    public int insertRoutine(Routine routine) {
        int idd = -1;
        ContentValues values = toValues(routine);

        Uri uri = context.getContentResolver().insert(MyContentProvider.programUri,
                values);
        String insertID;
        if (uri != null) {
            // the new row id is the last path segment of the returned uri
            insertID = uri.getLastPathSegment();
            try {
                idd = Integer.parseInt(insertID);
            } catch (NumberFormatException ex) {
                idd = -1;
            }
            return idd;
        }
        return -1;
    }

    public boolean deleteRoutine(Routine routine) {
        int count = context.getContentResolver().delete(MyContentProvider.programUri,
                "_id= ?",
                new String[] { Integer.toString(routine.getId()) });
        if (count > 0) return true;
        else return false;
    }

    /**
     * Returns null when no row has this id.
     */
    public Routine getRoutineById(int id) {
        // The cursor is closed on both the found path and the empty path before returning.
        Cursor cursor = context.getContentResolver().query(
                MyContentProvider.programUri,
                ProgramTable.programColumns,
                "_id= ?",
                new String[] {Integer.toString(id) },
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Routine routine = toGroup(cursor);
                cursor.close();
                return routine;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it moves to the first row, so a caller
     * positioned on a later row still gets the first one.
     */
    public Routine toGroup(Cursor cursor) {
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                Routine routine = new Routine();
                routine.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                routine.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                // Duration comes from the Position column, matching what toValues writes.
                routine.setDuration(cursor.getInt(cursor.getColumnIndex("Position")));
                routine.setName(cursor.getString(cursor.getColumnIndex("Name")));

                return routine;
            }
        }
        return null;
    }

    /**
     * _id is left out, so inserts let the provider assign it and updates never change it.
     */
    public ContentValues toValues(Routine routine) {
        ContentValues values = new ContentValues();
        values.put("Name", routine.getName());
        values.put("Description", routine.getDescription());
        values.put("Position", routine.getDuration());
        return values;
    }

}
