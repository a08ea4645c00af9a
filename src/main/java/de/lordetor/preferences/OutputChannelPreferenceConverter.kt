/*
 * Translates a legacy speaker type string into an output type selection, stores it through the
 * lazily provided repository and then removes the legacy entry. convert wraps the whole step and
 * reports any exception to analytics instead of rethrowing it. The repository is obtained only
 * when the legacy key exists, so a missing key never touches it.
 */
package de.lordetor.preferences

import android.content.Context
import com.ellavio.blitzerde.audio.OutputTypeRepository
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Maps the legacy speaker type preference onto the current output type selection.
 */
@Singleton
class OutputChannelPreferenceConverter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val outputTypeRepository: Lazy<OutputTypeRepository>,
) {
    fun convert() {
        try {
            convertOutputChannel(context)
        } catch (e: Exception) {
            AppAnalytics.postError(Exception("Could not convert legacy output channel", e))
        }
    }

    private fun convertOutputChannel(context: Context) {
        if (PreferenceDelegate.hasValue(PREFERENCE_KEY_TYPE_OF_SPEAKER)) {
            // AUTOMATIC and BLUETOOTH_A2DP both map to SYSTEM, as do null and any unknown string;
            // for example, a stored "BLUETOOTH_HFP" becomes PHONE_CALL and "INTERNAL_SPEAKER"
            // becomes DEVICE.
            val value = when (PreferenceDelegate.getString(PREFERENCE_KEY_TYPE_OF_SPEAKER, null)) {
                TYPE_AUTOMATIC -> AudioConfig.OutputTypeSelection.SYSTEM
                TYPE_INTERNAL_SPEAKER -> AudioConfig.OutputTypeSelection.DEVICE
                TYPE_BLUETOOTH_A2DP -> AudioConfig.OutputTypeSelection.SYSTEM
                TYPE_BLUETOOTH_HFP -> AudioConfig.OutputTypeSelection.PHONE_CALL
                else -> AudioConfig.OutputTypeSelection.SYSTEM
            }
            AppLogger.d { "Storing output channel value: $value" }
            // The legacy key is cleared only after this assignment returns, so an exception here
            // keeps the old value and is reported by convert.
            outputTypeRepository.get().outputTypeSelection = value

            AppLogger.d { "Deleting legacy entry" }
            PreferenceDelegate.clearPreference(context, PREFERENCE_KEY_TYPE_OF_SPEAKER)
        } else {
            AppLogger.w { "No stored value found for [$PREFERENCE_KEY_TYPE_OF_SPEAKER]" }
        }
    }

    private companion object {
        /**
         * The legacy key and the exact string values it could hold must match the stored data
         * character for character, or the mapping falls through to SYSTEM.
         */
        @Deprecated("Legacy preference key")
        const val PREFERENCE_KEY_TYPE_OF_SPEAKER = "typeOfSpeaker"
        @Deprecated("Legacy preference value")
        const val TYPE_AUTOMATIC = "AUTOMATIC"
        @Deprecated("Legacy preference value")
        const val TYPE_INTERNAL_SPEAKER = "INTERNAL_SPEAKER"
        @Deprecated("Legacy preference value")
        const val TYPE_BLUETOOTH_A2DP = "BLUETOOTH_A2DP"
        @Deprecated("Legacy preference value")
        const val TYPE_BLUETOOTH_HFP = "BLUETOOTH_HFP"
    }
}
