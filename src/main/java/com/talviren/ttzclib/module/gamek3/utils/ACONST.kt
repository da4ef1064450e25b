package com.talviren.ttzclib.module.gamek3.utils

import android.content.Context
import android.widget.TextView
import com.talviren.commonlib.kotlin.log as commonLog
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ttzclib.R
import java.math.BigDecimal

/** Constants and helpers of the lottery screens. */
object ACONST {
    /** Taps closer together than this (ms) count once. */
    const val CLICK_GAP = 500L
    /** Cache key of the home grid. */
    const val HOME_DATA = "home_data"
    /** Request code of the login screen. */
    const val REQUEST_LOGIN = 9527
    /** The result code of a call made while logged out. */
    const val CODE_LOGIN_FAIL = 300
    /** The lottery id of the Chongqing lucky farm, whose plays are cached under [TYPE_CQ_NC] rather than its type. */
    const val ID_SSC_CQ_NC = 6
    const val TYPE_CQ_NC = "cqnc"

    val diceNumbers = arrayOf("1", "2", "3", "4", "5", "6")
    val diceImgs = arrayOf(R.drawable.ic_dice_1, R.drawable.ic_dice_2, R.drawable.ic_dice_3, R.drawable.ic_dice_4, R.drawable.ic_dice_5, R.drawable.ic_dice_6)

    /** Mark Six numbers by ball colour. */
    val bgRedNums = arrayListOf("01", "02", "07", "08", "1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46")
    val bgBlueNums = arrayListOf("03", "04", "09", "3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48")
    val bgGreenNums = arrayListOf("05", "06", "5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49")

    fun log(msg: String) = commonLog(msg)

    /** The die picture of a face index (0 for one pip). */
    fun getDiceImgResId(index: Int): Int = diceImgs[index]

    /** Odds without trailing zeros, e.g. "1.950" -> "1.95", "2.00" -> "2". */
    fun dealNum(num: String): String = try {
        BigDecimal(num).stripTrailingZeros().toPlainString()
    } catch (e: NumberFormatException) {
        num
    }

    /** Paints a Mark Six number's ball in its colour. */
    fun set6HeNumBgImg(textView: TextView) {
        val num = textView.text.toString()
        when {
            bgRedNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_red)
            bgGreenNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_green)
            bgBlueNums.contains(num) -> textView.setBackgroundResource(R.mipmap.k3_foorball_blue)
        }
    }

    /** The plays of a lottery type kept from an earlier visit. */
    fun getCacheByType(type: String, context: Context): String? = CacheUtils.getCache(context, type)
}
