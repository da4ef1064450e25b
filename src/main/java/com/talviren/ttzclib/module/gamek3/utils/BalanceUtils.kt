/*
 * Schedules delayed balance refreshes on one handler. Each scheduleBalance call adds a countdown
 * in seconds, and a runnable ticking once per second decrements every countdown, fires a balance
 * request for each one that reaches zero, and stops itself when none remain. A successful response
 * stores the coin value and passes it to every BalanceChangeListener. The login-fail code notifies
 * the LoginFailListeners instead, and a request error re-sends the stored balance to the change
 * listeners.
 */
package com.talviren.ttzclib.module.gamek3.utils

import android.os.Handler
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.gamek3.api.K3GameApi

object BalanceUtils {
    interface BalanceChangeListener {
        fun change(balance: Double)
    }
    interface LoginFailListener {
        fun fail()
    }
    //游戏打开延时
    val OPEN_DELAY = 10
    val ONE_SECOND = 1000L//1s
    /**
     * Pending countdowns in seconds. The ticker runs only while this list is non-empty, because
     * scheduling posts the runnable only when an add makes the size exactly 1.
     */
    val countDowns = ArrayList<Int>()
    private val handler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            // The runnable reposts itself before doing its work so ticks keep coming, and
            // removeCallbacks below cancels that repost once the list empties.
            handler.postDelayed(this, ONE_SECOND)
            countDowns.forEachIndexed { index, _ ->
                countDowns[index]--
            }
            val each = countDowns.iterator()
            while (each.hasNext()) {
                if (each.next() <= 0) {
                    each.remove()
                    requestBalance()
                }
            }

            if (countDowns.size == 0) {
                handler.removeCallbacks(this)
            }
        }
    }
    val listeners = HashSet<BalanceChangeListener>()
    val failListeners = HashSet<LoginFailListener>()
    /**
     * Example: a delay of 5 stores 15. The first tick runs on post and leaves 14, so the request
     * fires on the fifteenth tick, about 14 seconds later. Negative delays are ignored.
     */
    fun scheduleBalance(delayTime: Int) {
        if (delayTime < 0) {
            return
        }
        countDowns.add(delayTime + OPEN_DELAY)
        if (countDowns.size == 1) {
            handler.post(runnable)
        }
    }

    fun scheduleBalance() {
        // A zero entry drops below zero on the next tick, so the request fires then.
        countDowns.add(0)
        if (countDowns.size == 1) {
            handler.post(runnable)
        }
    }
    //请求余额
    private fun requestBalance() {
        HttpHelper.create(K3GameApi::class.java).getBalance()
                .compose(RxSchedulers.io_main())
                .subscribe(object : BaseObserver<Balance>() {
                    override fun onHandlerSuccess(value: Balance) {
                    }
                    override fun onNext(value: HttpRootResult<Balance>) {
                        if (value.code == 200) {
                            UserAccountSupport.setBalance(value.data!!.coin)
                            if(listeners.size>0){
                                listeners.forEach { it.change(value.data!!.coin) }
                            }
                        } else if(value.code == ACONST.CODE_LOGIN_FAIL){
                            if(failListeners.size>0){
                                failListeners.forEach { it.fail() }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if(listeners.size>0){
                            listeners.forEach { it.change(UserAccountSupport.getBalance()) }
                        }
                    }
                })
    }
}
