/*
 * Stores and reads Measurement records through the app's ContentResolver at
 * MyContentProvider.bodyStatsUri. toValues and fromCursor are the two halves of the row mapping.
 * fromCursor maps only the row the cursor already sits on, so getById and listFromCursor position
 * the cursor before they call it. createLoader passes a day-filtered query to a CursorLoader.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixterex.workit.bodystats.BodyStatType;
import com.ixterex.workit.databasestuff.BodyStatsTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps Measurement objects to rows behind BODY_STATS_URI.
 */
public class BodyStatDao extends BaseDao implements CategoryDao {

    public BodyStatDao(Context context) {
        super(context);
    }

    /**
     * Returns the provider-assigned id parsed from the last segment of the returned URI, or -1
     * when the URI or segment is missing or not an integer.
     */
    @Override
    public int insert(Measurement bodyStat){
        ContentValues values = toValues(bodyStat);
        Uri insertedUri = context.getContentResolver().insert(MyContentProvider.bodyStatsUri, values);
        int id = -1;
        if (insertedUri != null) {
            String lastPathSegment = insertedUri.getLastPathSegment();
            if (lastPathSegment != null) {
                try {
                    id = Integer.parseInt(lastPathSegment);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return id;
    }

    /**
     * Matches the row by getId(); toValues carries no _id, so the id itself is never rewritten.
     */
    @Override
    public boolean update(Measurement bodyStat){
        ContentValues values = toValues(bodyStat);
        int updatedRows = context.getContentResolver().update(MyContentProvider.bodyStatsUri, values, "_id = ? ", new String[]{Long.toString(bodyStat.getId())});
        return updatedRows > 0;
    }

    @Override
    public boolean delete(Measurement bodyStat){
        // Matches on _id using getDate(), as update does; returns false when no row is
        // removed.
        int deletedRows = context.getContentResolver().delete(MyContentProvider.bodyStatsUri, "_id= ?", new String[]{Long.toString(bodyStat.getId())});
        return deletedRows > 0;
    }

    /**
     * The cursor is closed on both paths before returning.
     */
    @Override
    public Measurement getById(int id){
        // Returns null on an empty result.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.bodyStatsUri, BodyStatsTable.columns, "_id= ?", new String[]{Long.toString(id)}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Measurement bodyStat = fromCursor(cursor);
            cursor.close();
            return bodyStat;
        }else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * Does not move the cursor and returns null only for a null or empty cursor. Type must hold a
     * BodyStatType constant name, since valueOf throws for any other string, including a null
     * column.
     */
    @Override
    public Measurement fromCursor(Cursor cursor){
        if (cursor != null && cursor.getCount() > 0) {
            Measurement bodyStat = new Measurement();
            bodyStat.setId(cursor.getLong(cursor.getColumnIndex("_id")));
            bodyStat.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            bodyStat.setType(BodyStatType.valueOf(cursor.getString(cursor.getColumnIndex("Type"))));
            bodyStat.setMeasurement(cursor.getFloat(cursor.getColumnIndex("Value")));
            bodyStat.setDate(cursor.getString(cursor.getColumnIndex("Date")));
            return bodyStat;
        } else {
            return null;
        }
    }

    /**
     * Type is stored by name() so that fromCursor's valueOf can restore it; _id is left out so the
     * same values serve insert and update.
     */
    public ContentValues toValues(Measurement bodyStat){
        ContentValues values = new ContentValues();
        values.put("Date", bodyStat.getDate());
        values.put("Note", bodyStat.getNote());
        values.put("Type", bodyStat.getType().name());
        values.put("Value", bodyStat.getMeasurement());
        return values;
    }

    /**
     * Maps getCount() rows in order, stepping forward after each fromCursor call. The caller keeps
     * ownership of the cursor, which is not closed here. An empty or null cursor gives null, not
     * an empty list.
     */
    @Override
    public List<Measurement> listFromCursor(Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            List<Measurement> bodyStats = new ArrayList<>();
            cursor.moveToFirst();
            Measurement singleBodyStat;
            for (int i = 0; i < cursor.getCount(); i++) {
                singleBodyStat = fromCursor(cursor);
                bodyStats.add(singleBodyStat);
                cursor.moveToNext();
            }
            return bodyStats;
        } else {
            return null;
        }
    }

    // loads the body stats recorded on the given day, newest first
    @Override
    public CursorLoader createLoader(String startDate) {
        // SQLite's date() keeps only the day part of each stored Date, so startDate must be in
        // that day form to match. A stored time of day is ignored.
        return new CursorLoader(context, MyContentProvider.bodyStatsUri, BodyStatsTable.columns, "date(Date) = ?",
                new String[]{startDate}, "Date DESC ");
    }
}
