/*
 * Builds the Mine tab from the account data each time the tab resumes. Name, avatar and balance
 * are read from UserAccountSupport, and every click handler is set again. Most rows just open
 * another screen. The download row first asks the server for update info and passes its Android
 * download address on. Clearing the cache deletes the app's cache folders off the main thread
 * behind a progress dialog, and logging out also switches the host HomeActivity to its first tab.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import com.talviren.ttzclib.module.recharge.activity.RechargeActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.GlobalProgressDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.UpdateInfo
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.extension.ExtensionActivity
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.module.gamepk.activity.AppDownloadActivity
import com.talviren.ttzclib.module.gamepk.activity.DiscountActivity
import com.talviren.ttzclib.module.usercenter.activity.BettingRecordActivity
import com.talviren.ttzclib.module.usercenter.activity.RechargeRecordActivity
import com.talviren.ttzclib.module.usercenter.activity.WithdrawalRecordActivity
import com.talviren.ttzclib.module.usercenter.activity.UserMessageActivity
import com.talviren.ttzclib.module.usercenter.activity.UpdatePwdActivity
import com.talviren.ttzclib.module.usercenter.activity.UpdateWithdrawalPwdActivity
import com.talviren.ttzclib.module.usercenter.activity.UpdateUserThumbActivity
import com.talviren.ttzclib.module.usercenter.activity.GameRulesActivity
import com.talviren.ttzclib.utils.glide.GlideUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The Mine tab: the account, its balance and its refresh, the agent centre, the user-centre screens, promotions, the app download, the cache, log out. */
class Home4Fragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home4, container, false)

    /**
     * Runs on every resume so values changed on other screens, such as a new avatar or balance,
     * show on return.
     */
    override fun onResume() {
        super.onResume()
        // The view exists by this point, since onCreateView runs before onResume.
        val view = requireView()
        view.findViewById<TextView>(R.id.tvUserName).text = UserAccountSupport.userName
        GlideUtils.setCircleImageThumb(context, UserAccountSupport.getUserThumb(), view.findViewById<ImageView>(R.id.ivThumb))
        // The balance is the value UserAccountSupport holds now; the refresh icon's closure
        // handles fetching a new one.
        view.findViewById<TextView>(R.id.tvBalance).text = "可用余额：${StringUtils.formatMoney(UserAccountSupport.getBalance())}元"
        view.findViewById<View>(R.id.ivRefreshBalance).click(Home4FragmentRefreshBalanceClosure(this))
        view.findViewById<View>(R.id.tvExtension).click { ExtensionActivity.start(context!!) }
        view.findViewById<View>(R.id.tvBettingRecord).click { BettingRecordActivity.start(context!!) }
        view.findViewById<View>(R.id.tvRecharge).click { RechargeActivity.start(context!!) }
        view.findViewById<View>(R.id.tvRechargeRecord).click { RechargeRecordActivity.start(context!!) }
        view.findViewById<View>(R.id.tvWithdrawalRecord).click { WithdrawalRecordActivity.start(context!!) }
        view.findViewById<View>(R.id.tvUserMessage).click { UserMessageActivity.start(context!!) }
        view.findViewById<View>(R.id.tvUpdatePwd).click { UpdatePwdActivity.start(context!!) }
        view.findViewById<View>(R.id.tvUpdateWithdrawalPwd).click { UpdateWithdrawalPwdActivity.start(context!!) }
        view.findViewById<View>(R.id.tvUpdateThumb).click { UpdateUserThumbActivity.start(context!!) }
        view.findViewById<View>(R.id.tvGameRules).click { GameRulesActivity.start(context!!) }
        view.findViewById<View>(R.id.tvDiscount).click { DiscountActivity.start(context!!) }
        view.findViewById<View>(R.id.tvAppDownload).click {
            // bindUntilEvent drops the reply if the fragment is destroyed before it arrives.
            HttpHelper.create(CommonApi::class.java).checkUpdateVersion()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<UpdateInfo>(activity!!) {
                    // The download screen gets the android_download value from the reply.
                    override fun onHandlerSuccess(value: UpdateInfo) = AppDownloadActivity.start(context!!, value.android_download)
                })
        }
        view.findViewById<View>(R.id.tvClearCache).click {
            val dialog = GlobalProgressDialog(activity!!, false)
            dialog.show()
            // fromCallable returns "" because RxJava 2 treats a null result as an error.
            Observable.fromCallable {
                context!!.cacheDir.deleteRecursively()
                // externalCacheDir is null when external storage is unavailable, and then this
                // delete is skipped.
                context!!.externalCacheDir?.deleteRecursively()
                ""
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(Home4FragmentCacheClearedClosure(dialog))
        }
        view.findViewById<View>(R.id.btnLogout).click {
            // The host must be a HomeActivity; any other host makes the cast below throw
            // ClassCastException.
            UserAccountSupport.doLoginOut()
            (activity as HomeActivity).checkRadioButton(0)
        }
    }
}
