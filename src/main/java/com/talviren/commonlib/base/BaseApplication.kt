/*
 * Stores the application as CommonLib.ctx, which the library's helpers read.
 */
package com.talviren.commonlib.base

import android.app.Application

open class BaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CommonLib.ctx = this
    }
}
