/*
 * Works out which map style URL to show from the stored night-mode selection, which may be light,
 * dark, follow the system configuration, or follow the time of day. The result is published both
 * through a StateFlow and to registered listeners. Construction, a change to the night-mode
 * preference, app config emissions, time-of-day updates, onConfigurationChanged and onResume all
 * recompute the URL. Every path ends in setStyleUrl, which emits only when the URL actually
 * changes. The shared state is the last applied Configuration, the listener list and the current
 * URL.
 */
package com.ellavio.blitzerde.shared.map.style

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.res.Configuration

import androidx.annotation.VisibleForTesting

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDay
import com.ellavio.blitzerde.shared.map.style.timeofday.TimeOfDayProvider
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.isDarkMode
import com.ellavio.blitzerde.shared.utils.launchAndCollect

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class StyleUrlProvider
    /**
     * Exposes the coroutine scope so tests can supply their own; production code uses the injected
     * constructor below.
     */
    @VisibleForTesting
    constructor(
        @ApplicationContext private val context: Context,
        private val timeOfDayProvider: TimeOfDayProvider,
        private val appConfigRepository: AppConfigRepository,
        private val scope: CoroutineScope,
    ) : OnSharedPreferenceChangeListener {

        // Read fresh from the current app config on every access, so new URIs apply at the next
        // recompute.
        private val styleUris: StyleUris
            get() = appConfigRepository.appConfig.value.appMapStyleUris

        // Listeners are called synchronously in the order they were added. A listener added twice
        // is called twice, and remove drops only its first occurrence.
        private val styleChangedListeners = mutableListOf<StyleChangedListener>()

        // Starts as null but is set during init, because every selection resolves to a non-null
        // URL.
        private val _styleUrl = MutableStateFlow<String?>(null)
        val styleUrl: StateFlow<String?> = _styleUrl.asStateFlow()

        /**
         * Store last applied configuration to be able to detect changes e.g. day/night mode
         */
        private var configuration: Configuration = context.resources.configuration

        // Supplies MainScope, so the collectors started in init run on the main dispatcher.
        @Inject
        constructor(
            @ApplicationContext context: Context,
            timeOfDayProvider: TimeOfDayProvider,
            appConfigRepository: AppConfigRepository,
        ) : this(context, timeOfDayProvider, appConfigRepository, MainScope())

        init {
            // The listener is registered before the first computation, so a change to the
            // selection made after this point is not missed.
            PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
            handleMapStyleSettingChanged()

            // React to app config changes
            scope.launch {
                appConfigRepository.appConfig.collect {
                    handleMapStyleSettingChanged()
                }
            }

            // Null time-of-day states are ignored, so the current style stays as it is.
            scope.launchAndCollect(timeOfDayProvider.state) { timeOfDay ->
                timeOfDay ?: return@launchAndCollect
                onTimeOfDayChanged(timeOfDay)
            }
        }

        private fun onTimeOfDayChanged(timeOfDay: TimeOfDay) {
            // A stored value that matches no MapStyleSelection falls back to the first enum
            // constant, the same rule handleMapStyleSettingChanged uses.
            val nightModeSelectionInt =
                PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
            val mapStyleSelection =
                MapStyleSelection.values().firstOrNull { it.value == nightModeSelectionInt }
                    ?: MapStyleSelection.values().first()

            // Time-of-day updates change the style only under DAY_TIME; any other selection
            // ignores them.
            if (mapStyleSelection == MapStyleSelection.DAY_TIME) {
                setStyleUrl(getStyleByTimeOfDay(timeOfDay))
            }
        }

        private fun setStyleUrl(value: String) {
            // Repeated triggers with the same result do nothing. For example, switching from LIGHT
            // to SYSTEM while the system is in light mode leaves the URL unchanged and calls no
            // listeners.
            if (_styleUrl.value != value) {
                AppLogger.d { "Applying new style -> $value" }
                _styleUrl.value = value
                styleChangedListeners.forEach { styleChangedListener ->
                    styleChangedListener.onStyleChanged(value)
                }
            }
        }

        fun addStyleChangedListener(listener: StyleChangedListener) {
            styleChangedListeners.add(listener)
        }

        fun removeStyleChangedListener(listener: StyleChangedListener) {
            styleChangedListeners.remove(listener)
        }

        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences?,
            key: String?,
        ) {
            // Only the night-mode key triggers a recompute. The test-style flag read by lightStyle
            // and darkStyle takes effect only at the next recompute from another trigger.
            if (key == context.getString(R.string.key_settings_view_night_mode_selection)) {
                handleMapStyleSettingChanged()
            }
        }

        // The configuration is stored before recomputing, so the SYSTEM branch sees the new
        // day/night mode.
        fun onConfigurationChanged(newConfig: Configuration) {
            // Remember last applied configuration
            this.configuration = newConfig
            handleMapStyleSettingChanged()
        }

        fun onResume(context: Context) {
            // Remember last applied configuration
            this.configuration = context.resources.configuration
            handleMapStyleSettingChanged()
        }

        @VisibleForTesting
        internal fun handleMapStyleSettingChanged() {
            val nightModeSelectionInt =
                PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
            val mapStyleSelection =
                MapStyleSelection.values().firstOrNull { it.value == nightModeSelectionInt }
                    ?: MapStyleSelection.values().first()

            setStyleBySelection(mapStyleSelection)
        }

        private fun setStyleBySelection(mapStyleSelection: MapStyleSelection) {
            setStyleUrl(
                when (mapStyleSelection) {
                    MapStyleSelection.LIGHT -> styleUris.lightStyle
                    MapStyleSelection.DARK -> styleUris.darkStyle
                    MapStyleSelection.SYSTEM ->
                        if (configuration.isDarkMode()) {
                            styleUris.darkStyle
                        } else {
                            styleUris.lightStyle
                        }
                    // Uses the provider's current time of day; when that is null,
                    // getStyleByTimeOfDay yields the light style.
                    MapStyleSelection.DAY_TIME -> getStyleByTimeOfDay(timeOfDayProvider.timeOfDay)
                }
            )
        }

        // Compares the current URL with the light URL as it resolves now. If the app config or the
        // test-style flag has changed since the last apply, this can be false even though a light
        // style is showing.
        val isLightThemeActive: Boolean
            get() {
                return _styleUrl.value == styleUris.lightStyle
            }

        // Only NIGHTTIME maps to the dark style; every other value, including null, maps to light.
        private fun getStyleByTimeOfDay(timeOfDay: TimeOfDay?) =
            if (timeOfDay == TimeOfDay.NIGHTTIME) {
                styleUris.darkStyle
            } else {
                styleUris.lightStyle
            }
    }
