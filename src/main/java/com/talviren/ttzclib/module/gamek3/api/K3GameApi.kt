/*
 * Retrofit service for game requests: it loads game data and the latest draw by a numeric type,
 * places a bet, and refreshes the balance. The first three calls send form-encoded fields. Each
 * call returns an RxJava Observable of an HttpRootResult, so nothing is sent until it is
 * subscribed.
 */
package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3NewLotteryResponce
import com.talviren.ttzclib.entity.gamek3.K3PlayGameResponce
import com.talviren.ttzclib.entity.http.HttpRootResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface K3GameApi {

    /**
     * 获取游戏数据
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/lottery_bet")
    fun getGameData(@Field("type") type: Int): Observable<HttpRootResult<K3GameResponce>>

    /**
     * 最新一期开奖
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/lottery_time")
    fun getNewLottery(@Field("type") id: Int): Observable<HttpRootResult<K3NewLotteryResponce>>

    /**
     * 游戏投注
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/bet_request")
    fun playGame(@Field("id") id: Int, @Field("number") number: String,
                 @Field("bet") bet: String): Observable<HttpRootResult<K3PlayGameResponce>>


    /**
     * 更新余额
     */
    @POST("/Api/User/updateUser")
    fun getBalance(): Observable<HttpRootResult<Balance>>



}
