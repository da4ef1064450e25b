/*
 * Shows one image full screen in a zoomable view. start passes the image string in the "img"
 * extra, and init reads it back and loads it through GlideUtils with no placeholder. The screen
 * closes when the view reports a click outside the image.
 */
package com.talviren.ssczlib.module.chongzhi.activity

import android.content.Context
import android.content.Intent

import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.chongzhi.customview.ZoomImageView
import com.talviren.ssczlib.utils.glide.GlideUtils

class ShowBigImgActivity : CZBaseActivity() {

    override fun layoutId(): Int {
        return R.layout.s_activity_show_big_img
    }

    companion object {
        fun start(context: Context, img: String) {
            val intent = Intent(context, ShowBigImgActivity::class.java)
            intent.putExtra("img", img)
            context.startActivity(intent)
        }
    }

    override fun init() {
        // This is null if the activity was launched without the "img" extra, because only start
        // adds it.
        val img = intent.getStringExtra("img")
        val ivBigImg = findViewById<ZoomImageView>(R.id.iv_recharge_show_bigimg)
        ivBigImg.setOnClickOutListner(object : ZoomImageView.ClickOutListner {
            override fun clickOut() {
                finish()
            }
        })
        GlideUtils.setBigImageNoPlaceholder(
            this,
            img,
            ivBigImg
        )
    }
}
