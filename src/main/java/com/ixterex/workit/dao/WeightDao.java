/*
 * Binds the CrudDao operations to Routine objects, adding no further methods.
 */
package com.ixterex.workit.dao;

import com.ixterex.workit.model.Routine;

public interface WeightDao
extends CrudDao<Routine>{
}
