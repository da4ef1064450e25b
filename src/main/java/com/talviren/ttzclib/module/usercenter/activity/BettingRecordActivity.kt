/*
 * Shows a paged list of betting records filtered by one lottery type and one day, with totals for
 * stakes and winnings. initUi wires the views: the ticket-type request fills the type list and
 * only then builds the popup, while the date picker, search button and popup selection change the
 * filter and set crvContent refreshing. loadData reads the current type id, day and page and
 * appends or replaces rows in mData, which the adapter displays. mCurrentPage, mCurrentTicketId
 * and mCurrentSelectorDay are the state shared between the filter controls and the requests.
 */
package com.talviren.ttzclib.module.usercenter.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.PopupWindow

import com.jakewharton.rxbinding2.view.RxView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.screenHeight
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.datepicker.CustomDatePicker
import com.talviren.commonlib.weight.recycleview.OnRvItemClickListener
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.usercenter.BettingRecordResp
import com.talviren.ttzclib.entity.usercenter.TicketType
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.usercenter.adapter.BettingRecordAdapter
import com.talviren.ttzclib.module.usercenter.adapter.BettingRecordTicketTypeAdapter

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_betting_record.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class BettingRecordActivity : BaseActivity() {


    /**
     * Same list instance is handed to BettingRecordAdapter, so rows are changed in place and
     * followed by notifyDataSetChanged rather than passing a new list.
     */
    private val mData = mutableListOf<BettingRecordResp.ListBean>()
    /**
     * Filled once from loadTicketType with a leading "0"/"全部彩种" entry; also backs mTicketAdapter,
     * and popup positions index straight into it.
     */
    private val mTicketTypeList = ArrayList<TicketType>()
    /**
     * Assigned only in initPopWindow after the ticket types arrive; every use is guarded by
     * mTicketTypeList being non-empty, which is filled just before initialization.
     */
    private lateinit var mPop: PopupWindow
    private lateinit var mTicketAdapter: BettingRecordTicketTypeAdapter
    /**
     * Date only, in yyyy-MM-dd form, sent as the day filter; a picked date replaces it after its
     * time part is dropped.
     */
    var mCurrentSelectorDay = DateUtils.getCurrentDateTime("yyyy-MM-dd")
    private var mCurrentTicketId: String = ""
    private val mApi = HttpHelper.create(UserCenterApi::class.java)
    /**
     * Next page to request, starting at 1; incremented only after a successful response.
     */
    private var mCurrentPage = 1
    private lateinit var mAdapter: BettingRecordAdapter

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_NAME = "name"

        fun start(context: Context) {
            val starter = Intent(context, BettingRecordActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Both extras are optional for initUi; without them the type falls back to id "0" and the
         * title "全部彩种".
         */
        fun start(context: Context, type: String, name: String) {
            val starter = Intent(context, BettingRecordActivity::class.java)
            starter.putExtra(EXTRA_TYPE, type)
            starter.putExtra(EXTRA_NAME, name)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_betting_record)
        initUi()
    }

    private fun initUi() {

        tvSelectDay.text = mCurrentSelectorDay

        rootItem.setBackgroundResource(R.color.windowBg)
        crvContent.setEmptyView("暂无投注记录")
        mAdapter = BettingRecordAdapter(this, mData)
        crvContent.setAdapter(mAdapter)
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })

        tvTicketType.text = intent?.extras?.getString(EXTRA_NAME) ?: "全部彩种"
        // Default id "0" is the same id as the "all" entry prepended to mTicketTypeList, so the
        // popup and the initial filter agree.
        mCurrentTicketId = intent?.extras?.getString(EXTRA_TYPE) ?: "0"
        crvContent.setRefreshing(true)
        // bindUntilEvent(DESTROY) ends the subscription with the activity, so the success handler
        // does not touch views or create the popup after destruction.
        mApi.loadTicketType()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<ArrayList<TicketType>>() {
                override fun onHandlerSuccess(datas: ArrayList<TicketType>) {
                    mTicketTypeList.apply {
                        add(TicketType("0", "全部彩种"))
                        addAll(datas)
                    }
                    // The popup is built only here, after data exists; tapping tvTicketType
                    // earlier does nothing because the list is still empty.
                    initPopWindow()
                    mTicketAdapter.notifyDataSetChanged()
                }

            })


        // The date picker offers the last four days up to now
        tvSelectDay.click {
            // Picker bounds span from four days back to the current minute; both use the
            // "yyyy-MM-dd HH:mm" form the picker is given.
            val currentDateTime = DateUtils.getCurrentDateTime("yyyy-MM-dd HH:mm")
            val time = DateUtils.getDateOfDay(-4, "yyyy-MM-dd HH:mm")
            CustomDatePicker(this, object : CustomDatePicker.ResultHandler {
                override fun handle(time: String) {
                    // Picker returns "yyyy-MM-dd HH:mm"; only the date before the space is kept,
                    // e.g. "2024-05-01 13:20" becomes "2024-05-01".
                    mCurrentSelectorDay = time.split(" ")[0]
                    tvSelectDay.text = mCurrentSelectorDay
                    crvContent.setRefreshing(true)
                }
            }, time, currentDateTime).showSpecificTime(false).setIsLoop(false)
                .show(mCurrentSelectorDay)
        }

        RxView.clicks(btnSearch)
            .throttleFirst(2,TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any>{
                override fun accept(t: Any?) {
                    crvContent.setRefreshing(true)
                }
            })






        tvTicketType.click {
            if (mTicketTypeList.isNotEmpty()) {
                showPopWindow()
            }
        }
    }

    /**
     * refresh asks for page 1 and clears old rows on success; otherwise the next page is
     * appended. Example: refresh loads page 1 and leaves mCurrentPage at 2, so load-more asks for
     * page 2; a failed refresh leaves the page as it was.
     */
    private fun loadData(refresh: Boolean) {
        val page = if (refresh) 1 else mCurrentPage
        mApi.loadBettingRecord(mCurrentTicketId, mCurrentSelectorDay, page, 20)
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : BaseObserver<BettingRecordResp>() {
                override fun onHandlerSuccess(datas: BettingRecordResp) {
                    mCurrentPage = page + 1
                    if (refresh) {
                        mData.clear()
                    }
                    mData.addAll(datas.list)
                    // Fewer than the page size of 20 marks the end. A page of exactly 20 keeps
                    // loading enabled; if the next page is empty, onNoMore is then reached.
                    if (datas.list.size < 20) {
                        crvContent.onNoMore()
                    } else {
                        crvContent.onLoadingMore()
                    }

                    mAdapter.notifyDataSetChanged()
                    val sum = datas.sum
                    // A missing sum object shows "0" for both totals rather than leaving the
                    // previous day's figures.
                    sum?.let {
                        tvCountBetting.text = it.sumtouzhu
                        tvCountGold.text = it.sumzhongjiang
                    } ?: let {
                        tvCountBetting.text = "0"
                        tvCountGold.text = "0"
                    }
                }

                override fun onFinal() {
                    // complete() sits in onFinal rather than in onHandlerSuccess, so the refresh
                    // or load-more indicator is stopped from this callback.
                    crvContent.complete()
                }
            })
    }


    private fun initPopWindow() {
        val custom = RecyclerView(this).apply {
            mTicketAdapter = BettingRecordTicketTypeAdapter(this@BettingRecordActivity, mTicketTypeList)
            adapter = mTicketAdapter
            layoutManager = LinearLayoutManager(this@BettingRecordActivity)
        }
        // Width follows tvTicketType's measured width when the types arrive; height is half the
        // screen, and focusable plus outside-touchable lets a tap outside close it.
        mPop = PopupWindow(custom, tvTicketType.width, screenHeight() / 2, true)
        mPop.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_rec_r3_gray_white))
        mPop.isFocusable = true
        mPop.isOutsideTouchable = true
        RvItemClickSupport.addTo(custom)
            .setOnItemClickListener(object : OnRvItemClickListener {
                override fun onItemClicked(recyclerView: RecyclerView, targetView: View, targetPosition: Int) {
                    // The selected id and title replace the filter before refreshing, so the next
                    // loadData call sends the new type id.
                    mCurrentTicketId = mTicketTypeList[targetPosition].id
                    tvTicketType.text = mTicketTypeList[targetPosition].title
                    mPop.dismiss()
                    crvContent.setRefreshing(true)
                }
            })

    }

    private fun showPopWindow() {
        // Skips a second show while already open; the popup drops 5 pixels below tvTicketType.
        if (!mPop.isShowing) {
            mPop.showAsDropDown(tvTicketType, 0, 5)
        }

    }
}
