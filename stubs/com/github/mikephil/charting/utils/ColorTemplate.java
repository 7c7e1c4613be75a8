package com.github.mikephil.charting.utils;

import android.graphics.Color;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls.
 */
public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
