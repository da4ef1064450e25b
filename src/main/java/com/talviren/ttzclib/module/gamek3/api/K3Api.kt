/*
 * Retrofit service with two parameterless POST calls. Each call returns an RxJava Observable of an
 * HttpRootResult wrapper.
 */
package com.talviren.ttzclib.module.gamek3.api

import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Headers
import retrofit2.http.POST

interface K3Api {

    /**
     * 首页数据
     */
    @Headers("Cache-Control:public,max-age=86400")
    @POST("/Api/Ajax/index")
    fun getHomeData(): Observable<HttpRootResult<K3HomeResponce>>


    /**
     * 我的消息
     */
    @POST("/Api/User/message")
    fun loadMyMessage(): Observable<HttpRootResult<ArrayList<MessageRes>>>
}
