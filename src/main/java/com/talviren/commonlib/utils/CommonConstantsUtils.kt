package com.talviren.commonlib.utils

import android.os.Environment
import com.talviren.commonlib.base.CommonLib

object CommonConstantsUtils {
    /** The app's own cache directory (external when there is one). */
    val SDCARD_PRIVATE_CACHE: String
        get() = (CommonLib.ctx.externalCacheDir ?: CommonLib.ctx.cacheDir).absolutePath

    val SDCARD_ROOT: String
        get() = Environment.getExternalStorageDirectory().absolutePath
}
