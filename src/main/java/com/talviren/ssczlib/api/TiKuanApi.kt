/*
 * Holds the withdrawal endpoints: adding, deleting and listing bank cards, fetching bank items,
 * setting a withdrawal pin and requesting a withdrawal. Form calls send their arguments as named
 * fields, and cardid links delCard and withdraw to a card.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.entity.UserCardList

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TiKuanApi {

    @FormUrlEncoded
    @POST("/api/lottery/user/addCard")
    fun addCard(@Field("bankCode")bankCode: String,
                @Field("bankAccount")bankAccount: String,
                @Field("bankCardno")bankCardno: String,
                @Field("bankName")bankName: String): Observable<HttpRootResult<Any>>

    @FormUrlEncoded
    @POST("/api/lottery/user/delCard")
    fun delCard(@Field("cardid")cardid: String): Observable<HttpRootResult<Any>>

    @POST("/api/lottery/user/cardList")
    fun getCardList(): Observable<HttpRootResult<UserCardList>>

    /**
     * The bank item list comes back as a raw ResponseBody, so the caller must parse it itself.
     */
    @POST("/api/lottery/user/bankItems")
    fun getBanlItems(): Observable<ResponseBody>

    /**
     * Both entries go up as password1 and password2, the same pair of names that ssSignUp uses.
     */
    @FormUrlEncoded
    @POST("/api/lottery/user/addPincode")
    fun setDrawMoneyPwd(@Field("password1")passwd1: String,
                        @Field("password2")passwd2: String): Observable<HttpRootResult<Any>>

    @FormUrlEncoded
    @POST("/api/lottery/withdraw/withdraw")
    fun withdraw(@Field("balance")balance: String,
                 @Field("cardid")cardid: String,
                 @Field("pinCode")pinCode: String): Observable<HttpRootResult<Any>>
}
