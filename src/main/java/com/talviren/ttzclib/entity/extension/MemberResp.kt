package com.talviren.ttzclib.entity.extension

import com.talviren.ttzclib.entity.account.Balance

/** A page of level-1 or level-2 members. */
class MemberResp(val user: Balance = Balance(), val list: ArrayList<Member> = ArrayList()) {
    class Member(
        val username: String = "",
        /** seconds */
        val regTime: Int = 0,
        /** last seen, "yyyy-MM-dd HH:mm:ss" */
        val updateTime: String = "",
        val tjyxzh: String = "",
        val icoin: Int = 0,
        val thumb: String = ""
    )
}
