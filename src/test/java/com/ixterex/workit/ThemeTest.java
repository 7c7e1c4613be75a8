/*
 * Checks that the "theme" preference picks the style of both MainActivity and GraphActivity. For
 * each key it stores the key, builds both activities to the resumed state, and reads the style
 * each one applied by calling getThemeResId through reflection.
 */
package com.ixterex.workit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixterex.workit.bodystats.BodyStatsTest;
import com.ixterex.workit.graph.GraphActivity;
import com.ixterex.workit.graph.GraphType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Test
    public void eachThemeKeyGivesMainActivityAndGraphActivityItsStyle() {
        // keys and styles are parallel arrays: keys[i] must give styles[i], so both need the same
        // length and order. For example, "red_dark" at index 2 expects AppTheme_Red.
        String[] keys = {"dark", "light", "red_dark", "red_light", "pink_light", "blue_dark", "blue_light",
                "green_dark", "green_light", "purple_dark", "purple_light", "teal_dark", "yellow_dark"};
        int[] styles = {R.style.AppTheme_Dark, R.style.AppTheme_Light, R.style.AppTheme_Red,
                R.style.AppTheme_Red_Light, R.style.AppTheme_Pink, R.style.AppTheme_Blue, R.style.AppTheme_Blue_Light,
                R.style.AppTheme_Green, R.style.AppTheme_Green_Light, R.style.AppTheme_Dark_Purple,
                R.style.AppTheme_Purple_Light, R.style.AppTheme_Dark_Teal, R.style.AppTheme_Dark_Yellow};
        for (int i = 0; i < keys.length; i++) {
            // commit() writes synchronously, so the activities built just after it already see the
            // new key.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("theme", keys[i]).commit();
            Intent graph = new Intent(RuntimeEnvironment.getApplication(), GraphActivity.class)
                    .putExtra("graphType", GraphType.BODYWEIGHT.name());
            Activity[] activities = {Robolectric.buildActivity(MainActivity.class).setup().get(),
                    Robolectric.buildActivity(GraphActivity.class, graph).setup().get()};
            for (Activity activity : activities) {
                int themeResId = ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
                // keys[i] is the failure message, so a mismatch names the theme key that failed.
                assertEquals(keys[i], styles[i], themeResId);
            }
        }
        // The activities' loads end here, not in the next test.
        BodyStatsTest.settle();
    }
}
