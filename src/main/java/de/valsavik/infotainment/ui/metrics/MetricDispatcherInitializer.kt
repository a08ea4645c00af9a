/*
 * Publishes app and car state to MetricDispatcher as named values and keeps them current.
 * initialize starts a baseline collector, then feeds the car session flow, the car connection flow
 * and the Drivecast preference into the dispatcher, re-registering on each emission or change. The
 * onboarding flag is registered once, after the component first reports initialized. This work
 * runs on a background scope that lasts as long as this singleton.
 */
package de.valsavik.infotainment.ui.metrics

import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.metrics.MetricBaselineCollector
import de.valsavik.infotainment.core.metrics.MetricDispatcher
import de.valsavik.infotainment.ui.R
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Singleton
class MetricDispatcherInitializer @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
    private val carConnectionState: CarConnectionState,
    private val carSessionState: CarSessionState
) {
    /**
     * SupervisorJob keeps a failure in one launched child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val baselineCollector = MetricBaselineCollector()

    /**
     * Each call adds another collector and listener, so repeated calls register the same keys more
     * than once per change.
     */
    fun initialize() {
        baselineCollector.start(infotainmentComponent)

        scope.launchAndCollect(carSessionState.state) { isConnected ->
            MetricDispatcher.register(KEY_CAR_SESSION_ACTIVE, isConnected)
        }
        scope.launchAndCollect(carConnectionState.state) { isConnected ->
            MetricDispatcher.register(KEY_CAR_CONNECTED, isConnected)
        }
        // Registered once with the current value, then again from inside the change listener.
        fun registerDrivecastEnabled() = MetricDispatcher.register(
            KEY_DRIVECAST_ENABLED,
            PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_enabled)
        )
        registerDrivecastEnabled()
        // The listener re-reads the preference instead of using a cached value.
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_drivecast_enabled) {
            registerDrivecastEnabled()
        }
        scope.launch {
            // Suspends until an initialized state appears, so the flag is read only after that; if
            // the component never reports initialized, the flag is never registered.
            infotainmentComponent.state.first { it.initialized }
            MetricDispatcher.register(
                KEY_ONBOARDED,
                PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_onboarding_finished)
            )
        }
    }

    private companion object {
        const val KEY_CAR_CONNECTED = "carConnected"
        const val KEY_CAR_SESSION_ACTIVE = "carSessionActive"
        const val KEY_DRIVECAST_ENABLED = "drivecastEnabled"
        const val KEY_ONBOARDED = "onboarded"
    }
}
