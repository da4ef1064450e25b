/*
 * Binds one bet item per row, showing its odds and title, styling the title by game category and
 * view mode, and choosing a checked or plain background from whether judgeInclude finds the item
 * in playItemMaps under titleKey. A tap sends the inverse of the current state to
 * itemSelectChangeListener and rebinds only that row. The row changes only if the listener has
 * updated playItemMaps by the time the row is rebound.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.utils.Sconst

import java.util.ArrayList
import java.util.HashMap

class GameSingleItemAdapter(
    context: Context,
    val list: List<GameItemsResponse.ItemsBean>,
    val category: String,
    var view: String, private val titleKey: String,
    private val playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>
) :
    BaseCommonAdapter<GameItemsResponse.ItemsBean>(context, list) {

    override fun layoutId(): Int {
        return R.layout.s_item_game_item_txt
    }

    override fun convert(holder: ViewHolder, t: GameItemsResponse.ItemsBean, position: Int) {
        holder.setText(R.id.item_txt_odd, t.odds.toString())
        val numTxt = holder.getView<TextView>(R.id.item_txt_title)
        numTxt.text = t.title
        // New params are made on every bind, so a 24dp size set for an earlier item does not stay
        // on a recycled view. Categories other than those matched below keep wrap_content in both
        // directions.
        val mLayoutParams = LinearLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        when (category) {
            "ssc", "28" -> {
                if ("round" == view) { //如果是圆形背景
                    mLayoutParams.width = dip(24)
                    mLayoutParams.height = dip(24)
                    numTxt.setBackgroundResource(R.drawable.s_shape_game_num_ssc)
                }
            }
            "pk" -> {
                if ("square" == view) { //如果是方形背景
                    Sconst.setPkNumBg(numTxt)
                    numTxt.setTextColor(getColorByRes(mContext, R.color.white))
                    mLayoutParams.width = dip(24)
                    mLayoutParams.height = dip(24)
                } else {
                    numTxt.setTextColor(getColorByRes(mContext, R.color.textPrimary))
                }
            }
            "hk" -> {
                // Only the boolean from Sconst.set6HeNumBgRes picks the branch. When it is true,
                // the title becomes a 24dp badge with white text. Otherwise the title keeps its
                // text width and primary colour.
                if (Sconst.set6HeNumBgRes(numTxt)) {
                    mLayoutParams.width = dip(24)
                    mLayoutParams.height = dip(24)
                    numTxt.setTextColor(getColorByRes(mContext, R.color.white))
                } else {
                    numTxt.setTextColor(getColorByRes(mContext, R.color.textPrimary))
                    mLayoutParams.width = WRAP_CONTENT
                }
            }
        }
        numTxt.layoutParams = mLayoutParams

        // These selection colours replace the colours set above. The exception is a non-empty view
        // where set6HeNumBgRes(numTxt) returns true; that call runs here for every category, but
        // only when view is non-empty.
        if (judgeInclude(titleKey, playItemMaps, t)) {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item_checked)
            if (TextUtils.isEmpty(view) || !Sconst.set6HeNumBgRes(numTxt)) {
                numTxt.setTextColor(getColorByRes(mContext, R.color.white))
            }
        } else {
            holder.setBackgroundRes(R.id.item_root, R.drawable.s_bg_game_item)
            if (TextUtils.isEmpty(view) || !Sconst.set6HeNumBgRes(numTxt)) {
                numTxt.setTextColor(getColorByRes(mContext, R.color.textPrimary))
            }
        }

        // The state is read again at click time rather than at bind time. For example, tapping an
        // item that is already selected sends false.
        holder.setOnClickListener(R.id.item_root) {
            //是否选中
            if (judgeInclude(titleKey, playItemMaps, t)) {
                itemSelectChangeListener?.selectChange(titleKey, t, false)
            } else {
                itemSelectChangeListener?.selectChange(titleKey, t, true)
            }
            // Rebinds this row, so its background and colours follow the updated map.
            notifyItemChanged(position)
        }
    }
}
