/*
 * Binds one row of play cells for MenuItemAdapter, splitting the usable screen width equally among
 * the row's plays. Each play name is split on "_" and every piece becomes a dice image, a styled
 * number ball or bold text; a digit-plus-suffix piece or a zodiac key also fills the tail row with
 * its matching numbers. Selection lives in MenuItemAdapter, not here: positions lists the picked
 * cells, map holds item title to picked plays, and hashMap holds leftMenuSelectedId to map. A
 * click toggles all three, reports them to seletionListener and rebinds the row.
 */
package com.talviren.ttzclib.module.gamek3.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.kotlin.screenWidth
import com.talviren.commonlib.weight.recycleview.CommonAdapter
import com.talviren.commonlib.weight.recycleview.CommonViewHolder
import com.talviren.ttzclib.R
import com.talviren.ttzclib.entity.gamek3.K3GameResponce
import com.talviren.ttzclib.entity.gamek3.K3GameResponce.Menu.MenuItem.MenuItemPlay
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import java.util.regex.Pattern

/**
 * groupPosition and index, with the cell's position, form the Position that judgeInclude matches;
 * datum is used only for its size in the width split.
 */
class MenuItemAdapterConvertClosure(private val index: Int, private val datum: List<MenuItemPlay>, context: Context, data: List<MenuItemPlay>, private val menuAdapter: MenuItemAdapter, private val groupPosition: Int, private val selectedItems: ArrayList<MenuItemPlay>?, private val item: K3GameResponce.Menu.MenuItem, private val llItem: LinearLayout) : CommonAdapter<MenuItemPlay>(context, data) {

