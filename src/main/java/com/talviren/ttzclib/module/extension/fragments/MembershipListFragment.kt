/*
 * Shows the current user's profile header, balance and two paged member lists (levels 1 and 2)
 * inside a lazily started pager page. On first visibility, onFirstUserVisible fills the header,
 * wires the two tabs and the withdraw button, then calls initData. initData binds each refresh
 * view to its adapter and loader, and sets only the left view refreshing. Each loader requests one
 * page for its level, updates the balance text, and replaces or extends its backing list. The
 * right list is first set refreshing from changeStatus, guarded by mRightListInitEd.
 */
package com.talviren.ttzclib.module.extension.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.ViewPagerLazyFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.hide
import com.talviren.commonlib.kotlin.show
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.recycleview.LinearItemDecoration
import com.talviren.commonlib.weight.refreshview.CustomRefreshView
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionCenterApi
import com.talviren.ttzclib.entity.extension.MemberResp
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.extension.adapters.MembersListAdapter
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyActivity
import com.talviren.ttzclib.utils.glide.GlideUtils

import java.util.ArrayList

class MembershipListFragment : ViewPagerLazyFragment() {

    /**
     * Both adapters are created in initData, so nothing may use them before onFirstUserVisible has
     * run; the loaders are only attached after that point.
     */
    private lateinit var mLeftListAdapter: MembersListAdapter
    private lateinit var mRightListAdapter: MembersListAdapter
    /**
     * Becomes true the first time the right tab is chosen, so setRefreshing(true) on the right
     * list is called at most once.
     */
    private var mRightListInitEd = false
    /**
     * Backing lists handed by reference to the adapters; the loaders change them in place and then
     * call notifyDataSetChanged.
     */
    private val mDataListLeft= ArrayList<MemberResp.Member>()
    private val mDataListRight= ArrayList<MemberResp.Member>()
    private val mApi = HttpHelper.create(ExtensionCenterApi::class.java)
    /**
     * Next page number to request for each list, starting at 1; reset to 1 on refresh and advanced
     * only after a successful response.
     */
    private var mLeftPage = 1
    private var mRightPage = 1
    /**
     * Lazy because a context exists only once the fragment is attached; context!! throws if the
     * value is first read while detached. These colors are first read in changeStatus.
     */
    private val noSelectedColor by lazy { ContextCompat.getColor(context!!, R.color.textPrimary) }
    private val selectedColor by lazy { ContextCompat.getColor(context!!, R.color.t_colorPrimary) }
    private val noSelectedColorLine by lazy { ContextCompat.getColor(context!!, R.color.white) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_members_list, container, false)

    /**
     * Runs once, when the page is first shown; header name, avatar and member counts come from
     * UserAccountSupport, not from the network.
     */
    override fun onFirstUserVisible() {
        GlideUtils.setCircleImageThumb(context!!, UserAccountSupport.getUserThumb(), requireView().findViewById<ImageView>(R.id.ivThumb))
        requireView().findViewById<TextView>(R.id.tvUserName).text = UserAccountSupport.userName
        requireView().findViewById<TextView>(R.id.tvMem1).text = UserAccountSupport.getAllLevelOne()
        requireView().findViewById<TextView>(R.id.tvMem2).text = UserAccountSupport.getAllLevelTwo()
        requireView().findViewById<RelativeLayout>(R.id.tabListLeft).click {changeStatus(R.id.tabListLeft)}

        requireView().findViewById<RelativeLayout>(R.id.tabListRight).click {changeStatus(R.id.tabListRight)}

        requireView().findViewById<TextView>(R.id.drawMoney).click {DrawMoneyActivity.start(context)}

        initData()
    }

