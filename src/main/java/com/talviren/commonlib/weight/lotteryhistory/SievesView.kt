/*
 * Shows three dice side by side using six dice drawables, all sized to the minimum height of the
 * first one. setSievesNum stores three face values and onMeasure reports a fixed size derived from
 * that height. onDraw then draws each face and shifts the canvas right between them.
 */
package com.talviren.commonlib.weight.lotteryhistory

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

import com.talviren.commonlib.R

/**
 * 骰子显示
 */
class SievesView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mBgToggleSet = hashSetOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
    private var mViewHeight: Int = -1
    private val mPicture: ArrayList<Drawable>
    private val mMinMargin: Int = 20 // 骰子 间隔
    /**
     * Defaults shown before setSievesNum is called: faces 1, 2 and 3.
     */
    private var mData = intArrayOf(1, 2, 3)

    init {
        // This single height sets both the drawable bounds and the measured size.
        mViewHeight = ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_1)!!.minimumHeight

        // Faces are stored in order, so face n is at index n-1.
        mPicture = ArrayList<Drawable>().apply {
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_1)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_2)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_3)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_4)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_5)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
            add(ContextCompat.getDrawable(getContext(), R.drawable.ic_dice_6)!!.apply {
                setBounds(
                    0,
                    0,
                    mViewHeight,
                    mViewHeight
                )
            })
        }
    }

    fun setSievesNum(list: List<String>) {
        // Lists shorter than three are ignored and the previous faces stay; each value must parse
        // as an Int from 1 to 6.
        if (list.size < 3) return
        mData[0] = list[0].toInt()
        mData[1] = list[1].toInt()
        mData[2] = list[2].toInt()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The specs are overridden: the width fits three dice and two 20px gaps, so a height of 60
        // gives 3*60+40 = 220.
        setMeasuredDimension(mViewHeight * 3 + mMinMargin * 2, mViewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mPicture[mData[0] - 1].draw(canvas)
        // Translations accumulate, so the second die starts at h+20 and the third at 2(h+20).
        canvas.translate(mViewHeight + mMinMargin.toFloat(), 0.0f)
        mPicture[mData[1] - 1].draw(canvas)
        canvas.translate(mViewHeight + mMinMargin.toFloat(), 0.0f)
        mPicture[mData[2] - 1].draw(canvas)

    }
}
