package com.ellavio.blitzerde.feature.drivecast

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.drivecast.DriveCastFeatureHandler
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.metrics.MetricDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.multiplatform.core.utils.getVersionCode

/**
 * Implementation of [DriveCastFeatureHandler] to determine whether DriveCast is available.
 *
 * @property context the context
 * @property infotainmentComponent the [InfotainmentComponent] to be used
 */
class AppDriveCastFeatureHandler(
    private val context: Context,
    private val infotainmentComponent: InfotainmentComponent,
) : DriveCastFeatureHandler {
    private val scope: CoroutineScope = MainScope()

    private val _state = MutableStateFlow(false)

    private var isCollectingState = false

    override val state: StateFlow<Boolean> = _state.asStateFlow()
    override val available: Boolean
        get() = state.value

    init {
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_infotainment_available) {
            validateAvailability()
        }
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_infotainment_ignore_server_play_evaluation) { key ->
            val enabled = PreferenceDelegate.getBoolean(key)
            infotainmentComponent.activeTriggerHandler.setIgnoreServerPlayEvaluation(enabled)
        }
        val force = PreferenceDelegate.getBoolean(R.string.key_settings_debug_infotainment_ignore_server_play_evaluation)
        infotainmentComponent.activeTriggerHandler.setIgnoreServerPlayEvaluation(force)

        // Exposes this component to MetricDispatcher through a static property.
        MetricDispatcher.infotainmentComponent = infotainmentComponent
    }

    override fun validateAvailability() {
        // Runs on the main thread. Each call launches a new check.
        scope.launch {
            val isDriveCastAvailable = isDriveCastAvailable()
            // Published before initialize and enable run, so observers can see true before the
            // component is enabled.
            _state.value = isDriveCastAvailable

            if (isDriveCastAvailable) {
                infotainmentComponent.initialize()
                // A permanent disable recorded by the collector below stops the component from
                // being enabled again.
                if (!PreferenceDelegate.getBoolean(R.string.key_setting_drivecast_disabled)) {
                    infotainmentComponent.enable()
                }

                // The first call that finds DriveCast available starts the collector on this
                // scope.
                if (!isCollectingState) {
                    isCollectingState = true
                    scope.launchAndCollect(infotainmentComponent.state) { state ->
                        // Persist whether DriveCast has been disabled permanently
                        val disabled = state.enabledState == InfotainmentComponent.EnabledState.DisabledPermanently
                        // Writes false as well, so a state that is not permanently disabled clears the
                        // stored flag.
                        PreferenceDelegate.putBoolean(R.string.key_setting_drivecast_disabled, disabled)
                    }
                }
            }
        }
    }

    /**
     * Determines if the DriveCast feature is available based on the debug settings, the current app version
     * and the server's evaluation.
     *
     * @return True if DriveCast is available, false otherwise.
     */
    private suspend fun isDriveCastAvailable(): Boolean {
        // This should only be used for debugging purposes
        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_infotainment_available)) {
            // The debug override skips the server call and leaves the stored server answer
            // unchanged.
            AppLogger.i { "DriveCast is available due to debug settings." }
            return true
        }

        val isDriveCastAvailable =
            infotainmentComponent.infotainmentClient.isDriveCastAvailable(
                getVersionCode(context).toInt(),
                wasPreviouslyEnabledByServer(),
            )

        // A failed server call returns false and keeps the previously stored answer for the next
        // request.
        val isAvailable = isDriveCastAvailable.getOrNull() ?: return false

        if (isAvailable) {
            AppLogger.i { "DriveCast enabled by server" }
        }

        // This answer is sent back to the server through wasPreviouslyEnabledByServer on the next
        // check.
        PreferenceDelegate.putBoolean(KEY_PREVIOUS_ENABLED_BY_SERVER, isAvailable)

        return isAvailable
    }

    /**
     * Checks if infotainment was previously enabled by the server.
     *
     * @return `true` if the feature was previously enabled, `false` if it was previously disabled,
     * or `null` if the status is unknown.
     */
    private fun wasPreviouslyEnabledByServer(): Boolean? =
        if (PreferenceDelegate.hasValue(KEY_PREVIOUS_ENABLED_BY_SERVER)) {
            PreferenceDelegate.getBoolean(KEY_PREVIOUS_ENABLED_BY_SERVER)
        } else {
            // Null until the server has answered successfully at least once.
            null
        }

    private companion object {
        @Deprecated("Will be removed when the server also removes it from get /config")
        const val KEY_PREVIOUS_ENABLED_BY_SERVER = "previous-enabled-by-server"
    }
}
