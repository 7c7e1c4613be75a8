package com.ixterex.workit.dao;

import android.database.Cursor;

/**
 * A Container object interface that encapsulates special functions to handle the T objects and their content
 * @param <T> A container expecting objects of type T
 */
public interface CrudDao<T> {
    /**
     * Add the T object to the database
     * @param objectToInsert Object added to the database
     * @return Id of the inserted row, or -1 if it could not be determined
     */
    int insert(T objectToInsert);

    /**
     * Update the database entry for the T object
     * @param objectToUpdate Object to update
     * @return True if object was found and updated
     */
    boolean update(T objectToUpdate);

    /**
     * Delete the database entry for the T object
     * @param objectToDelete Object to delete from database
     * @return True if object successfully deleted
     */
    boolean delete(T objectToDelete);

    /**
     * Looks up a single row by id; returns null when no row matches.
     */
    T getById(int id);
    /**
     * Translates a Cursor to an object T
     * @param cursor Cursor to translate
     * @return Object made from the cursor
     */
    T fromCursor(Cursor cursor);
}
