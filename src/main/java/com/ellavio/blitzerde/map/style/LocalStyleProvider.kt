/*
 * Picks the map style URI from the user's night-mode preference, a debug test-style flag and, in
 * automatic mode, the time of day, and pushes each change to registered listeners. On construction
 * it subscribes to preference and time-of-day callbacks, computes an initial style, and
 * re-evaluates on every app config emission, because the URIs come from that config. Preference
 * and config changes go through handleMapStyleSettingChanged, which also starts or stops the
 * time-of-day provider's updates. Time-of-day callbacks only switch between light and dark.
 */
package com.ellavio.blitzerde.map.style

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.map.style.StyleProvider.StyleChangedListener
import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider
import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider.TimeOfDay
import com.ellavio.blitzerde.map.style.timeofday.TimeOfDayProvider.TimeOfDayChangedListener
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.preferences.MapStyleSelection
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

@Singleton
class LocalStyleProvider(
    private val context: Context,
    private val timeOfDayProvider: TimeOfDayProvider,
    private val appConfigRepository: AppConfigRepository,
    private val scope: CoroutineScope
) : StyleProvider, TimeOfDayChangedListener, OnSharedPreferenceChangeListener {

    /**
     * The setter ignores null and values equal to the current one, so assigning the same URI twice
     * notifies listeners once. Listeners are called synchronously in registration order. Listeners
     * added after construction do not receive the initial style and must read this property.
     */
    override var style: String? = null
        set(value) {
            if (value != null && field != value) {
                AppLogger.d { "Applying new style -> $value" }
                field = value
                for (listener in styleChangedListeners)
                    listener.onStyleChanged(value)
            }
        }

    private val styleChangedListeners: MutableList<StyleChangedListener> = mutableListOf()

    /**
     * Read on every access, so it always reflects the latest config value rather than a snapshot
     * taken at construction.
     */
    private val styleUris: StyleUris
        get() = appConfigRepository.appConfig.value.appMapStyleUris

    /**
     * Listeners are registered before the first evaluation, so no preference or time-of-day change
     * can be missed between the two steps.
     */
    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        timeOfDayProvider.addOnTimeOfDayChangedListener(this)
        handleMapStyleSettingChanged()

        // Listen for app config changes as well.
        scope.launch {
            // Each emission re-runs the full evaluation against the current preference, so new
            // URIs for an unchanged selection still reach listeners.
            appConfigRepository.appConfig.collect {
                handleMapStyleSettingChanged()
            }
        }
    }

    /**
     * Supplies MainScope(), so the config collection started in init runs on the main dispatcher.
     * The primary constructor accepts any scope.
     */
    @Inject
    constructor(
        @ApplicationContext context: Context,
        timeOfDayProvider: TimeOfDayProvider,
        appConfigRepository: AppConfigRepository,
    ) : this(
        context,
        timeOfDayProvider,
        appConfigRepository,
        MainScope()
    )

    /**
     * Maps the new time of day directly to light or dark, without consulting the stored selection
     * or the debug flag.
     */
    override fun onTimeOfDayChanged(timeOfDay: TimeOfDay) {
        style = getStyleByTimeOfDay(timeOfDay)
    }

    /* OnSharedPreferenceChangeListener */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Only the night-mode selection key triggers re-evaluation. A change to the debug
        // test-style flag takes effect at the next evaluation.
        if (key == context.getString(R.string.key_settings_view_night_mode_selection))
            handleMapStyleSettingChanged()
    }

    override fun addStyleChangedListener(listener: StyleChangedListener) {
        styleChangedListeners.add(listener)
    }

    override fun removeStyleChangedListener(listener: StyleChangedListener) {
        styleChangedListeners.remove(listener)
    }

    private fun handleMapStyleSettingChanged() {
        // Matches the stored int against each enum value. If nothing matches, including when no
        // value is stored, the first declared constant is used.
        val selection = MapStyleSelection.values().firstOrNull { it.value == PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection) }
            ?: MapStyleSelection.values().first()
        setStyleBySelection(selection)
    }

    private fun setStyleBySelection(selection: MapStyleSelection) {
        // Always handle debug setting first as it overrides the normal styles.
        if (PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_test_map_styles)) {
            // The debug override wins over every selection and halts time-of-day updates.
            style = styleUris.testing
            timeOfDayProvider.stopUpdating()
            return
        }

        // Explicit modes stop the time of day updates, the automatic mode starts them.
        when (selection) {
            MapStyleSelection.LIGHT -> {
                style = styleUris.light
                timeOfDayProvider.stopUpdating()
            }
            MapStyleSelection.DARK -> {
                style = styleUris.dark
                timeOfDayProvider.stopUpdating()
            }
            MapStyleSelection.AUTOMATIC -> {
                // The provider's current value may still be null before any location is known, and
                // null maps to the light style.
                style = getStyleByTimeOfDay(timeOfDayProvider.timeOfDay)
                timeOfDayProvider.startUpdating()
            }
        }
    }

    /**
     * Both null and DAYTIME resolve to the light URI.
     */
    private fun getStyleByTimeOfDay(timeOfDay: TimeOfDay?): String {
        return when (timeOfDay) {
            TimeOfDay.DAYTIME -> styleUris.light
            TimeOfDay.NIGHTTIME -> styleUris.dark
            null -> styleUris.light
        }
    }
}
