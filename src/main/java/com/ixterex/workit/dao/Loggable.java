/*
 * Declares an empty interface; implementing it adds no methods or behaviour.
 */
package com.ixterex.workit.dao;

public interface Loggable {
}
