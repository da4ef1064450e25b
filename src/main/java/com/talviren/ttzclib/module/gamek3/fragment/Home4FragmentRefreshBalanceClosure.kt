/*
 * Reloads the account balance when a view is clicked. The request runs on an IO thread, answers on
 * the main thread, and is dropped if the fragment is destroyed first. On success the stored
 * balance is updated, and the fragment's balance label shows the formatted amount if the fragment
 * still has a view.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.view.View
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.StringUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.account.Balance
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport

class Home4FragmentRefreshBalanceClosure(private val fragment: Home4Fragment) : (View) -> Unit {
    override fun invoke(view: View) {
        HttpHelper.create(CommonApi::class.java)
            .loadBalance()
            .compose(RxSchedulers.io_main())
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : BaseObserver<Balance>(fragment.context!!) {
                override fun onHandlerSuccess(entity: Balance) {
                    UserAccountSupport.setBalance(entity.coin)
                    val tvBalance = fragment.view?.findViewById<TextView>(R.id.tvBalance) // none once the view is gone
                    tvBalance?.text = "可用余额：${StringUtils.formatMoney(entity.coin)}元"
                }
            })
    }
}
