package com.github.mikephil.charting.components;

import android.graphics.Color;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * a part of the chart that can be turned off, with its text colour and size (dp).
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Unclamped here; MPAndroidChart clamps to 6–24 dp.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
