package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart v3 (no registry here serves it), written from the app's calls:
 * the legend, a form in each data set's colour followed by its label.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendForm getForm() {
        return form;
    }
}
