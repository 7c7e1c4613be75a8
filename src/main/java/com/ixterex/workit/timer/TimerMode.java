/*
 * Two timer modes, each with a label BroadcastService puts in its broadcasts.
 */
package com.ixterex.workit.timer;

public enum TimerMode {
    COUNTDOWN("countdown"),
    STOPWATCH("stopwatch");

    private String label;

    TimerMode(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
