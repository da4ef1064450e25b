/*
 * Binds a list of image strings to rows, loading each one into the ivThumb ImageView through
 * GlideUtils.
 */
package com.talviren.ttzclib.module.usercenter.adapter

import android.content.Context
import android.widget.ImageView

import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.utils.glide.GlideUtils

class UserThumbAdapter(context: Context, dataList: List<String>) : CommonAdapter<String>(context, dataList) {
    override fun getLayoutId(viewType: Int) = R.layout.item_user_thumb
    override fun convert(holder: CommonViewHolder, t: String, position: Int) {
        // The item string is passed unchanged to GlideUtils as the image source, together with the
        // adapter's mContext.
        GlideUtils.setImage(mContext,t, holder.getView(R.id.ivThumb) as ImageView)
    }

}
