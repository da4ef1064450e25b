package com.talviren.commonlib.http.manager

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** JSON bodies to and from the entities, through Gson (field names are the JSON keys). */
object JsonConverterFactory {
    @JvmStatic
    fun create(): Converter.Factory = GsonConverterFactory.create(Gson())
}
