package com.talviren.ssczlib.utils

import android.content.Context.MODE_PRIVATE

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ssczlib.entity.SszUser

/** The logged-in user of the ssczlib program: its session id (sent as "sid" with every call) and name, kept apart from ttzclib's. */
object SszUserSupport {
    private val mSp = CommonLib.ctx.getSharedPreferences("ssz_user", MODE_PRIVATE)

    fun addLoginData(user: SszUser, username: String) {
        mSp.edit().putString("sid", user.sid).putString("un", username).apply()
    }

    fun doLoginOut() = mSp.edit().remove("sid").apply()

    fun isLogin(): Boolean = !StringUtils.isEmpty(getSid())

    fun getSid(): String = mSp.getString("sid", "") ?: ""

    /** The name last logged in with ("" before the first login). */
    fun getLastLoginUserName(): String = mSp.getString("un", "") ?: ""
}
