/*
 * Runs a lottery betting screen for one game. It loads the next draw, the last result, the
 * category list and the bet items through GameApi. A left menu switches between child fragments,
 * one per item page, and a right drawer lists the categories. Child fragments report what the user
 * picks through listeners into playItemMaps and playNumbs, or into playItem6HMap and playNubs6h,
 * and the bet count adds both together. A Handler countdown locks and unlocks the bet controls.
 * The play button validates the bet, shows a confirm dialog, saves the bet locally and sends it to
 * the server, and playAgain restores the saved bet.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.gson.Gson
import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.kotlin.log
import com.talviren.commonlib.kotlin.screenHeight
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.entity.GameNextResultResponse
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.http.HttpHelper
import com.talviren.ssczlib.module.game.adapter.LeftMenuAdapter
import com.talviren.ssczlib.module.game.adapter.RightMenuAdapter
import com.talviren.ssczlib.module.game.adapter.listener.Item6hSelectListener
import com.talviren.ssczlib.module.game.adapter.listener.ItemSelectChangeListener
import com.talviren.ssczlib.module.game.utils.Sconst
import com.talviren.ssczlib.module.game.widget.CusScrollerView
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity
import com.talviren.ssczlib.utils.SszUserSupport

import java.util.regex.Pattern

import kotlin.concurrent.thread

/**
 * 彩票游戏 主要玩法  会添加若干个子fragment
 */
class LotteryGameFragment : BaseFragment() {
    /**
     * Backed by the shared categories list and created in onViewCreated, so refreshRightMenu must
     * not run before the view is set up.
     */
    lateinit var rightMenuAdapter: RightMenuAdapter
    /**
     * Backed by leftMenus. Its selectedPosiotions holds the left menu positions whose page has at
     * least one chosen bet; the selection listeners and playAgain keep it in step.
     */
    lateinit var leftMenuAdapter: LeftMenuAdapter
    /**
     * The child fragment shown now. switchFragment hides it before showing another, and the play
     * button asks it to check its numbers.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Set only by refreshItems. While it is null, switchFragment and removeFragment return without
     * doing anything.
     */
    private var gameItemsResponse: GameItemsResponse? = null
    private var leftPosition = 0
    internal var menuMoving = false
    /**
     * Passed by reference to RightMenuAdapter, so refreshRightMenu refills this same list instead
     * of replacing it.
     */
    val categories: ArrayList<GameCategoryResponse.CategoryBean> = ArrayList()
    /**
     * Same list instance that LeftMenuAdapter holds; refreshItems refills it in place.
     */
    private val leftMenus: ArrayList<GameItemsResponse.Menu> = ArrayList()

