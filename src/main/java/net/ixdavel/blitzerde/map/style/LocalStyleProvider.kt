/*
 * Picks the map style URL, either the light or the dark one, from the night mode preference and,
 * in automatic mode, from the time of day. The stored preference is read once at construction and
 * again whenever that preference key changes. A light or dark selection fixes the style and stops
 * time-of-day updates, while automatic applies the current time of day and starts them. Later
 * day/night changes arrive through onTimeOfDayChanged. Each real change of the style URL is pushed
 * to the registered listeners.
 */
package net.ixdavel.blitzerde.map.style

import android.content.Context
import android.content.SharedPreferences
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.preferences.MapStyleSelection
import net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate

/**
 * This [StyleProvider] implementation offers a light and a dark style.
 * The style urls are passed to the constructor.
 */
class LocalStyleProvider(
        private val timeOfDayHandler: TimeOfDayHandler,
        private val lightStyleUrl: String,
        private val darkStyleUrl: String,
        private val context: Context
) : StyleProvider, TimeOfDayHandler.TimeOfDayChangedListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This list is declared before style so it already exists when the init block assigns style.
     */
    private val styleChangedListeners = mutableListOf<StyleProvider.StyleChangedListener>()
    override fun addStyleChangedListener(listener: StyleProvider.StyleChangedListener) {
        styleChangedListeners.add(listener)
    }

    override fun removeStyleChangedListener(listener: StyleProvider.StyleChangedListener) {
        styleChangedListeners.remove(listener)
    }

    /**
     * This starts from the handler's current time of day, and the init block then replaces it with
     * whatever the stored preference selects.
     */
    override var style = getStyleByTimeOfDay(timeOfDayHandler.timeOfDay)
        set(value) {
            // Setting the URL that is already active does nothing, so listeners hear only about
            // real switches and never reload the same style.
            if (field != value) {
                GMLog.d("Applying new style -> $value")
                field = value
                styleChangedListeners.forEach { it.onStyleChanged(field) }
            }
        }

    /**
     * No listener can be registered yet at this point, so this first assignment notifies nobody.
     */
    init {
        handleMapStyleSettingChanged()
    }

    /**
     * This also applies a change that arrives while the light or dark mode is selected, provided
     * the handler still reports it.
     */
    override fun onTimeOfDayChanged(timeOfDay: TimeOfDayHandler.TimeOfDay) {
        style = getStyleByTimeOfDay(timeOfDay)
    }

    private fun getStyleByTimeOfDay(timeOfDay: TimeOfDayHandler.TimeOfDay): String {
        return when (timeOfDay) {
            TimeOfDayHandler.TimeOfDay.DAYTIME -> lightStyleUrl
            TimeOfDayHandler.TimeOfDay.NIGHTTIME -> darkStyleUrl
        }
    }

    /**
     * Changes to other preference keys are ignored, and the new value is read back through
     * PreferenceDelegate, not from the passed preferences.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        if (key == context.getString(R.string.key_settings_view_night_mode_selection)) {
            handleMapStyleSettingChanged()
        }
    }

    private fun handleMapStyleSettingChanged() {
        val selectedMode = PreferenceDelegate.getInt(R.string.key_settings_view_night_mode_selection)
        handleMapStyleSelection(MapStyleSelection.byValue(selectedMode))
    }

    /**
     * In automatic mode the style is set before updates start, so the map shows the right variant
     * at once instead of waiting for the next location fix.
     */
    private fun handleMapStyleSelection(mapStyleSelection: MapStyleSelection) {
        when (mapStyleSelection) {
            MapStyleSelection.LIGHT -> {
                style = lightStyleUrl
                timeOfDayHandler.stopUpdating()
            }
            MapStyleSelection.DARK -> {
                style = darkStyleUrl
                timeOfDayHandler.stopUpdating()
            }
            MapStyleSelection.AUTOMATIC -> {
                style = getStyleByTimeOfDay(timeOfDayHandler.timeOfDay)
                timeOfDayHandler.startUpdating()
            }
        }
    }
}
