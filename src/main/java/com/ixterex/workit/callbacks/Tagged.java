/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.ixterex.workit.callbacks;

public interface Tagged {
}
