/*
 * Lets the user drag the first child of this RelativeLayout anywhere inside it, and fires
 * OnChildDownListener.click on a short tap on that child. dispatchTouchEvent refuses gestures that
 * start outside the child. In onTouchEvent, each move sets the scroll offset from the private
 * mStartX/mStartY saved at the last release (stored negated) plus the finger's travel since down,
 * clamped so the child stays fully inside. computeScroll advances the Scroller if an animation is
 * running and snaps to the top or bottom limit.
 */
package com.library.asus.ademo.dragableview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Scroller

/**
 * 可随意上下左右的view
 */
class DragableView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    var touchDownX = 0f
    var touchDownY = 0f
    var listener: OnChildDownListener? = null
    private val mScroller: Scroller by lazy { Scroller(context).apply { setFriction(5.0f) } }
    // Tolerance in pixels between down and up positions for a click; a distance exactly equal
    // still clicks.
    private val DIS = 15  //手势down 和up 之间有一点点差异
    var diffx: Float = 0f
    var diffy: Float = 0f
    var isTouching = false
    var time = 1500
    private var mStartY: Float = 0f
    private var mStartX: Float = 0f

    var v: Float = 0f

    interface OnChildDownListener {
        fun click()
    }

    //==========================
    // 分发事件
    //==========================
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (MotionEvent.ACTION_DOWN == ev.action) {
            // Returning false for a down outside child 0 means later move and up events of that
            // gesture never reach this view.
            if (isTouchPointInView(getChildAt(0), ev.rawX.toInt(), ev.rawY.toInt())) {
                return super.dispatchTouchEvent(ev)
            } else {
                return false
            }
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    //=========================
    // touch 事件
    //==========================
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var action = event.action

        when (action) {
        //手指触摸
            MotionEvent.ACTION_DOWN -> {
                isTouching = true
                // Halts a running animation so the new drag starts from the content's current
                // position.
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                }
                touchDownX = event.x
                touchDownY = event.y
            }
        //手指移动
            MotionEvent.ACTION_MOVE -> {
                // Travel is measured from the down point, which is in this view's coordinates and
                // so does not shift as the content scrolls.
                diffy = event.y - touchDownY
                diffx = event.x - touchDownX
                val destX = (-mStartX - diffx).toInt()
                // Horizontal offset stays between 0 and -(width - child width); e.g. width 720,
                // child 300, saved scrollX -100 and a 400-pixel move right give -500, clamped to
                // -420.
                val clampedX = if (destX >= 0) {
                    0
                } else {
                    if (Math.abs(destX) >= width - getChildAt(0).width) {
                        -(width - getChildAt(0).width)
                    } else {
                        destX
                    }
                }

                // Vertical counterpart: 0 keeps the child at the top, and -(height - child height)
                // keeps it at the bottom.
                val destY = if (-mStartY - diffy >= 0) {
                    0
                } else {
                    if (Math.abs(-mStartY - diffy) >= height - getChildAt(0).height) {
                        -(height - getChildAt(0).height)
                    } else {
                        (-mStartY - diffy).toInt()
                    }
                }
                scrollTo(clampedX, destY)

            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Without saving here, the next gesture would measure from the old offset and the
                // child would jump.
                mStartX = -scrollX.toFloat()
                mStartY = -scrollY.toFloat()
            }
        }
        // Click only when the release is inside child 0 and no farther than DIS from the down
        // point, so a real drag never clicks.
        if (action == MotionEvent.ACTION_UP &&
                isTouchPointInView(getChildAt(0), event.rawX.toInt(), event.rawY.toInt()) &&
                calDistance(touchDownX, touchDownY, event.x, event.y) <= DIS) {
            listener?.click()
        }
        return true
    }

    //===========================
    // 计算位移完后的scroller 动画
    //===========================
    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            // mStartY tracks the animation so a drag that interrupts it continues from the
            // animated position.
            mStartY = -mScroller.currY.toFloat()
            // At either vertical limit the animation is aborted and the content snapped there with
            // horizontal offset 0; otherwise it follows the Scroller.
            if (scrollY >= 0) {
                if (!mScroller.isFinished) {
                    mScroller.abortAnimation()
                    scrollTo(0, 0)
                }
            } else {
                if (Math.abs(scrollY) >= height - getChildAt(0).height) {
                    if (!mScroller.isFinished) {
                        mScroller.abortAnimation()
                        scrollTo(0, getChildAt(0).height - height)
                    }
                } else {
                    scrollTo(mScroller.currX, mScroller.currY)
                }
            }
            // Requests another frame so this method keeps stepping the Scroller until it finishes.
            postInvalidate()
        }

    }

    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        // Bounds are inclusive and use the child's on-screen position and measured size.
        return if (top <= y && bottom >= y && left <= x && right >= x) {
            true
        } else false

    }

    //========
    //打log
    //========
    fun log(string: String) {
        Log.e("=======", string)
    }

    //========
    //估计两点间的距离
    //========
    private fun calDistance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
        val a = x1 - x2
        val b = y1 - y2
        // Straight-line distance between the two points, compared with DIS.
        return Math.sqrt((a * a + b * b).toDouble()).toFloat()
    }
}
