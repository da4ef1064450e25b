/*
 * Kotlin helpers for views and contexts: click and visibility shortcuts, dp to pixel conversion,
 * screen size, hiding the keyboard and reading manifest meta-data. Helpers without a context of
 * their own read CommonLib.ctx, so the application must have set it first.
 */
package com.talviren.commonlib.kotlin

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.talviren.commonlib.base.CommonLib

fun View.click(block: (View) -> Unit) = setOnClickListener(block)

fun View.longClick(block: (View) -> Boolean) = setOnLongClickListener(block)

fun View.show() {
    visibility = View.VISIBLE
}

/** [gone]: GONE, else INVISIBLE */
fun View.hide(gone: Boolean) {
    visibility = if (gone) View.GONE else View.INVISIBLE
}

/**
 * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density 1.5
 * is 15 + 0.5, truncated to 15; at density 2.75 it is 27.5 + 0.5 = 28.
 */
fun dip(value: Float): Int = (value * CommonLib.ctx.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The JvmName keeps this apart from Int.dip(), which has the same JVM signature; the other names
 * ending in Of do the same for their extension twins.
 */
@JvmName("dipOf")
fun dip(value: Int): Int = dip(value.toFloat())

fun Int.dip(): Int = dip(this)

fun getColorByRes(ctx: Context?, colorRes: Int): Int = ContextCompat.getColor(ctx ?: CommonLib.ctx, colorRes)

fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels

fun Context.screenHeight(): Int = resources.displayMetrics.heightPixels

@JvmName("screenHeightOf")
fun screenHeight(ctx: Context): Int = ctx.screenHeight()

fun Context.closeKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("closeKeyboardOf")
fun closeKeyboard(ctx: Context, view: View) = ctx.closeKeyboard(view)

/** A meta-data value of the application's manifest entry, "" when absent. */
fun Context.getAppMetaData(key: String): String =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.get(key)?.toString() ?: ""

@JvmName("getAppMetaDataOf")
fun getAppMetaData(ctx: Context, key: String): String = ctx.getAppMetaData(key)

/** A fragment's view; only while it has one (support Fragment 28 has no requireView; BaseFragment calls this). */
fun android.support.v4.app.Fragment.requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")
