/*
 * Gives typed access to the app's settings. A Preferences instance holds the default
 * SharedPreferences of the context it was built with. Each getter reads one key and falls back to
 * a fixed default when the key is absent, and each setter writes that one key. Setters use
 * apply(), so a later read through any instance sees the new value at once, while the disk write
 * happens in the background.
 */
package com.ixterex.workit.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixterex.workit.adapter.FirstDay;

/**
 * The app's settings, kept in the default SharedPreferences.
 */
public class Preferences {

    private static final String FIRST_DAY = "firstDayOfWeek";
    private static final String SHOW_IMAGES = "showExerciseImages";
    // DoExerciseFragment reads this key directly to open the timer after a set.
    private static final String AUTO_START = "TIMER_DIALOG_SHARED_PREF_KEY_AUTOSTART";
    private static final String VIBRATE = "TIMER_DIALOG_SHARED_PREF_KEY_VIBRATE";
    private static final String BEEP = "TIMER_DIALOG_SHARED_PREF_KEY_BEEP";
    private static final String STOPWATCH = "TIMER_DIALOG_SHARED_PREF_KEY_STOPWATCH";
    /**
     * Stored as a whole number of seconds; getDefaultSeconds returns 60 until a value has been
     * written.
     */
    private static final String DEFAULT_SECONDS = "TIMER_DIALOG_SHARED_PREF_KEY_DEFAULT_SECONDS";
    private static final String RUNNING = "TIMER_DIALOG_SHARED_PREF_KEY_RUNNING";

    private final SharedPreferences prefs;

    /**
     * Only the default preferences file is used, so AppUtils.isMetric and any other reader of
     * getDefaultSharedPreferences see these same values.
     */
    public Preferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The setting is stored as the name() of a FirstDay constant. An absent key reads as SUNDAY's
     * name, and a stored string that matches no constant makes valueOf throw, which is caught and
     * also gives SUNDAY.
     */
    public FirstDay getFirstDay() {
        try {
            return FirstDay.valueOf(prefs.getString(FIRST_DAY, FirstDay.SUNDAY.name()));
        } catch (IllegalArgumentException e) {
            return FirstDay.SUNDAY;
        }
    }

    // Exercise pictures in the exercise lists.
    public boolean showImages() {
        return prefs.getBoolean(SHOW_IMAGES, true);
    }

    // The same switch, for the icons in a workout's exercise list.
    public boolean showExerciseIcons() {
        return showImages();
    }

    /**
     * The four timer switches below each read false until a setter writes them.
     */
    public boolean isAutoStart() {
        return prefs.getBoolean(AUTO_START, false);
    }

    public void setAutoStart(boolean autoStart) {
        prefs.edit().putBoolean(AUTO_START, autoStart).apply();
    }

    public boolean isVibrate() {
        return prefs.getBoolean(VIBRATE, false);
    }

    public void setVibrate(boolean vibrate) {
        prefs.edit().putBoolean(VIBRATE, vibrate).apply();
    }

    public boolean isBeep() {
        return prefs.getBoolean(BEEP, false);
    }

    public void setBeep(boolean beep) {
        prefs.edit().putBoolean(BEEP, beep).apply();
    }

    public boolean isStopwatch() {
        return prefs.getBoolean(STOPWATCH, false);
    }

    public void setStopwatch(boolean stopwatch) {
        prefs.edit().putBoolean(STOPWATCH, stopwatch).apply();
    }

    public int getDefaultSeconds() {
        return prefs.getInt(DEFAULT_SECONDS, 60);
    }

    public void setDefaultSeconds(int seconds) {
        prefs.edit().putInt(DEFAULT_SECONDS, seconds).apply();
    }

    public void setRunning(boolean running) {
        prefs.edit().putBoolean(RUNNING, running).apply();
    }
}
