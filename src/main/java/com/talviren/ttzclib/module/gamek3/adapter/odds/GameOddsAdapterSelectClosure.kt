/*
 * Gives a delegate's two-argument pick the owning menu item's title, which the activity uses in
 * its key, and passes it to the adapter's selectListener; the three-argument form only calls the
 * interface default.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds

import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces.SingleSelectListener

class GameOddsAdapterSelectClosure(val owner: GameOddsAdapterConvertClosure): SingleSelectListener{
    override fun select(
        itemTitle: String,
        item: K3GameResponce.Menu.MenuItem.MenuItemPlay,
        selected: Boolean
    ) {
        super.select(itemTitle, item, selected)
    }


    override fun select(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean) {
        owner.adapter.selectListener?.select(owner.menuItem.title, item, selected)
    }
}
