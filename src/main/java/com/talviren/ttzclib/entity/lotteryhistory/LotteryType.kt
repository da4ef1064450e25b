/*
 * Declares six lottery kinds as constants of one enum.
 */
package com.talviren.ttzclib.entity.lotteryhistory

enum class LotteryType {
    PK,
    SSC,
    LEI28,
    HE6,
    FAST3,
    CHONGQING//重庆幸运农场
}
