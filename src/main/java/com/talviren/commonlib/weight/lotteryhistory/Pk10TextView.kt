/*
 * Paints ten equal rounded squares in a row, each holding one of the strings from mData, over
 * whatever the underlying text view draws. The squares are laid out once in calculationSize from
 * the first non-zero measured height. onDraw then colours each square and its label according to
 * mCurrentMode, which shows the raw number, 大/小 for above or up to five, or 单/双 for odd or even.
 * setToggleSet and setTvMode return the view for chaining but do not request a redraw, so their
 * effect appears on the next draw, such as the one setPkText triggers.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import kotlin.math.min

/**
 * 12345678910 数字显示
 */
class Pk10TextView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * In NUM mode, numbers in this set get their own background colour and white text, while all
     * others get slot 0 of mBgColor and dark text.
     */
    private var mBgToggleSet = hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
    private var mCurrentMode = PkMode.NUM
    private var mViewHeight: Int = -1
    private val mMinMargin: Int = 10 // tv 间隔
    private var mChildWidth = 0
    private var mBgPaint: Paint
    private val mRectFList = ArrayList<RectF>()
    private var mTextPaint: Paint = Paint().apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = 30F
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private var mBaseLineY: Float = 0.0f
    private var mData: List<String> = listOf("01", "02", "03", "04", "05", "06", "07", "08", "09", "10")
    private val mBgColor:IntArray
    private val mTextColorNormal : Int
    private val mBlueColor:Int
    private val mRedColor:Int

    init {
        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true

        // The array is indexed by the number itself, so slot 0 is the fallback and slots 1 to 10
        // match the values.
        mBgColor = intArrayOf(
            Color.parseColor("#00ffffff"),
            Color.parseColor("#ffbe00"),
            Color.parseColor("#038af3"),
            Color.parseColor("#434343"),
            Color.parseColor("#f27200"),
            Color.parseColor("#60d5d7"),
            Color.parseColor("#4804f7"),
            Color.parseColor("#a7a7a7"),
            Color.parseColor("#f40e00"),
            Color.parseColor("#670c00"),
            Color.parseColor("#27b902"))

        mTextColorNormal = Color.parseColor("#333333")
        mBlueColor =Color.parseColor("#13a4e5")
        mRedColor = Color.parseColor("#ce0319")
    }

    fun setToggleSet(set : HashSet<Int>): Pk10TextView {
        mBgToggleSet = set
        return this
    }

    /**
     * Each entry must parse as an Int, and the list needs at least ten entries because onDraw
     * reads one per square.
     */
    fun setPkText(list : List<String>) {
        mData = list
        invalidate()
    }

    fun setTvMode(mode: PkMode): Pk10TextView {
        mCurrentMode = mode
        return this
    }

    enum class PkMode {
        NUM,           // 数字模式
        BIG,           // 大小
        SINGLE,        // 单双
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculationSize()
    }

    private fun calculationSize() {
        // This runs until a non-zero height is measured; later size changes keep that layout, and
        // each run lays the ten rectangles out anew.
        if (mViewHeight > 0) return
        mViewHeight = measuredHeight

        // The square side is the smaller of the height and a tenth of the width left after nine
        // 10px gaps; for example, 590x60 gives min(60, 50) = 50.
        mChildWidth = min(mViewHeight, (measuredWidth - mMinMargin * 9) / 10)

        mTextPaint.textSize = (mChildWidth / 3F) * 2

        val fontMetrics: Paint.FontMetrics = mTextPaint.getFontMetrics();
        mBaseLineY = (mViewHeight / 2) - fontMetrics.top / 2 - fontMetrics.bottom / 2;

        // Squares are centred vertically and the spare width is shared evenly over nine gaps; with
        // the numbers above, the top is 5 and each gap is (590-500)/9 = 10.
        val topPadding: Int = (mViewHeight - mChildWidth) / 2
        val margin = (measuredWidth - mChildWidth * 10) / 9


        mRectFList.clear()
        for (i in 0..9) {
            val index = (margin + mChildWidth) * i
            mRectFList.add(
                RectF(
                    index.toFloat(),
                    topPadding.toFloat(),
                    (index + mChildWidth).toFloat(),
                    (topPadding + mChildWidth).toFloat()
                )
            )
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mRectFList.forEachIndexed { index, rectF ->
            val currentStr = mData[index]

            mBgPaint.color = getBgPainColor(currentStr)
            canvas.drawRoundRect(rectF, 10.0f, 10.0f, mBgPaint)

            mTextPaint.color = getTextPainColor(currentStr)

            canvas.drawText(
                getDotStr(currentStr),
                rectF.left + mChildWidth / 2,
                mBaseLineY,
                mTextPaint
            )
        }
    }

    private fun getDotStr(num: String): String {
        return when (mCurrentMode) {
            PkMode.NUM -> num
            // Values above five read 大 and values one to five read 小, so 06 gives 大.
            PkMode.BIG -> if (num.toInt() > 5) "大" else "小"
            PkMode.SINGLE -> if (num.toInt() % 2 == 0) "双" else "单"
        }
    }

    private fun getBgPainColor(num: String): Int {
        return when (mCurrentMode) {
            PkMode.NUM -> {
                if (mBgToggleSet.contains(num.toInt())) {
                    // num.toInt() indexes mBgColor directly, so toggled values must lie in 0..10.
                    mBgColor[num.toInt()]
                } else {
                    mBgColor[0]
                }
            }
            PkMode.BIG -> {
                if (num.toInt() > 5) mRedColor else mBlueColor
            }
            PkMode.SINGLE -> {
                if (num.toInt() % 2 == 0) mBlueColor else mRedColor
            }
        }
    }

    private fun getTextPainColor(num: String): Int {
        return when (mCurrentMode) {
            PkMode.NUM -> {
                if (mBgToggleSet.contains(num.toInt())) {
                    Color.WHITE
                } else {
                    mTextColorNormal
                }
            }
            else -> {
                Color.WHITE
            }
        }

    }
}
