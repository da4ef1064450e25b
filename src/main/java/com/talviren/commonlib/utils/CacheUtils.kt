package com.talviren.commonlib.utils

import android.content.Context
import com.talviren.commonlib.base.CommonLib
import java.io.File

/** Answers kept as text files in the app's cache, one a key (callers write from their own threads). */
object CacheUtils {
    private fun file(ctx: Context?, key: String) = File(File((ctx ?: CommonLib.ctx).cacheDir, "data_cache").apply { mkdirs() }, key)

    fun getCache(ctx: Context?, key: String): String? = file(ctx, key).takeIf { it.exists() }?.readText()

    @Synchronized
    fun setCache(ctx: Context?, key: String, json: String) = file(ctx, key).writeText(json)
}
