package com.talviren.ttzc.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment

/**
 * Subclasses name their layout through layoutId(). onCreateView inflates it without attaching it
 * to the container, which the fragment manager attaches.
 */
abstract class MBaseFragment : BaseFragment() {
    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId(), container, false)
}
