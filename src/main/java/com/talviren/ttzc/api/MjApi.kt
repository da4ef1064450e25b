/*
 * A Retrofit interface of three GET calls, each given its full address through @Url. Each returns
 * an RxJava Observable of the parsed body: the switch, the breeds and the articles.
 */
package com.talviren.ttzc.api

import com.talviren.ttzc.entity.bean.BangDan
import com.talviren.ttzc.entity.bean.ZiXunBean
import com.talviren.ttzc.entity.toggle.FirstToggleResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface MjApi {
    /** The remote switch (CommonLib.DOMAIN_LIST_URL). */
    @GET
    fun getToggle(@Url url: String): Observable<FirstToggleResponse>

    @GET
    fun getBangDan(@Url url: String): Observable<List<BangDan>>

    @GET
    fun getZiXun(@Url url: String): Observable<List<ZiXunBean>>
}
