package com.talviren.ttzclib.entity.extension

import com.talviren.ttzclib.entity.account.Balance

/** The agent centre's overview. */
class Index(
    val user: Balance = Balance(),
    val money1: Double = 0.0,
    val money2: Double = 0.0,
    val mothMem1: Int = 0,
    val mothMem2: Int = 0,
    val shareurl: String = "",
    val qrcode: String = ""
)
