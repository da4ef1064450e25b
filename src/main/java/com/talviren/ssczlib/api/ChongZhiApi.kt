/*
 * Describes the top-up endpoints: listing channels and amounts, starting transfers, filling in or
 * querying an order by orderSn, posting to a caller-supplied payment URL, and reading the balance.
 * @FormUrlEncoded methods send their @Field values as form pairs, and the rest post without fields
 * of their own. Some replies are parsed into HttpRootResult, and others come back as a raw
 * ResponseBody for the caller to read.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.ChongZhiAmount
import com.talviren.ssczlib.entity.ChongZhiChannels
import com.talviren.ssczlib.entity.ChongZhiOrderSn
import com.talviren.ssczlib.entity.ChongZhiYuE
import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.entity.PayManual
import com.talviren.ssczlib.entity.PayTransfer

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

interface ChongZhiApi {

    @POST("/api/lottery/pay/channels")
    fun getPayChannels(): Observable<HttpRootResult<ChongZhiChannels>>

    @FormUrlEncoded
    @POST("/api/lottery/pay/transfer")
    fun payTransfer(@Field("money")money: String,
                    @Field("showNum")showNum: Int,
                    @Field("channel")channel: Int,
                    @Field("bank")bank: String): Observable<HttpRootResult<PayTransfer>>

    @POST("/api/lottery/pay/amount")
    fun getPayAmount(): Observable<HttpRootResult<ChongZhiAmount>>

    /**
     * Every field here is a String, unlike payTransfer, where channel and showNum are Int.
     * Retrofit sends both as their text form, so either typing yields the same form pair.
     */
    @FormUrlEncoded
    @POST("/api/lottery/pay/fill")
    fun payFill(@Field("orderSn")orderSn: String,
                @Field("money")money: String,
                @Field("channel")channel: String,
                @Field("showNum")showNum: String,
                @Field("realname")realname: String,
                @Field("time")time: String,
                @Field("type")type: String,
                @Field("nickname")nickname: String): Observable<HttpRootResult<Any>>

    @FormUrlEncoded
    @POST("/api/lottery/pay/manual")
    fun payManual(@Field("orderSn")orderSn: String): Observable<HttpRootResult<PayManual>>

    @FormUrlEncoded
    @POST
    fun payRoute(@Url urlP: String,
                 @Field("url")url: String,
                 @Field("money")money: String,
                 @Field("channel")channel: Int,
                 @Field("showNum")showNum: Int,
                 @Field("time")time: Int,
                 @Field("bank")bank: String,
                 @Field("userId")userId: Int,
                 @Field("sign")sign: String,
                 @Field("type")type: String,
                 @Field("username")username: String,
                 @Field("isApp")isApp: Int): Observable<ResponseBody>

    /**
     * Sends exactly the same fields as payRoute. The only difference is that the reply is parsed
     * into HttpRootResult<ChongZhiOrderSn> instead of being left raw.
     */
    @FormUrlEncoded
    @POST
    fun payRouteOfRenGong(@Url urlP: String,
                          @Field("url")url: String,
                          @Field("money")money: String,
                          @Field("channel")channel: Int,
                          @Field("showNum")showNum: Int,
                          @Field("time")time: Int,
                          @Field("bank")bank: String,
                          @Field("userId")userId: Int,
                          @Field("sign")sign: String,
                          @Field("type")type: String,
                          @Field("username")username: String,
                          @Field("isApp")isApp: Int): Observable<HttpRootResult<ChongZhiOrderSn>>

    @POST("/api/lottery/user/balance")
    fun getYuE(): Observable<HttpRootResult<ChongZhiYuE>>

}
