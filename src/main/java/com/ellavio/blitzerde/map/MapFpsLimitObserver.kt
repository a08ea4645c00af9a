/*
 * Holds the frame-rate cap for the map as a state flow, starting at the display refresh rate.
 * Thermal status updates and changes to either debug preference each trigger a recalculation. That
 * step gives the custom debug value precedence, then a fixed low cap at SEVERE thermal status or
 * above, and otherwise the display refresh rate. Callers get the flow by invoking the instance.
 */
package com.ellavio.blitzerde.map

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.WindowUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * This class is responsible for observing the thermal status and determine the fps limit
 * for the map to ensure a good performance, while not reaching thermal throttling
 */
@Singleton
class MapFpsLimitObserver @Inject constructor(
    @ApplicationContext private val context: Context,
    private val thermalInfoRepository: ThermalInfoRepository,
) {
    private companion object {
        const val FPS_LIMIT_LOW_PERFORMANCE = 30
    }

    private val scope = MainScope()
    /**
     * Seeded with the refresh rate, which may differ from what updateMaxFpsValue would pick before
     * it first runs.
     */
    private val _state = MutableStateFlow(getDisplayRefreshRate())
    private val fpsLimit = _state.asStateFlow()

    private fun getDisplayRefreshRate() = WindowUtils.getDisplayRefreshRate(context)
    private fun getCustomFpsEnabled() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_custom_fps)
    private fun getCustomFps() = PreferenceDelegate.getInt(R.string.key_settings_debug_custom_fps_value)

    init {
        scope.launchAndCollect(thermalInfoRepository.thermalInfo) {
            updateMaxFpsValue()
        }

        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_use_custom_fps) {
            updateMaxFpsValue()
        }

        PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_debug_custom_fps_value) {
            updateMaxFpsValue()
        }
    }

    private fun updateMaxFpsValue() {
        // Order matters: with custom fps enabled and set to 90, the cap is 90 even at SEVERE
        // status; without it, SEVERE gives 30.
        _state.value = when {
            getCustomFpsEnabled() -> getCustomFps()
            thermalInfoRepository.thermalInfo.value.thermalStatus >= ThermalInfoRepository.ThermalStatus.SEVERE ->
                FPS_LIMIT_LOW_PERFORMANCE
            else -> getDisplayRefreshRate()
        }
    }

    operator fun invoke(): StateFlow<Int> = fpsLimit
}
