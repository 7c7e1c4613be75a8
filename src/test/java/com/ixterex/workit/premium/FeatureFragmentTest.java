/*
 * Checks the premium shop reached from MainActivity's navigation drawer. It verifies which
 * purchase cards are shown, and that owning an item hides its card both at once and on later
 * visits. Ownership is set directly through Billing, so no purchase flow runs.
 */
package com.ixterex.workit.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureFragmentTest {

    /**
     * Returns a View visibility constant such as VISIBLE or GONE for the assertions to compare.
     */
    private static int shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void shopShowsEveryCardUnpaidAndHidesTheOneBought() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        activity.onNavigationItemSelected(menu.findItem(R.id.premiumShop));
        // Runs the queued fragment work so the shop's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // A tap on buy does not by itself make the item owned, so every card stays shown and the
        // empty message stays hidden.
        activity.findViewById(R.id.buy_body_stats_button).performClick();
        assertFalse(activity.isBodyStatsOwned());
        assertEquals(View.VISIBLE, shown(activity, R.id.body_stats_card));
        assertEquals(View.VISIBLE, shown(activity, R.id.theme_card));
        assertEquals(View.VISIBLE, shown(activity, R.id.remove_ads_card));
        assertEquals(View.GONE, shown(activity, R.id.empty_text_view));

        // Marking the theme bundle owned changes both MainActivity's ownership state and the
        // already open shop: the theme card hides while the other cards stay as they were.
        new Billing(activity, activity).setOwned("theme_bundle_1_sku");
        assertTrue(activity.isThemeBundleOwned());
        assertEquals(View.GONE, shown(activity, R.id.theme_card));
        assertEquals(View.VISIBLE, shown(activity, R.id.body_stats_card));
        assertEquals(View.VISIBLE, shown(activity, R.id.remove_ads_card));

        // Opened again, the shop still leaves out what is owned.
        activity.onNavigationItemSelected(menu.findItem(R.id.premiumShop));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown(activity, R.id.theme_card));
        assertEquals(View.VISIBLE, shown(activity, R.id.remove_ads_card));
    }
}
