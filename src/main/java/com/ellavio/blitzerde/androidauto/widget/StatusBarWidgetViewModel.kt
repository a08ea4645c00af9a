/*
 * Keeps a StateFlow of UiState for the car status bar and rebuilds it from scratch on every
 * change. Three SDK listener callbacks, two flow collectors and a timer loop all call updateState.
 * updateState reads the current warning, connection state, radio player and road label rather than
 * any value passed in. The timer loop flips lastInfoType, which is the only state kept between
 * rebuilds.
 */
package com.ellavio.blitzerde.androidauto.widget

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.statusbar.UiState
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.warnings.WarningRepository

/**
 * State of the car status bar, worked out like the phone's StatusBarViewModel: an active warning
 * first, then the connection placeholder, then the playing radio track, else the user count and
 * the road label in turn. The user count is shown only with the "show user count" car setting on.
 */
@Singleton
class StatusBarWidgetViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    private val carMapRoadDataProvider: CarMapTileRoadDataProvider,
    private val radioStreamPlayer: RadioStreamPlayer,
) : ViewModel(),
    BlitzerdeClient.OnConnectionStateChangedListener,
    BlitzerdeClient.ActiveUserCountChangedListener,
    WarningRepository.OnActiveWarningUpdatedListener {

    private val _state: MutableStateFlow<UiState> = MutableStateFlow(UiState.Offline)
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Starts at ROAD_LABEL because the loop flips it before its first rebuild, so the first phase
     * shown is USER_COUNT.
     */
    private var lastInfoType: InfoType = InfoType.ROAD_LABEL

    private enum class InfoType {
        USER_COUNT,
        ROAD_LABEL,
    }

    init {
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        blitzerdeClient.addActiveUserCountChangedListener(this)
        viewModelScope.launchAndCollect(carMapRoadDataProvider.roadLabel) { updateState() }
        viewModelScope.launchAndCollect(radioStreamPlayer.playerInfo) { updateState() }

        // One cycle is 30 seconds: user count for 10 seconds, then road label for 20.
        viewModelScope.launch {
            while (isActive) {
                // Flipping before the rebuild means the rebuild and the delay below both use the
                // phase just entered: USER_COUNT at 0 s, ROAD_LABEL at 10 s, USER_COUNT again at
                // 30 s.
                lastInfoType = when (lastInfoType) {
                    InfoType.USER_COUNT -> InfoType.ROAD_LABEL
                    InfoType.ROAD_LABEL -> InfoType.USER_COUNT
                }
                updateState()
                // The phase lengths hold even when the user count setting is off. Then both phases
                // render the road label, so only the timing of the rebuilds changes.
                when (lastInfoType) {
                    InfoType.USER_COUNT -> delay(10.seconds)
                    InfoType.ROAD_LABEL -> delay(20.seconds)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
    }

    private fun updateState() {
        // The previous value is ignored. StateFlow skips a value equal to the current one, so
        // collectors are told only of real changes.
        _state.update { createUiState() }
    }

    private fun createUiState(): UiState {
        val roadLabel = carMapRoadDataProvider.roadLabel.value.orEmpty()
        // A warning wins even while offline. A warning with a null label on a road labelled "B 27"
        // yields ActiveWarning("B 27", type).
        blitzerdeSdk.warningRepository.activeWarning?.warning?.let { warning ->
            return UiState.ActiveWarning(warning.label ?: roadLabel, warning.type)
        }
        when {
            // CONNECTING is checked first, and every other state that is not CONNECTED ends as
            // Offline, so only a connected client reaches the radio and info phases.
            blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTING -> return UiState.Connecting
            blitzerdeClient.connectionState != BlitzerdeClient.ConnectionState.CONNECTED -> return UiState.Offline
        }
        // A track counts only while the player reports playing; a paused player that still holds
        // track info falls through to the info phases.
        radioStreamPlayer.playerInfo.value.trackInfo
            ?.takeIf { radioStreamPlayer.playing }
            ?.let { trackInfo ->
                return UiState.LabelAndIcon(
                    trackInfo.label,
                    ContextCompat.getDrawable(context, R.drawable.ic_android_auto_radio),
                )
            }
        // Read on every rebuild, so switching the setting shows up on the next rebuild, at the
        // latest when the current phase ends.
        val showUserCount = PreferenceDelegate.getBoolean(R.string.key_settings_detailed_status_bar)
        return if (lastInfoType == InfoType.USER_COUNT && showUserCount) {
            UiState.UserCount(blitzerdeSdk.activeUserCount?.toInt())
        } else {
            UiState.RoadLabel(roadLabel)
        }
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        updateState()
    }

    override fun onActiveUserCountChanged(userCount: Long) {
        updateState()
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        updateState()
    }
}
