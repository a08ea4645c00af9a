/*
 * Adds removal of a single key from the app's default SharedPreferences to PreferenceDelegate;
 * apply() writes the change asynchronously.
 */
package com.ellavio.blitzerde.shared.preferences

import android.content.Context
import androidx.preference.PreferenceManager
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

fun PreferenceDelegate.clearPreference(context: Context, key: String) {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    sharedPreferences.edit().remove(key).apply()
}
