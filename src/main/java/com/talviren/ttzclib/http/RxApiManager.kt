/*
 * Declares RxApiManager as a singleton object with no members.
 */
package com.talviren.ttzclib.http

object RxApiManager {

}
