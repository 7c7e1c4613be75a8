/*
 * Long-click callback receiving the pressed view and its position.
 */
package com.ixterex.workit.callbacks;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
