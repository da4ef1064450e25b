package com.talviren.commonlib.utils

import android.util.Base64

object CompanyUtils {
    /** The forward API's Data field: the switch JSON in Base64. */
    fun toggle2Json(data: String?): String =
        if (data.isNullOrEmpty()) "" else String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
}
