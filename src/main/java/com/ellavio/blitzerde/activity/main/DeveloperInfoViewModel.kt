/*
 * Drives an optional debug overlay. A coroutine calls loop with a 500 ms interval, and each pass
 * publishes provider info merged with the last camera position, or null while the
 * show-debug-overlay preference is off. onCameraUpdated only stores the position, and the next
 * pass reads it.
 */
package com.ellavio.blitzerde.activity.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfo
import com.ellavio.blitzerde.shared.feature.info.DeveloperInfoProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.loop
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.maplibre.android.camera.CameraPosition

class DeveloperInfoViewModel @Inject constructor(
    private val developerInfoProvider: DeveloperInfoProvider
) : ViewModel() {

    private val _developerInfoUiUiState = MutableStateFlow(UiState())
    val developerInfoUiState: StateFlow<UiState> = _developerInfoUiUiState.asStateFlow()

    /**
     * This holds the last position passed to onCameraUpdated and is null until the first call;
     * while it is null, the published camera is null.
     */
    private var cameraPosition: CameraPosition? = null

    init {
        viewModelScope.launch {
            loop(500.milliseconds) {
                _developerInfoUiUiState.update {
                    // The preference is read on every pass, so toggling the setting takes effect
                    // on the next pass without restarting the loop.
                    val developerInfo = if (PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay)) {
                        assembleDeveloperInfo()
                    } else null
                    UiState(developerInfo)
                }
            }
        }
    }

    private fun assembleDeveloperInfo(): DeveloperInfo {
        return developerInfoProvider.getDeveloperInfo()
            .copy(
                camera = cameraPosition?.let {
                    // Zoom and tilt are narrowed from double to float, while bearing is passed
                    // unchanged.
                    DeveloperInfo.Camera(
                        it.zoom.toFloat(),
                        it.tilt.toFloat(),
                        it.bearing
                    )
                }
            )
    }

    fun onCameraUpdated(cameraPosition: CameraPosition?) {
        this.cameraPosition = cameraPosition
    }

    data class UiState(val developerInfo: DeveloperInfo? = null)
}
