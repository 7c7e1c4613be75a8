package com.ixterex.workit.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages to the left slide out; the page to the right fades in and grows from behind.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) {
            // off screen to the left
            view.setAlpha(0f);
        } else if (position <= 0) {
            // the current page, or one moving out to the left
            view.setAlpha(1f);
            // Each value is reset because the same view may still hold the alpha, offset or scale
            // that the other branch gave it.
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1) {
            // the page coming in from behind on the right
            view.setAlpha(1 - position);
            // This cancels the pager's own slide, so the incoming page stays in place behind the
            // current one while it fades in and grows.
            view.setTranslationX(pageWidth * -position);
            // For example, position 0.5 gives a scale of 0.75 + 0.25 * 0.5 = 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else {
            // off screen to the right
            view.setAlpha(0f);
        }
    }
}
