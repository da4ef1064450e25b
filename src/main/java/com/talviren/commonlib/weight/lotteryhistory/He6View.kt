/*
 * Draws a row of numbered balls, colouring each one by which of three fixed number sets holds it,
 * with a plus sign before the seventh ball. setHe6Num parses the incoming strings, drops any that
 * fail, centres the row for their count and redraws. onSizeChanged takes every size from the
 * measured height, and it also computes
 * a horizontal offset that centers the row. onDraw then moves left to right by translating the
 * canvas after each item.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.talviren.commonlib.R
import com.talviren.commonlib.kotlin.dip

class He6View @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val mRedBall = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_red)!!
    private val mGreenBall = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_green)!!
    private val mBlueBall = ContextCompat.getDrawable(getContext(), R.drawable.he6_ball_blue)!!

    private val offset = 2

    private var mBaseLineY = 0f // 为了使坐标偏移正中间
    private var mCanvasOffset = 0f // 整体偏移 需要计算

    private var mViewSize = 0 // 控件大小

    private var mTextPaint:Paint
    private var mData:ArrayList<Int>

    /**
     * The three sets share no number and together cover 1 to 49, so at most one colour branch
     * matches; any other value gets text but no ball.
     */
    private val mRedSet = hashSetOf(1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46)
    private val mBlueSet = hashSetOf(3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48)
    private val mGreenSet = hashSetOf(5, 6, 11, 16, 17, 21, 22, 27, 28, 32, 33, 38, 39, 43, 44, 49)

    init {
        mTextPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            style=Paint.Style.FILL
            isAntiAlias = true
            color = Color.parseColor("#333333")
        }
        mData = ArrayList()
        mData.addAll(arrayListOf(5, 15, 25, 35, 45, 33, 7))
    }

    /**
     * Entries that fail toInt are skipped, so fewer balls than strings can be drawn.
     */
    fun setHe6Num(list: List<String>) {
        mData.clear()
        list.forEach {
            try {
                mData.add(it.toInt())
            } catch (e: Exception) {
            }
        }
        mCanvasOffset = (measuredWidth - (mViewSize * mData.size + mPlusSize + (mData.size - 1) * mMinMargin)) / 2f
        invalidate()
    }

    private val mMinMargin = 10 //  最小间距 用于分割字

    private var mPlusSize = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculationSize()
        // Centering offset is half the leftover width, e.g. width 500 and height 50 with seven
        // numbers: 500 - (350 + 25 + 60) = 65, giving 32.5.
        mCanvasOffset = (measuredWidth - (mViewSize * mData.size + mPlusSize + (mData.size - 1) * mMinMargin)) / 2f
    }

    private fun calculationSize() {
        // A nonzero baseline marks sizes as computed, so later size changes keep the first
        // height's text size and bounds.
        if (mBaseLineY != 0f) return
        val height = measuredHeight
        mTextPaint.textSize = (height / 2f)
        mTextPaint.fontMetrics.run {
            mBaseLineY = (height shr 1) - top / 2 - bottom - offset
        }
        // Each ball has square bounds at the origin; onDraw places it by translating the canvas,
        // not by moving the bounds.
        mRedBall.setBounds(0, 0, height, height)
        mGreenBall.setBounds(0, 0, height, height)
        mBlueBall.setBounds(0, 0, height, height)
        mViewSize = height
        // The plus sign gets a slot half a ball wide.
        mPlusSize = height shr 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, getMeasureHeightSize(heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(mCanvasOffset, 0f)
        // Index 6 is the seventh number: the plus is centered in its own slot and the canvas moves
        // past it before that ball is drawn.
        mData.forEachIndexed { index, i ->
            if (index == 6) {
                canvas.drawText("+", mPlusSize / 2f, mBaseLineY, mTextPaint)
                canvas.translate(mPlusSize.toFloat() + mMinMargin, 0f)
            }
            if (mRedSet.contains(i)) {
                mRedBall.draw(canvas)
            } else if (mGreenSet.contains(i)) {
                mGreenBall.draw(canvas)
            } else if (mBlueSet.contains(i)) {
                mBlueBall.draw(canvas)
            }
            canvas.drawText("$i", mViewSize / 2f - offset, mBaseLineY, mTextPaint)
            canvas.translate(mViewSize.toFloat() + mMinMargin, 0f)
        }
    }


    /**
     * Any mode other than EXACTLY falls back to a fixed 25.dip() height, and every size is then
     * derived from that height.
     */
    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return if (specMode != MeasureSpec.EXACTLY) 25.dip() else specSize
    }
}
