/*
 * Subclass of ttzclib's CusScrollerView that limits vertical scrolling: every scrollTo keeps y at
 * or above topBound minus the view's height.
 */
package com.talviren.ssczlib.module.game.widget

import android.content.Context
import android.util.AttributeSet

/** ttzclib's draggable handle, kept below a top bound (the title bar's height). */
class CusScrollerView(context: Context, attrs: AttributeSet?) : com.talviren.ttzclib.module.gamek3.widge.CusScrollerView(context, attrs) {
    interface OnChildDownListener : com.talviren.ttzclib.module.gamek3.widge.CusScrollerView.OnChildDownListener

    private var topBound = 0

    fun setTopBoundHeight(height: Int) {
        topBound = height
    }

    fun setListener(listener: OnChildDownListener) {
        this.listener = listener
    }

    override fun scrollTo(x: Int, y: Int) {
        // Example: with topBound 100 and height 800, any y below -700 becomes -700. Before layout,
        // when height is 0, y passes unchanged.
        super.scrollTo(x, if (height > 0) Math.max(y, topBound - height) else y)
    }
}
