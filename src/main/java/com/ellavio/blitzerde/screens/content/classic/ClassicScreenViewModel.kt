/*
 * Builds one immutable UI state for the classic screen and rebuilds all of it from the SDK, the
 * use cases and preferences whenever any source fires. The sources are a one-second loop, black
 * mode state, audio state, active-warning callbacks and the drivecast-enabled preference. Each of
 * them calls updateState, which replaces the whole UiState instead of patching single fields.
 * Listeners registered in init are removed again in onCleared. The map helpers pass map readiness
 * on to the road data provider and strip the loaded style down to its road layers.
 */
package com.ellavio.blitzerde.screens.content.classic

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider
import com.ellavio.blitzerde.preferences.ClassicImageSelection
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.map.style.StyleUrlProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
import com.ellavio.blitzerde.shared.usecases.IsGpsAccurateUseCase
import com.ellavio.blitzerde.shared.usecases.IsReportingAvailableUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.launchInLoop
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory

/**
 * Implements the active-warning listener itself, so the same instance is both registered with and
 * removed from the warning repository.
 */
class ClassicScreenViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val isConnectedUseCase: IsConnectedUseCase,
    private val isGpsAccurateUseCase: IsGpsAccurateUseCase,
    private val isReportingAvailableUseCase: IsReportingAvailableUseCase,
    private val blackModeHandler: BlackModeHandler,
    private val mapLibreTileRoadDataProvider: MapLibreTileRoadDataProvider,
    private val styleUrlProvider: StyleUrlProvider,
    private val audioStateRepository: AudioStateRepository
) : ViewModel(), WarningRepository.OnActiveWarningUpdatedListener {

    /**
     * The defaults only matter for the first state, where black mode and reporting start as false
     * and speed as null until the first updateState.
     */
    data class UiState(
        val centerContent: CenterContent,
        val blackModeActive: Boolean = false,
        val reportingAvailable: Boolean = false,
        val speed: Speed? = null,
        val mapConfig: MapConfig? = null
    ) {

        data class MapConfig(
            val styleUrl: String,
            val latLng: LatLng
        )

        /**
         * Only the variants chosen from the image preference carry a Status; ActiveWarning and
         * CustomIcon show no connectivity or GPS status.
         */
        sealed interface CenterContent {
            data class Logo(val status: Status = Status.OK) : CenterContent
            data class Clock(val time: String, val status: Status = Status.OK) : CenterContent
            data class Smiley(val status: Status = Status.OK) : CenterContent
            data class Speed(val speed: net.ixdavel.blitzerde.model.Speed?, val status: Status = Status.OK) : CenterContent
            data class ActiveWarning(val id: String, val type: Warning.Type) : CenterContent
            data object CustomIcon : CenterContent

            enum class Status { OK, NO_GPS, OFFLINE }
        }
    }

    /**
     * The first value is computed while the object is being built, so the center content and map
     * config are already filled before any trigger fires.
     */
    private val _state = MutableStateFlow(
        UiState(
            centerContent = getCenterContent(),
            mapConfig = getMapConfig()
        )
    )
    val state = _state.asStateFlow()

    /** Registered in init and removed in onCleared. */
    private val drivecastEnabledListener: SharedPreferences.OnSharedPreferenceChangeListener?

    init {
        // Re-running every second keeps the HH:mm clock and the speed current even when no other
        // source emits.
        viewModelScope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) { updateState() }
        viewModelScope.launchAndCollect(blackModeHandler.state) { updateState() }
        viewModelScope.launchAndCollect(audioStateRepository.state) { updateState() }
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        // The returned listener is kept so that exactly this instance can be unregistered in
        // onCleared.
        drivecastEnabledListener = PreferenceDelegate.addOnPreferenceChangeListener(R.string.key_settings_drivecast_enabled) {
            updateState()
        }
    }

    /**
     * The result is ignored; updateState reads the active warning straight from the repository
     * again.
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) = updateState()

    override fun onCleared() {
        // Unregistering stops the repository from calling updateState on a view model whose scope
        // is already cancelled.
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(drivecastEnabledListener)
        super.onCleared()
    }

    private fun updateState() {
        _state.value = UiState(
            centerContent = getCenterContent(),
            blackModeActive = isInBlackMode(),
            reportingAvailable = isReportingAvailableUseCase(),
            speed = blitzerdeSdk.speed,
            mapConfig = getMapConfig()
        )
    }

    /**
     * Returns null until both a style URL and a location exist, for example before the first fix,
     * so the UI gets either a complete config or none.
     */
    private fun getMapConfig(): UiState.MapConfig? {
        val styleUrl = styleUrlProvider.styleUrl.value ?: return null
        val latLng = blitzerdeSdk.location?.latLng ?: return null
        return UiState.MapConfig(styleUrl, latLng)
    }

    /**
     * Black mode needs all four conditions at once; an active warning, a lost connection or
     * inaccurate GPS each turn it off, even when the handler is active.
     */
    private fun isInBlackMode(): Boolean =
        blackModeHandler.active && blitzerdeSdk.warningRepository.activeWarning == null && isConnectedUseCase() && isGpsAccurateUseCase()

    private fun getCenterContent(): UiState.CenterContent {
        val activeWarning = blitzerdeSdk.warningRepository.activeWarning
        val gpsAccurate = isGpsAccurateUseCase()
        val connected = isConnectedUseCase()
        val imageSelection = PreferenceDelegate.getInt(
            R.string.key_settings_classic_free_drive_info_selection
        )
        val selectedImage = ClassicImageSelection.byValue(imageSelection)
        // Offline takes precedence, so being disconnected with inaccurate GPS yields OFFLINE, not
        // NO_GPS.
        val status = when {
            !connected -> UiState.CenterContent.Status.OFFLINE
            !gpsAccurate -> UiState.CenterContent.Status.NO_GPS
            else -> UiState.CenterContent.Status.OK
        }
        return when {
            // An active warning always replaces the selected image, whatever the preference says.
            activeWarning != null -> UiState.CenterContent.ActiveWarning(
                id = activeWarning.warning.id,
                type = activeWarning.warning.type
            )

            else -> when (selectedImage) {
                ClassicImageSelection.LOGO -> UiState.CenterContent.Logo(status)
                ClassicImageSelection.CLOCK -> UiState.CenterContent.Clock(getTime(), status)
                ClassicImageSelection.SMILEY -> UiState.CenterContent.Smiley(status)
                ClassicImageSelection.SPEED -> UiState.CenterContent.Speed(blitzerdeSdk.speed, status)
                ClassicImageSelection.CUSTOM_IMAGE -> UiState.CenterContent.CustomIcon
            }
        }
    }

    private fun getTime(): String {
        val date = Date(System.currentTimeMillis())
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe; at
        // 21:05 this gives "21:05" in 24-hour form.
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return format.format(date)
    }

    fun onMapReady(mapView: MapView) = mapLibreTileRoadDataProvider.onMapReady(mapView)

    // Hides every layer except the road layers.
    fun onStyleReady(style: Style) {
        // The match is a substring test, so any id containing "all_roads" keeps the visibility its
        // style defines, and all other layers are set to none.
        style.layers.forEach { layer ->
            if (!layer.id.contains("all_roads")) {
                layer.setProperties(PropertyFactory.visibility(Property.NONE))
            }
        }
    }
}
