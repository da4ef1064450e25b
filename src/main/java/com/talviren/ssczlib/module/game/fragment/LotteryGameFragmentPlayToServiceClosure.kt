/*
 * Observer for the play-to-service request; on success it only logs the answer as JSON.
 */
package com.talviren.ssczlib.module.game.fragment

import com.google.gson.Gson
import com.talviren.commonlib.kotlin.log
import com.talviren.ssczlib.entity.GamePlayToServiceResponse
import com.talviren.ssczlib.http.BaseObserver

class LotteryGameFragmentPlayToServiceClosure : BaseObserver<GamePlayToServiceResponse>() {

    override fun onHandlerSuccess(value: GamePlayToServiceResponse) {
        log("==============${Gson().toJson(value)}")
    }
}
