/*
 * Consumes a response body and discards it, because accept does nothing.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import io.reactivex.functions.Consumer

import okhttp3.ResponseBody

object HomeFragmentOnActivityResultClosure : Consumer<ResponseBody> {
    override fun accept(responseBody: ResponseBody) {

    }
}
