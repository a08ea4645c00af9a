package com.ellavio.blitzerde.feature.drivecast

import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.BillingConfig
import de.valsavik.infotainment.core.InfotainmentComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsDriveCastAvailableUseCase @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent
) {
    private companion object {
        const val KEY_PREVIOUS_ENABLED_BY_SERVER = "previous-enabled-by-server"
        const val TAG = "IsDriveCastAvailableUseCase"
    }

    /**
     * Determines if DriveCast feature is enabled based on debug settings or server response.
     * The server check result is persisted locally, and if the server call fails,
     * the value from persistence or the default is used.
     * @param billingConfig The billing configuration for the infotainment client.
     * @return `true` if DriveCast is available, `false` otherwise.
     */
    suspend operator fun invoke(billingConfig: BillingConfig?): Boolean {
        val debugInfotainmentAvailable = PreferenceDelegate.getBoolean(
            R.string.key_settings_debug_infotainment_available,
            defaultValue = false
        )

        // The debug preference wins. The server is not queried, and the persisted server result is
        // left untouched.
        return if (debugInfotainmentAvailable) {
            AppLogger.i(TAG) { "DriveCast is available due to debug settings." }
            true
        } else {
            // The previous result is passed as null when no server answer has been stored yet.
            val enabledByServer = infotainmentComponent.infotainmentClient
                .isDriveCastAvailable(wasPreviouslyEnabledByServer(), billingConfig)
                .getOrNull()

            // If the server call fails, the last stored answer is used, or false if there is none.
            if (enabledByServer == null) {
                AppLogger.i(TAG) { "Could not determine DriveCast availability from server, using previous value." }

                PreferenceDelegate.getBoolean(
                    KEY_PREVIOUS_ENABLED_BY_SERVER,
                    defaultValue = false
                )
            } else {
                if (enabledByServer) AppLogger.i(TAG) { "DriveCast enabled by server" }

                // Only successful answers are persisted, false as well as true.
                PreferenceDelegate.putBoolean(KEY_PREVIOUS_ENABLED_BY_SERVER, enabledByServer)
                enabledByServer
            }
        }
    }

    /**
     * Helper function to read the persisted server-check result.
     * @return The persisted boolean value, or null if no value has been stored.
     */
    private fun wasPreviouslyEnabledByServer(): Boolean? = if (PreferenceDelegate.hasValue(
            KEY_PREVIOUS_ENABLED_BY_SERVER
        )
    ) {
        PreferenceDelegate.getBoolean(KEY_PREVIOUS_ENABLED_BY_SERVER, defaultValue = false)
    } else {
        null
    }
}
