package com.talviren.ttzclib.entity.gamek3

import java.io.Serializable

/** A lottery's betting data: the balance, the lottery shown, the lotteries to switch to (right menu) and the pages of plays (left menu). */
class K3GameResponce(val coin: Double = 0.0, val info: GameBean.DataBean? = null,
                     val game: ArrayList<GameBean> = ArrayList(), val menu: ArrayList<Menu> = ArrayList()) : Serializable {
    /** A group of lotteries. */
    class GameBean(val title: String = "", val data: ArrayList<DataBean> = ArrayList()) : Serializable {
        class DataBean(val id: Int = 0, val title: String = "", val type: Int = 0) : Serializable
    }

    /** A page of plays; each play item holds rows of plays. */
    class Menu(val name: String = "", val played: ArrayList<MenuItem> = ArrayList()) : Serializable {
        class MenuItem(val title: String = "", val data: List<List<MenuItemPlay>> = ArrayList()) : Serializable {
            class MenuItemPlay(val id: Int = 0, val name: String = "", val odds: String = "") : Serializable
        }
    }
}
