/*
 * Keeps the signed-in user's session and profile flags in two private SharedPreferences files, and
 * mirrors the session key, uid and balance into CommonLib fields. addLoginData writes both the
 * memory fields and the "account" file, storing the session key and uid encrypted with AESUtils
 * under KSeed. The getters prefer the in-memory value and fall back to the file. isLogin judges
 * validity from a stored login stamp. doLoginOut clears the "account" file, while the "normal"
 * file, which holds the last username and the customer-service ids, survives logout.
 */
package com.talviren.ttzclib.module.account

import android.content.Context.MODE_PRIVATE

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.AESUtils
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.http.HttpHelper

object UserAccountSupport{
    private const val mFileName        = "account"  //文件名
    private const val KSeed            = "AES_KEY_PLACEHOLDER"  //本地加密用的密钥
    private val mSp = CommonLib.ctx.getSharedPreferences(mFileName, MODE_PRIVATE)

    //回填登录数据
    fun addLoginData(user: UserInfo) {
        //更新登录成功
        CommonLib.sessionKey = user.session_key
        CommonLib.uid = user.uid

        val editor = mSp.edit()
        // Session key and uid are stored only encrypted; the uid and sessionKey getters decrypt
        // them with the same KSeed when CommonLib holds none.
        editor.putString("key", AESUtils.encrypt(KSeed, user.session_key))   //乱码
        editor.putString("ui", AESUtils.encrypt(KSeed, user.uid))
        editor.putString("un", user.username)  //用户名
        editor.putString("thumb", user.thumb) //用户头像
        editor.putBoolean("wd", user.isCoinPassword == 1)   //是否设置过提现密码
        editor.putBoolean("ca", user.isBank == 1) //是否设置有银行卡
        editor.putString("ba", user.coin.toString()) //余额
        editor.putBoolean("ph", StringUtils.isNotEmpty(user.phone)) //有手机号
        // isLogin's expiry check reads this stamp; without it isLogin returns false however
        // complete the other data is.
        editor.putInt("lot", DateUtils.getCurrentTimeMillis10())   //记录登录时间
        editor.apply()

        //更新上次登录成功的数据
        setLastLoginUserName(user.username)
    }

    //退出登录，清理数据
    fun doLoginOut(){
        if(isLogin())
            // The request runs through RxSchedulers.io_main, and its result and errors are both
            // ignored, so the fields are cleared whether it succeeds or fails.
            HttpHelper.create(AccountApi::class.java).ttLogout()
                .compose(RxSchedulers.io_main())
                .doFinally { CommonLib.sessionKey = ""; CommonLib.uid = "" } //the request carries the session it ends
                .subscribe({
                }){
                }
        else { CommonLib.sessionKey = ""; CommonLib.uid = "" }
        // -1 marks the in-memory balance as unset so getBalance reads the file; the next line
        // clears that file, so getBalance then yields 0.0.
        CommonLib.balance = -1.00
        // Clears only the "account" file; the CommonLib session fields may still be set until the
        // logout request finishes.
        mSp.edit().clear().apply()
    }
    //是否登录
    fun isLogin(): Boolean {
        val lot = mSp.getInt("lot", -1)
        // A missing stamp reads as -1. Example: stamp 1000 and current value 44201 give 43201 >
        // 43200, so the result is false.
        if (lot < 0 || DateUtils.getCurrentTimeMillis10() - lot > 43200) //12小时
            return false
        // Either the uid or the session key is enough, and each getter checks CommonLib first
        // before decrypting the stored copy.
        return !StringUtils.isEmpty(uid) || !StringUtils.isEmpty(sessionKey)
    }

    //用户名
    val userName: String
        get() = mSp.getString("un", "")!!
    //用户id
    val uid: String
        get() = if(StringUtils.isNotEmpty(CommonLib.uid)) CommonLib.uid else AESUtils.decrypt(KSeed,mSp.getString("ui", ""))
    //session_key
    val sessionKey: String
        get() = if(StringUtils.isNotEmpty(CommonLib.sessionKey)) CommonLib.sessionKey else AESUtils.decrypt(KSeed,mSp.getString("key", ""))
    //余额
    fun setBalance(balance: Double){
        // Negative values are dropped because a negative CommonLib.balance is the unset marker
        // that getBalance checks.
        if(balance<0) return
        CommonLib.balance = balance
        putString("ba",balance.toString())
    }
    fun getBalance(): Double {
        if (CommonLib.balance >= 0) return CommonLib.balance
        // Nothing stored yields "0.00", so after logout the balance reads 0.0.
        val string = mSp.getString("ba", "0.00")
        return string!!.toDouble()
    }
    //是否绑定银行卡
    fun isBindingBandCard(): Boolean {
        return mSp.getBoolean("ca", false)
    }
    fun setBindingBandCard(isBinding:Boolean){
        putBoolean("ca", isBinding)
    }

    //是否绑定手机号
    fun isBindingPhone():Boolean {
        return mSp.getBoolean("ph", false)
    }
    fun setBindingPhone(isBinding:Boolean){
        putBoolean("ph", isBinding)
    }
    //是否设置过密码
    fun isSetWithdrawalPwd():Boolean {
        return mSp.getBoolean("wd", false)
    }
    fun setWithdrawaledPwd(isHasSet:Boolean){
        putBoolean("wd", isHasSet)
    }
    //所有的一级用户
    fun getAllLevelOne(): String? {
        return mSp.getString("al1", "-")
    }
    //所有的二级用户
    fun getAllLevelTwo(): String? {
        return mSp.getString("al2", "-")
    }
    fun setAllLevelOne(value: String){
        putString("al1", value)
    }
    fun setAllLevelTwo(value: String){
        putString("al2", value)
    }
    //用户头像
    fun setUserThumb(url:String){
        putString("thumb",url)
    }
    fun getUserThumb():String? {
        return mSp.getString("thumb","")
    }

    //上次登录成功的用户
    fun getLastLoginUserName():String? {
        return mSpNormal.getString("phone","")
    }
    fun setLastLoginUserName(user:String){
        mSpNormal.edit().putString("phone",user).apply()
    }
    //客服Id和额外的ID
    fun getKeFuUserId():String? {
        return mSpNormal.getString("kefu","")
    }
    fun setKeFuUserId(userId: String){
        // Appends the id and a separator to the existing value. Example: an empty store and "a"
        // give "a@!,!@", then "b" gives "a@!,!@b@!,!@"; a repeated id is appended again.
        mSpNormal.edit().putString("kefu",getKeFuUserId() + userId + "@!,!@").apply()
    }

    private fun putBoolean(key:String , value: Boolean){
        mSp.edit().putBoolean(key,value).apply()
    }
    private fun putString(key: String, value: String?){
        mSp.edit().putString(key,value).apply()
    }

    private const val mNormalSpName = "normal" //普通的
    /**
     * Initialized after mSp when the object loads; the functions above read it only when called,
     * which is after initialization.
     */
    private val mSpNormal = CommonLib.ctx.getSharedPreferences(mNormalSpName, MODE_PRIVATE)
}
