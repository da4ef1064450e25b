/*
 * Shows the user's system messages as a paged list, one message per row, with pull-to-refresh and
 * load-more on msgContainer. Both gestures go through loadData, which fetches 20 items per page
 * from UserCenterApi and merges the result into mDataList, the list the adapter reads. Tapping a
 * row opens a dialog with that message's full content.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.recycleview.OnRvItemClickListener
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.usercenter.UserCenterMegResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.usercenter.adapter.UserMessageAdapter

import kotlinx.android.synthetic.main.activity_user_message.*

/**
 *消息中的系统消息
 */
class UserMessageActivity : BaseActivity() {


    // Shared with the adapter by reference, so it is changed in place and never replaced;
    // notifyDataSetChanged must follow every change.
    private val mDataList = mutableListOf<UserCenterMegResp>()
    // The next page to request; starts at 1, is reset to 1 by a refresh and is raised only after a
    // successful response.
    private var mCurrentPage = 1
    private lateinit var mAdapter: UserMessageAdapter



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_message)
        initUI()
    }

    private fun initUI(){
        // The adapter and the click handler both read mDataList, so they always agree on what a
        // position points to.
        mAdapter = UserMessageAdapter(this,mDataList)
        msgContainer.setAdapter(mAdapter)
        msgContainer.setEmptyView("暂无消息")
        msgContainer.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        // Starts in the refreshing state, which is where the first load begins; loadData is not
        // called directly here.
        msgContainer.setRefreshing(true)

        RvItemClickSupport.addTo(msgContainer.recyclerView).setOnItemClickListener(object : OnRvItemClickListener {
            override fun onItemClicked(parent: RecyclerView, itemView: View, position: Int) {
                // Ignores positions outside the list; with an empty list the range is 0..-1, so
                // nothing opens.
                if (position in 0..(mDataList.size - 1)) {
                    val resp = mDataList[position]
                    DialogCancelConfirm.Builder(this@UserMessageActivity).showTitle().setMessage(resp.content).build().show()
                }
            }
        })

    }

    private fun loadData(isRefresh:Boolean){
        if (isRefresh){
            mCurrentPage = 1
        }
        HttpHelper.create(UserCenterApi::class.java)
                .loadMyMessage(mCurrentPage,20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<HttpList<UserCenterMegResp>>(){
                    override fun onHandlerSuccess(value: HttpList<UserCenterMegResp>) {
                        // Raised before the merge, so after a refresh fills page 1 the next
                        // load-more asks for page 2.
                        mCurrentPage++
                        if (isRefresh){
                            mDataList.clear()
                        }
                        // Appends on load-more; a refresh has already cleared the old items, so
                        // stale rows are dropped.
                        mDataList += value.list
                        // A short page means the server has nothing more; for example, 13 items
                        // returned turns load-more off.
                        if (value.list.size < 20){
                            msgContainer.onNoMore()
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        // Ends the refresh or load-more indicator once the request is over.
                        msgContainer.complete()
                    }
                })
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserMessageActivity::class.java))
        }
    }
}
