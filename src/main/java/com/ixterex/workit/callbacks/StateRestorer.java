/*
 * A single method that takes a saved Bundle to restore from.
 */
package com.ixterex.workit.callbacks;

import android.os.Bundle;

public interface StateRestorer {
    void restoreState(Bundle savedInstanceState);
}
