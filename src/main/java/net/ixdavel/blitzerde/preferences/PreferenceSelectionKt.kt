/*
 * Lets a PreferenceSelection be stored through PreferenceDelegate by its integer value, under
 * either a string key or a resource id key.
 */
@file:JvmName("PreferenceSelectionKt")

package net.ixdavel.blitzerde.preferences

import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

fun PreferenceDelegate.putNumber(key: String, preferenceSelection: PreferenceSelection) {
    putNumber(key, preferenceSelection.value)
}

fun PreferenceDelegate.putNumber(resId: Int, preferenceSelection: PreferenceSelection) {
    putNumber(resId, preferenceSelection.value)
}
