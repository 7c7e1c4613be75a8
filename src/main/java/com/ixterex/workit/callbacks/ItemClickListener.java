/*
 * Click callback receiving the clicked view and its position.
 */
package com.ixterex.workit.callbacks;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
