package com.talviren.commonlib.base

import android.support.v4.app.Fragment
import android.view.View
import com.talviren.commonlib.kotlin.requireView as viewOf
import com.trello.rxlifecycle2.components.support.RxFragment

open class BaseFragment : RxFragment() {
    /** The fragment's view; only while it has one (subclasses call it without an import). */
    fun requireView(): View = (this as Fragment).viewOf()
}
