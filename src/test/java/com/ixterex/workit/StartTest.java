/*
 * Robolectric tests of app start. splashIntent builds SplashActivity and polls for the activity it
 * launches, and StartApp also uses it. The test then builds MainActivity from that intent and
 * checks its navigation drawer.
 */
package com.ixterex.workit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Lets SplashActivity's two seconds pass and returns the intent it started. */
    static Intent splashIntent() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Polls up to 50 times at 100 ms, about five seconds in all. next stays null if nothing
        // was started by then, which assertNotNull in the test reports.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashReachesMainActivityWithItsDrawer() throws Exception {
        Intent next = splashIntent();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The drawer menu must hold exactly seven items, and the two ids checked below must be
        // among them.
        assertEquals(7, menu.size());
        assertNotNull(menu.findItem(R.id.logs));
        assertNotNull(menu.findItem(R.id.premiumShop));
        assertNotNull(main.getDrawerToggle());
    }
}
