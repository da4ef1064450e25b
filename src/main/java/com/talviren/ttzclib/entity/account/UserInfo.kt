package com.talviren.ttzclib.entity.account

class UserInfo(
    val session_key: String = "",
    val uid: String = "",
    val username: String = "",
    val thumb: String = "",
    val phone: String = "",
    /** 1: a withdrawal password is set */
    val isCoinPassword: Int = 0,
    /** 1: a bank card is bound */
    val isBank: Int = 0,
    val coin: Double = 0.0
)
