/*
 * Draws a horizontal row of outlined boxes, one per string passed to setLotteryInfo, centred as a
 * group across the view's width. onSizeChanged fixes the text size and baseline from the measured
 * height. reSize then sums the box widths into mCountTvWidth, and onDraw uses that sum to find the
 * starting left edge before drawing each box with its label. Labels 双, 大 and 龙 are drawn in red
 * and every other label in grey.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class LotteryInfo @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mData: ArrayList<String> = ArrayList()
    private var mBgPaint: Paint
    /**
     * Sum of all box widths plus the gaps between them, recomputed by reSize before each draw.
     */
    private var mCountTvWidth: Float = 0.0f // tv宽度加间隔的宽度
    private val mMinMargin: Int = 10 // tv 间隔
    private var mTextPadding: Int = 20 // 文字左右padding
    private var mViewHeight: Int = -1
    private val mGreyColor: Int
    private val mRedColor: Int
    private var mBaseLineY : Float = 0.0f

    val rect = Rect()

    private var mTextPaint: Paint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    init {
        mBgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = 2F
        }

        mGreyColor = Color.parseColor("#333333")
        mRedColor = Color.parseColor("#ce0319")
    }

    fun setLotteryInfo(history: List<String>) {
        mData.clear()
        mData.addAll(history)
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

        mViewHeight = measuredHeight

        // Text fills three fifths of the height, so a view 80px tall gets 48px text.
        mTextPaint.textSize = (mViewHeight / 5F) * 3

        val fontMetrics: Paint.FontMetrics  = mTextPaint.getFontMetrics();
        // The baseline sits at half the height minus the average of the top and bottom font
        // metrics, which centres the glyphs vertically.
        mBaseLineY = (mViewHeight shr 1) - fontMetrics.top / 2 - fontMetrics.bottom / 2;
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Recomputed here because setLotteryInfo can change the data without any size change.
        reSize()
        var leftPointF = (measuredWidth - mCountTvWidth) / 2
        mData.forEachIndexed { index, text ->
            mTextPaint.getTextBounds(text, 0, text.length, rect)

            // Each box is at least square: at height 80, a label 30 wide plus 20 padding still
            // gets a width of 80.
            val childWidth: Int = max(mViewHeight, rect.width() + mTextPadding)

            mTextPaint.color = getTvPainColor(text)
            mBgPaint.color = getTvPainColor(text)

            canvas.drawText(
                text,
                leftPointF + childWidth / 2,
                mBaseLineY,
                mTextPaint
            )

            // Top and bottom are inset by 1px so the 2px stroke stays inside the view.
            canvas.drawRect(
                leftPointF,
                1.0f,
                leftPointF + childWidth,
                mViewHeight - 1.0f,
                mBgPaint
            )

            leftPointF += (childWidth + mMinMargin)

        }
    }
    /**
     * 重新计算宽度
     */
    private fun reSize() {
        var childWidth = 0
        mData.forEach { text ->
            mTextPaint.getTextBounds(text, 0, text.length, rect)
            childWidth += max(rect.width() + mTextPadding, mViewHeight)
        }
        // There is one fewer gap than there are items. Two 80-wide boxes give 80+80+10 = 170, so a
        // view 370 wide starts drawing at 100.
        mCountTvWidth = (childWidth + (mData.size - 1) * mMinMargin).toFloat()
    }

    /**
     * 获取TextView 颜色
     */
    private fun getTvPainColor(text: String) = when (text) {
        "双", "大", "龙" -> mRedColor
        else -> mGreyColor
    }

    private fun getMeasureHeightSize(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)

        // Fallback height when the parent does not fix it: 20 shl 2 = 80px.
        var result = mTextPadding shl 2
        if (mode == MeasureSpec.EXACTLY) {
            result = size
        }

        return result
    }

}
