/*
 * Shows a paged list of recharge records filtered by a single day. Data is only fetched from the
 * refresh view's load listener. Opening the screen, picking a day and tapping search only put that
 * view into its refreshing state. loadData requests pages of 20 for mCurrentSelectorDay and
 * mCurrentPage, and writes results into mData, the list the adapter shares.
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
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.usercenter.adapter.RechargeRecordAdapter
import kotlinx.android.synthetic.main.activity_recharge_record.*

import java.util.concurrent.TimeUnit

class RechargeRecordActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeRecordActivity::class.java))
        }
    }

    private lateinit var mAdapter: RechargeRecordAdapter
    private val mData = ArrayList<RechargeRecordResp>()
    /**
     * The day sent as the filter, in yyyy-MM-dd form. It starts at today and is replaced by the
     * picker's choice.
     */
    var mCurrentSelectorDay: String = DateUtils.getCurrentDateTime("yyyy-MM-dd")
    /**
     * The next page to request, counting from 1. It is reset on refresh and only advanced after a
     * successful response, so a failed load asks for the same page again.
     */
    private var mCurrentPage: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_record)
        initUi()
    }

    private fun initUi() {

        tvSelectDay.text = mCurrentSelectorDay

        rootItem.setBackgroundResource(R.color.windowBg)
        crvContent.setEmptyView("暂无充值记录")
        mAdapter = RechargeRecordAdapter(this@RechargeRecordActivity, mData)
        crvContent.setAdapter(mAdapter)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onLoadMore() {
                loadData(false)

            }

            override fun onRefresh() {
                loadData(true)
            }

        })

        // Puts the view into its refreshing state as soon as the screen opens.
        crvContent.setRefreshing(true)

        tvSelectDay.click {
            //时间格式必须是 yyyy-MM-dd HH:mm
            val currentDate = DateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm")
            val picker = CustomDatePicker(this, CustomDatePicker.ResultHandler { time ->
                //返回值格式与传入相同
                mCurrentSelectorDay = time.split(" ").toTypedArray()[0]
                tvSelectDay.text = mCurrentSelectorDay
                crvContent.setRefreshing(true)
            }, "2017-01-01 00:00", currentDate)
            picker.showSpecificTime(false) // 只显示日期
            picker.setIsLoop(false) // 不允许循环滚动
            picker.show(mCurrentSelectorDay)
        }


        // throttleFirst drops taps that come within 2 seconds of a handled one, so rapid taps set
        // refreshing only once.
        RxView.clicks(btnSearch)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    crvContent.setRefreshing(true)
                }
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurrentPage = 1
        }
        HttpHelper.create(UserCenterApi::class.java)
                .loadRechargeRecord(mCurrentSelectorDay, mCurrentPage, 20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<HttpList<RechargeRecordResp>>() {
                    override fun onHandlerSuccess(value: HttpList<RechargeRecordResp>) {
                        mCurrentPage++
                        if (isRefresh) {
                            // Clearing happens only after a refresh succeeds, so a failed refresh
                            // keeps the old rows.
                            mData.clear()

                        }
                        mData.addAll(value.list)
                        // A page shorter than the requested 20 is taken as the last one. For
                        // example, 13 rows stops further loads, while exactly 20 allows another
                        // request even if that one comes back empty.
                        if (value.list.size < 20) {
                            crvContent.onNoMore()
                        } else {
                            crvContent.onLoadingMore()
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        crvContent.complete()
                    }
                })
    }
}
