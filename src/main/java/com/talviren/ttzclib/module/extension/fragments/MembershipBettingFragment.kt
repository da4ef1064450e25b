/*
 * Shows a member's betting records for a chosen date range in a paged, pull-to-refresh list, set
 * up lazily the first time the page becomes visible. Selecting a range in the radio group rewrites
 * the shared start and end dates and starts a refresh. Each refresh or load-more then asks the API
 * for one page of 20 records. The results are merged into the list the adapter reads.
 */
package com.talviren.ttzclib.module.extension.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.ViewPagerLazyFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.MultiLineRadioGroup
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionCenterApi
import com.talviren.ttzclib.entity.extension.MemberBetting
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.extension.adapters.MemBettingAdapter
import kotlinx.android.synthetic.main.fragment_members_betting.*

class MembershipBettingFragment : ViewPagerLazyFragment(), MultiLineRadioGroup.OnCheckedChangedListener {

    private lateinit var mAdapter: MemBettingAdapter
    // The adapter holds this same list, so it is changed in place and the adapter is notified,
    // never replaced.
    private val mDataList = ArrayList<MemberBetting>()
    private val mApi = HttpHelper.create(ExtensionCenterApi::class.java)
    // Next page to request; set back to 1 on refresh and advanced only after a successful
    // response, so a failed load-more asks for the same page again.
    private var mCurrentPage = 1
    // The range starts empty and is filled on first visibility with yesterday as both start and
    // end, matching item 0.
    private var startData = ""
    private var endData = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_members_betting, container, false)
    }

    override fun onFirstUserVisible() {
        startData = DateUtils.getDateOfDay(-1)
        endData = startData
        // The default item is checked before the listener is attached.
        multiLineRg.setItemChecked(0)
        multiLineRg.setOnCheckChangedListener(this)
        // The adapter is created here rather than at construction, so loadData must not run before
        // this method.
        mAdapter = MemBettingAdapter(context!!, mDataList)
        crvContent.setAdapter(mAdapter)
        crvContent.setEmptyView("暂无投注信息")
        crvContent.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        crvContent.recyclerView.isVerticalScrollBarEnabled = false
        crvContent.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        // loadData is reached only through the refresh view's callbacks, so this line is what asks
        // for the first page.
        crvContent.isRefreshing = true
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mCurrentPage = 1
        }
        mApi.loadMemberBetting(startData, endData, mCurrentPage, 20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<HttpList<MemberBetting>>() {
                    override fun onHandlerSuccess(value: HttpList<MemberBetting>) {
                        // After a refresh, the page goes 1 → 2, so the next load-more asks for
                        // page 2.
                        mCurrentPage++
                        if (isRefresh) {
                            mDataList.clear()
                        }
                        mDataList.addAll(value.list)
                        // A short page means the end was reached; for example 13 records stop
                        // further load-more, while exactly 20 allow another request.
                        if (value.list.size < 20) {
                            crvContent.onNoMore()
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        crvContent.complete()
                    }
                })
    }

    override fun onItemChecked(group: MultiLineRadioGroup, position: Int, checked: Boolean) {
        // Each case sets both dates; an unknown position keeps the previous range but still
        // refreshes.
        when (position) {
            0 -> {      //昨天
                startData = DateUtils.getDateOfDay(-1)
                endData = startData
            }
            1 -> {      //今天
                startData = DateUtils.getDateOfDay(0)
                endData = startData
            }
            2 -> {      //本周
                startData = DateUtils.getStartDataOfWeek(0)
                endData = DateUtils.getDateOfDay(0)
            }
            3 -> {      //上周
                startData = DateUtils.getStartDataOfWeek(-1)
                endData = DateUtils.getEndDataOfWeek(-1)
            }
            4 -> {      //本月
                startData = DateUtils.getStartDateOfMonth(0)
                endData = DateUtils.getEndDateOfMonth(0)
            }
            5 -> {      //上月
                startData = DateUtils.getStartDateOfMonth(-1)
                endData = DateUtils.getEndDateOfMonth(-1)
            }
        }
        // Scrolls back to the top so the refreshed first page is in view.
        crvContent.recyclerView.smoothScrollToPosition(0)
        crvContent.isRefreshing = true
    }
}
