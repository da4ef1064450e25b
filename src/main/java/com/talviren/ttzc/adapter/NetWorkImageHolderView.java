/*
 * Binds one string to an ImageView for a ConvenientBanner page: initView finds ivPost once, and
 * each updateUI call passes the string to GlideUtils to load into it.
 */
package com.talviren.ttzc.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.talviren.ssczlib.utils.glide.GlideUtils;
import com.talviren.ttzc.R;

public class NetWorkImageHolderView extends Holder<String> {
    private ImageView ivPost;

    public NetWorkImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        // updateUI reads ivPost, so initView must run before any updateUI call.
        ivPost = itemView.findViewById(R.id.ivPost);
    }

    @Override
    public void updateUI(String data) {
        // The failure callback does nothing, so a failed load is not reported.
        GlideUtils.setMDengBiLi(ivPost.getContext(), data, ivPost, new GlideUtils.LoadFailedCallBack() {
            @Override
            public void loadFailed() {

            }
        });
    }
}
