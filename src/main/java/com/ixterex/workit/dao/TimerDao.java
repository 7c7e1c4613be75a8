/*
 * Binds the CrudDao operations to Exercise objects without adding any methods.
 */
package com.ixterex.workit.dao;

import com.ixterex.workit.model.Exercise;

public interface TimerDao
extends CrudDao<Exercise> {
}
