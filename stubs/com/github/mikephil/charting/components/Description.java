package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * the text drawn in the chart's bottom right corner.
 */
public class Description extends ComponentBase {

    /**
     * Empty here; MPAndroidChart defaults to "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
