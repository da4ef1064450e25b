/*
 * Logs any value at error level, tagged with the caller's class name.
 */
package com.talviren.ttzclib.module.gamek3.utils

import android.util.Log

private val isDebug = false
private fun Any.getTag(): String {
    return this.javaClass.simpleName
}
fun Any.logg(message: Any?): Any{
    Log.e(getTag(), message.toString())
    return this
}
