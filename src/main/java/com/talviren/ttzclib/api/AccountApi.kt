/*
 * Declares the Retrofit account endpoints: login, verification code loading, logout, sign-up,
 * login and withdrawal password changes, and listing and setting avatars. Methods marked
 * @FormUrlEncoded send their @Field arguments as a form body, and the others send no parameters.
 * Results come through an RxJava Observable, mostly wrapped in HttpRootResult, while ttLogout
 * hands back the raw ResponseBody for the caller to read.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.account.UserInfo
import com.talviren.ttzclib.entity.account.VerificationCodeResp
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/check_login")
    fun ttLogin(@Field("username") username: String,
                @Field("password") password: String,
                @Field("code") code: String,
                @Field("id") id: String,
                @Field("appKey") appKey: String,
                @Field("masterSecret") masterSecret: String,
                @Field("registerID") registerID: String
    ): Observable<HttpRootResult<UserInfo>>

    /**
     * 加载验证码
     */
    @POST("/Api/Ajax/get_code")
    fun getVerificationCode(): Observable<HttpRootResult<VerificationCodeResp>>

    /**
     * 登出
     */
    @POST("/Api/Base/outlogin")
    fun ttLogout(): Observable<ResponseBody>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/check_sign")
    fun ttSignUp(@Field("username") username: String,
                 @Field("password") password: String,
                 @Field("repassword") repassword: String,
                 @Field("code") code: String,
                 @Field("id") id: String,
                 @Field("appKey") appKey: String,
                 @Field("masterSecret") masterSecret: String,
                 @Field("registerID") registerID: String,
                 @Field("referrer") referrer: String
    ): Observable<HttpRootResult<UserInfo>>

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/Api/User/myfpwd")
    fun ttUpdatePwd(@Field("passwdold") username: String,
                    @Field("passwd1") password: String,
                    @Field("passwd2") code: String): Observable<HttpRootResult<Any>>

    /**
     * 修改提款密码
     */
    @FormUrlEncoded
    @POST("/Api/User/fundpwd")
    fun updateWithdrawalPwd(@Field("passwdold") username: String,
                            @Field("passwd1") password: String,
                            @Field("passwd2") code: String): Observable<HttpRootResult<Any>>

    /**
     * 加载头像列表
     */
    @POST("/Api/Ajax/avatar")
    fun loadThumbs(): Observable<HttpRootResult<ArrayList<String>>>

    /**
     * 更新头像
     */
    @FormUrlEncoded
    @POST("/Api/User/upthumb")
    fun upThumb(@Field("thumb") url: String): Observable<HttpRootResult<ArrayList<Void>>>

}
