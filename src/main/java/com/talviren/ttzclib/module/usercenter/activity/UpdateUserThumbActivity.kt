/*
 * Shows a four-column grid of avatar image URLs fetched once from the server and lets the user
 * pick one as their profile picture. A tap on a cell opens a confirmation dialog, and the dialog's
 * callback passes the tapped URL to postThumb. postThumb uploads the choice, then closes the
 * screen and stores the URL in the local account. The adapter and the request callbacks share the
 * single mDataList instance, so a cell position is also an index into that list.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.dialog.OnDoubleBtnClickListener
import com.talviren.commonlib.weight.recycleview.GridItemDecoration
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.AccountApi
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.usercenter.adapter.UserThumbAdapter

import kotlinx.android.synthetic.main.activity_update_user_thumb.*

class UpdateUserThumbActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_user_thumb)
        val mContext = this
        // The adapter is given mDataList itself, so the later addAll plus notifyDataSetChanged is
        // enough to show results without handing over a new list.
        mAdapter = UserThumbAdapter(mContext, mDataList)
        crvContent.adapter = mAdapter
        crvContent.setEmptyView("暂无消息")
        // Refresh and load-more are both off because the whole list arrives in one request and is
        // never paged.
        crvContent.setRefreshEnable(false)
        crvContent.setLoadMoreEnable(false)
        // Four cells per row, so for example ten avatars give three rows, the last holding two.
        crvContent.recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        crvContent.recyclerView.addItemDecoration(GridItemDecoration(mContext, 15, Color.parseColor("#ffffff")))
        // The position is used directly as an index into mDataList, which holds because the
        // adapter renders that same list.
        RvItemClickSupport.addTo(crvContent.recyclerView).setOnItemClickListener { _, _, position ->
            DialogCancelConfirm.Builder(this@UpdateUserThumbActivity)
                    .setMessage("确认设置该头像？")
                    .setDoubleBtnClickListener(object : OnDoubleBtnClickListener {
                        override fun onClick(dialog: DialogCancelConfirm, isConfirm: Boolean) {
                            // The dialog is dismissed first on both buttons, so it never stays
                            // open after a choice.
                            dialog.dismiss()
                            if (!isConfirm) {
                                postThumb(mDataList[position])
                            }
                        }
                    })
                    .build().show()
        }

        // The request runs once per creation, and binding to DESTROY drops the result if the
        // screen is gone, so the adapter is never notified for dead views.
        HttpHelper.create(AccountApi::class.java).loadThumbs()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ArrayList<String>>() {
                    override fun onHandlerSuccess(t: ArrayList<String>) {
                        // The results are appended rather than replacing the list, which is
                        // correct only because the list starts empty and is loaded once.
                        mDataList.addAll(t)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    fun postThumb(url: String) {
        HttpHelper.create(AccountApi::class.java).upThumb(url)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ArrayList<Void>>(this) {
                    override fun onHandlerSuccess(t: ArrayList<Void>) {
                        // The local account is updated only after the server accepts the URL, so a
                        // failed upload leaves the stored avatar unchanged.
                        onBackPressed()
                        UserAccountSupport.setUserThumb(url)
                    }
                })
    }

    // The list is created at construction, so it exists before onCreate hands it to the adapter.
    val mDataList = ArrayList<String>()
    private lateinit var mAdapter: UserThumbAdapter


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, UpdateUserThumbActivity::class.java)
            context.startActivity(intent)
        }
    }
}
