/*
 * A LinearLayout whose first child is dragged vertically by hand and keeps sliding after release.
 * The child can only move downward, by at most the gap between this view's height and the child's
 * height. Touches that start outside the child are refused, every other event is consumed here,
 * and a short tap on the child triggers the click listener. mStartY keeps the negated scroll
 * position between gestures, and a Scroller drives the post-release slide through computeScroll.
 */
package com.talviren.ttzclib.module.gamek3.widge

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Scroller

open class CusScrollerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var thisStartY = 0f
    var diffy = 0f;

    interface OnChildDownListener {
        fun click()
    }

    var listener: OnChildDownListener? = null

    private val mScroller: Scroller by lazy {
        Scroller(context).apply {
            setFriction(5f)
        }
    }

    private var isFirst = true
    //按下的位置两点之间的大概距离
    val DIS = 15
    private var mStartY: Float = 0f
    private var mStartX: Float = 0f
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    var lastTouchY: Float = 0f
    var lastTouchYTime: Long = 0
    var isUp: Boolean = false
    var isTouching: Boolean = false

    var lastScrollY: Int = 0
    var v: Float = 0f//手指滑动速度
    var time = 1500//滑动时间

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Returning false for a DOWN outside the first child means this view receives none of
            // the rest of that gesture.
            if (!isTouchPointInView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) {
                return false
            }
        }

        return super.dispatchTouchEvent(ev)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {

        val y: Float
        val action = event.action
        log("CusScrollerView onTouchEvent " + action + " ")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                thisStartY = event.y
                diffy = event.y - thisStartY
                // 如果在fling中 触摸会停止fling
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }

                // 记录按下的位置
                touchDownX = event.x
                touchDownY = event.y
            }

            MotionEvent.ACTION_MOVE//处理滑动
            -> {
                // The drag target is the scroll position saved at the last release minus the
                // finger travel, clamped between -(height - child height) and 0. With a 1000 px
                // view, a 400 px child, a saved position of 0 and a 100 px downward drag, destY is
                // -100, which shifts the child down 100 px.
                diffy = event.y - thisStartY
                val destY: Int
                if (-mStartY - diffy >= 0)
                    destY = 0
                else if (Math.abs(-mStartY - diffy) >= this.height - getChildAt(0).getHeight())
                    destY = -(this.height - getChildAt(0).getHeight())
                else
                    destY = (-mStartY - diffy).toInt()
                scrollTo(0, destY)
                y = event.y
                val now = System.currentTimeMillis()
                // Velocity is in pixels per millisecond between this MOVE and the previous one,
                // and is positive when the finger moves down.
                v = (y - lastTouchY) / (now - lastTouchYTime)//获取手指的抬起时速度
                isUp = y <= lastTouchY//判断手指的移动方向
                lastTouchY = y
                lastTouchYTime = now
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL//处理抬手后的惯性滑动
            -> {

                // The scroll delta is -300 × v, so leaving at 2 px/ms downward gives -600 px over
                // 1500 ms.
                val dis = (-v * time * 0.2).toFloat()//惯性滑出的位移----此数值仅为情况所选
                // Saving the negated position lets the next drag continue from here.
                mStartY = -scrollY - 0f

                isTouching = false
                lastScrollY = scrollY
                smoothScroll(dis.toInt(), time);

            }
        }

        // 点击事件类似 事件序列从DOWN开始，UP结束   如果touch 点与down的点在一定范围则是同一个点击事件(有些手机可能点击的时候 微微动了)
        if (action == MotionEvent.ACTION_UP
                && isTouchPointInView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt())) {
            // A release within DIS (15 px) of the down point counts as a click. For example, down
            // at (100,200) and up at (109,212) is exactly 15.
            if ((calDistance(touchDownX, touchDownY,
                            event.x, event.y) <= DIS)) {
                if (listener != null) {
                    listener!!.click()
                }
            }
        }
        return true//消费掉事件，防止向子window进行传递
    }

    override fun computeScroll() {
        super.computeScroll()
        // 判断Scroller是否执行完毕
        if (mScroller.computeScrollOffset()) {
            // Tracks the animated position so a drag started after a slide resumes from it.
            mStartY = -mScroller.currY.toFloat()
            // 通过重写scrollTo()从而让UI发生改变
            // 注：调用invalidate()会间接调用computeScroll()
            if (scrollY >= 0) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()

                    scrollTo(0, 0)
                }
            } else if (Math.abs(scrollY) >= this.height - getChildAt(0).getHeight()) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()

                    scrollTo(0, getChildAt(0).getHeight() - this.height)
                }
            } else {

                scrollTo(mScroller.currX, mScroller.currY)
            }
            // 滚动未结束，继续刷新View
            postInvalidate()

        }
    }

    //    平滑滚动的方法，自己定义时间和距离
    private fun smoothScroll(destY: Int, duration: Int) {
        // The second argument is a delta, not a target: the slide runs from the current scrollY by
        // destY pixels.
        mScroller.startScroll(0, scrollY, 0, destY, duration)
        invalidate()
    }

    // 触摸事件点是否是子view
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        // Compares raw screen coordinates against the view's on-screen box, built from its
        // measured size, with edges inclusive.
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return if (top <= y && bottom >= y && left <= x && right >= x) {
            true
        } else false
    }

    fun fling() {

        mScroller.fling(0, scrollY, 10, 10, 10, 100, 10, 100)
    }

    fun log(string: String) {
        Log.e("=======", string)
    }

    fun calDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val dx = x1 - x2
        val dy = y1 - y2
        val min = dx * dx + dy * dy
        return Math.sqrt(min.toDouble()).toFloat()
    }
}
