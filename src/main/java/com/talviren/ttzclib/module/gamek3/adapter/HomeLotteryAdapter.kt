/*
 * Binds lottery entries to a thumbnail, a title and an optional info line, and forwards taps on a
 * row to listener. Taps are debounced through lastClick, a single timestamp shared by every row. A
 * tap that comes within ACONST.CLICK_GAP of the previous tap on any row is dropped.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import com.talviren.ttzclib.utils.glide.GlideUtils

class HomeLotteryAdapter constructor(val context: Context, val datas:ArrayList<K3HomeResponce.LotteryBean>): CommonAdapter<K3HomeResponce.LotteryBean>(context,datas) {
    private var hasHeader = false
    constructor(context: Context, datas: ArrayList<K3HomeResponce.LotteryBean>, hasHeaderr: Boolean) : this(context, datas) {
        this.hasHeader = hasHeaderr
    }

    override fun convert(holder: CommonViewHolder, t: K3HomeResponce.LotteryBean, position: Int) {
        // The same default home icon is passed for both fallback drawables of the image load.
        setImg(t.thumb,holder.getView(R.id.item_iv)!!)
        holder.setTvText(R.id.item_name,t.title)
        var tvInfo = holder.getView(R.id.item_info)as TextView
        // Rows are recycled, so visibility is set in both branches. An empty or null info hides
        // the line instead of leaving the previous row's state showing.
        if(TextUtils.isEmpty(t.info)){
            tvInfo.visibility=View.GONE
        }else{
            tvInfo.visibility=View.VISIBLE
            holder.setTvText(R.id.item_info,t.info)
        }
        holder.getView<View>(R.id.item_root)!!.setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        val nowTime = System.currentTimeMillis()
                        // With a gap of g milliseconds, a tap at time t fires and a second tap at
                        // t + g - 1 is dropped.
                        if(nowTime - lastClick >= ACONST.CLICK_GAP){
                            listener?.click(t,position)
                        }
                        // The time is recorded even when the tap is dropped. Rapid repeated
                        // tapping therefore stays ignored until there is a pause of at least
                        // CLICK_GAP.
                        lastClick = nowTime
                    }
                }
        )

    }

    /**
     * Shared by all rows; it starts at 0, so the first tap is measured against the epoch.
     */
    var lastClick = 0L

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_k3_lottery_type
    }

    private fun setImg(url: String, imageView: ImageView){
        GlideUtils.setImage(context,url,imageView,R.drawable.ic_home_icon_default,R.drawable.ic_home_icon_default)
    }

    /**
     * When this is null, taps are still timed but nothing is notified.
     */
    var listener :ClickListener?=null

    interface ClickListener{
        fun click(t:K3HomeResponce.LotteryBean, position: Int)
    }

}
