package com.talviren.ttzclib.module.gamek3.fragment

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
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity
import com.talviren.ttzclib.utils.glide.GlideUtils
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The Mine tab: the account, its balance and its refresh, the cache, log out. */
class Home4Fragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home4, container, false)

    override fun onResume() {
        super.onResume()
        val view = requireView()
        view.findViewById<TextView>(R.id.tvUserName).text = UserAccountSupport.userName
        GlideUtils.setCircleImageThumb(context, UserAccountSupport.getUserThumb(), view.findViewById<ImageView>(R.id.ivThumb))
        view.findViewById<TextView>(R.id.tvBalance).text = "可用余额：${StringUtils.formatMoney(UserAccountSupport.getBalance())}元"
        view.findViewById<View>(R.id.ivRefreshBalance).click(Home4FragmentOnResumeClosure16(this))
        view.findViewById<View>(R.id.tvClearCache).click {
            val dialog = GlobalProgressDialog(activity!!, false)
            dialog.show()
            Observable.fromCallable {
                context!!.cacheDir.deleteRecursively()
                context!!.externalCacheDir?.deleteRecursively()
                ""
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(Home4FragmentOnResumeClosure15x1(dialog))
        }
        view.findViewById<View>(R.id.btnLogout).click {
            UserAccountSupport.doLoginOut()
            (activity as HomeActivity).checkRadioButton(0)
        }
    }
}
