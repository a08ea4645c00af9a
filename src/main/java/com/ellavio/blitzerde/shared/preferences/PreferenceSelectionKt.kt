@file:JvmName("PreferenceSelectionKt")

package com.ellavio.blitzerde.shared.preferences

import androidx.annotation.StringRes

/**
 * Stores the numeric value rather than the name, so renaming entries keeps saved settings.
 */
fun PreferenceDelegate.putSelection(key: String, preferenceSelection: PreferenceSelection) {
    putNumber(key, preferenceSelection.value)
}

fun PreferenceDelegate.putSelection(@StringRes resId: Int, preferenceSelection: PreferenceSelection) {
    putNumber(resId, preferenceSelection.value)
}

/**
 * Gets an integer and creates a PreferenceSelection based on it or returns [defaultValue].
 *
 * If [defaultValue] is not defined, the returned value will default to the first position of the enum.
 */
inline fun <reified T : PreferenceSelection> PreferenceDelegate.getSelection(
    @StringRes resId: Int,
    defaultValue: T? = null,
): T? {
    val value = getInt(resId)
    // Unknown values fall back to defaultValue, then the first constant; null only when T is not
    // an enum.
    return T::class.java.enumConstants?.firstOrNull { it.value == value }
        ?: defaultValue
        ?: T::class.java.enumConstants?.first()
}

inline fun <reified T : PreferenceSelection> PreferenceDelegate.getSelection(key: String): T? {
    val value = getInt(key)
    // No defaultValue here, so unknown values always give the first constant.
    return T::class.java.enumConstants?.firstOrNull { it.value == value }
        ?: T::class.java.enumConstants?.first()
}
