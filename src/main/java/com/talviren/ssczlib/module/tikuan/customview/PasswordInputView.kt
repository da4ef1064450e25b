/*
 * Draws a PIN field as six outlined boxes with a filled dot per typed character, over an EditText
 * whose own text and cursor are hidden.
 */
package com.talviren.ssczlib.module.tikuan.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText

/** A six-character PIN field drawn as six boxes with a dot for each character typed. */
class PasswordInputView(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY; strokeWidth = 2f }

    init {
        // The length filter caps input at six characters, matching the six boxes, so every dot
        // falls inside a box.
        filters = arrayOf(InputFilter.LengthFilter(6))
        isCursorVisible = false
        setTextColor(Color.TRANSPARENT)
        setBackgroundColor(Color.WHITE)
    }

    /**
     * super.onDraw is not called, so only the boxes and dots appear.
     */
    override fun onDraw(canvas: Canvas) {
        // Each box is a sixth of the width, inset by 2px. A 600px-wide view gives 100px boxes,
        // with dot i centred at 100i+50 and a radius of 12.5.
        val box = width / 6f
        paint.style = Paint.Style.STROKE
        for (i in 0 until 6) canvas.drawRect(i * box + 2, 2f, (i + 1) * box - 2, height - 2f, paint)
        paint.style = Paint.Style.FILL
        for (i in 0 until (text?.length ?: 0)) canvas.drawCircle(i * box + box / 2, height / 2f, box / 8, paint)
    }
}
