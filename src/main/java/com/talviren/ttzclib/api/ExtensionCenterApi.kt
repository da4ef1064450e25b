/*
 * Declares the Retrofit endpoints of the extension center: the index screen and its top section,
 * member management, commission records and betting totals for each member.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.extension.Commission
import com.talviren.ttzclib.entity.extension.Index
import com.talviren.ttzclib.entity.extension.IndexTop
import com.talviren.ttzclib.entity.extension.MemberBetting
import com.talviren.ttzclib.entity.extension.MemberResp
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.http.HttpRootResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The three list calls page through the page and pagesize form fields. loadCommissionRecord and
 * loadMemberBetting wrap their rows in HttpList, while loadExtensionMember returns MemberResp and
 * also sends a type filter. loadMemberBetting passes startdate and enddate as plain strings, so
 * the caller sets their format.
 */
interface ExtensionCenterApi {

    /**
     * 推广中心主界面
     */
    @POST("/Api/Exten/index")
    fun loadExtensionIndex(): Observable<HttpRootResult<Index>>

    /**
     * 推广中心TOP
     */
    @POST("/Api/Exten/getMem")
    fun loadExtensionIndexTop(): Observable<HttpRootResult<IndexTop>>

    /**
     * 会员管理
     */
    @FormUrlEncoded
    @POST("/Api/Exten/memberlist")
    fun loadExtensionMember(@Field("type") type: Int,
                            @Field("page") page: Int,
                            @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<MemberResp>>


    /**
     * 代理中心-会员管理接口-返点明细
     */
    @FormUrlEncoded
    @POST("/Api/Exten/spdpaybacklist")
    fun loadCommissionRecord(@Field("page") page: Int,
                             @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<Commission>>>

    /**
     * 代理中心-会员管理接口-查看各会员投注总计
     */
    @FormUrlEncoded
    @POST("/Api/Exten/spdresultall")
    fun loadMemberBetting(@Field("startdate") startdate: String,
                          @Field("enddate") enddate: String,
                          @Field("page") page: Int,
                          @Field("pagesize") pageSize: Int
    ): Observable<HttpRootResult<HttpList<MemberBetting>>>

}
