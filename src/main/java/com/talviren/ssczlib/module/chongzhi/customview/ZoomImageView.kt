/*
 * Zooms the whole view by setting scaleX and scaleY, not the drawable, while a
 * ScaleGestureDetector sees a pinch. A release is reported through ClickOutListner.
 */
package com.talviren.ssczlib.module.chongzhi.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

/** An image that pinching zooms (between 1x and 4x); a tap tells the listener. */
class ZoomImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    interface ClickOutListner {
        fun clickOut()
    }

    private var listener: ClickOutListner? = null
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The current scale is multiplied by the gesture's factor and then clamped. Example:
            // 3.5 × 1.5 = 5.25 becomes 4, and 1.2 × 0.5 = 0.6 becomes 1.
            val scale = Math.max(1f, Math.min(4f, scaleX * detector.scaleFactor))
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    fun setOnClickOutListner(listener: ClickOutListner) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so its isInProgress state is current when the
        // release is checked.
        scaleDetector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP && !scaleDetector.isInProgress && event.pointerCount == 1) listener?.clickOut()
        // Returning true claims every touch, so the view keeps receiving the rest of the gesture.
        return true
    }
}
