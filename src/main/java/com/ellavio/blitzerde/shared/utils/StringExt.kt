/*
 * Wraps the whole string in one ForegroundColorSpan of the given color int, and the return inside
 * apply exits the function with that span string.
 */
package com.ellavio.blitzerde.shared.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

fun String.foregroundColor(color: Int): CharSequence {
    SpannableString(this).apply {
        setSpan(ForegroundColorSpan(color), 0, this@foregroundColor.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
