/*
 * Declares the Retrofit endpoints for lottery draw history: one loads the list of lottery titles,
 * the other loads history records.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.lotteryhistory.LotteryHistoryResponse
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * loadHistory sends type, date, page and pagesize as form fields, and the type and date strings go
 * out exactly as given, with no format applied here.
 */
interface LotteryHistoryApi {

    /**
     * 获取所有彩种接口
     */
    @POST("/Api/Ajax/history_select")
    fun loadLotteryTitle(): Observable<HttpRootResult<LotteryTitle>>


    /**
     * 开奖记录
     */
    @FormUrlEncoded
    @POST("/Api/Ajax/history")
    fun loadHistory(@Field("type") type: String,
                    @Field("date") date: String,
                    @Field("page") page: Int,
                    @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<LotteryHistoryResponse>>
}
