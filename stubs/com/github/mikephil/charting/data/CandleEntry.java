package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * a candle point; the app only reads its high.
 */
public class CandleEntry extends Entry {

    private float high;

    public CandleEntry(float x, float high, float low) {
        // MPAndroidChart's constructor also takes open and close.
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
