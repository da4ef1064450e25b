/*
 * Declares the Retrofit endpoints of the user center: game rules, personal messages, recharge,
 * withdrawal and betting records, and the lottery types shown above the betting record.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp
import com.talviren.ttzclib.entity.usercenter.TicketType
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * loadGameRules posts to a lower-case /api/user path, unlike the others, and the path is sent
 * exactly as written; its reply carries a plain String. The record calls share the recdate, page
 * and pagesize form fields, and loadBettingRecord sends its date argument under recdate and its
 * lotteryType under lottery_type. Message, recharge and withdrawal records come wrapped in
 * HttpList, while betting records come in BettingRecordResp.
 */
interface UserCenterApi {

    /**
     * 用户中心-游戏规则
     */
    @FormUrlEncoded
    @POST("/api/user/played_rule2")
    fun loadGameRules(@Field("type") type: String): Observable<HttpRootResult<String>>

    /**
     * 个人中心的信息接口
     */
    @FormUrlEncoded
    @POST("/Api/User/mymessage")
    fun loadMyMessage(@Field("page") page: Int,
                      @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<UserCenterMegResp>>>

    /**
     * 充值记录
     */
    @FormUrlEncoded
    @POST("/Api/User/recharge")
    fun loadRechargeRecord(@Field("recdate") recdate: String,
                           @Field("page") page: Int,
                           @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<RechargeRecordResp>>>

    /**
     * 提款记录
     */
    @FormUrlEncoded
    @POST("/Api/User/cash")
    fun loadWithdrawalRecord(@Field("recdate") recdate: String,
                             @Field("page") page: Int,
                             @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<WithdrawalRecordResp>>>

    /**
     * 投注记录
     */
    @FormUrlEncoded
    @POST("/Api/User/betrecord")
    fun loadBettingRecord(@Field("lottery_type") lotteryType: String,
                          @Field("recdate") date: String,
                          @Field("page") page: Int,
                          @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<BettingRecordResp>>

    /**
     * 获取投注记录顶部彩种
     */
    @POST("/Api/Ajax/get_type")
    fun loadTicketType(): Observable<HttpRootResult<ArrayList<TicketType>>>

}
