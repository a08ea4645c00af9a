/*
 * Overloads that store a PreferenceSelection under a string key or a resource id. Each one writes
 * only the selection's numeric value, so the enum is rebuilt later with byValue.
 */
@file:JvmName("PreferenceSelectionKt")

package net.ixdavel.blitzerde.core.common.preferences

import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

fun PreferenceDelegate.putNumber(key: String, preferenceSelection: PreferenceSelection) {
    putNumber(key, preferenceSelection.value)
}

fun PreferenceDelegate.putNumber(resId: Int, preferenceSelection: PreferenceSelection) {
    putNumber(resId, preferenceSelection.value)
}
