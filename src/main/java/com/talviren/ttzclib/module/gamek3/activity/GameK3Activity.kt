/*
 * Runs one lottery's betting screen around a single main-thread handler. refresh runs a closure on
 * a background thread, asks the server for the plays and keeps the header refreshing.
 * freshResponce fills the shared games and menus lists, and showPage builds a new odds fragment
 * for the chosen left page. Each pick comes back through selectListener into playItemMaps, which
 * drives the left-menu markers and the pick count. play turns all stored picks into one
 * confirmation and one bet request, after which choices reset and the balance is rescheduled;
 * onDestroy clears the handler and the balance listener.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.dialog.OnDoubleBtnClickListener
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.UserCenterApi
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3NewLotteryResponce
import com.talviren.ttzclib.entity.gamek3.K3PlayGameResponce
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.gamek3.adapter.LeftMenuAdapter
import com.talviren.ttzclib.module.gamek3.adapter.TypeListAdapter
import com.talviren.ttzclib.module.gamek3.adapter.odds.GameOddsAdapter
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener
import com.talviren.ttzclib.module.gamek3.api.K3GameApi
import com.talviren.ttzclib.module.gamek3.fragment.GameOddsFragment
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import com.talviren.ttzclib.module.gamek3.utils.BalanceUtils
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryActivity
import com.trello.rxlifecycle2.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_game_k3.*
import kotlinx.android.synthetic.main.stub_game_k3_bottom.*
import kotlinx.android.synthetic.main.stub_game_k3_content.*

import kotlin.concurrent.thread

/**
 * The betting screen of one lottery: the header (next issue, countdown, last result, which opens the lottery's draw
 * history; the server names a lottery by its id there too), the pages of plays
 * (left menu, one [GameOddsFragment] each), the lotteries to switch to (right drawer), the amount and the bet.
 * Picks are kept in [playItemMaps] under "leftPosition*item title".
 */
class GameK3Activity : BaseActivity() {
    companion object {
        /**
         * The three extras are read back in onCreate; a missing id or type becomes 0 and a missing
         * title becomes "".
         */
        fun start(context: Context, id: Int, title: String, type: Int) {
            context.startActivity(Intent(context, GameK3Activity::class.java)
                    .putExtra("id", id).putExtra("title", title).putExtra("type", type))
        }
    }

    /**
     * Shared by countDown, both refresh runnables and the refresh click; onDestroy drops every
     * callback posted to it.
     */
    val handler = Handler()
    /**
     * Milliseconds between refresh and the run of refreshAllRunnable.
     */
    val REFRESH_DELAY = 5000L
    /**
     * Set in loadDetail; while it or loadingAnimation is true, taps on the refresh button do
     * nothing.
     */
    var loading = false
    var loadingAnimation = false
    /**
     * Set when the drawer is toggled and cleared once the drawer is idle again, so a title tap
     * during the slide cannot reverse it.
     */
    var menuMoving = false
    var lotteryId = 0
    var lotteryTitle = ""
    var lotteryType = 0
    val refreshHeaderRunnable = GameK3ActivityRefreshHeaderRunnableClosure(this)
    val refreshAllRunnable = GameK3ActivityRefreshAllRunnableClosure(this)

    /**
     * Key is the left page index, "*" and the item title, e.g. page 2, title "Sum" gives "2*Sum";
     * each value holds that title's picked plays. showPage passes this map to every new
     * GameOddsFragment, so picks on other pages stay when the page changes.
     */
    private val playItemMaps = HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>()
    private val games = ArrayList<K3GameResponce.GameBean>()
    private val menus = ArrayList<K3GameResponce.Menu>()
    private lateinit var leftMenuAdapter: LeftMenuAdapter
    private var leftPosition = 0
    /** true once the server's plays are shown; a cached copy that arrives later is dropped */
    private var live = false
    /** the next draw, in seconds since 1970 */
    private var nextTime = 0L
    /**
     * Comes from the server's is_open; while false the countdown shows the closed text whatever
     * time is left.
     */
    private var isOpen = true

