package com.talviren.ttzclib.module.gamepk.utils;

import android.content.Context;

public class Autil {
    /** dp to px on this screen. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
