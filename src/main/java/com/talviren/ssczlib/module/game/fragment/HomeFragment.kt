/*
 * Builds a home screen with a banner of slides, a two-column grid of games, domain and notice
 * text, and a vertically paging rank board that advances on a timer. On view creation it sets up
 * the grid and the rank pager and fills every section from cached responses. It then requests
 * slides, games and notice from the network, subscribing with closure objects that receive this
 * fragment. Rank entries are grouped into pages of three in ranklist, which both the adapter and
 * the auto-scroll runnable read. The runnable runs on a Handler and is restarted on resume and on
 * show, and removed on stop and on hide.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.weight.verticalviewpager.VerticalViewPager
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.game.adapter.HomeLotteryAdapter
import com.talviren.ssczlib.module.game.adapter.HomeRankAdapter
import com.talviren.ttzclib.module.gamek3.utils.GlideImageLoader
import com.talviren.ssczlib.module.game.utils.Sconst
import com.talviren.ssczlib.module.game.widget.FixedSpeedScroller
import com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import com.talviren.ssczlib.utils.SszUserSupport
import com.youth.banner.Banner

import java.lang.reflect.Field
import java.util.ArrayList

class HomeFragment : BaseFragment() {

    /**
     * Backing list handed to HomeLotteryAdapter; refreshGames replaces its contents in place, so
     * the adapter keeps the same list reference.
     */
    private val gameList = ArrayList<HomeGameResponse.GamesBean>()
    /**
     * Each inner list is one rank page of exactly three entries; refreshRank only appends, so
     * cached pages and later loaded pages build up in order.
     */
    private val ranklist =
        ArrayList<ArrayList<HomeRankResponse.RanksBean>>()
    lateinit var gameAdapter: HomeLotteryAdapter
    lateinit var rankAdapter: HomeRankAdapter
    /**
     * Delay in milliseconds before the first rank step and between later steps.
     */
    private val showRankTime = 3000L

    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.s_fragment_home, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nested scrolling is off, so the grid moves with the surrounding NestedScrollView rather
        // than scrolling on its own.
        this.view!!.findViewById<RecyclerView>(R.id.gameRecyclerView).run {
            isNestedScrollingEnabled = false
        }

        // Both adapters are assigned only here and only when an activity is attached; refreshGames
        // and refreshRank use them and need this block to have run first.
        activity?.run host@{
            //热门游戏
            findViewById<RecyclerView>(R.id.gameRecyclerView).run {
                layoutManager = GridLayoutManager(
                    this@host,
                    2
                )
                gameAdapter = HomeLotteryAdapter(
                    this@host, gameList
                )
                adapter = gameAdapter
            }

            //排行榜
            rankAdapter = HomeRankAdapter(childFragmentManager, ranklist)
            findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).run {
                setAdapter(rankAdapter)
            }
            //通过反射替换 Scroller，固定切换时长
            try {
                // Reads ViewPager's private mScroller field by reflection and puts a
                // FixedSpeedScroller in its place, so page changes take a set time; any exception
                // is swallowed and the pager keeps its own scroller.
                val mScroller: Field =
                    ViewPager::class.java.getDeclaredField("mScroller")
                mScroller.setAccessible(true)
                val mScr =
                    FixedSpeedScroller(
                        this@host,
                        AccelerateInterpolator()
                    )

                mScroller.set(
                    findViewById<VerticalViewPager>(R.id.rankVerticalViewPager),
                    mScr
                )
                // Set on the same scroller object the pager now holds, so the 800 ms duration
                // applies even though it is set after installing.
                mScr.setmDuration(800)
            } catch (e: Exception) {
            }


        }

        // Cached data fills the views at once, and loadCacheData then starts the network requests.
        loadCacheData()
        click()
    }

    private fun click() {
        // fling(0) stops any running fling before the smooth scroll back to the top.
        view!!.findViewById<TextView>(R.id.tvtitle).click {
            view!!.findViewById<NestedScrollView>(R.id.mNestedScrollView).run {
                fling(0)
                smoothScrollTo(0, 0)
            }
        }

        view!!.findViewById<TextView>(R.id.tvCharge).click {
            // Charge and withdraw both require a logged-in user; otherwise the login screen opens.
            if (SszUserSupport.isLogin()) {
                startActivity(Intent(activity!!, ChongZhiActivity::class.java))
            } else {
                LoginActivity.start(activity!!)
            }
        }

        view!!.findViewById<TextView>(R.id.tvDrawMoney).click {
            if (SszUserSupport.isLogin()) {
                startActivity(Intent(activity!!, TiKuanActivity::class.java))
            } else {
                LoginActivity.start(activity!!)
            }
        }
        view!!.findViewById<TextView>(R.id.tvYouhui).click {

        }
        view!!.findViewById<TextView>(R.id.tvAPP).click {

        }

        view!!.findViewById<TextView>(R.id.tvLoginStatus).click {
            LoginActivity.start(activity!!)
        }

    }

    private fun loadCacheData() {
        activity?.run {
            // Cache results go straight to the refresh methods, so cached rank pages end up ahead
            // of any pages loaded later.
            refreshSlide(Sconst.getHomeSlideCache(this))
            refreshGames(Sconst.getHomeGameCache(this))
            refreshNotice(Sconst.getHomeNoticeCache(this))
            refreshRank(Sconst.getHomeRankCache(this))
        }
        // Ranks are not requested here; beyond the cache they are fetched only by loadRanks from
        // autoShow.
        loadData()
    }

    /**
     * Three independent requests run on an io scheduler, deliver on the main thread, and are bound
     * to DESTROY, so they are disposed when the fragment is destroyed.
     */
    private fun loadData() {
        //banner轮播图
        HttpHelper.create(GameApi::class.java).getHomeSlides()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(HomeFragmentLoadSlidesClosure(this))
        //热门游戏
        HttpHelper.create(GameApi::class.java).getHomeGames()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(HomeFragmentLoadGamesClosure(this))

        //公告
        HttpHelper.create(GameApi::class.java).getHomeNotice()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(HomeFragmentLoadNoticeClosure(this))
    }


    //排行榜
    private fun loadRanks() {
        // Called only from autoShow when the pager nears the last rank page.
        HttpHelper.create(GameApi::class.java).getHomeRanks()
            .compose(RxSchedulers.io_main())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(HomeFragmentLoadRanksClosure(this))
    }

    ////banner轮播图
    internal fun refreshSlide(value: HomeSlideResponse) {
        // Uses each slide's src as the image source, switches slides every 5000 ms, and start()
        // begins autoplay.
        view!!.findViewById<Banner>(R.id.banner).run {
            setImages(value.slides.map { it.src })
                .setImageLoader(GlideImageLoader())
                .setDelayTime(5000)
                .setOnBannerListener(HomeFragmentRefreshSlideClosure)
                .start()
        }
    }

    ////热门游戏
    internal fun refreshGames(value: HomeGameResponse) {
        // A null or empty games list leaves the current grid contents, for example the cached
        // ones, as they are.
        if (value.games != null && value.games.isNotEmpty()) {
            gameList.run {
                clear()
                addAll(value.games)
            }
            gameAdapter.notifyDataSetChanged()

        }
    }


    ////公告
    internal fun refreshNotice(value: HomeNoticeResponse) {
        view!!.findViewById<TextView>(R.id.tvDomain).text = value.domain
        view!!.findViewById<TextView>(R.id.tvNotice).text = value.notice

        // Runs after the texts are set so the notice view takes focus with its new content.
        dealNotice()
    }

    //排行榜
    internal fun refreshRank(value: HomeRankResponse) {
        if (value.ranks != null && value.ranks.isNotEmpty()) {

            // Integer division drops leftover entries; for example, 7 ranks give num = 2, so the
            // pages are [0,1,2] and [3,4,5], and entry 6 is dropped.
            val num = value.ranks.size / 3

            for (i in 0 until num) {
                ranklist.add(
                    arrayListOf(
                        value.ranks[i * 3],
                        value.ranks[i * 3 + 1],
                        value.ranks[i * 3 + 2]
                    )
                )
                rankAdapter.notifyDataSetChanged()
            }

            // Removing first keeps at most one pending copy of the runnable, whatever the previous
            // timer state.
            handler.removeCallbacks(autoScrollRunnable)
            handler.postDelayed(autoScrollRunnable, showRankTime)

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private val handler = Handler()
    var positionRank = 0
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            // The counter wraps to 0 once it reaches ranklist.size; with 4 pages it goes from 3 to
            // 4 and then back to 0.
            positionRank++
            positionRank = if (positionRank >= ranklist.size) 0 else positionRank
            autoShow()
            // Reposts itself, so the loop runs until removeCallbacks is called.
            handler.postDelayed(this, showRankTime)
        }
    }

    private fun autoShow() {

        // The request fires on every tick while the current page is within three of the end; with
        // 5 pages that means currentItem 2 or more, and with fewer than 3 pages the threshold is
        // negative, so every tick loads.
        if (view!!.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager)
                .currentItem >= ranklist.size - 3
        ) {//排行榜加载更多
            loadRanks()
        }
        //自动滚动
        view!!.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).run {
            // Moves the rank board forward one page each tick.
            currentItem += 1
        }

        view!!.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).run {
            view!!.findViewById<VerticalViewPager>(R.id.rankVerticalViewPager).setCurrentItem(
                currentItem
            )
        }
    }

    private fun dealNotice() {
        view!!.findViewById<TextView>(R.id.tvNotice).run {

            // Makes the notice text focusable and takes focus; onResume calls this again so focus
            // comes back when the screen returns.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    override fun onResume() {
        super.onResume()
        dealNotice()
        // Restarts the rank timer from a fresh delay each time the fragment resumes.
        handler.removeCallbacks(autoScrollRunnable)
        handler.postDelayed(autoScrollRunnable, showRankTime)
    }

    override fun onStop() {
        super.onStop()
        // Stops the timer while the fragment is not visible, so no page changes are posted then.
        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding stops the timer, and showing starts it again after a full delay.
        handler.removeCallbacks(autoScrollRunnable)
        if (!hidden) {
            handler.postDelayed(autoScrollRunnable, showRankTime)
        }
    }
}
