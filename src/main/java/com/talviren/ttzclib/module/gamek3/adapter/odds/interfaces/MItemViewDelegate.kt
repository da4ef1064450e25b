/*
 * Adds selection checks to an item view delegate for plays grouped under a title key in a shared
 * map. judgeInclude tells whether a play is already picked under one key. judgePlayLegal first
 * applies a cap on that key's list, 7 by default, and then hands off to judgePlayLegalSameNum,
 * which counts plays with the same name across all keys. Each failed check shows a toast before it
 * returns false, so callers must not show their own message as well.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces

import android.text.TextUtils

import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.hyrecyclerview.base.ItemViewDelegate
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce

interface MItemViewDelegate<T> : ItemViewDelegate<T> {

    /**
     * 判断此玩法 是否已经被选中
     */
    fun judgeInclude(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>, titleKey:String): Boolean {
        if (null != playItemMaps[titleKey]) {
            // Matches by id, so a separate play object that has the same id counts as already
            // included.
            if(playItemMaps[titleKey]!!.map { it.id }.contains(item.id)){
                return true
            }
        }
        return false
    }

    /**
     * 此玩法是否可以选中
     */
    fun judgePlayLegal(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>, titleKey:String, limitNum:Int=7, toastStr:String = CommonLib.ctx.resources.getString(R.string.game_limit_pk_total_num)): Boolean {
        if (playItemMaps.containsKey(titleKey)) {
            //如果缓存的数据 大于 规定总数，则不能选
            if (playItemMaps[titleKey]!!.size >= limitNum) {
                ToastUtils.showToast(toastStr)
                return false
            }
        }
        return judgePlayLegalSameNum(item, playItemMaps)
    }

    /**
     * 同一赔率 在结果中个数不能超过规定数
     */
    fun judgePlayLegalSameNum(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, playItemMaps: HashMap<String, ArrayList<K3GameResponce.Menu.MenuItem.MenuItemPlay>>):Boolean{
        //同一赔率最多选择 7个
        var sameNumLimit = 7
        var nums = 0
        // Scans every key, not only the current title, so the same-name limit applies across the
        // whole selection.
        for(key in  playItemMaps.keys){
            for(play in playItemMaps[key]!!){
                // TextUtils.equals treats two null names as equal, so plays with no name count
                // against each other.
                if(TextUtils.equals(item.name , play.name)){
                    nums++
                }
            }
        }
        // For example, 6 stored plays with the item's name give nums 6 and the check passes. A
        // seventh stored match makes nums 7 and the new pick is refused.
        if(nums >=sameNumLimit){
            ToastUtils.showToast(CommonLib.ctx.resources.getString(R.string.game_limit_pk_same_rank))
            return false
        }
        return true

    }
}
