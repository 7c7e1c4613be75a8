/*
 * Stores Category objects in the rows behind the provider's muscleUri, using the Context inherited
 * from BaseDao. A Category's sort order lives in the FullName column: toContentValues writes it
 * there, fromCursor reads it back as an int, and getAll sorts on it. getById and getAll query the
 * resolver, convert rows with fromCursor and close the cursor themselves.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.MuscleTable;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Category;

import java.util.ArrayList;
import java.util.List;

public class ExerciseStore extends BaseDao implements ExerciseDao2 {

    public ExerciseStore(Context context) {
        super(context);
    }


    @Override
    public int insert(Category objectToInsert) {
        // The new id is parsed from the last segment of the returned Uri; a null Uri, or a segment
        // that is not an int, leaves -1.
        ContentValues values = toContentValues(objectToInsert);
        Uri uri = context.getContentResolver().insert(MyContentProvider.muscleUri, values);
        int id = -1;
        if (uri != null) try {
            id = Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException nfe) {
            id = -1;
        }
        return id;
    }

    @Override
    public boolean update(Category objectToUpdate) {
        ContentValues values = toContentValues(objectToUpdate);
        String where = "_id = ? ";
        String[] whereArgs = new String[] {Integer.toString(objectToUpdate.getId())};
        int rownum = context.getContentResolver().update(MyContentProvider.muscleUri, values, where, whereArgs);
        // Observers of muscleUri are notified after every update call, even one that changed no
        // row.
        context.getContentResolver().notifyChange(MyContentProvider.muscleUri, null);
        return rownum > 0;
    }

    @Override
    public boolean delete(Category objectToDelete) {
        // Only the object's id selects the row; false means no row had that id.
        String where = "_id= ?";
        String[] whereArgs = new String[] {Integer.toString(objectToDelete.getId())};
        int rownum = context.getContentResolver().delete(MyContentProvider.muscleUri, where, whereArgs);
        return rownum > 0;
    }

    @Override
    public Category getById(int id) {
        String selection = "_id= ?";
        String[] selectionArgs = new String[] {Integer.toString(id)};
        // Null is returned when no row matches; the cursor is closed on both branches.
        Cursor cursor = context.getContentResolver().query(MyContentProvider.muscleUri, MuscleTable.muscleColumns, selection, selectionArgs, null);
        Category category = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            category = fromCursor(cursor);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return category;
    }

    @Override
    public Category fromCursor(Cursor cursor) {
        Category category = null;
        if (cursor != null && cursor.getCount() > 0) {
            category = new Category();
            category.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            category.setSortOrder(cursor.getInt(cursor.getColumnIndex("FullName")));
            category.setName(cursor.getString(cursor.getColumnIndex("Name")));
        }
        return category;
    }

    public ContentValues toContentValues(Category objectToInsert) {
        // No _id is written, so inserts leave the id to the provider and updates keep the existing
        // one.
        ContentValues values = new ContentValues();
        values.put("Name", objectToInsert.getName());
        values.put("FullName", objectToInsert.getSortOrder());
        return values;
    }

    @Override
    public List<Category> getAll() {
        String[] projection = MuscleTable.muscleColumns;
        String selection = null;
        String[] selectionArgs = null;
        // Categories come back in ascending sort-order value, since FullName holds that number.
        String sortOrder = "FullName ASC";

        Cursor cursor = context.getContentResolver().query(MyContentProvider.muscleUri, projection, selection, selectionArgs, sortOrder);
        List<Category> categories = null;
        // No rows gives null rather than an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            categories = new ArrayList<>();
            for(int x = 0; x < cursor.getCount(); x++) {
                categories.add(fromCursor(cursor));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return categories;
    }
}
