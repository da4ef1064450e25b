package com.talviren.commonlib.base

import android.content.Context

/**
 * Settings and session values that every module reads.
 */
object CommonLib {
    lateinit var ctx: Context
    var sessionKey = ""
    var uid = ""
    /** -1.00 while unknown */
    var balance = -1.00
    var APP_NAME = ""
    var DOMAIN_LIST_URL = ""
    var IS_IN_THE_STATION = false

    fun init(model: CommonLibModel) {
        APP_NAME = model.appName
        DOMAIN_LIST_URL = model.domainListUrl
        IS_IN_THE_STATION = model.isInTheStation
    }
}
