/*
 * Declares the Retrofit endpoints for the account flow: fetching a picture token, logging in,
 * logging out and registering. Each one is a POST whose result arrives as an RxJava Observable.
 * Login and sign-up send a picToken field next to the typed imgCode, and both parse their reply
 * into HttpRootResult<SszUser>.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.entity.SszUser
import com.talviren.ssczlib.entity.VerificationCodeResp

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AccountApi {

    @POST("/api/lottery/user/picToken")
    fun getPicToken(): Observable<HttpRootResult<VerificationCodeResp>>

    @FormUrlEncoded
    @POST("/api/lottery/user/login")
    fun ssLogin(@Field("username") username: String,
                @Field("password") password: String,
                @Field("imgCode") code: String,
                @Field("picToken") picToken: String): Observable<HttpRootResult<SszUser>>

    /**
     * The reply is left as a raw ResponseBody, so callers cannot use BaseObserver, which expects
     * an HttpRootResult.
     */
    @POST("/api/lottery/user/logout")
    fun ssLogout(): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("/api/lottery/user/register")
    fun ssSignUp(@Field("username") username: String,
                 @Field("password1") password: String,
                 @Field("password2") repassword: String,
                 @Field("imgCode") code: String,
                 @Field("picToken") picToken: String): Observable<HttpRootResult<SszUser>>
}
