/*
 * Shows one article category as a pull-to-refresh, load-more list of ZiXunBean items, and opens
 * JingYanActivity for a tapped article. The title passed to newInstance is sent as the types
 * filter, and pageIndex selects the page of 20 that getHttpData requests. Refresh resets pageIndex
 * to 1 and load-more raises it. The result then either replaces or extends the data list shared
 * with ZiXunAdapter.
 */
package com.talviren.ttzc.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.ttzc.R
import com.talviren.ttzc.activity.JingYanActivity
import com.talviren.ttzc.adapter.ZiXunAdapter
import com.talviren.ttzc.entity.bean.ZiXunBean
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper

class JYContentFragment : MBaseFragment() {

     /**
      * Starts at 1; page 1 replaces the list and higher pages append.
      */
     var pageIndex = 1
    companion object {
        fun newInstance(title: String):JYContentFragment {
            val instance = JYContentFragment()
            instance.arguments = Bundle().apply { putString("title", title) } // kept when the system recreates the page
            return instance
        }
    }

    /**
     * Read on first use; the !! calls throw if the fragment was not built through newInstance.
     */
    private val title: String by lazy { arguments!!.getString("title")!! }
    private val data = mutableListOf<ZiXunBean>()
    private lateinit var adapter: ZiXunAdapter
    override fun layoutId(): Int {
        return R.layout.fragment_fenlei_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager=
            LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        // The adapter holds the same data list the request fills, so results are added in place
        // and followed by notifyDataSetChanged.
        adapter=ZiXunAdapter(data,true)
        adapter.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Raised before the request so the URL names the next page; onError lowers it
                // again if that page fails.
                pageIndex++
                getHttpData()
            }

        },getView()!!.findViewById(R.id.recyclerView))
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ZiXunBean
            JingYanActivity.start(context!!,item)
        }
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            pageIndex=1
            getHttpData()
        }
        getHttpData()
    }

    // Loads one page of articles for this fragment's category
    private fun getHttpData() {

            MyHttpHelper.mApi.getZiXun("http://www.service.example/api/voicesdogs/getdatalistbytypes?types=${title}&pageSize=20&pageIndex=$pageIndex")
                .compose(RxSchedulers.io_main()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(object :MyBaseObserver<List<ZiXunBean>?>(){
                    override fun onHandlerSuccess(result: List<ZiXunBean>?) {
                        result?.let {
                            if(result.isNotEmpty()){
                                // A page shorter than pageSize 20, say 7 items, ends paging;
                                // exactly 20 leaves more possible.
                                if(it.size<20){
                                    adapter.loadMoreEnd()
                                } else adapter.loadMoreComplete() // a full page after a refresh: more may follow
                                // After a refresh the old rows are dropped, so the list shows only
                                // page 1.
                                if(pageIndex==1){
                                    data.clear()
                                }
                                data.addAll(it)
                                adapter.notifyDataSetChanged()
                            }else{
                                adapter.loadMoreEnd()
                            }
                        }?:let {
                            // A null result ends paging just like an empty one.
                            adapter.loadMoreEnd()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // For example, load-more raises pageIndex from 2 to 3 and page 3 fails, so
                        // pageIndex returns to 2 and the next load-more asks for 3 again; on page
                        // 1 it stays 1.
                        if (pageIndex > 1) pageIndex-- // the failed page is asked for again
                        super.onError(e)
                    }

                    override fun onFinal() {
                        super.onFinal()
                        if(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false
                        }
                        // Clears a load-more left open by the branches above, so the footer stops
                        // showing as loading.
                        if(adapter.isLoading){
                            adapter.loadMoreComplete()
                        }
                    }
                })

    }

}
