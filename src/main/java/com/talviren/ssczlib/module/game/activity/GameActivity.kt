/*
 * Hosts a lottery game screen: start() packs game, name and category into an Intent, and onCreate
 * reads them back, sets the title and embeds a LotteryGameFragment built from them. The title-bar
 * buttons close the screen, refresh the fragment's data or toggle a drop-down menu. The menu popup
 * is built on the main thread by initPopMenu, and togglePopMenu shows it under the title bar or
 * dismisses it. Each menu item hides the menu before its own action.
 */
package com.talviren.ssczlib.module.game.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.kotlin.click
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.game.fragment.LotteryGameFragment
import com.talviren.ssczlib.utils.SszUserSupport
import kotlinx.android.synthetic.main.s_activity_game.*

/**
 * 游戏界面
 */
class GameActivity : BaseActivity() {
    companion object {
        /**
         * The extra keys here must match the ones onCreate reads back.
         */
        fun start(context: Context, game: String, name: String, category: String) {
            val intent = Intent(context, GameActivity::class.java)
            intent.putExtra("game", game)
            intent.putExtra("name", name)
            intent.putExtra("category", category)
            context.startActivity(intent)
        }
    }
    lateinit var gameFragment: LotteryGameFragment
    /**
     * Assigned only by initPopMenu; togglePopMenu needs it set before the menu button or any item
     * is pressed.
     */
    lateinit var popMenuTop: PopupWindow
    var game = ""
    var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s_activity_game)
        game = intent.getStringExtra("game")
        name = intent.getStringExtra("name")
        val category = intent.getStringExtra("category")
        tvTitle.text = name
        btnBack.click { finish() } // 返回
        btnMenu.click { togglePopMenu() } // 菜单
        ivRefresh.click { gameFragment.refreshAllData() } // 刷新
        supportFragmentManager.beginTransaction().run {
            gameFragment = LotteryGameFragment.newInstance(name, game, category)
            add(R.id.content, gameFragment)
            // commitNow adds the fragment synchronously, so it is attached by the time onCreate
            // returns. State loss is tolerated instead of throwing.
            commitNowAllowingStateLoss()
        }
        // 在主线程中初始化菜单
        runOnUiThread {
            initPopMenu()
        }
    }

    @SuppressLint("InflateParams")
    private fun initPopMenu() {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val content = layoutInflater.inflate(R.layout.s_game_pop_menu,null)
        // Focusable is true so the popup takes touches. With the background drawable and
        // isOutsideTouchable, a tap outside it closes it.
        popMenuTop = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popMenuTop.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        popMenuTop.isOutsideTouchable = true
        content.findViewById<View>(R.id.pop_item_recharge).click { togglePopMenu();  SszUserSupport.isLogin() }   // 充值
        content.findViewById<View>(R.id.pop_item_result).click { togglePopMenu();  }   // 开奖
        content.findViewById<View>(R.id.pop_item_record).click { togglePopMenu(); SszUserSupport.isLogin() }   // 投注
        // Hall dismisses the menu and then closes this screen, returning to the previous one.
        content.findViewById<View>(R.id.pop_item_hall).click { togglePopMenu(); finish() }   // 大厅
        content.findViewById<View>(R.id.pop_item_rule).click { togglePopMenu();  }   // 规则
        content.findViewById<View>(R.id.pop_item_service).click { togglePopMenu();  }   // 客服
    }

    private fun togglePopMenu() {
        if (popMenuTop.isShowing) {
            popMenuTop.dismiss()
        } else {
            // Shown below rlTitle at full width because of MATCH_PARENT.
            popMenuTop.showAsDropDown(rlTitle)
        }
    }
}
