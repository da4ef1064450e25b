/*
 * Binds each home-page game entry into the lottery item layout, shows its name, time description
 * and a Glide-loaded icon, and opens GameActivity with that entry's game, name and category when
 * the row root is tapped.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.module.game.activity.GameActivity
import com.talviren.ssczlib.utils.glide.GlideUtils

class HomeLotteryAdapter(context: Context, list: MutableList<out HomeGameResponse.GamesBean>) : CommonAdapter<HomeGameResponse.GamesBean>(context, list) {
    override fun layoutId(): Int = R.layout.s_item_home_lottery

    override fun convert(holder: ViewHolder, t: HomeGameResponse.GamesBean, position: Int) {
        holder.setText(R.id.item_name, t.name)
        holder.setText(R.id.item_info, t.time_desc)
        // The entry's img value is appended to a fixed host prefix, so it must be a path relative
        // to that host; the default icon serves as both placeholder and error image.
        GlideUtils.setImage(mContext, "http://web.example"+t.img, holder.getView(R.id.item_iv) as ImageView, R.drawable.ic_home_icon_default, R.drawable.ic_home_icon_default)
        // The listener captures this bind's entry t, so a recycled holder gets a fresh listener
        // for its current entry on every convert.
        holder.setOnClickListener(R.id.item_root, View.OnClickListener {
            GameActivity.start(mContext, t.game,t.name,t.category)
        })
    }

}
