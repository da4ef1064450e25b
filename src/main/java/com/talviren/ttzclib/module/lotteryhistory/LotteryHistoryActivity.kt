/*
 * Screen for lottery history, built from activity_lottery_history. Callers open it through the
 * companion start helper, which packs a type string into the launching Intent.
 */
package com.talviren.ttzclib.module.lotteryhistory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talviren.commonlib.base.BaseActivity
import com.talviren.ttzclib.R
import kotlinx.android.synthetic.main.activity_lottery_history.*

class LotteryHistoryActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: String) {
            val intent = Intent(context, LotteryHistoryActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            context.startActivity(intent)
        }

        /**
         * Key under which start stores the type string in the Intent extras.
         */
        const val EXTRA_TYPE = "extra_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery_history)
        // The layout's title view is hidden as soon as the content is set.
        lotteryHistoryTitle.visibility = View.GONE
    }
}
