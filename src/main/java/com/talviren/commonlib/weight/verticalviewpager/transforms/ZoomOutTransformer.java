/*
 * Fades and places pages vertically as DefaultTransformer does, and also shrinks a page leaving
 * upward, at a position between -1 and 0, by its distance but never below MIN_SCALE.
 */
package com.talviren.commonlib.weight.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View view, float position) {

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
            // Reset so that a page shrunk while it was above the current one is full size again.
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (-1 < position && position < 0) {


            // Position -0.05 gives 0.95; at -0.1 and below the scale stays at 0.9.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);


            alpha = position + 1;
        }
        view.setAlpha(alpha);

        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);

    }
}
