package com.github.mikephil.charting.animation;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * the easing options of a chart animation.
 */
public class Easing {

    public enum EasingOption {
        /**
         * Only two of the library's many options.
         */
        Linear, EaseInQuad
    }
}
