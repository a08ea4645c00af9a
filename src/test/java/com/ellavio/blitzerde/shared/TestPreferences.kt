package com.ellavio.blitzerde.shared

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.lang.ref.WeakReference

/**
 * Points PreferenceDelegate at the preferences of the current test application. Its init() takes
 * effect only once per process, and every test has its own application. The returned preferences
 * must be held by the test, as the delegate keeps them weakly.
 */
fun usePreferencesOf(context: Context): SharedPreferences {
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    listOf("preferences" to preferences, "context" to context).forEach { (name, value) ->
        PreferenceDelegate::class.java.getDeclaredField(name).apply { isAccessible = true }
            .set(null, WeakReference(value))
    }
    return preferences
}
