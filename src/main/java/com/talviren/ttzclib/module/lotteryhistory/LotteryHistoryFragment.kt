/*
 * Lottery kinds are loaded first, then each kind's draws on demand. loadTitles fills titles and
 * adds one tab per title. Selecting a tab starts the refresh view, whose listener calls
 * loadHistory. Refresh and load-more share rows and page: a refresh resets page to 1, and rows are
 * cleared only when its reply arrives. Each draw gets its row type from its title's kind, and the
 * multi-type adapter uses that type.
 */
package com.talviren.ttzclib.module.lotteryhistory

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.utils.DateUtils
import com.talviren.commonlib.weight.recycleview.multitype.MultiType
import com.talviren.commonlib.weight.recycleview.multitype.MultiTypeAdapter
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.lotteryhistory.LotteryHistoryResponse
import com.talviren.ttzclib.entity.lotteryhistory.LotteryTitle
import com.talviren.ttzclib.entity.lotteryhistory.LotteryType
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.module.lotteryhistory.modle.LotteryTypeFactory
import com.trello.rxlifecycle2.android.FragmentEvent

/**
 * Draw history: a tab a lottery kind, and the kind's draws of today, a page of 20 at a time. Hosted by HomeActivity
 * (all kinds) and by LotteryHistoryActivity, whose EXTRA_TYPE picks the kind shown first.
 */
class LotteryHistoryFragment : BaseFragment() {
    /**
     * The rows the adapter shows: replaced on a successful refresh, appended to on load-more.
     */
    private val rows = ArrayList<MultiType>()
    /**
     * Kept in tab order, so a tab's position indexes this list.
     */
    private val titles = ArrayList<LotteryTitle.Title>()
    /**
     * The next page to request, counting from 1. It moves on only after a page arrives.
     */
    private var page = 1
    private lateinit var crvHistory: CustomRefreshView
    private lateinit var tabType: TabLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_lottery_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        crvHistory = view.findViewById(R.id.crvHistory)
        tabType = view.findViewById(R.id.tabType)
        crvHistory.setAdapter(MultiTypeAdapter(LotteryTypeFactory(), rows))
        crvHistory.setEmptyView("暂无开奖记录")
        crvHistory.setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() = loadHistory(true)
            override fun onLoadMore() = loadHistory(false)
        })
        tabType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Loading for the newly selected tab goes through the refresh view rather than a
            // direct loadHistory call.
            override fun onTabSelected(tab: TabLayout.Tab) = crvHistory.setRefreshing(true)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        loadTitles()
    }

    /**
     * Null when no tab is selected, because selectedTabPosition is then -1 and getOrNull(-1) is
     * null. Also null when titles is shorter than the tab list.
     */
    private fun selected(): LotteryTitle.Title? = titles.getOrNull(tabType.selectedTabPosition)

    private fun loadTitles() {
        LotteryHistoryApiFactory().loadLotteryTitle()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : BaseObserver<LotteryTitle>() {
                override fun onHandlerSuccess(value: LotteryTitle) {
                    titles.clear()
                    titles.addAll(value.list)
                    // Null when the host activity's intent has no EXTRA_TYPE. Then no title
                    // matches.
                    val wanted = activity?.intent?.getStringExtra(LotteryHistoryActivity.EXTRA_TYPE)
                    // indexOfFirst gives -1 when no title has the wanted type, which is raised to
                    // 0. For example, with types [a, b, c], wanted b gives 1, and wanted null
                    // gives 0.
                    val first = titles.indexOfFirst { it.type == wanted }.coerceAtLeast(0)
                    // Only the chosen tab is added as selected. Selecting it fires onTabSelected,
                    // which starts the first load.
                    titles.forEachIndexed { i, title -> tabType.addTab(tabType.newTab().setText(title.title), i == first) }
                }
            })
    }

    private fun loadHistory(isRefresh: Boolean) {
        // With no selected title, the refresh view is stopped and nothing is requested.
        val title = selected() ?: return crvHistory.complete()
        // Load-more keeps the current page. Old rows survive until a refreshed page arrives, so a
        // failed refresh leaves them shown.
        if (isRefresh) page = 1
        // The title's kind is matched by enum name. An unknown kind gives null, and the rows then
        // get a null type.
        val kind = LotteryType.values().firstOrNull { it.name == title.kind }
        // Always asks for the device's current date, 20 rows per page.
        LotteryHistoryApiFactory().loadHistory(title.type, DateUtils.getCurrentDateTime("yyyy-MM-dd"), page, 20)
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(object : BaseObserver<LotteryHistoryResponse>() {
                override fun onHandlerSuccess(value: LotteryHistoryResponse) {
                    if (isRefresh) rows.clear()
                    value.list.forEach { it.type = kind }
                    rows.addAll(value.list)
                    // After a refresh, page goes from 1 to 2, so the next load-more asks for the
                    // following page. A reply shorter than 20 rows, including an empty one, means
                    // there is no more to load.
                    page++
                    if (value.list.size < 20) crvHistory.onNoMore() else crvHistory.onLoadingMore()
                    crvHistory.adapter.notifyDataSetChanged()
                }

                // Stops the refresh view's indicator when BaseObserver reports that the request
                // has finished.
                override fun onFinal() = crvHistory.complete()
            })
    }
}
