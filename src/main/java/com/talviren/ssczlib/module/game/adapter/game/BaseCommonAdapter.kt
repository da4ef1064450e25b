/*
 * Gives its subclasses shared checks over a map of picked bet items, where each entry is keyed by
 * a group key string. It also holds a listener slot that owning adapters fill in. judgePlayLegal
 * is meant to run before an item is added. It first caps how many items one key may hold, then
 * caps how many picks share the same title across every key. When either cap is hit it shows a
 * toast and returns false.
 */
package com.talviren.ssczlib.module.game.adapter.game

import android.content.Context

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.module.game.adapter.listener.ItemSelectChangeListener

abstract class BaseCommonAdapter<T> constructor(context: Context, list: List<T>) : CommonAdapter<T>(context, list) {
    var itemSelectChangeListener: ItemSelectChangeListener? = null


    /**
     * True only when the key's list holds an entry whose item and title both equal the given one;
     * a missing key gives false.
     */
    fun judgeInclude(titleKey: String, playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>, itemsBean: GameItemsResponse.ItemsBean): Boolean {
        if (playItemMaps.containsKey(titleKey)) {
            return playItemMaps[titleKey]!!.any { it.item == itemsBean.item && it.title == itemsBean.title }
        }
        return false
    }

    fun judgePlayLegal(item: GameItemsResponse.ItemsBean, playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>,
                       titleKey: String, limitNum: Int = 7,
                       toastStr: String = CommonLib.ctx.resources.getString(R.string.s_game_limit_pk_total_num)): Boolean {
        if (playItemMaps.containsKey(titleKey)) {
            // With the default limit of 7, a key already holding 7 items rejects the eighth.
            if (playItemMaps[titleKey]!!.size >= limitNum) {
                ToastUtils.showToast(toastStr)
                return false
            }
        }
        return judgePlayLegalSameNum(item, playItemMaps)
    }

    private fun judgePlayLegalSameNum(item: GameItemsResponse.ItemsBean, playItemMaps: HashMap<String, ArrayList<GameItemsResponse.ItemsBean>>): Boolean {
        var sameCount = 0
        // The counter is not reset per key, so it totals matches over all keys seen so far; e.g. 4
        // matches under one key and 3 under the next trip the check after the second key.
        playItemMaps.keys.forEach {
            playItemMaps[it]!!.forEach {
                if (item.title == it.title) {
                    sameCount++
                }
            }
            if (sameCount >= 7) {
                val message = CommonLib.ctx.resources.getString(R.string.s_game_limit_pk_same_rank)
                ToastUtils.showToast(message)
                return false
            }
        }
        return true
    }

}
