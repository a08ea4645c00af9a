/*
 * Lets a Preference take a plain click lambda, reporting every click as handled.
 */
@file:JvmName("BasePreferenceFragmentKt")

package com.ellavio.blitzerde.preferences

import androidx.preference.Preference

fun Preference.setOnClickListener(listener: (Preference) -> Unit) {
    this.setOnPreferenceClickListener {
        listener(it)
        true
    }
}
