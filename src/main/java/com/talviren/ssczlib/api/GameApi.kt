/*
 * Lists the lottery game endpoints: home-page data with no parameters, game categories, and calls
 * keyed by the game field for items, upcoming periods, a period's result and placing a bet. Every
 * call is a POST whose reply is parsed into HttpRootResult of a matching response type and
 * delivered as an Observable.
 */
package com.talviren.ssczlib.api

import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.entity.GameNextResultResponse
import com.talviren.ssczlib.entity.GamePlayToServiceResponse
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeMsgResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse
import com.talviren.ssczlib.entity.HttpRootResult

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GameApi {

    @POST("/api/lottery/index/games")
    fun getHomeGames(): Observable<HttpRootResult<HomeGameResponse>>

    @POST("/api/lottery/index/ranks")
    fun getHomeRanks(): Observable<HttpRootResult<HomeRankResponse>>

    @POST("/api/lottery/index/notice")
    fun getHomeNotice(): Observable<HttpRootResult<HomeNoticeResponse>>

    @POST("/api/lottery/index/slides")
    fun getHomeSlides(): Observable<HttpRootResult<HomeSlideResponse>>

    @POST("/api/lottery/msg/indexMsg")
    fun getHomeMsg(): Observable<HttpRootResult<HomeMsgResponse>>

    @POST("/api/lottery/game/categories")
    fun getGameCategories(): Observable<HttpRootResult<GameCategoryResponse>>

    /**
     * The paths of the four per-game calls end with a slash, and the request goes to that exact
     * path.
     */
    @FormUrlEncoded
    @POST("/api/lottery/game/items/")
    fun getGameItems(@Field("game")game: String): Observable<HttpRootResult<GameItemsResponse>>

    @FormUrlEncoded
    @POST("/api/lottery/game/periods/")
    fun getGameNextResult(@Field("game")game: String): Observable<HttpRootResult<GameNextResultResponse>>

    /**
     * period picks which draw of game is asked about.
     */
    @FormUrlEncoded
    @POST("/api/lottery/game/getResult/")
    fun getGameResult(@Field("game")game: String,
                      @Field("period")period: String): Observable<HttpRootResult<GameResultResponse>>

    /**
     * items and money travel as single strings, so any packing of several bet items into items is
     * done by the caller before this call.
     */
    @FormUrlEncoded
    @POST("/api/lottery/game/bet/")
    fun playGameToService(@Field("game")game: String,
                          @Field("period")period: String,
                          @Field("items")items: String,
                          @Field("money")money: String): Observable<HttpRootResult<GamePlayToServiceResponse>>


}
