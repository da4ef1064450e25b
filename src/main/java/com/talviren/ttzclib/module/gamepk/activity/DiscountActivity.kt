/*
 * Lists discount entries loaded from CommonApi.loadDiscount in a pull-to-refresh view, and opens
 * DiscountDetailActivity with an entry's content when it is tapped. initUI binds the adapter to
 * mDataList, sets the empty text and turns off load-more. It also wires refresh to loadData and
 * sets the view to refreshing. loadData replaces the list's contents on success and always ends
 * the refresh through onFinal. mDataList is the single list shared by the adapter, the click
 * handler and the network callback.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.weight.recycleview.OnRvItemClickListener
import com.talviren.commonlib.weight.recycleview.RvItemClickSupport
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.account.DiscountBean
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.gamepk.adapter.DiscountAdapter
import java.util.ArrayList

class DiscountActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, DiscountActivity::class.java))
    }

    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private val mDataList = ArrayList<DiscountBean>()
    private lateinit var mAdapter: DiscountAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discount)
        initUI()
    }


    private fun initUI() {
        mAdapter = DiscountAdapter(this, mDataList)
        findViewById<CustomRefreshView>(R.id.crvContent).setAdapter(mAdapter)
        findViewById<CustomRefreshView>(R.id.crvContent).setEmptyView("暂无优惠信息")
        // All entries come in one response, so only refresh is used and onLoadMore does nothing.
        findViewById<CustomRefreshView>(R.id.crvContent).setLoadMoreEnable(false)
        findViewById<CustomRefreshView>(R.id.crvContent).setOnLoadListener(object : CustomRefreshView.OnLoadListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {}
        })
        findViewById<CustomRefreshView>(R.id.crvContent).setRefreshing(true)
        RvItemClickSupport.addTo(findViewById<CustomRefreshView>(R.id.crvContent).recyclerView).setOnItemClickListener(object : OnRvItemClickListener {
            override fun onItemClicked(parent: RecyclerView, view: View, position: Int) {
                // Ignores positions outside the data, e.g. -1 or a row beyond mDataList.size, so a
                // stale click cannot index past the list.
                if (position >= 0 && position < mDataList.size) {
                    val bean = mDataList[position]
                    val intent = Intent(this@DiscountActivity, DiscountDetailActivity::class.java)
                    // The entry's content is passed under the "url" key.
                    intent.putExtra("url",bean.content)
                    startActivity(intent)
                }
            }
        })
    }

    private fun loadData() {
        HttpHelper.create(CommonApi::class.java)
                .loadDiscount()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<ArrayList<DiscountBean>>() {
                    override fun onHandlerSuccess(value: ArrayList<DiscountBean>) {
                        // Clearing before adding means repeated refreshes replace the items
                        // instead of duplicating them.
                        mDataList.clear()
                        mDataList.addAll(value)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        // Ends the refresh indicator here, not in onHandlerSuccess, so it is
                        // cleared on this final callback.
                        findViewById<CustomRefreshView>(R.id.crvContent).complete()
                    }
                })
    }

}
