/*
 * Declares Retrofit endpoints used across screens for the version check, the domain list, discount
 * banners and the balance refresh, each returned as an RxJava Observable.
 */
package com.talviren.ttzclib.api

import com.talviren.ttzclib.entity.UpdateInfo
import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.account.DiscountBean
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.entity.http.ToggleResource
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface CommonApi {

    /**
     * 检查更新
     */
    @POST("/Api/ajax/check_version")
    fun checkUpdateVersion(): Observable<HttpRootResult<UpdateInfo>>

    /**
     * 加载域名列表
     */
    @GET
    fun loadDomainList(@Url path: String): Observable<ToggleResource>

    /**
     * 加载广告
     */
    @POST("/Api/Ajax/ad")
    fun loadDiscount(): Observable<HttpRootResult<ArrayList<DiscountBean>>>

    /**
     * 加载余额
     */
    @POST("/Api/User/updateUser")
    fun loadBalance(): Observable<HttpRootResult<Balance>>

}
