/*
 * Lists the user's withdrawal records for one chosen day as a paged list with pull-to-refresh and
 * load-more. The day is held in mCurrentSelectorDay, which starts as today's date. It can be
 * changed with a date picker, and the search button triggers a new refresh. Every refresh and
 * load-more goes through loadData, which sends the day, the page number and a page size of 20 to
 * UserCenterApi and fills mData for the adapter. The pager is reset to page 1 on refresh and moved
 * forward only on success.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.datepicker.CustomDatePicker
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.usercenter.adapter.WithdrawalRecordAdapter

import kotlinx.android.synthetic.main.activity_withdrawal_record.*

import java.util.concurrent.TimeUnit

class WithdrawalRecordActivity : BaseActivity() {


    /**
     * The adapter reads this list by reference, so it is cleared and appended in place.
     */
    private val mData = mutableListOf<WithdrawalRecordResp>()

    private lateinit var mAdapter: WithdrawalRecordAdapter
    private var mCurrentPage =1

    /**
     * Filter sent with every request, in yyyy-MM-dd form; changing it alone does not reload the
     * list.
     */
    var mCurrentSelectorDay = DateUtils.getCurrentDateTime("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawal_record)
        initUi()
    }

    private fun initUi() {
        rootItem.setBackgroundResource(R.color.windowBg)
        tvSelectDay.setText(mCurrentSelectorDay)
        crvContent.setEmptyView("暂无提款记录")
        mAdapter = WithdrawalRecordAdapter(this,mData)
        crvContent.setAdapter(mAdapter)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener{
            override fun onLoadMore() {
                loadData(false)
            }

            override fun onRefresh() {
                loadData(true)
            }
        })

        crvContent.setRefreshing(true)

        tvSelectDay.click {
            // Upper bound for the picker, so no day after the current minute can be chosen.
            val currentDateTime = DateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm")
            CustomDatePicker(this,object : CustomDatePicker.ResultHandler{
                override fun handle(s: String) {
                    // The picker returns date and time separated by a space; only the date part
                    // before the first space is kept as the filter.
                    mCurrentSelectorDay = s.split(" ")[0]
                    tvSelectDay.setText(mCurrentSelectorDay)
                    // Refreshing here restarts from page 1 with the new day.
                    crvContent.setRefreshing(true)
                }
            },"2017-01-01 00:00",currentDateTime).showSpecificTime(false).setIsLoop(false).show(mCurrentSelectorDay)
        }


        // Lets only the first tap in each 2-second window through; for example, three taps within
        // one second cause a single refresh.
        RxView.clicks(btnSearch).throttleFirst(2, TimeUnit.SECONDS).subscribe {
            crvContent.setRefreshing(true)
        }

    }

    private fun loadData(isRefresh:Boolean){
        if (isRefresh){
            // Only a refresh rewinds the pager; load-more keeps the page already advanced by the
            // last success.
            mCurrentPage = 1
        }
        val api = HttpHelper.create(UserCenterApi::class.java)
        api.loadWithdrawalRecord(mCurrentSelectorDay,mCurrentPage,20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<HttpList<WithdrawalRecordResp>>(){
                    override fun onHandlerSuccess(value: HttpList<WithdrawalRecordResp>) {
                        // Moves to the next page before merging; after page 1 succeeds, load-more
                        // requests page 2.
                        mCurrentPage ++
                        if (isRefresh){
                            mData.clear()
                        }
                        mData += value.list
                        // Fewer than 20 items marks the end of the list. A full page turns
                        // load-more back on, so a later refresh can lift an earlier no-more state.
                        if (value.list.size < 20){
                            crvContent.onNoMore()
                        }else{
                            crvContent.onLoadingMore()
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        // Stops the loading indicator when the request is over.
                        crvContent.complete()
                    }
                })
    }
    

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawalRecordActivity::class.java))
        }
    }
}
