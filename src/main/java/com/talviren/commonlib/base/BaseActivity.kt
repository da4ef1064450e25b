/*
 * Registers each screen with ActManager when it is created and removes it when it is destroyed, so
 * the manager's list holds the open screens that AppExit finishes; subclasses get both calls by
 * extending it.
 */
package com.talviren.commonlib.base

import android.os.Bundle
import android.view.View
import com.talviren.commonlib.utils.ActManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

open class BaseActivity : RxAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActManager.getAppManager().addActivity(this)
    }

    override fun onDestroy() {
        ActManager.getAppManager().removeActivity(this)
        super.onDestroy()
    }

    /** The title bar's right button (android:onClick); screens that have one override it. */
    open fun titleRightBtnClick(view: View) {
    }
}
