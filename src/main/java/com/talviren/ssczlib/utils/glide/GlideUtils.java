/*
 * Loads images into ImageViews with Glide, either stretched across the view's width at the image's
 * own proportions or through ttzclib's GlideUtils with placeholder and error drawables.
 */
package com.talviren.ssczlib.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideUtils {

    public interface LoadFailedCallBack {
        void loadFailed();
    }

    /** Loads the image at its own proportions across the view's width; tells the callback when it fails. */
    public static void setMDengBiLi(Context context, String url, ImageView imageView, final LoadFailedCallBack callBack) {
        // adjustViewBounds lets the view resize to the drawable's aspect ratio, which the
        // proportional loads depend on.
        imageView.setAdjustViewBounds(true);
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callBack.loadFailed();
                // Returning false lets Glide go on with its own failure handling on the target;
                // the callback is only a notification.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide set the drawable on the view as usual.
                return false;
            }
        }).into(imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        // This delegates to ttzclib's helper of the same name, so both modules load these images
        // through one code path.
        com.talviren.ttzclib.utils.glide.GlideUtils.setImage(context, url, imageView, placeholder, error);
    }

    /** Loads the image at its own proportions across the view's width. */
    public static void setDengBiLi(Context context, String url, ImageView imageView) {
        imageView.setAdjustViewBounds(true);
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * This is a plain load with no placeholder, no error image and no bounds adjustment.
     */
    public static void setBigImageNoPlaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
