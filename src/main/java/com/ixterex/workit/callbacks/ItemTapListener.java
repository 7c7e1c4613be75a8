/*
 * Tap callback; both adapters pass the tapped item view and its layout position.
 */
package com.ixterex.workit.callbacks;

import android.view.View;

public interface ItemTapListener {
    void onItemTap(View view, int position);
}
