package com.ixterex.workit.callbacks;

/**
 * Lets a component ask its host to display a fragment.
 */
public interface FragmentNavigator {
    void showFragment(android.support.v4.app.DialogFragment fragment);
    void showFragmentWithTag(android.support.v4.app.DialogFragment fragment, String tag);
}
