/*
 * Reports a long-pressed cell by row and column, and a month change.
 */
package com.ixterex.workit.callbacks;

public interface CellLongClickListener {
    boolean onCellLongPress(int row, int col);
    void onMonthChanged(int month);
}
