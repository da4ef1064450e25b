/*
 * Date helpers that format the local calendar with a new SimpleDateFormat on each call
 * (Locale.CHINA) and convert between text and whole seconds. Week ranges run Monday to Sunday and
 * month ranges from the first to the last day, each shifted by an offset.
 */
package com.talviren.commonlib.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    private const val DAY = "yyyy-MM-dd"

    private fun format(date: Date, pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    fun getCurrentDateTime(pattern: String): String = format(Date(), pattern)

    /** Now in seconds. */
    fun getCurrentTimeMillis10(): Int = (System.currentTimeMillis() / 1000).toInt()

    /** Today moved by [offset] days. */
    fun getDateOfDay(offset: Int, pattern: String = DAY): String =
        format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }.time, pattern)

    /** Monday of this week moved by [offset] weeks. */
    fun getStartDataOfWeek(offset: Int): String = format(monday(offset).time, DAY)

    /** Sunday of this week moved by [offset] weeks. */
    fun getEndDataOfWeek(offset: Int): String = format(monday(offset).apply { add(Calendar.DAY_OF_MONTH, 6) }.time, DAY)

    fun getStartDateOfMonth(offset: Int): String = format(month(offset).time, DAY)

    /**
     * getActualMaximum reads the length of the month chosen, so February gives 28 or 29.
     */
    fun getEndDateOfMonth(offset: Int): String =
        format(month(offset).apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) }.time, DAY)

    /** Seconds since 1970 to text. */
    fun int2Str(seconds: Int, pattern: String): String = format(Date(seconds * 1000L), pattern)

    /** Text to seconds since 1970. */
    fun str2int(date: String, pattern: String): Int =
        (SimpleDateFormat(pattern, Locale.CHINA).parse(date)!!.time / 1000).toInt()

    private fun monday(offset: Int) = Calendar.getInstance().apply {
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so this is days since Monday: Monday 2
        // gives 0, Sunday 1 gives 6, Saturday 7 gives 5.
        val sinceMonday = (get(Calendar.DAY_OF_WEEK) + 5) % 7
        add(Calendar.DAY_OF_MONTH, offset * 7 - sinceMonday)
    }

    /**
     * Day 1 is set first, so the result is the first of the target month.
     */
    private fun month(offset: Int) = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MONTH, offset)
    }
}
