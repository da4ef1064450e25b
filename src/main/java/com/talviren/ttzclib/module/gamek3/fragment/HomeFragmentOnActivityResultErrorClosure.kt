/*
 * An error handler that discards any error, so a failing stream ends silently.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import io.reactivex.functions.Consumer

object HomeFragmentOnActivityResultErrorClosure : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {

    }
}