    /**
     * Ticks once a second while posted: left is seconds to nextTime, so 125 shows "02:05" and 0 or
     * less shows the drawing text. It reposts itself, so loadNewLottery removes it before posting
     * to keep one loop.
     */
    private val countDown = object : Runnable {
        override fun run() {
            val left = nextTime - System.currentTimeMillis() / 1000
            tvCountDown.text = if (!isOpen) "已封盘" else if (left > 0) String.format("%02d:%02d", left / 60, left % 60) else "开奖中"
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Added to BalanceUtils.listeners in onCreate and removed in onDestroy, so the shared list
     * stops calling into a finished screen.
     */
    private val balanceListener = object : BalanceUtils.BalanceChangeListener {
        override fun change(balance: Double) {
            tvBalance.text = "余额：" + StringUtils.formatMoney(balance)
        }
    }

    private val selectListener = object : SingleSelectListener {
        override fun select(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean) {
            // Keyed by the current page, so the same title on two pages gives two keys.
            val key = "$leftPosition*$itemTitle"
            val list = playItemMaps.getOrPut(key) { ArrayList() }
            // Removal matches by id, so a play equal in id but not the same object still leaves
            // the list.
            if (selected) list.add(item) else list.removeAll { it.id == item.id }
            // An empty list is dropped so its page loses its marker and adds nothing to the count.
            if (list.isEmpty()) playItemMaps.remove(key)
            // Each key's page index is parsed back from the part before "*"; keys "0*A", "2*B",
            // "2*C" give [0, 2, 2], repeats included.
            leftMenuAdapter.setSelectedMenuIDs(ArrayList(playItemMaps.keys.map { it.substringBefore("*").toInt() }))
            showPlayNum()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_k3)
        lotteryId = intent.getIntExtra("id", 0)
        lotteryTitle = intent.getStringExtra("title") ?: ""
        lotteryType = intent.getIntExtra("type", 0)
        // The views from the two stub layouts exist only after this inflates them, so it comes
        // before any view setup.
        findStubViews()
        tvBack.click { finish() }
        tvTitle.click { if (!menuMoving) toggleRightMenu() }
        tvRules.click { toggleWebView(webView.visibility != View.VISIBLE) }
        tvRefresh.click(GameK3ActivityRefreshClickClosure(this))
        btnReset.click { resetPlay(true, true) }
        btnPlay.click { play() }
        // The draw history is opened with the lottery id as text.
        llLastResult.click { LotteryHistoryActivity.start(this, lotteryId.toString()) }
        BalanceUtils.listeners.add(balanceListener)
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops countDown and both refresh runnables from running on a destroyed screen.
        handler.removeCallbacksAndMessages(null)
        BalanceUtils.listeners.remove(balanceListener)
    }

    private fun findStubViews() {
        viewStubContent.inflate()
        viewStubBottom.inflate()
        leftMenuRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter shares the menus list, which freshResponce refills in place before showPage
        // notifies it.
        leftMenuAdapter = LeftMenuAdapter(this, menus)
        leftMenuAdapter.onSelected = object : LeftMenuAdapter.OnSelected {
            override fun select(position: Int, bean: K3GameResponce.Menu) = showPage(position)
        }
        leftMenuRecyclerView.adapter = leftMenuAdapter
        rightMenuRecyclerView.layoutManager = LinearLayoutManager(this)
        // Shares the games list; freshResponce refills it and notifies this adapter.
        val typeListAdapter = TypeListAdapter(this, games)
        typeListAdapter.chooseListner = GameK3ActivityFindStubViewsClosure(this)
        rightMenuRecyclerView.adapter = typeListAdapter
        mDrawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                // Only the idle state ends the move, so dragging or settling keeps title taps
                // blocked.
                if (newState == DrawerLayout.STATE_IDLE) menuMoving = false
            }
        })
    }

    /** Shows the cached plays at once, then loads the lottery's plays and keeps the header fresh. */
    fun refresh() {
        // Page and live flag are reset before any reply arrives, so the first reply after a
        // refresh is shown even if it is a cached one.
        leftPosition = 0
        live = false
        tvTitle.text = lotteryTitle
        // The closure runs on a new background thread, off the main thread.
        thread(block = GameK3ActivityRefreshClosure(this))
        handler.postDelayed(refreshAllRunnable, REFRESH_DELAY)
        loadDetail()
        // Removing before posting leaves one header loop even when refresh runs again.
        handler.removeCallbacks(refreshHeaderRunnable)
        handler.post(refreshHeaderRunnable)
    }

    fun loadDetail() {
        // Marks a load in progress; the refresh click checks this flag.
        loading = true
        HttpHelper.create(K3GameApi::class.java).getGameData(lotteryId)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(GameK3ActivityLoadDetailClosure(this, this, true))
    }

    fun loadNewLottery() {
        HttpHelper.create(K3GameApi::class.java).getNewLottery(lotteryId)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<K3NewLotteryResponce>() {
                    override fun onHandlerSuccess(value: K3NewLotteryResponce) {
                        // nextTime is in seconds, the unit countDown subtracts the current time
                        // from.
                        nextTime = value.next_lottery.time
                        isOpen = value.is_open == K3NewLotteryResponce.STATUS_OPEN
                        tvNextIssue.text = "第${value.next_lottery.lottery_no}期"
                        val last = value.last_lottery
                        tvLastIssue.text = "第${last.lottery_no}期"
                        val results = arrayOf(last.result_1, last.result_2, last.result_3)
                        arrayOf(tvResult1, tvResult2, tvResult3).forEachIndexed { i, tv ->
                            if (lotteryType == 4) {
                                tv.text = ""
                                tv.setBackgroundResource(ACONST.getDiceImgResId(results[i].toInt() - 1))
                            } else {
                                tv.text = results[i]
                                // Clears any dice image left from an earlier binding of the other
                                // type.
                                tv.background = null
                            }
                        }
                        handler.removeCallbacks(countDown)
                        handler.post(countDown)
                    }
                })
    }

    /** Shows a lottery's plays; a cached copy ([isCache]) cannot be bet on. */
    fun freshResponce(resp: K3GameResponce, isCache: Boolean = true) {
        // Once live plays are shown a cached reply is ignored; a live reply is always applied.
        if (isCache && live) return
        live = !isCache
        tvBalance.text = "余额：" + StringUtils.formatMoney(resp.coin)
        games.clear()
        games.addAll(resp.game)
        rightMenuRecyclerView.adapter?.notifyDataSetChanged()
        menus.clear()
        menus.addAll(resp.menu)
        // Betting is only enabled for a server reply, never for a cached one.
        btnPlay.isEnabled = !isCache
        // The current page is kept if still present; on page 5 with a new reply of 3 menus it
        // falls back to page 0. playItemMaps is left as it is.
        showPage(if (leftPosition < menus.size) leftPosition else 0)
    }

    private fun showPage(position: Int) {
        // With no menus there is no page to show and leftPosition is left unchanged.
        if (menus.isEmpty()) return
        leftPosition = position
        leftMenuAdapter.selected = position
        leftMenuAdapter.notifyDataSetChanged()
        // One lottery id overrides the screen type with the odds adapter's own type; every other
        // lottery uses lotteryType.
        val type = if (lotteryId == ACONST.ID_SSC_CQ_NC) GameOddsAdapter.TYPE_CQ_NC else lotteryType
        val fragment = GameOddsFragment.newInstance(menus[position], type, position, playItemMaps) as GameOddsFragment
        fragment.selectListener = selectListener
        // commitAllowingStateLoss lets a reply that arrives after the state is saved still replace
        // the page without throwing.
        supportFragmentManager.beginTransaction().replace(R.id.flOdds, fragment).commitAllowingStateLoss()
    }

    fun removeFragment() {
        // Removes whatever fragment fills the odds frame, if any.
        supportFragmentManager.findFragmentById(R.id.flOdds)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    fun resetPlay(clearChoice: Boolean = true, clearMoney: Boolean = false) {
        if (clearChoice) {
            playItemMaps.clear()
            leftMenuAdapter.clear()
            (supportFragmentManager.findFragmentById(R.id.flOdds) as? GameOddsFragment)?.takeIf { it.view != null }?.clear()
        }
        // The amount is cleared only when asked; the reset button and a successful bet both ask.
        if (clearMoney) etMoney.setText("")
        showPlayNum()
    }

    private fun showPlayNum() {
        // Counts picks over all pages: two titles with 3 and 2 plays show 5.
        tvPlayNum.text = "已选${playItemMaps.values.sumBy { it.size }}注"
    }

    fun toggleRightMenu() {
        menuMoving = true
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) mDrawerLayout.closeDrawer(GravityCompat.END)
        else mDrawerLayout.openDrawer(GravityCompat.END)
    }

    /** Shows or hides the lottery's rules over the plays. */
    fun toggleWebView(show: Boolean) {
        webView.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return
        HttpHelper.create(UserCenterApi::class.java).loadGameRules(lotteryId.toString())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<String>() {
                    override fun onHandlerSuccess(value: String) = webView.loadUrl(value)
                })
    }

    fun refreshAnimation() {
        loadingAnimation = true
        // A 600 ms full turn; the flag is cleared only in the end action, so refresh taps stay
        // blocked until the turn finishes.
        tvRefresh.animate().rotationBy(360f).setDuration(600).withEndAction { loadingAnimation = false }
    }

    private fun play() {
        val money = etMoney.text.toString()
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast("请输入金额")
            return
        }
        // All picks from all pages, taken once here; the confirm handler uses this list even if
        // picks change while the dialog is open.
        val plays = playItemMaps.values.flatten()
        if (plays.isEmpty()) {
            ToastUtils.showToast("请选择下注的选项")
            return
        }
        DialogCancelConfirm.Builder(this)
                .setMessage("共${plays.size}注，每注${money}元，合计${StringUtils.formatMoney(plays.size * money.toDouble())}元")
                .setDoubleBtnClickListener(object : OnDoubleBtnClickListener {
                    override fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean) {
                        dialog.dismiss()
                        // The right button confirms; ids are joined as "12,15,20" for the bet
                        // request.
                        if (!isLeft) bet(plays.joinToString(",") { it.id.toString() }, money)
                    }
                }).build().show()
    }

    private fun bet(number: String, money: String) {
        HttpHelper.create(K3GameApi::class.java).playGame(lotteryId, number, money)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<K3PlayGameResponce>(this) {
                    override fun onHandlerSuccess(value: K3PlayGameResponce) {
                        ToastUtils.showToast("投注成功")
                        // Picks and amount are both cleared after a successful bet.
                        resetPlay(true, true)
                        BalanceUtils.scheduleBalance()
                        // The second call waits the seconds until the next draw: a draw 90 s away
                        // gives 90, and a past draw gives a negative value.
                        BalanceUtils.scheduleBalance((nextTime - System.currentTimeMillis() / 1000).toInt())
                    }
                })
    }
}
