/*
 * Stores progress pictures as rows at MyContentProvider.progressPicUri, reusing the Exercise
 * model: its category carries the Date column and its name carries the Path column. The TimerDao
 * methods hand off to insertPhoto, deletePhoto and getPhotoById, while toValues and toPhoto
 * convert between an Exercise and a row. Ids are read as long but returned from inserts as int.
 */
package com.ixterex.workit.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.databasestuff.ProgressPicTable;
import com.ixterex.workit.model.Exercise;

public class PhotoDao extends BaseDao implements TimerDao {

    @Override
    public Exercise fromCursor(Cursor cursor) {
        // Unlike GroupDao, toPhoto does not move the cursor, so the caller must already have it on
        // a row.
        return toPhoto(cursor);
    }

    public PhotoDao(Context context) {
        super(context);
    }

    @Override
    public Exercise getById(int id) {
        return getPhotoById(id);
    }

    @Override
    public int insert(Exercise photo) {
        return insertPhoto(photo);
    }

    /**
     * Matched by _id, which toValues omits. Returns true when at least one row changed.
     */
    @Override
    public boolean update(Exercise weighting) {
        long idToChange;

        ContentValues values = toValues(weighting);
        idToChange = weighting.getId();

        int count = context.getContentResolver().update(MyContentProvider.progressPicUri,
                values,
                "_id = ? ",
                new String[]{Long.toString(idToChange)});

        return count > 0;
    }

    @Override
    public boolean delete(Exercise photo) {
        return deletePhoto(photo);
    }

    /**
     * The id is parsed with parseInt, so a row id above Integer.MAX_VALUE (for example 3000000000)
     * throws and gives -1, as does a null URI.
     */
    public int insertPhoto(Exercise photo) {
        int idd = -1;
        ContentValues values = toValues(photo);

        Uri uri = context.getContentResolver().insert(MyContentProvider.progressPicUri,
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

    public boolean deletePhoto(Exercise exercise) {
        int count = context.getContentResolver().delete(MyContentProvider.progressPicUri,
                "_id= ?",
                new String[]{Long.toString(exercise.getId())});
        return count > 0;
    }

    /**
     * Returns null when no row matches.
     */
    public Exercise getPhotoById(int id) {
        // Moves to the first row before toPhoto, which reads wherever the cursor sits, and closes
        // the cursor on every non-null path.
        Cursor cursor = context.getContentResolver().query(
                MyContentProvider.progressPicUri,
                ProgressPicTable.progressPicColumns,
                "_id= ?",
                new String[]{Long.toString(id)},
                null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Exercise photo = toPhoto(cursor);
                cursor.close();
                return photo;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Reads the current row without moving, and returns null for a null or empty cursor.
     */
    public Exercise toPhoto(Cursor cursor) {
        if (cursor != null) {
            if (cursor.getCount() > 0) {

                Exercise photo = new Exercise();
                photo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                photo.setCategory(cursor.getString(cursor.getColumnIndex("Date")));
                photo.setName(cursor.getString(cursor.getColumnIndex("Path")));

                return photo;
            }
        }
        return null;
    }

    public ContentValues toValues(Exercise weighting) {
        ContentValues values = new ContentValues();
        // Date goes in through category and Path through name, mirroring toPhoto.
        values.put("Date", weighting.getCategory());
        values.put("Path", weighting.getName());
        return values;
    }

}
