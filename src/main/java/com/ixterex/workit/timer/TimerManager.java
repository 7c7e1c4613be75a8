/*
 * Holds the timer's process-wide state in a lazily created singleton: running flag, mode,
 * remaining countdown seconds, saved stopwatch total and settings copied from Preferences.
 * initialize copies those settings and keeps the application context, and must run before
 * startTimer or resetTimer, which use that context to start or stop BroadcastService. The service
 * writes progress back each tick through setRemainingSeconds and setStopwatchBase, and stopTimer
 * turns the latest stopwatch value into the elapsed total that the next run adds to its count.
 */
package com.ixterex.workit.timer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixterex.workit.util.Preferences;

public class TimerManager {

    private static TimerManager instance;

    private Context appContext;

    private Preferences settings;

    private boolean running = false;

    /**
     * Length of the next countdown run; the service updates it each tick, so stopping and starting
     * again continues from the last shown value.
     */
    private int remainingSeconds = 0;
    /**
     * Stopwatch total from earlier runs, which the service adds to each new run's count.
     */
    private int elapsedSeconds = 0;
    private int stopwatchBase = 0; // latest stopwatch value reported by the service
    private int defaultSeconds;

    private TimerMode mode = TimerMode.COUNTDOWN;

    private boolean autoStart = false;
    private boolean vibrate = false;
    private boolean beep = false;
    private boolean stopwatchMode = false;

    private TimerManager() {
        // Private constructor to prevent direct instantiation
    }

    public static TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        appContext = context.getApplicationContext();
        settings = new Preferences(appContext);

        autoStart = settings.isAutoStart();
        vibrate = settings.isVibrate();
        beep = settings.isBeep();
        defaultSeconds = settings.getDefaultSeconds();
        stopwatchMode = settings.isStopwatch();

        if(stopwatchMode) {
            mode = TimerMode.STOPWATCH;
        } else {
            mode = TimerMode.COUNTDOWN;
        }

        // A running timer keeps its remaining seconds, so reopening the dialog mid-countdown does
        // not reset it; stopwatch values are left alone here.
        if(!running) {
            switch (mode) {
                case COUNTDOWN:
                    remainingSeconds = defaultSeconds;
                    break;
            }
        }
    }

    public void startTimer() {
        // Pressing start while running resets first, so a countdown restarts from the default and
        // a stopwatch from zero.
        if(isRunning()) {
            resetTimer();
        }

        settings.setRunning(false);
        running = true;
        int seconds = 0;

        switch(mode) {
            case COUNTDOWN:
                seconds = remainingSeconds;
                break;

            case STOPWATCH:
                // A stopwatch runs as an 18000-second (five-hour) countdown, and the service
                // counts up from its start.
                seconds = 18000;
                break;
        }

        Intent countdownInt = new Intent(appContext, BroadcastService.class);
        countdownInt.putExtra("seconds", seconds);
        appContext.startService(countdownInt);
        Log.d("startTimer()", "" + seconds);
    }

    public void stopTimer() {
        // Cancel previous timer
        running = false;

        if (appContext != null) {
            appContext.stopService(new Intent(appContext, BroadcastService.class));
            Log.d("WorkitTimer", "Stopped service");
        }

        // Only stopwatch mode saves progress here; countdown progress already sits in
        // remainingSeconds from the service's ticks.
        switch(mode) {
            case STOPWATCH:
                elapsedSeconds = stopwatchBase;
                // handle stopwatch
                // get time since last stop to allow resume.
                break;
        }
    }


    // Reset the timer to its default values
    public void resetTimer() {
        Log.d("WorkitTimer", "resetTimer()");
        running = false;
        appContext.stopService(new Intent(appContext, BroadcastService.class));
        Log.d("WorkitTimer", "Stopped service");

        switch(mode) {
            case COUNTDOWN:
                remainingSeconds = defaultSeconds;
                break;

            case STOPWATCH:
                elapsedSeconds = 0;
                stopwatchBase = 0;
                break;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isBeep() {
        return beep;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public TimerMode getMode() {
        return mode;
    }

    public void setMode(TimerMode mode) {
        this.mode = mode;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Derived from the current mode, not from the stopwatchMode field loaded from Preferences.
     */
    public boolean isStopwatch() {
        return mode == TimerMode.STOPWATCH;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public void setStopwatchBase(int stopwatchBase) {
        this.stopwatchBase = stopwatchBase;
    }

    public int getDefaultSeconds() {
        return defaultSeconds;
    }

    public void setDefaultSeconds(int defaultSeconds) {
        this.defaultSeconds = defaultSeconds;
    }
    public void setRunning(boolean running) {
        this.running = running;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }
}
