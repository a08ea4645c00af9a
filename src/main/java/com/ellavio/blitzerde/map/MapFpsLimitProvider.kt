/*
 * Publishes the map's frame-rate cap as a StateFlow, starting from the display refresh rate.
 * Thermal-status updates and changes to either debug FPS preference each trigger a recomputation.
 * An enabled custom debug value wins; otherwise the cap is 30 at SEVERE thermal status or worse,
 * and the display refresh rate below that.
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class MapFpsLimitProvider
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val thermalInfoRepository: ThermalInfoRepository,
) {

    private val scope: CoroutineScope = MainScope()
    // Seeded with the raw refresh rate; custom and thermal rules apply only from the first
    // recomputation.
    private val _state = MutableStateFlow(getDisplayRefreshRate())
    val fpsLimit: StateFlow<Int> = _state.asStateFlow()

    init {
        scope.launchAndCollect(thermalInfoRepository.thermalInfo) {
            updateMaxFpsValue()
        }

        PreferenceDelegate.addOnPreferenceChangeListener(
            R.string.key_settings_debug_use_custom_fps,
        ) {
            updateMaxFpsValue()
        }
        PreferenceDelegate.addOnPreferenceChangeListener(
            R.string.key_settings_debug_custom_fps_value,
        ) {
            updateMaxFpsValue()
        }
    }

    private fun getDisplayRefreshRate() = WindowUtils.getDisplayRefreshRate(context)

    private fun getCustomFpsEnabled() =
        PreferenceDelegate.getBoolean(R.string.key_settings_debug_use_custom_fps)

    private fun getCustomFps() =
        PreferenceDelegate.getInt(R.string.key_settings_debug_custom_fps_value)

    // Example: custom off and thermal status SEVERE gives 30; custom on with 45 gives 45 at any
    // temperature. The refresh rate is re-read each time, so a display change is picked up at the
    // next recomputation.
    private fun updateMaxFpsValue() {
        val fps =
            if (getCustomFpsEnabled()) {
                getCustomFps()
            } else if (
                thermalInfoRepository.thermalInfo.value.thermalStatus >=
                    ThermalInfoRepository.ThermalStatus.SEVERE
            ) {
                FPS_LIMIT_LOW_PERFORMANCE
            } else {
                getDisplayRefreshRate()
            }

        // A StateFlow ignores values equal to the current one, so collectors see only real
        // changes.
        _state.value = fps
    }

    private companion object {
        const val FPS_LIMIT_LOW_PERFORMANCE = 30
    }
}
