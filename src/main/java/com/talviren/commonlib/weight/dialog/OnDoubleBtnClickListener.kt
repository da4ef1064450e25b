package com.talviren.commonlib.weight.dialog

interface OnDoubleBtnClickListener {
    /** [isLeft]: true for the left (cancel) button, false for the right (confirm) one. */
    fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean)
}
