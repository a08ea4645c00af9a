/*
 * Switches the shared multi-source location provider to a car-based source while a car session is
 * active and the saved setting asks for it, and restores the earlier provider otherwise. It reacts
 * both to session-state emissions and to changes of the saved provider preference. Before
 * switching to a car source it remembers the current non-car provider name, which is the only
 * state it keeps between calls.
 */
package com.ellavio.blitzerde.androidauto.core.location

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoSessionState
import com.ellavio.blitzerde.androidauto.screen.settings.LocationProviderSelection
import com.ellavio.blitzerde.shared.location.provider.MultiSourceLocationProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@Singleton
class AndroidAutoLocationProviderSwitcher(
    private val multiSourceLocationProvider: MultiSourceLocationProvider,
    private val androidAutoSessionState: AndroidAutoSessionState,
    private val scope: CoroutineScope,
) {
    /**
     * This injectable constructor supplies MainScope, so collection runs on the main dispatcher.
     * The primary constructor lets a caller pass its own scope.
     */
    @Inject
    constructor(
        multiSourceLocationProvider: MultiSourceLocationProvider,
        androidAutoSessionState: AndroidAutoSessionState,
    ) : this(multiSourceLocationProvider, androidAutoSessionState, MainScope())

    private var lastActiveLocationProviderName: String? = null

    /**
     * The selection is read fresh from preferences on each access. A saved value that matches no
     * entry falls back to the first enum entry.
     */
    private val locationProviderSelection: LocationProviderSelection
        get() {
            val savedSelection =
                PreferenceDelegate.getInt(R.string.key_settings_android_auto_location_provider_value)
            return LocationProviderSelection.entries.firstOrNull { it.value == savedSelection }
                ?: LocationProviderSelection.entries.first()
        }

    init {
        scope.launchAndCollect(androidAutoSessionState.state) {
            onAndroidAutoSessionReady(it)
        }
        // A preference change re-evaluates using the current session flag from the default
        // argument, so changing the setting while connected takes effect immediately.
        PreferenceDelegate.addOnPreferenceChangeListener(
            R.string.key_settings_android_auto_location_provider_value
        ) { _: Int ->
            onAndroidAutoSessionReady()
        }
    }

    private fun onAndroidAutoSessionReady(
        connected: Boolean = androidAutoSessionState.sessionActive
    ) {
        if (connected && locationProviderSelection != LocationProviderSelection.PHONE) {
            switchToSelectedCarLocationProvider()
        } else {
            // If nothing was remembered, the provider is left as it is. The remembered name is
            // never cleared, so later disconnects or PHONE selections restore it again.
            lastActiveLocationProviderName?.let { lastProviderName ->
                AppLogger.i { "Android Auto disconnected, switching back to $lastProviderName" }
                multiSourceLocationProvider.changeLocationProvider(lastProviderName)
            }
        }
    }

    private fun switchToSelectedCarLocationProvider() {
        // The current provider is captured before changing it, unless a car source is already
        // active, so disconnecting can switch back to it.
        val activeProviderName = multiSourceLocationProvider.getActiveLocationProviderName()
        if (activeProviderName != "car" && activeProviderName != "combined") {
            setLastActiveLocationProviderName(activeProviderName)
        }
        AppLogger.i { "Switching location provider to $locationProviderSelection" }
        when (locationProviderSelection) {
            LocationProviderSelection.CAR ->
                multiSourceLocationProvider.changeLocationProvider("car")

            LocationProviderSelection.COMBINED ->
                multiSourceLocationProvider.changeLocationProvider("combined")

            LocationProviderSelection.PHONE -> Unit
        }
    }

    private fun setLastActiveLocationProviderName(value: String?) {
        lastActiveLocationProviderName = value
        AppLogger.i { "Remembering last active location provider: $value" }
    }
}
