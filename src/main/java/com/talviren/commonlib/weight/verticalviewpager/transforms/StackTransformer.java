/*
 * Cancels the horizontal offset; only pages above the current one (negative position) slide up by
 * that fraction of their height, and the others stay in place.
 */
package com.talviren.commonlib.weight.verticalviewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {

        view.setTranslationX(view.getWidth() * -position);
        view.setTranslationY(position < 0 ? view.getHeight() * position : 0f);

    }
}
