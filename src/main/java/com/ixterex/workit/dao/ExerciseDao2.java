/*
 * Adds a method returning every Category to the CrudDao operations on Category.
 */
package com.ixterex.workit.dao;

import com.ixterex.workit.model.Category;

import java.util.List;

public interface ExerciseDao2 extends CrudDao<Category> {
    List<Category> getAll();
}