    private fun initData(){
        // The third arguments 1 and 2 are the same values the loaders pass as the first argument
        // of loadExtensionMember.
        mLeftListAdapter = MembersListAdapter(context!!, mDataListLeft,1)
        mRightListAdapter = MembersListAdapter(context!!, mDataListRight,2)
        requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).setAdapter(mLeftListAdapter)
        requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).setAdapter(mRightListAdapter)
        requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).setEmptyView("暂无一级会员")
        requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).setEmptyView("暂无二级会员")
        // Both lists get the same recycler setup: no overscroll effect, no vertical scrollbar, and
        // a LinearItemDecoration.
        requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).recyclerView.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            addItemDecoration(LinearItemDecoration(context))
        }

        requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).recyclerView.run {
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false
            addItemDecoration(LinearItemDecoration(context))
        }

        // Refresh and load-more both go through loadLeftData; the flag decides whether the page
        // resets and the list is cleared.
        this.requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).setOnLoadListener(object : CustomRefreshView.OnLoadListener{
            override fun onRefresh() = loadLeftData(true)

            override fun onLoadMore() = loadLeftData(false)

        })

        this.requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).setOnLoadListener(object : CustomRefreshView.OnLoadListener{
            override fun onRefresh() = loadRightData(true)

            override fun onLoadMore() = loadRightData(false)

        })
        // Only the left list is set refreshing here; the right list waits until its tab is opened.
        requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).setRefreshing(true)
    }

    /**
     * Example: a refresh requests page 1 with size 20; on success mLeftPage becomes 2, so the next
     * load-more asks for page 2.
     */
    private fun loadLeftData(isRefresh : Boolean){
        if(isRefresh) mLeftPage = 1
        // Arguments are level 1, the current page and a page size of 20, which must match the size
        // check in the success handler.
        mApi.loadExtensionMember(1,mLeftPage,20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<MemberResp>(){
                    @SuppressLint("SetTextI18n")
                    override fun onHandlerSuccess(value: MemberResp) {
                        // Only the left loader stores the coin value in UserAccountSupport; both
                        // loaders write it to tvBalance.
                        UserAccountSupport.setBalance(value.user.coin)
                        requireView().findViewById<TextView>(R.id.tvBalance).text = "￥"+StringUtils.formatMoney(value.user.coin)
                        // The page advances only on success, so a failed load-more asks for the
                        // same page again. Clearing on refresh also happens here, so the old rows
                        // stay visible until new data arrives.
                        mLeftPage++
                        if(isRefresh) mDataListLeft.clear()
                        mDataListLeft.addAll(value.list)
                        // A short page ends paging: with 13 rows returned, onNoMore is called. If
                        // the last page holds exactly 20 rows, one more request is made and
                        // returns fewer.
                        if(value.list.size < 20) requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).onNoMore()
                        mLeftListAdapter.notifyDataSetChanged()
                    }

                    // Stops the left view's refresh or load-more indicator once BaseObserver hands
                    // over control after the request.
                    override fun onFinal() {
                        requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).complete()
                    }

                })
    }

    /**
     * Mirrors loadLeftData for level 2 with its own page counter and list; it updates tvBalance
     * but does not call setBalance.
     */
    private fun loadRightData(isRefresh : Boolean){
        if(isRefresh) mRightPage = 1
        mApi.loadExtensionMember(2,mRightPage,20)
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(object : BaseObserver<MemberResp>(){
                    @SuppressLint("SetTextI18n")
                    override fun onHandlerSuccess(value: MemberResp) {
                        requireView().findViewById<TextView>(R.id.tvBalance).text = "￥"+StringUtils.formatMoney(value.user.coin)
                        mRightPage++
                        if(isRefresh) mDataListRight.clear()
                        mDataListRight.addAll(value.list)
                        // Same short-page rule as the left list: fewer than 20 rows calls onNoMore
                        // on the right view.
                        if(value.list.size < 20) requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).onNoMore()
                        mRightListAdapter.notifyDataSetChanged()
                    }

                    override fun onFinal() {
                        // Stops the right view's indicator, as onFinal does for the left list.
                        requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).complete()
                    }
                })
    }

    /**
     * Switches which list is visible and recolors the two tab labels, counts and underlines; an id
     * other than the two tab ids changes nothing.
     */
    private fun changeStatus(id : Int){
        if(id == R.id.tabListLeft){
            requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).show()
            requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).hide(true)
            requireView().findViewById<TextView>(R.id.tvMem1Top).setTextColor(selectedColor)
            requireView().findViewById<TextView>(R.id.tvMem1).setTextColor(selectedColor)
            requireView().findViewById<View>(R.id.mem1Line).setBackgroundColor(selectedColor)

            requireView().findViewById<TextView>(R.id.tvMem2Top).setTextColor(noSelectedColor)
            requireView().findViewById<TextView>(R.id.tvMem2).setTextColor(noSelectedColor)
            requireView().findViewById<View>(R.id.mem2Line).setBackgroundColor(noSelectedColorLine)
        }else if(id == R.id.tabListRight){

            // Highlights the level 2 texts and underline and resets the level 1 ones to the
            // unselected colors, the reverse of the branch above.
            requireView().findViewById<CustomRefreshView>(R.id.crvContentLeft).hide(true)
            requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).show()
            requireView().findViewById<TextView>(R.id.tvMem1Top).setTextColor(noSelectedColor)
            requireView().findViewById<TextView>(R.id.tvMem1).setTextColor(noSelectedColor)
            requireView().findViewById<View>(R.id.mem1Line).setBackgroundColor(noSelectedColorLine)

            requireView().findViewById<TextView>(R.id.tvMem2Top).setTextColor(selectedColor)
            requireView().findViewById<TextView>(R.id.tvMem2).setTextColor(selectedColor)
            requireView().findViewById<View>(R.id.mem2Line).setBackgroundColor(selectedColor)
            // The right list loads lazily the first time its tab is opened
            if(!mRightListInitEd) {
                requireView().findViewById<CustomRefreshView>(R.id.crvContentRight).setRefreshing(true)
                mRightListInitEd = true
            }
        }
    }

}
