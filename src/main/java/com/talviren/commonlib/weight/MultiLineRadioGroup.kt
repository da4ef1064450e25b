/*
 * Vertical layout that makes the compound buttons anywhere beneath it act as one radio group: a
 * click on a button checks it, unchecks all others and tells the listener its position.
 */
package com.talviren.commonlib.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout

/** Radio buttons laid out over several rows (any nesting): one is checked at a time, counted in layout order. */
class MultiLineRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface OnCheckedChangedListener {
        fun onItemChecked(group: MultiLineRadioGroup, position: Int, checked: Boolean)
    }

    private var listener: OnCheckedChangedListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Depth-first in child order, so with two rows of three buttons the first button of row two is
     * position 3.
     */
    private fun buttons(): List<CompoundButton> {
        val found = mutableListOf<CompoundButton>()
        fun collect(view: View) {
            if (view is CompoundButton) found.add(view)
            else if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        for (i in 0 until childCount) collect(getChildAt(i))
        return found
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Only buttons present when inflation finishes get a click handler, and it replaces any
        // they had.
        buttons().forEachIndexed { position, button -> button.setOnClickListener { setItemChecked(position) } }
    }

    fun setOnCheckChangedListener(listener: OnCheckedChangedListener) {
        this.listener = listener
    }

    /** Checks the button at [position] and unchecks the others. */
    fun setItemChecked(position: Int) {
        buttons().forEachIndexed { i, button -> button.isChecked = i == position }
        // Reported with checked true even when the button was already checked.
        listener?.onItemChecked(this, position, true)
    }
}
