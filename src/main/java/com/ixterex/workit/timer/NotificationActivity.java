package com.ixterex.workit.timer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.ixterex.workit.ThemeManager;

/**
 * Opened by tapping the timer notification: shows the TimerDialog and closes itself once the
 * dialog is gone.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate(), which builds the window and views with
        // the theme current at that moment.
        ThemeManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);

        // Only the TimerDialog ends the screen; the default seconds dialog it opens does not.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                if (f instanceof TimerDialog) {
                    finish();
                }
            }
        }, false);

        // The tag is the name under which the fragment manager keeps the dialog, so the dialog can
        // be found again by it.
        new TimerDialog().show(getSupportFragmentManager(), "TimerDialog");
    }
}
