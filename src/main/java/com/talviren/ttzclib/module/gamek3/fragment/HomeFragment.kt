/*
 * A home tab fragment with a three-column lottery grid and an entry to the chess page.
 * onViewCreated wires the grid to the shared lotteries list, then starts a load whose observer is
 * handed this fragment. refresh and setLoadSuccess are public so code outside this class can
 * replace the grid and set the retry flag. While that flag is false, showing the tab again starts
 * another load.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3HomeResponce
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.gamek3.activity.GameK3Activity
import com.talviren.ttzclib.module.gamek3.adapter.HomeLotteryAdapter
import com.talviren.ttzclib.module.gamek3.api.K3Api
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import com.talviren.ttzclib.module.gamepk.activity.QipaiWebActivity
import com.talviren.ttzclib.module.gamepk.api.QipaiApi
import com.trello.rxlifecycle2.android.FragmentEvent

/** The home tab: the chess games, and the grid of lotteries (a tap opens its betting screen), shown from the cache at once, then from the server. */
class HomeFragment : BaseFragment() {
    companion object {
        /**
         * Distinguishes the chess page's result from any other result reaching this fragment.
         */
        const val REQUEST_QIPAI = 0x51
    }

    /**
     * The grid adapter is built over this same list, and refresh changes it in place, so it must
     * never be swapped for a new instance.
     */
    private val lotteries = ArrayList<K3HomeResponce.LotteryBean>()
    /**
     * Changed only through setLoadSuccess. While it is false, every time the tab is shown again a
     * new load starts.
     */
    private var loadSuccess = false

    /**
     * Read-only views of the fragment's visible and hidden state, for callers outside the class.
     */
    val visible: Boolean
        get() = isVisible
    val hidden: Boolean
        get() = isHidden

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_k3_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvLottery).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = HomeLotteryAdapter(context, lotteries).apply {
                listener = object : HomeLotteryAdapter.ClickListener {
                    // A tap opens the betting screen with the tapped lottery's id, title and type.
                    override fun click(t: K3HomeResponce.LotteryBean, position: Int) = GameK3Activity.start(context, t.id, t.title, t.type)
                }
            }
        }
        view.findViewById<View>(R.id.tvQipai).click {
            startActivityForResult(Intent(context, QipaiWebActivity::class.java), REQUEST_QIPAI)
        }
        // Cached JSON, if any, is parsed to fill the grid before the server answers. With no
        // cache, the grid stays empty until then.
        CacheUtils.getCache(activity, ACONST.HOME_DATA)?.let { refresh(Gson().fromJson(it, K3HomeResponce::class.java)) }
        // Runs even after a cache hit, so server data replaces the cached grid.
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the tab is being shown and no load has been marked successful. Showing
        // it after a success does nothing.
        if (!hidden && !loadSuccess) load()
    }

    private fun load() {
        // Bound to DESTROY, so a reply that arrives after the fragment is destroyed is dropped.
        // context!! requires the fragment to be attached.
        HttpHelper.create(K3Api::class.java).getHomeData()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(HomeFragmentLoadClosure(this, context!!, true))
    }

    /** Back from the chess game: its session on the server ends. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_QIPAI) {
            // The logout is not bound to the lifecycle. Its errors go to a consumer that discards
            // them.
            HttpHelper.create(QipaiApi::class.java).doqipaiLogout()
                .compose(RxSchedulers.io_main())
                .subscribe(HomeFragmentOnActivityResultClosure, HomeFragmentOnActivityResultErrorClosure)
        }
    }

    fun refresh(entity: K3HomeResponce) {
        // Clearing before copying means a refresh replaces the grid rather than appending to it.
        // An empty lottery list empties the grid.
        lotteries.clear()
        lotteries.addAll(entity.lottery)
        // With no view (before onViewCreated or after the view is destroyed), only the list
        // changes. The next onViewCreated builds its adapter over that list.
        view?.findViewById<RecyclerView>(R.id.rvLottery)?.adapter?.notifyDataSetChanged()
    }

    /**
     * This is the only place loadSuccess changes. onHiddenChanged reads it to decide whether to
     * reload.
     */
    fun setLoadSuccess(success: Boolean) {
        loadSuccess = success
    }
}
