package com.talviren.ttzclib.module.usercenter.util

import android.text.InputFilter
import android.text.Spanned

/** Passwords take letters and digits only: anything else typed or pasted is dropped. */
class PasswordInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' }
        return if (kept.length == end - start) null else kept
    }
}
