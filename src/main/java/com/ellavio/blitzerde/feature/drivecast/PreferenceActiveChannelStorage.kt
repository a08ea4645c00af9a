/*
 * Persists the active channel ids as one semicolon-joined string preference and splits it back on
 * read.
 */
package com.ellavio.blitzerde.feature.drivecast

import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.ActiveChannelStorage

class PreferenceActiveChannelStorage : ActiveChannelStorage {

    private companion object {
        const val PREFERENCE_KEY = "drivecast-active-channel-ids"
        const val SEPARATOR = ";"
    }

    override fun getActiveChannelIds(): List<String> {
        val channelIds = PreferenceDelegate.getString(PREFERENCE_KEY, defaultValue = "") ?: ""
        // Empty pieces are dropped, so a missing or empty value reads as an empty list and "a;;b"
        // reads as [a, b].
        return channelIds.split(SEPARATOR).filter { it.isNotEmpty() }
    }

    override fun updateActiveChannelIds(channelIds: List<String>) {
        PreferenceDelegate.putString(PREFERENCE_KEY, channelIds.joinToString(SEPARATOR))
    }
}
