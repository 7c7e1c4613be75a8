/*
 * Three week starts the calendar lays out, chosen by the first-day preference.
 */
package com.ixterex.workit.adapter;

public enum FirstDay {
    SUNDAY,
    MONDAY,
    SATURDAY
}
