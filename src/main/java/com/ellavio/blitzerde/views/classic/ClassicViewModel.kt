/*
 * Backs a classic driving screen with one immutable UI snapshot held in a StateFlow. Every
 * listener callback and a one-second loop throw away the previous value and rebuild the whole
 * snapshot from the SDK, connection client, black-mode handler, audio repository and preferences.
 * Listeners are registered in init and removed in onCleared, so the two lists must stay in step. A
 * fixed priority picks the center content: an active warning first, then connection and GPS
 * problems, then the image the user selected.
 */
package com.ellavio.blitzerde.views.classic

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.blackmode.BlackModeHandler
import com.ellavio.blitzerde.feature.radio.IsRadioNewBatchVisibleUseCase
import com.ellavio.blitzerde.preferences.ClassicImageSelection
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.AudioStateRepository.AudioState
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchInLoop
import com.ellavio.blitzerde.shared.utils.LocationUtils
import com.ellavio.blitzerde.shared.utils.toDisplayUnit
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.reporting.GpsStateProvider
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.blitzerde.warnings.WarningRepository.ActiveWarningFinder

/**
 * Implements six listener interfaces only to be told when to rebuild; no callback payload is
 * stored.
 */
@HiltViewModel
class ClassicViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    val blackModeHandler: BlackModeHandler,
    private val gpsStateProvider: GpsStateProvider,
    private val audioStateRepository: AudioStateRepository,
    private val showShowNewFeatureRadioBatch: IsRadioNewBatchVisibleUseCase
) : ViewModel(),
    BlackModeHandler.BlackModeListener,
    GpsStateProvider.OnGpsStateChangeListener,
    WarningRepository.OnActiveWarningUpdatedListener,
    BlitzerdeClient.OnConnectionStateChangedListener,
    SharedPreferences.OnSharedPreferenceChangeListener,
    LocationUpdateListener {

    /**
     * Seeded by createState during construction, before init registers any listener, so the first
     * value already reflects current SDK and preference data.
     */
    private val _state = MutableStateFlow(createState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    // The speed is only shown when GPS is accurate and location is enabled
    private val speed: Speed?
        get() {
            val speed = blitzerdeSdk.speed
            return speed.takeIf {
                blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && LocationUtils.isLocationEnabled(context)
            }
        }

    /**
     * Each add call here has a matching remove in onCleared; an unmatched add would leave the
     * external source holding this ViewModel after it is cleared.
     */
    init {
        PreferenceDelegate.addOnSharedPreferenceChangeListener(this)
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blitzerdeSdk.addLocationUpdateListener(this)
        blackModeHandler.addBlackModeListener(this)
        gpsStateProvider.addOnGpsStateChangeListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)

        // Rebuild the state every second, e.g. to update the clock
        viewModelScope.launchInLoop(1.toDuration(DurationUnit.SECONDS)) {
            _state.update { createState() }
        }
    }

    /**
     * Mirrors init one-to-one; the one-second loop needs no removal because it runs in
     * viewModelScope, which is cancelled on clear.
     */
    override fun onCleared() {
        super.onCleared()
        PreferenceDelegate.removeOnSharedPreferenceChangeListener(this)
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        blitzerdeSdk.removeLocationUpdateListener(this)
        blackModeHandler.removeBlackModeListener(this)
        gpsStateProvider.removeOnGpsStateChangeListener(this)
        blitzerdeClient.removeOnConnectionStateChangedListener(this)
    }

    /**
     * The location argument is ignored; createState reads blitzerdeSdk.location itself, so every
     * callback below produces the same full rebuild.
     */
    override fun onLocationUpdated(location: Location) {
        _state.update { createState() }
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        _state.update { createState() }
    }

    override fun onBlackModeActivated() {
        _state.update { createState() }
    }

    override fun onBlackModeDeactivated() {
        _state.update { createState() }
    }

    /**
     * The enabled flag is ignored as well; GPS accuracy is re-read inside the speed getter and
     * getCenterContent.
     */
    override fun onStateChanged(enabled: Boolean) {
        _state.update { createState() }
    }

    override fun onActiveWarningUpdated(result: ActiveWarningFinder.Result?) {
        _state.update { createState() }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Only the free-drive selection key triggers a rebuild; other preference changes, and a
        // null key, which never equals the resource string, wait for the next tick.
        if (key == context.getString(R.string.key_settings_classic_free_drive_info_selection)) {
            _state.update { createState() }
        }
    }

    /**
     * Reads activeWarning once here and again in getCenterContent, so the two fields can disagree
     * if the warning changes between the reads.
     */
    private fun createState(): UiState {
        val activeWarning = blitzerdeSdk.warningRepository.activeWarning
        return UiState(
            activeWarning = activeWarning,
            showNewFeatureBatchRadio = showShowNewFeatureRadioBatch(),
            speed = speed?.toDisplayUnit(),
            location = blitzerdeSdk.location,
            audioState = when (audioStateRepository.state.value) {
                is AudioState.Enabled -> UiState.Audio.Enabled

                is AudioState.Disabled -> {
                    // A Disabled state with a remaining duration becomes TemporarilyMuted, e.g. 90
                    // seconds left gives TemporarilyMuted(90s); a null duration means muted with
                    // no timer and maps to Disabled.
                    audioStateRepository.remainingMuteDuration?.let {
                        UiState.Audio.TemporarilyMuted(it)
                    } ?: UiState.Audio.Disabled
                }
            },
            centerContent = getCenterContent(),
            darkModeActive = blackModeHandler.active
        )
    }

    private fun getCenterContent(): UiState.CenterContent {
        val activeWarning = blitzerdeSdk.warningRepository.activeWarning
        // Same condition as the speed getter; both must change together, or Inaccurate could show
        // while a speed is still displayed.
        val gpsAccurate = blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && LocationUtils.isLocationEnabled(context)
        val connected =
            blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTED
        val freeDriveInfoSelection = ClassicImageSelection.byValue(
            PreferenceDelegate.getInt(R.string.key_settings_classic_free_drive_info_selection)
        )
        // Order decides precedence: a warning while disconnected still shows Warning, and being
        // disconnected with inaccurate GPS shows Disconnected.
        return when {
            activeWarning != null -> UiState.CenterContent.Warning(activeWarning)
            !connected -> UiState.CenterContent.Disconnected
            !gpsAccurate -> UiState.CenterContent.Inaccurate
            else -> when (freeDriveInfoSelection) {
                ClassicImageSelection.LOGO -> UiState.CenterContent.Logo
                // A new Clock gets a fresh timestamp, so each per-second rebuild differs from the
                // previous state and StateFlow, which drops equal values, still emits.
                ClassicImageSelection.CLOCK -> UiState.CenterContent.Clock()
                ClassicImageSelection.SMILEY -> UiState.CenterContent.Smiley
                ClassicImageSelection.CUSTOM_IMAGE -> UiState.CenterContent.CustomIcon
                // The speed getter returns null when GPS is inaccurate or location is off, and the
                // placeholder "---" is shown in its place.
                ClassicImageSelection.SPEED -> UiState.CenterContent.Speed(speed = speed?.toDisplayUnit() ?: "---")
            }
        }
    }

    /**
     * An equality-compared snapshot, so a rebuild from unchanged sources is dropped by the
     * StateFlow. speed is a display string that is null when not shown.
     */
    data class UiState(
        val activeWarning: ActiveWarningFinder.Result?,
        val showNewFeatureBatchRadio: Boolean,
        val speed: String?,
        val location: Location?,
        val audioState: Audio,
        val centerContent: CenterContent,
        val darkModeActive: Boolean = false
    ) {

        sealed interface Audio {
            data object Disabled : Audio
            data object Enabled : Audio

            data class TemporarilyMuted(val duration: Duration) : Audio
        }

        sealed interface CenterContent {
            data class Speed(val speed: String) : CenterContent
            data object Logo : CenterContent
            /**
             * The timestamp defaults to construction time, not render time, so the UI shows the
             * time of the last rebuild, at most about one second old.
             */
            data class Clock(val timestamp: Long = System.currentTimeMillis()) : CenterContent

            data object Smiley : CenterContent
            data object CustomIcon : CenterContent
            data class Warning(val warning: ActiveWarningFinder.Result) : CenterContent
            data object Disconnected : CenterContent
            data object Inaccurate : CenterContent
        }
    }
}
