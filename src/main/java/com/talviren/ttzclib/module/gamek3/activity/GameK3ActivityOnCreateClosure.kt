/*
 * A single shared Runnable instance whose run body is empty.
 */
package com.talviren.ttzclib.module.gamek3.activity

object GameK3ActivityOnCreateClosure : Runnable {
    override fun run() {
    }
}
