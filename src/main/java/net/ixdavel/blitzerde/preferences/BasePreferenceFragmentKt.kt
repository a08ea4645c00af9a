/*
 * Adds a Preference click-listener extension that always reports the click as handled.
 */
@file:JvmName("BasePreferenceFragmentKt")

package net.ixdavel.blitzerde.preferences

import androidx.preference.Preference

fun Preference.setOnClickListener(listener: ((Preference) -> Unit))  {
    setOnPreferenceClickListener {
        listener(it)
        true
    }
}
