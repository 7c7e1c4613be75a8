/*
 * Callback taking the acted-on view and its list position.
 */
package com.ixterex.workit.callbacks;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View view, int position);
}
