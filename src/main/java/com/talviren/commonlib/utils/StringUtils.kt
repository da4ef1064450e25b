/*
 * Null-safe emptiness checks and two-decimal money text; Locale.US keeps the decimal point a dot
 * whatever the device locale.
 */
package com.talviren.commonlib.utils

import java.util.Locale

object StringUtils {
    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()

    @JvmStatic
    fun isNotEmpty(s: CharSequence?): Boolean = !isEmpty(s)

    /** Two decimals, e.g. 1234.5 -> "1234.50" */
    @JvmStatic
    fun formatMoney(money: Double): String = String.format(Locale.US, "%.2f", money)
}
