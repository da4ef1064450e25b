/*
 * Lists game categories, each row showing its title above a two-column grid of that category's
 * games, built by a nested adapter. Rows alternate between white and a fixed light colour
 * according to whether their position is even. Tapping a game name passes that game and the
 * enclosing row's category string to chooseListener. The listener is read at click time, so it can
 * be assigned after the rows are bound.
 */
package com.talviren.ssczlib.module.game.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.talviren.commonlib.kotlin.getColorByRes
import com.talviren.commonlib.weight.hyrecyclerview.CommonAdapter
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameCategoryResponse

class RightMenuAdapter(context: Context, arrayList: ArrayList<GameCategoryResponse.CategoryBean>) : CommonAdapter<GameCategoryResponse.CategoryBean>(context, arrayList) {
    override fun layoutId(): Int = R.layout.s_item_game_menu

    override fun convert(holder: ViewHolder, t: GameCategoryResponse.CategoryBean, position: Int) {
        holder.setText(R.id.item_title, t.title)
        val view = holder.getView(R.id.item_recyclerView) as RecyclerView
        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // always shows the games of its current category.
        view.layoutManager = GridLayoutManager(mContext, 2)

        val itemRoot = holder.getView<View>(R.id.item_root)
        // Even positions, starting with 0, are white.
        if (position % 2 == 0) {
            itemRoot.setBackgroundColor(getColorByRes(mContext, R.color.white))
        } else {
            itemRoot.setBackgroundColor(Color.parseColor("#F7F7F7"))
        }

        val adapter = object : CommonAdapter<GameCategoryResponse.CategoryBean.GamesBean>(mContext, t.games) {
            override fun layoutId(): Int = R.layout.s_item_game_menu_text

            override fun convert(holder: ViewHolder, tt: GameCategoryResponse.CategoryBean.GamesBean, position: Int) {
                holder.setText(R.id.item_name_text, tt.name)

                holder.setOnClickListener(R.id.item_name_text, View.OnClickListener {
                    // tt is the tapped game and t is the category captured from the outer convert;
                    // without a listener the tap does nothing.
                    chooseListener?.choose(tt,t.category)
                })
            }

        }
        view.adapter = adapter
    }

    interface ChooseListener {
        fun choose(bean: GameCategoryResponse.CategoryBean.GamesBean,category: String)
    }

    var chooseListener: ChooseListener? = null
}
