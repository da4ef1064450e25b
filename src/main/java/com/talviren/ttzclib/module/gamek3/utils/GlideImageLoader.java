/*
 * Banner image loader that hands every path to GlideUtils.setImage, passing ic_banner_default for
 * both drawable arguments.
 */
package com.talviren.ttzclib.module.gamek3.utils;

import android.content.Context;
import android.widget.ImageView;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.utils.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        GlideUtils.setImage(context, path, imageView, R.drawable.ic_banner_default,R.drawable.ic_banner_default);
    }
}
