package com.ellavio.blitzerde.shared.feature.radio

import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stream the user picked last, kept in the preferences; the default stream until one is picked.
 */
@Singleton
class SelectedStreamUrlProvider @Inject constructor() {

    var selectedStream: RadioStreamSelection
        get() = PreferenceDelegate.getString(KEY)
            ?.let { name -> RadioStreamSelection.entries.firstOrNull { it.name == name } }
            ?: RadioStreamSelection.AUTO
        set(value) = PreferenceDelegate.putString(KEY, value.name)

    private companion object {
        const val KEY = "key-radio-stream-selection"
    }
}
