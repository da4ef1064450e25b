package com.talviren.ttzclib.entity.lotteryhistory

/** The lottery kinds that have a draw history. */
class LotteryTitle(val list: ArrayList<Title> = ArrayList()) {
    /** [type] is sent back to load the history; [kind] is the row kind (LotteryType's name). */
    class Title(val type: String = "", val title: String = "", val kind: String = "")
}
