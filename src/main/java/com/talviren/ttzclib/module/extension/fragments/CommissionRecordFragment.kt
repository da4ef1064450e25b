/*
 * Shows the signed-in user's avatar and name above a paged list of commission records, loading
 * pages of 20 from the extension-centre API. Setup is deferred until the fragment first becomes
 * visible, when the adapter is bound to the shared mDataList and pull-to-refresh and load-more are
 * both routed into loadData. Each successful response appends to or replaces mDataList and
 * advances mCurrentPage, so the list and the page counter must change together.
 */
package com.talviren.ttzclib.module.extension.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.ViewPagerLazyFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionCenterApi
import com.talviren.ttzclib.entity.extension.Commission
import com.talviren.ttzclib.entity.http.HttpList
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.extension.adapters.CommissionListAdapter
import com.talviren.ttzclib.utils.glide.GlideUtils

class CommissionRecordFragment : ViewPagerLazyFragment() {
    /**
     * Backing list shared by reference with the adapter; it is mutated in place and then
     * notifyDataSetChanged is called, never replaced.
     */
    private val mDataList = mutableListOf<Commission>()
    /**
     * One-based number of the next page to request; it advances only after a successful response.
     */
    private var mCurrentPage = 1
    private lateinit var mAdapter: CommissionListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_commission_record, container, false)

    override fun onFirstUserVisible() {
        GlideUtils.setCircleImageThumb(context!!, UserAccountSupport.getUserThumb(), view!!.findViewById<ImageView>(R.id.ivThumb))
        view!!.findViewById<TextView>(R.id.tvUserName).text = UserAccountSupport.userName
        // Must be created here before any load is started, since the success callback uses the
        // lateinit adapter.
        mAdapter = CommissionListAdapter(context!!, mDataList)
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).setAdapter(mAdapter)
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).setEmptyView("暂无佣金记录")
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).recyclerView.isVerticalScrollBarEnabled = false
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
                loadData(false)
            }
        })
        // Starts the list in its refreshing state so the first page is requested on first view.
        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).setRefreshing(true)
    }

    private fun loadData(isRefresh: Boolean) {
        // A refresh restarts from page 1; load-more keeps the counter where the last success left
        // it.
        if (isRefresh) {
            mCurrentPage = 1
        }
        HttpHelper.create(ExtensionCenterApi::class.java).loadCommissionRecord(mCurrentPage, 20)
                .compose(RxSchedulers.io_main())
                .compose(this@CommissionRecordFragment.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<HttpList<Commission>>() {
                    override fun onHandlerSuccess(value: HttpList<Commission>) {
                        // Example: refresh requests page 1 and on success the counter becomes 2,
                        // so the next load-more asks for page 2; a failed call leaves it unchanged
                        // and retries that page.
                        mCurrentPage++
                        if (isRefresh) {
                            // Cleared only after the new page arrives, so a failed refresh keeps
                            // the old rows visible.
                            mDataList.clear()
                        }
                        mDataList.addAll(value.list)
                        // A page shorter than the requested size means there is nothing more to load
                        if (value.list.size < 20) {
                            view!!.findViewById<CustomRefreshView>(R.id.crvCommission).onNoMore()
                        }
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        // Ends the refresh or load-more indicator once the request has finished.
                        view!!.findViewById<CustomRefreshView>(R.id.crvCommission).complete()
                    }
                })
    }
}
