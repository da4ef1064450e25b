/*
 * Inflates the user-center layout and, each time the fragment resumes, makes the clearCache text
 * view open LoginActivity when clicked.
 */
package com.talviren.ssczlib.module.game.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.kotlin.click
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity

class MineFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_usercenter_main, null)
    }

    override fun onResume() {
        super.onResume()
        // Since this runs in onResume, the listener is set again on every resume. view!! holds
        // because onCreateView has returned a layout by then.
        view!!.findViewById<TextView>(R.id.clearCache).click {
            LoginActivity.start(context!!)
        }
    }
}
