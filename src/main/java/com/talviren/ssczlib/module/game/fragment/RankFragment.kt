/*
 * Shows up to three rank entries passed in at creation. newInstance stores the list in the
 * argument bundle under "list". onViewCreated reads it back and fills one row of three text views
 * for each entry, leaving rows with no entry as the layout defines them.
 */
package com.talviren.ssczlib.module.game.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviren.commonlib.base.BaseFragment
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.HomeRankResponse

class RankFragment : BaseFragment() {
    companion object {
        /**
         * The key "list" must match the one read in onViewCreated. ArrayList is used because the
         * bundle takes a Serializable value.
         */
        fun newInstance(list: ArrayList<HomeRankResponse.RanksBean>): BaseFragment {
            val fragment = RankFragment()
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.s_fragment_rank, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // The cast throws if arguments exist without a "list" entry, which cannot happen for
            // fragments built by newInstance.
            val list = getSerializable("list") as ArrayList<*>
            // Each block checks the size before indexing. A two-entry list fills rows 1 and 2 and
            // leaves row 3 unchanged, and entries after the third are never shown.
            if (list.isNotEmpty()) {
                val bean = list[0] as HomeRankResponse.RanksBean
                // getView() is the same view passed in as the parameter, so it is non-null here.
                getView()!!.findViewById<TextView>(R.id.tv_1_1).text = bean.userid
                // The amount is placed inside a fixed template, which is why SetTextI18n is
                // suppressed for this method.
                getView()!!.findViewById<TextView>(R.id.tv_1_2).text = "中奖 ${bean.money}元"
                getView()!!.findViewById<TextView>(R.id.tv_1_3).text = bean.lottery_name
            }
            if (list.size > 1) {
                val bean = list[1] as HomeRankResponse.RanksBean
                getView()!!.findViewById<TextView>(R.id.tv_2_1).text = bean.userid
                getView()!!.findViewById<TextView>(R.id.tv_2_2).text = "中奖 ${bean.money}元"
                getView()!!.findViewById<TextView>(R.id.tv_2_3).text = bean.lottery_name
            }
            if (list.size > 2) {
                val bean = list[2] as HomeRankResponse.RanksBean
                getView()!!.findViewById<TextView>(R.id.tv_3_1).text = bean.userid
                getView()!!.findViewById<TextView>(R.id.tv_3_2).text = "中奖 ${bean.money}元"
                getView()!!.findViewById<TextView>(R.id.tv_3_3).text = bean.lottery_name
            }
        }
    }
}
