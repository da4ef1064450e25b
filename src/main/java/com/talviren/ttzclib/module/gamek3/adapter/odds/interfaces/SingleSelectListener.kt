/*
 * Callback for play selection changes. Both overloads have empty default bodies, so an implementer
 * overrides only the form it needs, with or without a title.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds.interfaces

import com.talviren.ttzclib.entity.gamek3.K3GameResponce

interface SingleSelectListener {
    //选择
    open fun select(item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean){

    }

    //选择
    open fun select(itemTitle: String, item: K3GameResponce.Menu.MenuItem.MenuItemPlay, selected: Boolean){

    }
}
