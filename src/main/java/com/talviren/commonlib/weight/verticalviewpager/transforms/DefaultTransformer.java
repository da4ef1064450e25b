/*
 * Fades pages linearly to transparent at one page away and moves them vertically instead of
 * horizontally: translationX cancels ViewPager's own offset, and position 0.5 on a 1920 px page
 * gives translationY 960 and alpha 0.5.
 */
package com.talviren.commonlib.weight.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        view.setAlpha(alpha);

        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
