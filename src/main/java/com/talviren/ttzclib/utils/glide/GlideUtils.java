/*
 * Wraps Glide image loading for the app's screens: each method starts one request into an
 * ImageView, with options chosen for its use. The captcha loader bypasses both the memory and the
 * disk cache, so every call fetches a new picture, and it uses a listener to hide its progress
 * bar. The other methods differ only in their placeholder, error image, circle crop or view
 * bounds.
 */
package com.talviren.ttzclib.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talviren.ttzclib.R;

public class GlideUtils {

    /** A captcha picture (never cached); the spinner ends either way, and a failure clears the grey background. */
    public static void setVerificationImage(Activity activity, String url, final ImageView imageView, final ProgressBar progressBar) {
        // No load is started for an activity that is finishing. In that case the progress bar and
        // the background are left as they are.
        if (activity.isFinishing()) return;
        Glide.with(activity).load(url)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        imageView.setBackgroundResource(android.R.color.transparent);
                        // Returning false lets Glide go on to its normal failure handling for the
                        // target, since no error drawable is set on this request.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImage(Context context, Object url, ImageView imageView, int placeholder, int error) {
        // url is typed as Object so that any model Glide accepts can be passed. placeholder is
        // shown while the picture loads, and error replaces it if the load fails.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    /** An avatar, cut to a circle. */
    public static void setCircleImageThumb(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.uc_head_small).error(R.drawable.uc_head_small))
                .into(imageView);
    }

    /** A promotion's banner across the row's width. */
    public static void setDiscountImage(Context context, String url, ImageView imageView) {
        // With adjustViewBounds set, the ImageView keeps the picture's aspect ratio, so the
        // banner's height follows the row's width.
        imageView.setAdjustViewBounds(true);
        Glide.with(context).load(url).into(imageView);
    }
}
