package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls.
 */
public class Utils {

    /** Formats a number with digitCount decimals, and thousands separators if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString()).format(number);
    }
}
