/*
 * Decides whether DriveCast is on and, once it is, sets up the infotainment component with billing
 * data. Construction first runs a one-time preference migration for legacy users. It then hooks
 * two debug preferences: one re-runs the availability check, the other is mirrored into the
 * trigger handler. validateAvailabilityAndInitialize works in the background: it initializes
 * billing, asks IsDriveCastAvailableUseCase while state is false, and when state is true calls
 * onEnabled, initializes the component and syncs the purchase acknowledgment.
 */
package com.ellavio.blitzerde.feature.drivecast

import android.os.Build
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import de.valsavik.infotainment.core.BillingConfig
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.ui.billing.BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Handler for the infotainment feature.
 */
class AppInfotainmentFeatureHandler(
    private val isDriveCastAvailableUseCase: IsDriveCastAvailableUseCase,
    private val infotainmentComponent: InfotainmentComponent,
    private val billingRepository: BillingRepository,
    private val onEnabled: () -> Unit
) : InfotainmentFeatureHandler {
    private companion object {
        const val TAG = "AppInfotainmentFeatureHandler"
        /**
         * Devices below API 26 stop before any billing or state work, so state stays false there.
         */
        const val MIN_SDK_VERSION = Build.VERSION_CODES.O
        const val KEY_ENABLED_STATE_FOR_LEGACY_APPLIED = "enabled-state-for-legacy-applied"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later calls can still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Only validateAvailabilityAndInitialize writes this, and it never sets it back to false once
     * true.
     */
    private val _state = MutableStateFlow(value = false)

    override val state: StateFlow<Boolean> = _state.asStateFlow()
    override val available: Boolean get() = state.value

    init {
        enableDriveCastForLegacyUsers()

        // Listen to preference changes to determine feature availability
        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_infotainment_available) {
            validateAvailabilityAndInitialize()
        }

        PreferenceDelegate.addOnPreferenceChangeListener(
            R.string.key_settings_debug_infotainment_ignore_server_play_evaluation
        ) { key ->
            infotainmentComponent.activeTriggerHandler.ignoreServerPlayEvaluation =
                PreferenceDelegate.getBoolean(key, defaultValue = false)
        }

        // Set directly at construction so the initial value does not depend on the listener above
        // having fired.
        infotainmentComponent.activeTriggerHandler.ignoreServerPlayEvaluation =
            PreferenceDelegate.getBoolean(
                R.string.key_settings_debug_infotainment_ignore_server_play_evaluation,
                defaultValue = false
            )
    }

    /**
     * Key-value migration task that is executed only once
     * and enables drive cast for legacy users by default.
     */
    private fun enableDriveCastForLegacyUsers() {
        // The marker is written whichever branch runs, so later constructions skip this even for
        // users who never opened the settings.
        if (PreferenceDelegate.getBoolean(KEY_ENABLED_STATE_FOR_LEGACY_APPLIED, defaultValue = false)) {
            AppLogger.i { "DriveCast enabled state for legacy users has already been applied, skipping." }
            return
        }

        if (PreferenceDelegate.getBoolean(R.string.key_settings_drivecast_opened_once, defaultValue = false)) {
            AppLogger.i { "User has opened DriveCast settings at least once, applying consent for legacy users." }
            // Example: deprecated disabled flag true gives enabled true and audio enabled false;
            // with that flag absent, audio enabled becomes true.
            PreferenceDelegate.putBoolean(R.string.key_settings_drivecast_enabled, true)

            // Convert the deprecated R.string.deprecated_key_setting_drivecast_disabled
            PreferenceDelegate.putBoolean(
                R.string.key_settings_drivecast_audio_enabled,
                !PreferenceDelegate.getBoolean(
                    R.string.deprecated_key_setting_drivecast_disabled,
                    defaultValue = false
                )
            )
        }

        PreferenceDelegate.putBoolean(KEY_ENABLED_STATE_FOR_LEGACY_APPLIED, value = true)
    }

    /**
     * Validates feature availability and initializes it.
     * If the feature is available, it initializes the component with the billing configuration.
     */
    override fun validateAvailabilityAndInitialize() {
        if (Build.VERSION.SDK_INT < MIN_SDK_VERSION) {
            AppLogger.i(TAG) { "DriveCast is not available on API ${Build.VERSION.SDK_INT}" }
            return
        }

        // The method returns at once; callers see the result only through state.
        scope.launch {
            // A billing failure goes to analytics and becomes a null config, so the availability
            // check and initialization still run.
            val billingConfig = runCatching {
                billingRepository.initializeBilling()
            }.onFailure {
                AppAnalytics.postError(Exception("Failed to initialize billing", it))
            }.getOrNull()

            // Once true, the use case is not asked again; a later call, such as from the debug
            // listener, goes straight to onEnabled, initialize and the sync again.
            if (!state.value) {
                _state.value = isDriveCastAvailableUseCase(billingConfig)
            }

            if (state.value) {
                onEnabled()
                initialize(billingConfig)
                syncPlayStoreAcknowledgment(billingConfig)
            }
        }
    }

    /**
     * Initializes the `InfotainmentComponent` with the billing configuration.
     */
    private fun initialize(billingConfig: BillingConfig?) {
        infotainmentComponent.initialize(billingConfig)
    }

    private suspend fun syncPlayStoreAcknowledgment(billingConfig: BillingConfig?) {
        runCatching {
            // runCatching is inline, so this return leaves syncPlayStoreAcknowledgment; with no
            // config or token nothing is synced.
            val purchaseToken = billingConfig?.purchaseToken ?: return
            billingRepository.syncPlayStoreAcknowledgment(purchaseToken)
        }.onFailure {
            AppLogger.e(TAG, it) { "Failed to sync Play Store acknowledgment." }
        }
    }
}
