/*
 * Draws a centered row of gray rounded backgrounds, one for each string passed to setLotteryBall,
 * with the string drawn in each. Height drives all sizes. onSizeChanged sets the text size and the
 * square rect once. reSize recomputes the total row width whenever the data or the size changes,
 * so that onDraw can translate the row to the center.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.talviren.commonlib.kotlin.dip

class LotteryGrayBall @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var mBaseLineY = 0f // 为了使坐标偏移正中间

    private var mData = ArrayList<String>()
    private val mMinMargin = 10       //  最小间距 用于分割字
    private var mTextPadding = 20

    private var mTextPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.parseColor("#333333")
    }
    private var mRect = RectF()
    private var mBgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#dedede")
    }
    private var mCountTvWidth = 0f  //  总共显示球的个数的宽度

    fun setLotteryBall(history: List<String>) {
        mData.clear()
        mData.addAll(history)
        reSize()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(widthMeasureSpec, getMeasureHeightSize(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculationSize()
        reSize()
    }

    private fun calculationSize() {
        // Same once-only guard as the baseline check: the first measured height fixes text size
        // and rect.
        if (mBaseLineY != 0f) return
        val height = measuredHeight
        // Text takes three fifths of the height, e.g. a height of 60 gives text size 36.
        mTextPaint.textSize = (height / 5f * 3)
        mTextPaint.fontMetrics.run {
            mBaseLineY = (height shr 1) - top / 2 - bottom / 2
        }
        mRect = RectF(0f,0f,height.toFloat(),height.toFloat());
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate((measuredWidth - mCountTvWidth) / 2, 0f)
        // Height serves as cell width, corner radius and step distance, matching the square rect
        // from calculationSize.
        val radius = measuredHeight.toFloat()
        mData.forEach {
            canvas.drawRoundRect(mRect,radius,radius,mBgPaint)
            canvas.drawText(it, radius / 2, mBaseLineY, mTextPaint)
            canvas.translate(radius + mMinMargin, 0f)
        }
    }

    private fun reSize() {
        // Width is n cells plus n-1 gaps, e.g. height 60 and 5 items: 300 + 50 - 10 = 340; with no
        // items this comes to -10.
        mCountTvWidth = (measuredHeight * mData.size + mMinMargin * (mData.size) - mMinMargin).toFloat()
    }

    /**
     * Any mode other than EXACTLY falls back to a fixed 25.dip() height.
     */
    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        return if (specMode != MeasureSpec.EXACTLY) 25.dip() else specSize
    }
}
