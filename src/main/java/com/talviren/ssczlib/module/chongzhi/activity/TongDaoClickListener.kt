/*
 * Click listener that passes the ChannelsBean it was built with to activity.qieHuanTongDao on
 * every click, whichever view was clicked.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.view.View
import android.widget.RadioGroup

import com.talviren.ssczlib.entity.ChongZhiChannels

class TongDaoClickListener(private val channelsBean: ChongZhiChannels.ChannelsBean, private val activity: ChongZhiActivity,
                           private val radioGroup: RadioGroup) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.qieHuanTongDao(channelsBean)
    }
}
