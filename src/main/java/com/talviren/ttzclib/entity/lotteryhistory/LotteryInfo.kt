package com.talviren.ttzclib.entity.lotteryhistory

import com.talviren.commonlib.weight.recycleview.multitype.MultiType

/** One draw: its number, time, drawn numbers and the chips under them; [type] picks the row kind. */
class LotteryInfo(
    val number: String = "",
    val time: String = "",
    val data: List<String> = emptyList(),
    val date_info: List<String> = emptyList(),
    var type: LotteryType? = null
) : MultiType