    override fun convert(holder: CommonViewHolder, t: MenuItemPlay, position: Int) {
        val itemDesc = holder.getView<LinearLayout>(R.id.item_desc)
        val itemTail = holder.getView<LinearLayout>(R.id.item_tail)
        // Holders are recycled, so pieces from an earlier binding are removed first.
        itemDesc.removeAllViews()
        // Without this reset a recycled cell would keep an earlier tail row.
        itemTail.visibility = View.GONE // shown again below only for a tail or zodiac item
        val itemPosition=MenuItemAdapter.Position(groupPosition, index, position)

        val itemView = holder.getView<LinearLayout>(R.id.item_root)

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val width = mContext.screenWidth()
        // Example: screen 1080 px, left menu 80 px, dip(1) = 3 px and 4 plays give (1080 - 80 - 3)
        // / 4 = 249.25, cut to 249.
        params.width = ((width - mContext.resources.getDimension(R.dimen.left_menu_width) - dip(1)) / datum.size).toInt()
        itemView.layoutParams = params
        // odds must be non-null here.
        holder.setTvText(R.id.item_odds, ACONST.dealNum(t.odds!!))
        if (!TextUtils.isEmpty(t.name)) {
            // "1_2_3" gives three pieces, each drawn as its own view.
            val datas = t.name!!.split("_")
            if (datas.isNotEmpty()) {
                datas.forEach { data ->
                    val textView = TextView(mContext)
                    val textParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    textParam.setMargins(dip(1), 0, dip(1f), 0)

                    if (menuAdapter.diceNumbers.contains(data)) {
                        // A dice piece "4" uses dices[3].
                        textView.setBackgroundResource(menuAdapter.dices[data.toInt() - 1])
                        textParam.width = dip(21)
                        textParam.height = dip(21)
                    } else {
                        if (menuAdapter.judgeBetween50(data)) {
                            textParam.width = dip(25)
                            textParam.height = dip(25)

                            textView.text = data
                            menuAdapter.setTxtBg(textView)
                            textView.gravity = Gravity.CENTER
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f)
                        } else {
                            val tailParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            tailParam.setMargins(dip(1), 0, dip(1f), 0)
                            tailParam.width = dip(25)
                            tailParam.height = dip(25)
                            textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            textView.text = data

                            //选中时文字显示为红色
                            if (menuAdapter.judgeInclude(itemPosition)) {
                                textView.setTextColor(mContext.resources.getColor(R.color.game_text_red2))
                            } else {
                                textView.setTextColor(mContext.resources.getColor(R.color.textPrimary))
                            }
                            // One digit then one fixed character; for "7" the tail lists 07, 17,
                            // 27, 37, 47, and for "0" it lists 10, 20, 30, 40.
                            val pattern = Pattern.compile("^[0-9]\u5c3e$")
                            val matcher = pattern.matcher(data)
                            if (matcher.matches()) {
                                itemTail.visibility = View.VISIBLE
                                val lastNum = data[0]
                                // Cleared before filling so a rebind does not add the numbers
                                // twice.
                                itemTail.removeAllViews()
                                (1..49).forEach {
                                    if ("$it".endsWith(lastNum)) {
                                        val tailView = TextView(mContext)
                                        val format = String.format("%02d", it)
                                        tailView.text = format
                                        menuAdapter.setTxtBg(tailView)
                                        tailView.layoutParams = tailParam
                                        tailView.gravity = Gravity.CENTER
                                        tailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                        itemTail.addView(tailView)
                                    }
                                }
                            } else {
                                if (menuAdapter.animal.keys.contains(data)) {
                                    // The key's index is moved back by yearGap and wrapped into
                                    // 0..11: index 2 with yearGap 5 gives -3, which becomes 9.
                                    // Kotlin's % keeps the sign, hence the fix-up.
                                    var yearIndex = (menuAdapter.animalKeys.indexOf(data) - menuAdapter.yearGap) % 12
                                    if (yearIndex < 0) {
                                        yearIndex += 12
                                    }
                                    val yearKey = menuAdapter.animalKeys[yearIndex]
                                    itemTail.visibility = View.VISIBLE
                                    itemTail.removeAllViews()

                                    // This local datum hides the constructor's datum inside this
                                    // block.
                                    val datum = menuAdapter.animal[yearKey]
                                    datum?.forEach {
                                        val tailView = TextView(mContext)
                                        tailView.text = it
                                        menuAdapter.setTxtBg(tailView)
                                        tailView.layoutParams = tailParam
                                        tailView.gravity = Gravity.CENTER
                                        tailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                                        itemTail.addView(tailView)
                                    }
                                } else {
                                    // Pieces that are neither a tail nor a zodiac key leave no
                                    // tail row.
                                    itemTail.visibility = View.GONE
                                }
                            }
                        }
                    }
                    textView.layoutParams = textParam
                    itemDesc!!.addView(textView)
                }
            }
        }
        itemView.click {
            //如果dataManager包含当前,则移除当前
            if (menuAdapter.judgeInclude(itemPosition)) {
                // selectedItems must be non-null when a cell is clicked.
                selectedItems!!.remove(t)
                // Empty lists and maps are dropped, so a title or left menu with nothing picked
                // leaves no entry behind.
                if (selectedItems.size == 0) {
                    menuAdapter.map.remove(item.title)
                    if (menuAdapter.map.size == 0) {
                        menuAdapter.hashMap.remove(menuAdapter.leftMenuSelectedId)
                    }
                }
                for (i in 0 until menuAdapter.positions.size) {
                    // Only the first equal Position is removed.
                    if (menuAdapter.positions[i] == itemPosition) {
                        menuAdapter.positions.removeAt(i)
                        break
                    }
                }
            } else {
                menuAdapter.positions.add(itemPosition)
                selectedItems!!.add(t)
                // The map and hashMap entries hold these same list and map instances.
                menuAdapter.map[item.title] = selectedItems
                menuAdapter.hashMap[menuAdapter.leftMenuSelectedId] = menuAdapter.map
            }
            menuAdapter.seletionListener?.select(menuAdapter.positions, menuAdapter.hashMap)

            // Rebinding the whole row updates every cell's background and text colour from
            // positions.
            notifyDataSetChanged()
        }
        //判断dataManager内部包含当前position,如果包含就设置成选中的背景图形
        menuAdapter.let {
            // Background follows positions on every bind, so recycled cells show the right state.
            if (it.judgeInclude(itemPosition)) {
                itemView.setBackgroundResource(R.drawable.k3_bg_play_item_click)
            } else {
                itemView.setBackgroundResource(R.drawable.k3_bg_play_item)
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_k3_menu_item_item
}
