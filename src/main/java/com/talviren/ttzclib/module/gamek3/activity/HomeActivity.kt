/*
 * Hosts the main tabbed screen. A radio group of tabs decides which fragment the frame layout
 * shows, reusing each fragment by tag and hiding the previous one. Selecting the last tab needs a
 * login, and tab 2 opens a separate activity; both fall back to tab 0 afterwards. Each tab change
 * locks the tabs, and a delayed handler runnable unlocks them; onDestroy cancels that runnable. On
 * start, and again after a successful login, the user's messages are fetched and shown in a paged
 * dialog, and a version check may offer an update dialog.
 */
package com.talviren.ttzclib.module.gamek3.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cn.ymex.webkit.Browser

import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.logv
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.update.UpdateDialog
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.gamek3.MessageRes
import com.talviren.ttzclib.entity.http.HttpRootResult
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.gamek3.api.K3Api
import com.talviren.ttzclib.module.gamek3.fragment.Home3Fragment
import com.talviren.ttzclib.module.gamek3.fragment.Home4Fragment
import com.talviren.ttzclib.module.gamek3.fragment.HomeFragment
import com.talviren.ttzclib.module.gamek3.utils.ACONST
import com.talviren.ttzclib.module.gamepk.activity.NewWebKeFuActivity
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryFragment
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity

import kotlinx.android.synthetic.main.activity_k3_home.*

import java.util.concurrent.atomic.AtomicReference

class HomeActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show it.
     */
    private var lastBack: Long = 0
    /**
     * Fragment now shown; switchFragment hides it before showing the next one.
     */
    var currentFragment: BaseFragment? = null

    companion object {
        fun start(context: Context) {
            var intent = Intent(context, HomeActivity::class.java)
            // Clearing the task leaves this activity as the only one in a new task, and the
            // new-task flag lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_k3_home)
        // Every child of the group must be a RadioButton, since each is cast without a check. The
        // listener walks all children on each change, so it handles the checked tab and resets the
        // text color of the others.
        radioGroup.setOnCheckedChangeListener { _, _ ->
            for (i in 0..(radioGroup.childCount - 1)) {
                val childAt = radioGroup.getChildAt(i)
                val button: RadioButton = childAt as RadioButton
                if (button.isChecked) {
                    // Locks all tabs until the runnable unlocks them after switchGap, so fast taps
                    // cannot queue several transactions.
                    toggleClickAble(false)
                    handler?.postDelayed(runnable, switchGap)
                    // The last tab shows its fragment only to a logged-in user. Otherwise the
                    // login screen opens and tab 0 is re-checked 100 ms later, which runs this
                    // listener again and shows the home fragment.
                    if (i == radioGroup.childCount - 1) {
                        if (UserAccountSupport.isLogin()) {
                            switchFragment(i)
                        } else {
                            LoginActivity.startActivityForResult(this, ACONST.REQUEST_LOGIN)
                            radioGroup.postDelayed({
                                checkRadioButton(0)
                            }, 100)
                        }
                    } else if (i == 2) {
                        // Tab 2 never shows a fragment here: it opens the activity and then
                        // re-checks tab 0 so the bar does not stay on it.
                        NewWebKeFuActivity.start(this)
                        radioGroup.postDelayed({
                            checkRadioButton(0)
                        }, 100)
                    } else {
                        switchFragment(i)
                    }
                    button.setTextColor(resources.getColor(R.color.t_colorPrimary))
                } else {
                    button.setTextColor(resources.getColor(R.color.textPrimary))
                }
            }
        }

        // Messages load only for a logged-in user; onActivityResult covers users who log in later.
        if (UserAccountSupport.isLogin()) {
            loadMsg()
        }
        // Runs after the listener is set, so checking tab 0 goes through it and shows the first
        // fragment.
        checkRadioButton(0)
        if (CommonLib.IS_IN_THE_STATION) {
            checkUpdateVersion()
        }
        Browser.tbs(this)
    }

    /**
     * The empty error callback drops failures, and a null payload ends the check. The request is
     * disposed when the activity is destroyed.
     */
    private fun checkUpdateVersion() {
        HttpHelper.create(CommonApi::class.java).checkUpdateVersion()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ result ->
                    if (result.data == null) {
                        return@subscribe
                    }
                    val data = result.data
                    var packageInfo = packageManager.getPackageInfo(packageName, 0)
                    val versionCode = packageInfo.versionCode
                    // An update is offered only when the server code exceeds the installed code
                    // and a download URL is present. For example, installed 10 against server 12
                    // shows the dialog, while 12 against 12 does nothing.
                    if (data!!.versionCode > versionCode) {
                        if (data.android_download.isNotEmpty()) {
                            logv(data.android_download)
                            // The flag is true when is_must is at or below the installed code:
                            // with installed 10, is_must 10 gives true and is_must 11 gives false.
                            val updateDialog = UpdateDialog(this@HomeActivity, data.is_must <= versionCode)
                            updateDialog.downloadUrl = data.android_download
                            updateDialog.updateMessage = data.versionName
                            updateDialog.show()
                        }
                    }

                }, {})
    }

    /**
     * Delay in milliseconds before the tabs become clickable again after a change.
     */
    val switchGap: Long = 300
    fun toggleClickAble(clickAble: Boolean) {
        for (i in 0..(radioGroup.childCount - 1)) {
            val childAt = radioGroup.getChildAt(i)
            val button: RadioButton = childAt as RadioButton
            button.isClickable = clickAble
        }
    }

    /**
     * The index must be below the child count, since a missing child makes the cast fail. Checking
     * a button makes the group fire its change listener.
     */
    fun checkRadioButton(index: Int) {
        val childAt = radioGroup.getChildAt(index)
        val button: RadioButton = childAt as RadioButton
        button.isChecked = true
    }

    /**
     * Nullable so onDestroy can drop it; later posts through handler?. then do nothing.
     */
    var handler: Handler? = Handler()
    val runnable: Runnable = Runnable {
        toggleClickAble(true)
    }

    /**
     * Fragments are tagged with their index string, so each tab's fragment is created and added
     * once and afterwards only shown or hidden. Indexes above 2 all map to Home4Fragment, and
     * every created fragment must be a BaseFragment for the cast to succeed.
     */
    fun switchFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(index.toString())
        if (fragment == null) {
            fragment = when (index) {
                0 -> HomeFragment()
                1 -> LotteryHistoryFragment()
                2 -> Home3Fragment()
                else -> Home4Fragment()
            }
            transaction.add(R.id.frameLayout, fragment, index.toString())
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment)
        }
        transaction.show(fragment)
        currentFragment = fragment as BaseFragment
        // Allowing state loss lets the switch commit even after the activity state is saved,
        // though such a change may not be restored.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Re-entering the activity always resets the bar to the first tab.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkRadioButton(0)
    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Two presses within 1500 ms end the process. A press at 10000 ms followed by one at 11000
        // ms exits. A follow-up at 12000 ms only shows the toast again and restarts the window.
        if (currentTimeMillis - lastBack > 1500) {
            ToastUtils.showToast("再按一次退出！")
            lastBack = currentTimeMillis
        } else {
            Process.killProcess(Process.myPid())
            System.exit(0)
            System.gc()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the login screen that the last tab started triggers a
        // message load; the bar stays on tab 0.
        if (ACONST.REQUEST_LOGIN == requestCode && Activity.RESULT_OK == resultCode) {
            if (UserAccountSupport.isLogin()) {
                loadMsg()
            }
        }
    }

    /**
     * This observer's onNext does not call the base one, so only results with code 200 reach
     * onHandlerSuccess and other codes are ignored here.
     */
    fun loadMsg() {
        HttpHelper.create(K3Api::class.java).loadMyMessage()
                .compose(RxSchedulers.io_main())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : BaseObserver<java.util.ArrayList<MessageRes>>() {
                    override fun onHandlerSuccess(value: java.util.ArrayList<MessageRes>) {
                        // Messages with empty content are dropped, and the dialog opens only when
                        // at least one remains.
                        if (value.isNotEmpty()) {
                            val newList = value.filter {
                                !TextUtils.isEmpty(it.content)
                            }
                            if (newList.isNotEmpty()) {
                                showDialogs(newList)
                            }
                        }
                    }

                    override fun onNext(t: HttpRootResult<java.util.ArrayList<MessageRes>>) {
                        if (t.code == 200) {
                            onHandlerSuccess(t.data)
                        }
                    }

                })
    }

    /**
     * Assigned in showDialogs before the dialog is shown; the click handlers read it only when
     * tapped, after the assignment.
     */
    lateinit var dialog: Dialog
    var isVisibleToUser: Boolean = false
    fun showDialogs(msgs: List<MessageRes>) {
        // Copies the messages so the adapter has its own list.
        val mDataList = ArrayList<MessageRes>()
        mDataList.addAll(msgs)
        // Shared with the page change listener, which keeps it on the selected page
        val currentIndex = AtomicReference<Int?>(0)
        val layoutInflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflate = layoutInflater.inflate(R.layout.dialog_msg, null)
        val viewPager = inflate.findViewById<ViewPager>(R.id.viewPager)
        val tvHasRead = inflate.findViewById<TextView>(R.id.btnConfirm)
        val tvCurrentPage = inflate.findViewById<TextView>(R.id.tvPages)
        val tvTitle = inflate.findViewById<TextView>(R.id.tvTitle)
        val ivClose = inflate.findViewById<ImageView>(R.id.ivClose)
        // Each page's key object is its own TextView, so isViewFromObject compares the two
        // directly and destroyItem removes that view.
        val adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

            override fun getCount(): Int {
                return mDataList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val textView = TextView(this@HomeActivity)
                val layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.text = mDataList[position].content
                textView.layoutParams = (layoutParams)
                textView.textSize = 16f
                val offset = 20.dip()
                val offsetVetical = 10.dip()
                textView.setPadding(offset, offsetVetical, offset, offsetVetical)
                container.addView(textView)
                // Lets long message text scroll inside its page.
                textView.movementMethod = ScrollingMovementMethod.getInstance()
                return textView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

        }
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(HomeActivityShowDialogsClosure(tvCurrentPage, mDataList, currentIndex, tvHasRead))

        // Advances a page until the last one, then closes. With three messages, index 0 or 1 moves
        // forward and index 2 dismisses. The index comes from the page change listener, not from
        // the pager.
        tvHasRead.click {
            if (currentIndex.get()!! < mDataList.size - 1) {
                viewPager.currentItem = viewPager.currentItem + 1
            } else {
                dialog.dismiss()
            }
        }
        ivClose.click {
            dialog.dismiss()
        }

        dialog = Dialog(this, R.style.CustomDialog)
        dialog.setContentView(inflate)
        // The counter starts at page 1. A single message has no next page, so the button gets a
        // different label.
        tvCurrentPage.text = "1/" + mDataList.size
        if (mDataList.size == 1) {
            tvHasRead.text = "确定"
        }
        viewPager.currentItem = 0
        // Skips showing while the activity is finishing.
        if (!dialog.isShowing && !isFinishing) {
            dialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending callbacks stops the delayed runnable from touching the tabs after
        // destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
