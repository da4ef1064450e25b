package com.talviren.ttzclib.module.gamek3.utils

/** Constants of the lottery screens. */
object ACONST {
    /** Taps closer together than this (ms) count once. */
    const val CLICK_GAP = 500L
    /** Cache key of the home grid. */
    const val HOME_DATA = "home_data"
    /** Request code of the login screen. */
    const val REQUEST_LOGIN = 9527
}
