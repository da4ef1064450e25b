package com.talviren.commonlib.base

import android.view.View
import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseFragment : RxFragment() {
    /** The fragment's view; only while it has one. */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
}
