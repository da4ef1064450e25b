/*
 * Maps an index into the given permission array to a short display label, returning an empty
 * string for any other permission.
 */
package com.talviren.commonlib.web

import android.Manifest

class PermissionNameMapper(private val permissions: Array<String>) : (Int) -> CharSequence {
    override fun invoke(index: Int): CharSequence = when (permissions[index]) {
        Manifest.permission.CAMERA -> "摄像头"
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> "写文件"
        Manifest.permission.READ_EXTERNAL_STORAGE -> "读文件"
        else -> ""
    }
}
