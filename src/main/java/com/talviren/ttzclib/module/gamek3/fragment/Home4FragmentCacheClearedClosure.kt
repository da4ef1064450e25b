/*
 * Ends a cache-clearing stream: whatever string it emits, a cache-cleared toast is shown and the
 * given progress dialog is dismissed.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.weight.GlobalProgressDialog

import io.reactivex.functions.Consumer

class Home4FragmentCacheClearedClosure(private val dialog: GlobalProgressDialog) : Consumer<String> {
    override fun accept(s: String) {
        "缓存已清除".toast()
        dialog.dismiss()
    }
}
