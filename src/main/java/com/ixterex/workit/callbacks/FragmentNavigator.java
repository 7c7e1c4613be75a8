package com.ixterex.workit.callbacks;

import android.support.v4.app.DialogFragment;

/**
 * Lets a component ask its host to display a fragment.
 */
public interface FragmentNavigator {
    void showFragment(DialogFragment fragment);
    void showFragmentWithTag(DialogFragment fragment, String tag);

    // The names WorkoutDaysDialog calls on its listener: OK hands on the chosen days, Cancel closes.
    default void onDaysSelected(DialogFragment fragment, String days) {
        showFragmentWithTag(fragment, days);
    }

    default void onCancel(DialogFragment fragment) {
        showFragment(fragment);
    }
}
