/*
 * Builds the list adapter for one play-menu section by registering row view delegates chosen from
 * the parent GameOddsAdapter's type. Every delegate gets the same selection key, which is the
 * parent's leftPosition joined to the menu item title with "*". Every delegate also gets the
 * parent's shared playItemMaps, so a selection made in any row is looked up in one map. Each
 * delegate reports clicks through a GameOddsAdapterSelectClosure that wraps this adapter.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import android.content.Context

import com.talviren.commonlib.weight.hyrecyclerview.MultiItemTypeAdapter
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.enums.LimitType

/**
 * Each element of list is one row of plays, and every registered delegate renders a whole row at
 * once.
 */
class GameOddsAdapterConvertClosure(val adapter:GameOddsAdapter, val menuItem:K3GameResponce.Menu.MenuItem ,context: Context, list: List<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>>) : MultiItemTypeAdapter<List<K3GameResponce.Menu.MenuItem.MenuItemPlay>>(context, list){
    /**
     * All delegates are registered at construction, so adapter.type and adapter.leftPosition must
     * already be set when this adapter is created. A type value not matched below registers no
     * delegate at all.
     */
    init {
        when (adapter.type){
            1->{
                // In type 1, only the first two left-hand sections use text rows (passing true).
                // Every later section uses square number cells instead.
                if (adapter.leftPosition==0||adapter.leftPosition==1){
                    // For leftPosition 2 and a title of "Sum", the key is "2*Sum". The same string
                    // is built for every delegate here, so all of them look up selections under
                    // one key.
                    val delegate = TxtOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,true)
                    delegate.selectListener = GameOddsAdapterSelectClosure(this)
                    addItemViewDelegate(delegate)
                }else {
                    val delegate = SquareNumOdds2Delegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps)
                    delegate.selectListener = GameOddsAdapterSelectClosure(this)
                    addItemViewDelegate(delegate)
                }
            }
            // Type 2 pairs a text row with circle-number cells, and no LimitType is passed.
            2-> {
                val delegate = TxtOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,false)
                delegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate)
                val delegate2 = CircleNumOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps)
                delegate2.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate2)
            }
            // Type 3 repeats the type 2 pair but passes LimitType.SSC to the circle-number
            // delegate.
            3-> {
                val delegate = TxtOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,false)
                delegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate)
                val delegate2 = CircleNumOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,LimitType.SSC)
                delegate2.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate2)
            }
            // Type 4 uses a single K3OddsDelegate for every row.
            4 ->{
                val delegate = K3OddsDelegate(adapter.leftPosition.toString() + "*" + menuItem.title,adapter. playItemMaps)
                delegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate)
            }
            // Type 6 registers three delegates, so which view a row gets depends on which delegate
            // claims it in isForViewType. ImgNumOddsDelegate claims only rows of two or more plays
            // whose first name is all digits.
            6 ->{

                val imgdelegate = ImgNumOddsDelegate(adapter.leftPosition.toString() + "*" + menuItem.title, adapter.playItemMaps)
                imgdelegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(imgdelegate)

                val HeDelegate = MultiImgsOddsDelegate(adapter.leftPosition.toString() + "*" + menuItem.title, adapter.playItemMaps)
                HeDelegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(HeDelegate)

                val delegate2 = TxtOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,false)
                delegate2.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate2)


            }

            GameOddsAdapter.TYPE_CQ_NC->{
                // This is the only branch that passes haveRecord = true. It pairs that with
                // LimitType.CQ_NC on the circle delegate.
                val delegate = TxtOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps, alignLeft = false,haveRecord = true)
                delegate.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate)
                val delegate2 = CircleNumOddsDelegate(adapter.leftPosition.toString()+"*"+menuItem.title, adapter.playItemMaps,LimitType.CQ_NC)
                delegate2.selectListener = GameOddsAdapterSelectClosure(this)
                addItemViewDelegate(delegate2)
            }
        }
    }
}
