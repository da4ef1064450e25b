/*
 * Retrofit declarations for the game endpoints. Login and logout send no body, and the two up/down
 * coin calls post the amount as form field "coin". Each call returns an RxJava Observable that the
 * caller subscribes to.
 */
package com.talviren.ttzclib.module.gamepk.api;

import com.talviren.ttzclib.entity.http.HttpRootResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QipaiApi {

    @POST("/api/game/login/")
    Observable<HttpRootResult<String>> doqipaiLogin();

    /**
     * Logout returns the raw ResponseBody, so it is not unwrapped as an HttpRootResult like the
     * other calls.
     */
    @POST("/api/game/login_out/")
    Observable<ResponseBody> doqipaiLogout();

    @FormUrlEncoded
    @POST("/api/game/up_coin/")
    Observable<HttpRootResult<String>> doqipaiRecharge(@Field("coin") String money);

    @FormUrlEncoded
    @POST("/api/game/down_coin/")
    Observable<HttpRootResult<String>> doqipaiScore(@Field("coin") String coin);
}
