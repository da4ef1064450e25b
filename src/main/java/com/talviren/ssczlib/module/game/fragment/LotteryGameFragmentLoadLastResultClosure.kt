/*
 * Loads the latest draw result for one period. A nonzero response code shows the issue-status
 * label and schedules another load of the same period, after TIME_GAP_6H for the "hk" category and
 * TIME_GAP otherwise. Code 0 hides the label, shows the result and caches it as JSON under the
 * game name plus "result".
 */
package com.talviren.ssczlib.module.game.fragment

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.entity.HttpRootResult
import com.talviren.ssczlib.http.BaseObserver
import kotlin.concurrent.thread

 class LotteryGameFragmentLoadLastResultClosure(val fragment: LotteryGameFragment, val period: String) : BaseObserver<GameResultResponse>() {

     /**
      * Left empty because onNext below handles both outcomes itself.
      */
     override fun onHandlerSuccess(value: GameResultResponse) {
     }

     override fun onNext(value: HttpRootResult<GameResultResponse>) {
         if (value.code != 0) {
             val delayed = if ("hk" == fragment.category) LotteryGameFragment.TIME_GAP_6H else LotteryGameFragment.TIME_GAP
             // The retry reuses the same period, so polling repeats until a response with code 0
             // arrives.
             fragment.handler.postDelayed({ fragment.loadLastResult(period) }, delayed)
             // view!! requires the fragment's view to still exist when the response arrives.
             fragment.view!!.findViewById<TextView>(R.id.tvIssueStatus).visibility = View.VISIBLE
         } else {
             fragment.view!!.findViewById<TextView>(R.id.tvIssueStatus).visibility = View.GONE
             fragment.refreshLastResult(value.data!!, false)
             thread {
                 CacheUtils.setCache(
                     fragment.context!!,
                     fragment.game + "result",
                     Gson().toJson(value.data)
                 )
             }
         }
     }
 }
