package com.ixterex.workit.callbacks;

/**
 * Lets a component ask its host to display a fragment.
 */
public interface FragmentNavigator {
    void showFragment(android.support.v4.app.DialogFragment fragment);
    void showFragmentWithTag(android.support.v4.app.DialogFragment fragment, String tag);

    // The names WorkoutDaysDialog calls on its listener: OK hands on the chosen days, Cancel closes.
    default void onDaysSelected(android.support.v4.app.DialogFragment fragment, String days) {
        showFragmentWithTag(fragment, days);
    }

    default void onCancel(android.support.v4.app.DialogFragment fragment) {
        showFragment(fragment);
    }
}
