package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * one point of a line, x and y.
 */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
