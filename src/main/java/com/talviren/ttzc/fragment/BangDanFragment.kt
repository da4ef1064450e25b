/*
 * Shows one ranking tab as a pull-to-refresh, load-more list of BangDan items, and opens
 * DocDetailsActivity for a tapped item. The title passed to newInstance picks the data source in
 * getHttpData: the first QuanZhongFragment title loads a fixed top-10 list in one request, and the
 * next three load pages of 20 by tag. Both requests write into the shared data list that
 * FeiLeiAdapter displays. pageIndex is reset by refresh and raised by load-more, and it decides
 * whether a page replaces or extends that list.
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
import com.talviren.ttzc.activity.DocDetailsActivity
import com.talviren.ttzc.adapter.FeiLeiAdapter
import com.talviren.ttzc.entity.bean.BangDan
import com.talviren.ttzc.http.MyBaseObserver
import com.talviren.ttzc.http.MyHttpHelper

class BangDanFragment : MBaseFragment() {
    companion object {
        /**
         * Storing the title in arguments is the only way title gets a value, so the fragment must
         * be built here.
         */
        fun newInstance(title: String): BangDanFragment {
            val instance = BangDanFragment()
            instance.arguments = Bundle().apply { putString("title", title) } // kept when the system recreates the page
            return instance
        }
    }

    /**
     * Read on first use; the !! calls throw if the fragment was created without newInstance.
     */
    private val title: String by lazy { arguments!!.getString("title")!! }
    /**
     * Starts at 1; page 1 replaces the list and higher pages append to it.
     */
    var pageIndex = 1
    private val data = mutableListOf<BangDan>()
    private lateinit var adapter: FeiLeiAdapter
    override fun layoutId(): Int {
        return R.layout.fragment_fenlei_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager=
            LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        // The adapter wraps the same data list the callbacks fill, so they change it in place and
        // then notify instead of handing over a new list.
        adapter=FeiLeiAdapter(data)
        adapter.setOnLoadMoreListener(object:BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Raised before the request so the URL in getOtherDog asks for the next page.
                pageIndex++
                getOtherDog()
            }

        },getView()!!.findViewById(R.id.recyclerView))
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BangDan
            DocDetailsActivity.start(context!!,item)
        }
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            pageIndex=1
            getHttpData()
        }
        getHttpData()
    }

    // The first tab shows the top-10 ranking, the others a paged list by tag
    private fun getHttpData() {

        // A title matching none of the four QuanZhongFragment titles loads nothing.
        when(title){
            QuanZhongFragment.titles[0]->{

                getTop10()
                // setVis gets true only for the ranking tab and false for the tagged tabs.
                adapter.setVis(true)
            }
            in listOf(QuanZhongFragment.titles[1],QuanZhongFragment.titles[2], QuanZhongFragment.titles[3])->{
                getOtherDog()
                adapter.setVis(false)
            }
        }
    }

    private fun getOtherDog() {

        val url="http://www.service.example//api/voicesdogs/getlistbytags?tags=$title&pageSize=20&pageIndex=$pageIndex"
        // bindUntilEvent disposes the subscription when the view is destroyed, so the callbacks
        // below, which use view!!, do not run without a view.
        MyHttpHelper.mApi.getBangDan(url).compose(RxSchedulers.io_main()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe( object :MyBaseObserver<List<BangDan>?>(){
            override fun onHandlerSuccess(result: List<BangDan>?) {
               
                result?.let {
                    if(result.isNotEmpty()){
                        // With pageSize 20, a page of 13 items ends paging, while exactly 20
                        // leaves more possible.
                        if(it.size<20){
                            adapter.loadMoreEnd()
                        } else adapter.loadMoreComplete() // a full page after a refresh: more may follow
                        // For example, a refresh sets pageIndex to 1, so the old rows are cleared
                        // before the new 20 are added; page 2 then appends to make 40.
                        if(pageIndex==1){
                            data.clear()
                        }
                        data.addAll(it)
                        adapter.notifyDataSetChanged()
                    }else{
                        adapter.loadMoreEnd()
                    }
                }?:let {
                    adapter.loadMoreEnd()
                }

            }

            override fun onFinal() {
                super.onFinal()
                if(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                    view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false
                }
                // Settles a load-more that the success branch left open, so the footer does not
                // stay in its loading state.
                if(adapter.isLoading){
                    adapter.loadMoreComplete()
                }
            }
        })
    }

    private fun getTop10() {
       MyHttpHelper.mApi.getBangDan("http://www.service.example/api/voicesdogs/getranklist?num=10").compose(RxSchedulers.io_main()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
           .subscribe(object :MyBaseObserver<List<BangDan>?>(){

               override fun onHandlerSuccess(result: List<BangDan>?) {
                   result?.let {
                       if(result.isNotEmpty()){
                           data.clear()
                           data.addAll(it)
                           adapter.notifyDataSetChanged()
                           // The ranking is a single fixed request, so paging ends right after it
                           // is shown; an empty or null result leaves the old list untouched.
                           adapter.loadMoreEnd()
                       }
                   }

               }

               override fun onFinal() {
                   super.onFinal()
                   if(view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing){
                       view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing=false
                   }
               }
           })
    }
}