    companion object {
        // onViewCreated reads the arguments back under the same keys. "game" goes into every
        // GameApi call, and "category" picks the number styling and the type of child fragment.
        fun newInstance(name: String, game: String, category: String): LotteryGameFragment {
            val fragment = LotteryGameFragment()
            val bundle = Bundle()
            bundle.putString("name", name)
            bundle.putString("game", game)
            bundle.putString("category", category)
            fragment.arguments = bundle
            return fragment;
        }

        // Request code passed to LoginActivity.startActivityForResult when betting without a
        // login.
        const val REQUEST_LOGIN = 8888
        const val TIME_GAP: Long = 5000
        const val TIME_GAP_6H: Long = 30000
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_game, container, false)
    }

    internal var name: String = ""
    internal var game: String = ""
    internal var category: String = ""

    /**
     * The arguments are read first because every load below needs game. Both ViewStubs are
     * inflated before any view lookup, so the views they contain exist when clicks() and the list
     * setup look for them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.apply {
            game = getString("game")
            name = getString("name")
            category = getString("category")
        }
        requireView().findViewById<ViewStub>(R.id.viewStubBottom).inflate()
        requireView().findViewById<ViewStub>(R.id.viewStubMid).inflate()
        clicks()
        // The lookups in this block go through the activity, and refreshAllData runs only here. If
        // activity is null, nothing is wired up and no data loads.
        activity?.let {
            // The title bar height. It is the scroller's top bound and also offsets its first
            // scroll position.
            val dm = it.resources.getDimensionPixelSize(R.dimen.global_title_height)
            it.findViewById<RecyclerView>(R.id.leftMenuRecyclerView).layoutManager = LinearLayoutManager(it)
            leftMenuAdapter = LeftMenuAdapter(it, leftMenus)
            it.findViewById<RecyclerView>(R.id.leftMenuRecyclerView).adapter = leftMenuAdapter
            (it.findViewById<RecyclerView>(R.id.leftMenuRecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Choosing a left menu entry shows the child fragment for that page.
            leftMenuAdapter.onSelectedListener = (object : LeftMenuAdapter.OnSelectedListener {
                override fun select(position: Int, bean: GameItemsResponse.Menu) {
                    leftPosition = position
                    switchFragment(position)
                }
            })
            it.findViewById<RecyclerView>(R.id.rightMenuRecyclerView).layoutManager = LinearLayoutManager(it)
            rightMenuAdapter = RightMenuAdapter(it, categories)
            it.findViewById<RecyclerView>(R.id.rightMenuRecyclerView).adapter = rightMenuAdapter
            rightMenuAdapter.chooseListener = LotteryGameFragmentChooseGameClosure(this)
            it.findViewById<CusScrollerView>(R.id.mCusScrollerView).setTopBoundHeight(dm)
            // Starts the scroller at y = -screenHeight / 2 + dm. For example, a 1920 px screen
            // with dm 144 gives scrollTo(0, -816).
            it.findViewById<CusScrollerView>(R.id.mCusScrollerView).scrollTo(0, -screenHeight(it) / 2 + dm)

            // Tapping the scroller's child opens or closes the right drawer.
            it.findViewById<CusScrollerView>(R.id.mCusScrollerView).setListener(object : CusScrollerView.OnChildDownListener {
                override fun click() {
                    toggleRightMenu()
                }
            })
            it.findViewById<DrawerLayout>(R.id.mDrawerLayout).addDrawerListener(LotteryGameFragmentDrawerClosure(it, this))
            // Starts the three parallel loads for draw info, categories and items.
            refreshAllData()
        }
    }

    private var lastClick: Long = 0
    private fun clicks() {
        requireView().findViewById<TextView>(R.id.tvShowLive).click(LotteryGameFragmentClicksClosure)
        // Checks run in order: login, a non-empty amount, the current child's own number check
        // (Two and Three fragments only), at least one selection, and then a 1.5 s debounce.
        requireView().findViewById<TextView>(R.id.btnPlay).click {
            if (!SszUserSupport.isLogin()) {
                needRefresh = false
                LoginActivity.startActivityForResult(activity!!, REQUEST_LOGIN)
                return@click
            }
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etMoney).text.toString())) {
                ToastUtils.showToast("请输入金额")
                requireView().findViewById<EditText>(R.id.etMoney).requestFocus()
                return@click
            }
            // Selection checks run only while a child fragment is shown. With none shown, the tap
            // goes straight to the debounce.
            if (currentFragment != null) {
                if (currentFragment is GameItemsTwoFragment) {
                    if (!(currentFragment as GameItemsTwoFragment).checkNumbersLegal()) {
                        return@click
                    }
                } else if (currentFragment is GameItemsThreeFragment) {
                    if (!(currentFragment as GameItemsThreeFragment).checkNumbersLegal()) {
                        return@click
                    }
                }
                // The bet is empty only when neither selection map holds anything.
                if (playItem6HMap.isEmpty() && playItemMaps.isEmpty()) {
                    ToastUtils.showToast("请选择下注的选项")
                    return@click
                }
            }
            // lastClick is updated on every tap, even a suppressed one. Taps at 0, 1000 and 2000
            // ms give one play: the second and third are each under 1500 ms after the tap before
            // them.
            val curr = System.currentTimeMillis()
            if (curr - lastClick > Sconst.CLICK_GAP) {
                play()
            }
            lastClick = curr
        }
        requireView().findViewById<TextView>(R.id.btnPlayAgain).click { playAgain() }
    }

    /**
     * Asks for the next draw of game and hands the answer to LoadNextResultObserver. Binding to
     * DESTROY drops answers that arrive after the fragment is destroyed.
     */
    internal fun loadNextResult() {
        HttpHelper.create(GameApi::class.java).getGameNextResult(game)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(LotteryGameFragmentLoadNextResultClosure(this))
    }

    /**
     * Time left until opening. refreshNextResult sets it from openTime - time before it posts
     * countDownRunnable, and refreshCountDown compares it with lockGap.
     */
    internal var countDown = 10000 // 倒计时秒数
    /**
     * Uses the looper of the thread that creates the fragment. onDestroy removes every callback
     * posted to it.
     */
    internal val handler = Handler()
    internal val countDownRunnable = LotteryGameFragmentCountDownRunnableClosure(this)
    private lateinit var nextResultResponse: GameNextResultResponse
    /**
     * The cached path shows placeholders and locks betting without starting the countdown. The
     * live path sets countDown and restarts the runnable; removing it first keeps only one chain
     * running. It then loads the result of the previous period.
     */
    internal
    fun refreshNextResult(value: GameNextResultResponse, isCache: Boolean = true) {
        nextResultResponse = value
        // lockGap is the remaining time at which betting locks. For example, openTime 1000 and
        // forbidTime 940 give a lockGap of 60.
        lockGap = nextResultResponse.next.openTime - nextResultResponse.next.forbidTime
        if (isCache) {
            requireView().findViewById<TextView>(R.id.tvLockTime).setText(getString(R.string.s_cache_time_status))
            requireView().findViewById<TextView>(R.id.tvOpenTime).setText(getString(R.string.s_cache_time_status))
            toggleLockState(true, getString(R.string.s_state_waiting))
            requireView().findViewById<TextView>(R.id.tvNextIssue).setText(getString(R.string.s_cache_next_lottery_status))
        } else {
            requireView().findViewById<TextView>(R.id.tvNextIssue).setText(getString(R.string.s_game_period, value.next.period))
            countDown = value.next.openTime - value.next.time
            handler.removeCallbacks(countDownRunnable)
            handler.post(countDownRunnable)
            loadLastResult(value.previous.period)
        }
        // The live link shows only when value.live is non-empty. INVISIBLE keeps its space in the
        // layout.
        if (TextUtils.isEmpty(value.live)) {
            requireView().findViewById<TextView>(R.id.tvShowLive).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvShowLive).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvShowLive).text = getString(R.string.s_game_live, name)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private var lockGap: Int = 0
    /**
     * With lockGap 60: countDown 100 shows 40 until lock and 100 until opening, unlocked;
     * countDown 30 shows locked and 30 until opening; countDown -1 shows the opening text. Only a
     * value of exactly -2 reloads the next draw.
     */
    internal fun refreshCountDown() {
        if (countDown > lockGap) {
            requireView().findViewById<TextView>(R.id.tvLockTime).text = Sconst.formatSeconds(countDown - lockGap)
            requireView().findViewById<TextView>(R.id.tvOpenTime).text = Sconst.formatSeconds(countDown)
            toggleLockState(false)
        } else {
            requireView().findViewById<TextView>(R.id.tvLockTime).text = getString(R.string.s_state_locked)
            if (countDown in 0..lockGap) {
                requireView().findViewById<TextView>(R.id.tvOpenTime).text = Sconst.formatSeconds(countDown)
            } else {
                requireView().findViewById<TextView>(R.id.tvOpenTime).text = getString(R.string.s_game_opening)
                if (countDown == -2) {
                    loadNextResult()
                }
            }
            toggleLockState(true)
        }
    }

    /**
     * Locking shows the overlay text and makes the amount field, reset and play unresponsive. The
     * default text is read from resources at call time.
     */
    private fun toggleLockState(lock: Boolean, lockTxt: String = resources.getString(R.string.s_state_locked)) {
        if (lock) {
            requireView().findViewById<TextView>(R.id.tvLockThis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvLockThis).text = lockTxt
            requireView().findViewById<EditText>(R.id.etMoney).isFocusable = false
            requireView().findViewById<TextView>(R.id.btnReset).isClickable = false
            requireView().findViewById<TextView>(R.id.btnPlay).isClickable = false
        } else {
            requireView().findViewById<TextView>(R.id.tvLockThis).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.etMoney).isFocusable = true
            requireView().findViewById<TextView>(R.id.btnReset).isClickable = true
            requireView().findViewById<TextView>(R.id.btnPlay).isClickable = true
            // setFocusable(false) also clears focus-in-touch-mode, so unlocking turns it back on,
            // or taps could not focus the amount field.
            requireView().findViewById<EditText>(R.id.etMoney).isFocusableInTouchMode = true
        }
    }

    /**
     * Loads the result of the given period and hands it to LotteryGameFragmentLoadLastResultClosure along with that
     * period.
     */
    internal fun loadLastResult(period: String) {
        HttpHelper.create(GameApi::class.java).getGameResult(game, period)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(LotteryGameFragmentLoadLastResultClosure(this, period))
    }

    /**
     * Both rows are cleared and rebuilt from dataList[0] only. A null lotteryResult leaves the old
     * rows as they were.
     */
    internal fun refreshLastResult(value: GameResultResponse, isCache: Boolean = true) {
        if (value.lotteryResult == null) {
            return
        }
        requireView().findViewById<TextView>(R.id.tvLastIssue).text = getString(R.string.s_game_period, value.lotteryResult.period)
        // Posted so it runs after layout, when rlLastIssueLeft has a measured width. The
        // next-issue label then matches that width.
        handler.post { requireView().findViewById<TextView>(R.id.tvNextIssue).width = requireView().findViewById<RelativeLayout>(R.id.rlLastIssueLeft).width }
        requireView().findViewById<LinearLayout>(R.id.llLastIssues).removeAllViews()
        requireView().findViewById<LinearLayout>(R.id.llLastDesc).removeAllViews()
        activity?.let {
            // This return leaves refreshLastResult itself, because let is inline. The rows have
            // already been cleared, so they stay empty.
            if (value.lotteryResult.dataList.isEmpty()) {
                return
            }
            // Every number view shares this one LayoutParams object, so a margin change in the
            // "k3" branch applies to all of them.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.width = dip(20)
            lp.height = dip(20)
            lp.setMargins(dip(1.5f), 0, dip(1.5f), 0)
            var i = 0
            value.lotteryResult.dataList[0].open_num.forEach { num ->
                val tv = TextView(it)
                tv.gravity = Gravity.CENTER
                tv.setTypeface(Typeface.DEFAULT)
                tv.text = num.num.toString() + ""
                tv.setShadowLayer(1f, 1f, 1f, getColorByRes(it, R.color.textHint));
                when (category) {
                    "pk" -> {
                        tv.setTextColor(getColorByRes(it, R.color.white))
                        tv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)
                        Sconst.setPkNumBg(tv)
                    }
                    "k3" -> {
                        lp.setMargins(dip(3f), 0, dip(3f), 0)
                        // Numbers found in Sconst.diceNumbers are drawn as images at index num -
                        // 1. For example, 3 uses diceImps[2], and the text is cleared.
                        if (Sconst.diceNumbers.contains(num.num.toString())) {
                            tv.text = ""
                            tv.setBackgroundResource(Sconst.diceImps[num.num - 1])
                        }
                    }
                    "hk" -> {
                        tv.setTextColor(getColorByRes(it, R.color.white))
                        Sconst.set6HeNumBgRes(tv)
                        // The "+" view is added before the last number's view. Seven numbers show
                        // as six, then "+", then the seventh.
                        if (i == value.lotteryResult.dataList[0].open_num.size - 1) {
                            val textView = TextView(it)
                            textView.layoutParams = lp
                            textView.gravity = Gravity.CENTER
                            textView.text = "+"
                            it.findViewById<LinearLayout>(R.id.llLastIssues).addView(textView)
                        }
                    }
                    else -> {
                        tv.setBackgroundResource(R.drawable.s_shape_game_num_ssc)
                    }
                }
                tv.layoutParams = lp
                it.findViewById<LinearLayout>(R.id.llLastIssues).addView(tv)
                i++
            }
            var j = 0
            // The detail row uses its own LayoutParams for each view, so the per-index margins
            // below do not leak into other views.
            value.lotteryResult.dataList[0].detail.forEach { str ->
                val tv = TextView(it)
                val lp2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp2.height = dip(21)
                if (category == "k3") {
                    lp2.setMargins(dip(3f), 0, dip(3f), 0)
                    lp2.width = dip(21)
                } else if (category == "hk") {
                    // For "hk", only the last detail entry gets a 24 dp left margin and no right
                    // margin.
                    if (j == value.lotteryResult.dataList[0].detail.size - 1) {
                        lp2.setMargins(dip(24), 0, dip(0), 0)
                    } else {
                        lp2.setMargins(dip(1.5f), 0, dip(1.5f), 0)
                    }
                } else {
                    lp2.setMargins(dip(1.5f), 0, dip(1.5f), 0)
                }
                // Entries listed in Sconst.redTexts are drawn in red; all others use the primary
                // text colour.
                if (Sconst.redTexts.contains(str)) {
                    tv.setTextColor(getColorByRes(it, R.color.game_text_red2))
                } else {
                    tv.setTextColor(getColorByRes(it, R.color.textPrimary))
                }
                tv.text = str + ""
                tv.gravity = Gravity.CENTER
                // A 20 dp minimum width keeps short entries as wide as the 20 dp number cells.
                tv.minWidth = dip(20)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tv.layoutParams = lp2
                it.findViewById<LinearLayout>(R.id.llLastDesc).addView(tv)
                j++
            }
        }
    }

    /**
     * Loads the category list for the right drawer through LoadGameMenusObserver.
     */
    private fun loadGameMenus() {
        HttpHelper.create(GameApi::class.java).getGameCategories()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(LotteryGameFragmentLoadGameMenusClosure(this))
    }

    /**
     * Loads the bet item pages of game through LoadGameItemsObserver.
     */
    private fun loadGameItems() {
        HttpHelper.create(GameApi::class.java).getGameItems(game)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(LotteryGameFragmentLoadGameItemsClosure(this))
    }

    private var needRefresh = true

    /**
     * Clearing and adding to the same list keeps rightMenuAdapter's reference valid.
     */
    internal fun refreshRightMenu(value: GameCategoryResponse) {
        categories.clear()
        categories.addAll(value.categories)
        rightMenuAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the page markers, selects entry 0 and shows page 0. switchFragment reuses a child
     * tagged "0" if one already exists.
     */
    internal fun refreshItems(value: GameItemsResponse) {
        gameItemsResponse = value
        leftMenus.clear()
        leftMenuAdapter.selectedPosiotions.clear()
        leftMenus.addAll(value.items)
        leftMenuAdapter.selected = 0
        leftMenuAdapter.notifyDataSetChanged()
        switchFragment(0)
    }

    /**
     * 切换 右边 布局的显示和隐藏
     */
    fun toggleRightMenu() {
        // Closing also locks the drawer closed, so the user cannot swipe it open. openDrawer in
        // the other branch still opens it from code.
        if (requireView().findViewById<DrawerLayout>(R.id.mDrawerLayout).isDrawerOpen(Gravity.END)) {
            requireView().findViewById<DrawerLayout>(R.id.mDrawerLayout).closeDrawer(Gravity.END)
            requireView().findViewById<DrawerLayout>(R.id.mDrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            requireView().findViewById<DrawerLayout>(R.id.mDrawerLayout).openDrawer(Gravity.END)
        }
    }

    /** Forgets the picks (and the page marks and count) and, if asked, the amount. */
    fun resetPlay(clearChoice: Boolean = true, clearMoney: Boolean = false) {
        log("  $clearChoice  $clearMoney")
        if (clearChoice) {
            playItemMaps.clear()
            playItem6HMap.clear()
            playNubs6h.clear()
            playNumbs = 0
            leftMenuAdapter.selectedPosiotions.clear()
            refreshPlayNumbs()
        }
        if (clearMoney) requireView().findViewById<EditText>(R.id.etMoney).setText("")
    }

    private var dialog: DialogCancelConfirm? = null
    /**
     * Assigned each time play() builds a dialog; reading it before the first play throws.
     */
    lateinit var dialogRightBtn: TextView

    /**
     * Does nothing without items or when position is past the last item. Each page's child is
     * created once, tagged with its position, and after that only hidden or shown, so it keeps its
     * state.
     */
    private fun switchFragment(position: Int) {
        if (gameItemsResponse == null || gameItemsResponse!!.items.size - 1 < position) {
            return
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        var fragment = childFragmentManager.findFragmentByTag(position.toString())
        if (fragment == null) {
            val menu = gameItemsResponse!!.items[position]
            // GameItemsOneFragment is used for every category except "hk", and for "hk" pages with
            // no options. Other "hk" pages use GameItemsThreeFragment for page "hesx" and
            // GameItemsTwoFragment otherwise.
            fragment = if ("hk" != category || menu.options.size == 0) {
                val tempFragment = GameItemsOneFragment.newInstance(menu, category, playItemMaps, position)
                // Keeps playItemMaps as lists of chosen items per itemTitle and counts them in
                // playNumbs. The same map is also passed to newInstance.
                tempFragment.itemChoiceChangeListener = (object : ItemSelectChangeListener {
                    override fun selectChange(itemTitle: String, item: GameItemsResponse.ItemsBean, selected: Boolean) {
                        log("select $itemTitle ${Gson().toJson(item)}");
                        // A selection is added to its title's list, marks the page in the left
                        // menu and adds one to playNumbs.
                        if (selected) {
                            if (playItemMaps.containsKey(itemTitle)) {
                                playItemMaps[itemTitle]!!.add(item)
                            } else {
                                playItemMaps[itemTitle] = arrayListOf(item)
                            }
                            if (!leftMenuAdapter.selectedPosiotions.contains(position)) {
                                leftMenuAdapter.selectedPosiotions.add(position)
                            }
                            playNumbs++;
                        } else {
                            // A deselection removes the first item with the same title. An emptied
                            // list drops its key, and the page mark is cleared once no remaining
                            // key starts with the page's position. playNumbs always drops by
                            // one.
                            if (playItemMaps.containsKey(itemTitle)) {
                                val delItems = playItemMaps[itemTitle]!!.filter { it.title == item.title }
                                if (delItems.isNotEmpty()) {
                                    playItemMaps[itemTitle]!!.remove(delItems[0])
                                }

                                if (playItemMaps[itemTitle]!!.size == 0) {
                                    playItemMaps.remove(itemTitle)
                                    val count = playItemMaps.keys.count {
                                        it.startsWith("$position@")
                                    }
                                    if (count <= 0) {
                                        leftMenuAdapter.selectedPosiotions.remove(position)
                                    }
                                }
                            }
                            playNumbs--;
                        }
                        leftMenuAdapter.notifyItemChanged(position)
                        refreshPlayNumbs()
                    }

                })
                tempFragment
            } else {
                if (menu.page == "hesx") {
                    val fragment3 = GameItemsThreeFragment.newInstance(menu)
                    // Captured by this page's listener. Each callback first removes the previous
                    // key, so at most one selection from this page stays in the 6H maps. A number
                    // of 0 leaves none and clears the page mark.
                    var lastKey = ""
                    fragment3.item6hSelectListener = (object : Item6hSelectListener {
                        override fun select(titleKey: String, list: ArrayList<GameItemsResponse.OptionBean>, number: Int) {
                            playItem6HMap.remove(lastKey)
                            playNubs6h.remove(lastKey)
                            if (number == 0) {
                                leftMenuAdapter.selectedPosiotions.remove(position)
                            } else {
                                playItem6HMap[titleKey] = list
                                playNubs6h[titleKey] = number
                                if (!leftMenuAdapter.selectedPosiotions.contains(position)) {
                                    leftMenuAdapter.selectedPosiotions.add(position)
                                }
                                lastKey = titleKey
                            }
                            leftMenuAdapter.notifyItemChanged(position)
                            refreshPlayNumbs()
                        }
                    })
                    fragment3
                } else {
                    val fragment2 = GameItemsTwoFragment.newInstance(menu, position)
                    // Selections are stored under their own titleKey, so several can be kept at
                    // once. A number of 0 removes that key and clears the page mark once no key of
                    // the page (ending in @position) is left.
                    fragment2.item6hSelectListener = (object : Item6hSelectListener {
                        override fun select(titleKey: String, list: ArrayList<GameItemsResponse.OptionBean>, number: Int) {
                            if (number == 0) {
                                playItem6HMap.remove(titleKey)
                                playNubs6h.remove(titleKey)
                                if (playItem6HMap.keys.none { it.endsWith("@$position") })
                                    leftMenuAdapter.selectedPosiotions.remove(position)
                            } else {
                                playItem6HMap[titleKey] = list
                                playNubs6h[titleKey] = number
                                if (!leftMenuAdapter.selectedPosiotions.contains(position)) {
                                    leftMenuAdapter.selectedPosiotions.add(position)
                                }
                            }
                            leftMenuAdapter.notifyItemChanged(position)
                            refreshPlayNumbs()
                        }
                    })
                    fragment2
                }
            }
            // The new child goes into gameContentFrameLayout, tagged with its position so later
            // calls find it.
            fragmentTransaction.add(R.id.gameContentFrameLayout, fragment, position.toString())
        }
        currentFragment?.apply {
            fragmentTransaction.hide(this)
        }
        fragmentTransaction.show(fragment)
        // commitAllowingStateLoss avoids the exception a commit after onSaveInstanceState would
        // throw; that commit can be lost if state is restored.
        fragmentTransaction.commitAllowingStateLoss()
        // Assumes every child type extends BaseFragment.
        currentFragment = fragment as BaseFragment?
    }

    /**
     * Bet count for each titleKey reported by Two and Three fragments.
     */
    private var playNubs6h: HashMap<String, Int> = HashMap()
    /**
     * Adds playNumbs to the sum of playNubs6h, shows it and returns it. For example, playNumbs 3
     * with counts {a: 2, b: 5} gives 10.
     */
    fun refreshPlayNumbs(): Int {
        var count = 0;
        playNubs6h.keys.forEach {
            count += playNubs6h[it]!!
        }

        val total = playNumbs + count
        requireView().findViewById<TextView>(R.id.tvPlayNum).text = total.toString()
        return total
    }

    fun refreshAllData() {
        thread(block = LotteryGameFragmentRefreshAllDataClosure(this))
        // The three requests run independently, so their responses can arrive in any order.
        loadNextResult()
        loadGameMenus()
        loadGameItems()
    }

    /**
     * 本次下注好几注列表
     */
    private val playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>> = HashMap()
    /**
     * Keys are "@"-separated. play() reads parts 1, 3 and 4, and playToService reads parts 0, 2
     * and 4, so every key needs at least five parts.
     */
    private val playItem6HMap: HashMap<String, ArrayList<GameItemsResponse.OptionBean>> = HashMap()
    /**
     * Number of items in playItemMaps, kept by the selection listener and rebuilt by playAgain.
     */
    private var playNumbs: Int = 0

    @SuppressLint("SetTextI18n", "InflateParams")
    private fun play() {
        val context = context
        if (context != null) {
            val mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val mView = mLayoutInflater.inflate(R.layout.s_dialog_game_play_confirm, null)
            val llContent = mView.findViewById<LinearLayout>(R.id.llContent)
            val tvTotalMoney = mView.findViewById<TextView>(R.id.tvTotalMoney)
            val dialogLeftBtn = mView.findViewById<TextView>(R.id.dialogLeftBtn)
            dialogRightBtn = mView.findViewById(R.id.dialogRightBtn) as TextView

            dialog = DialogCancelConfirm(context)
            dialog!!.setContentView(mView)
            dialog!!.setTitle(context.getString(R.string.s_game_play_list))
            dialog!!.setCancelable(true)

            llContent.removeAllViews()
            // Parsed as a Double; the click handler only checked that it is non-empty. It is shown
            // truncated, so "12.5" appears as x 12.
            val everyMoney = requireView().findViewById<EditText>(R.id.etMoney).text.toString().toDouble()
            playItemMaps.keys.forEach { titleAll ->
                val items = playItemMaps[titleAll]
                items?.forEach {
                    val textView = TextView(context)
                    // The third "@" part of the key is the row label, so keys here need at least
                    // three parts.
                    val subTitle = titleAll.split("@")[2]
                    val itemTitle = it.title
                    val odds = it.odds
                    textView.text = "【$subTitle - $itemTitle】  @${Sconst.dealNum(odds)} x ${everyMoney.toInt()}"
                    textView.setPadding(dip(5), dip(3), dip(3), dip(3))
                    llContent.addView(textView)
                }
            }
            playItem6HMap.keys.forEach { titleKey ->
                val textView = TextView(context)
                val splited = titleKey.split("@")
                val subTitle = splited[1]
                val itemsName = splited[3]
                val odds = splited[4]
                var numberStr = "【" + subTitle + " - " + itemsName
                // The chosen option titles are joined with commas inside one row.
                playItem6HMap[titleKey]?.forEachIndexed { index, optionBean ->
                    numberStr += optionBean.title
                    if (index != playItem6HMap[titleKey]!!.size - 1) {
                        numberStr += ","
                    }
                }
                textView.text = (numberStr + "】  @" + Sconst.dealNum(odds) + " x " + everyMoney.toInt())
                textView.setPadding(dip(5), dip(3), dip(3), dip(3))
                llContent.addView(textView)
            }
            // Also updates tvPlayNum. The total is truncated: 12.5 × 3 = 37.5 shows as 37.
            val number = this.refreshPlayNumbs()
            val money = (everyMoney * number).toInt()
            val text = "【合计】 总注数：" + number + "  总金额：" + money
            val spanText = SpannableString(text)
            // Colours every run of digits blue, such as the count and the total in the summary
            // line.
            val p = Pattern.compile("[0-9]*")
            val m = p.matcher(text)
            while (m.find()) { // 查找符合样式的字符串
                val start = m.start()
                val end = m.end()
                spanText.setSpan(ForegroundColorSpan(getColorByRes(context, R.color.blue)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            tvTotalMoney.text = spanText
            tvTotalMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

            dialogLeftBtn.click {
                dialog!!.dismiss()
            }
            // The bet is saved locally before the server request is sent, whatever the server then
            // answers.
            dialogRightBtn.click {
                dialog?.dismiss()
                saveLastPlay()
                playToService()
            }
            // A new dialog is built on every play; the field holds only the latest one.
            dialog?.show()
        }
    }

    /**
     * 下注到服务器
     */
    private fun playToService() {
        // Builds "[entry,entry,...]". Item entries are keyPart1@item@odds and are skipped when the
        // key has no "@". 6H entries are part0@part2@part4@ followed by their options, each
        // followed by a comma. The last comma is then dropped. With nothing selected there is no
        // comma, so the result is "[]".
        var itemShow = "["
        playItemMaps.keys.forEach { titleAll ->
            val split = titleAll.split("@")
            playItemMaps[titleAll]!!.forEach {
                if (split.size > 1) {
                    itemShow += (split[1] + "@" + it.item + "@" + it.odds + ",")
                }
            }
        }
        playItem6HMap.keys.forEach { titleAll ->
            val split = titleAll.split("@")
            if (split.size > 4) {
                itemShow += (split[0] + "@" + split[2] + "@" + split[4] + "@")
            }
            playItem6HMap[titleAll]!!.forEach {
                itemShow += (it.option + ",")
            }
        }
        itemShow = itemShow.substringBeforeLast(",") + "]"
        log("=====playToService==== $itemShow")
        // Sends the game, nextPeriod, the built string and the raw amount text.
        // PlayToServiceObserver gets no reference to this fragment.
        HttpHelper.create(GameApi::class.java)
                .playGameToService(game, nextPeriod, itemShow, requireView().findViewById<EditText>(R.id.etMoney).text.toString())
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(LotteryGameFragmentPlayToServiceClosure())
    }

    /**
     * The period sent with each bet by playToService; it stays empty until it is assigned.
     */
    internal var nextPeriod: String = ""

    /**
     * 保存本地
     */
    private fun saveLastPlay() {
        // Saves the item map for game. The 6H map is saved only for category "hk".
        Sconst.saveLastPlay(game, playItemMaps)
        if (category == "hk") {
            Sconst.saveLastPlay6H(game, playItem6HMap)
        }
        judgeCanPlayAgain()
    }

    /**
     * 重新下注
     */
    private fun playAgain() {
        // Replaces the current item bet with the last one saved. Page marks come from the first
        // "@" part of each key parsed as an Int, so a key whose first part is not a number throws.
        playItemMaps.clear()
        playNumbs = 0
        leftMenuAdapter.selectedPosiotions.clear()
        val last = Sconst.getLastPlayDefault(game)
        if (last != null) {
            last.keys.forEach {
                val items = last[it]
                if (items != null) {
                    playItemMaps[it] = items
                    playNumbs += items.size
                    leftMenuAdapter.selectedPosiotions.add(it.split("@")[0].toInt())
                }
            }
        }
        // Refreshes only children already created that are GameItemsOneFragment, so they redraw
        // the restored selection.
        for (j in 0 until leftMenus.size) {
            val fragment = childFragmentManager.findFragmentByTag(j.toString())
            if (fragment is GameItemsOneFragment) {
                fragment.adapter.notifyDataSetChanged()
            }
        }
        leftMenuAdapter.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.tvPlayNum).text = playNumbs.toString()

        // For "hk", saved 6H lists are loaded only into a current GameItemsTwoFragment's
        // numAdapter. Each key overwrites selectedList, so the last key iterated wins.
        // playItem6HMap and playNubs6h are left unchanged.
        if (category == "hk") {
            val last6h = Sconst.getLastPlay6H(game)
            if (last6h != null) {
                last6h.keys.forEach {
                    val items = last6h[it]
                    if (items != null && currentFragment is GameItemsTwoFragment) {
                        (currentFragment as GameItemsTwoFragment).numAdapter.selectedList.clear()
                        (currentFragment as GameItemsTwoFragment).numAdapter.selectedList.addAll(items)
                        (currentFragment as GameItemsTwoFragment).numAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    internal
    fun removeFragment() {
        // Removes every child tagged with an index of the current items in one transaction. It
        // does nothing when items are null or empty.
        if (gameItemsResponse == null || gameItemsResponse!!.items.isEmpty()) {
            return
        }
        val fragmentTransaction = childFragmentManager.beginTransaction()
        gameItemsResponse!!.items.forEachIndexed { index, _ ->
            val fragment = childFragmentManager.findFragmentByTag(index.toString())
            if (fragment != null) {
                fragmentTransaction.remove(fragment)
            }
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun judgeCanPlayAgain() {

    }
}
