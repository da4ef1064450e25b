/*
 * ScrollView whose measured height is capped at one third of the screen height in pixels. The cap
 * is an AT_MOST spec, so shorter content keeps its own smaller height.
 */
package com.talviren.ttzclib.module.gamek3.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

/**
 * 高度最多为屏幕高度三分之一的ScrollView
 */

public class MyScrollView extends ScrollView {

    private Context mContext;
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    public MyScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        try {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            // Example: a display 1920 px tall gives an AT_MOST limit of 640 px. This replaces
            // whatever height spec the parent passed.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height / 3, MeasureSpec.AT_MOST);

        } catch (Exception e) {
            // If the display lookup throws, the parent's original height spec reaches
            // super.onMeasure unchanged.
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
