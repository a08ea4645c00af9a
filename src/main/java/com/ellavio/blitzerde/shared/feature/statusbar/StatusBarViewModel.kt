/*
 * Drives the status bar's UiState from the warning repository, the client's connection state and
 * user count, and the road label flow. Each listener callback and each road label emission
 * rebuilds the state through createUiState. That method ranks an active warning first, then
 * connecting or offline, and shows the user count or road label only while connected. A coroutine
 * started in init alternates those two info types on a timer. The loop and the callbacks share
 * lastInfoType, so a callback keeps the type currently shown.
 */
package com.ellavio.blitzerde.shared.feature.statusbar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository

@Singleton
class StatusBarViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    private val roadLabelProvider: RoadLabelProvider
) : ViewModel(),
    BlitzerdeClient.OnConnectionStateChangedListener,
    BlitzerdeClient.ActiveUserCountChangedListener,
    WarningRepository.OnActiveWarningUpdatedListener {

    /**
     * Starts as Offline until the rotation loop or a callback computes the first real state.
     */
    private val _state: MutableStateFlow<UiState> = MutableStateFlow(UiState.Offline)
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * Starts at ROAD_LABEL so the loop's first flip makes USER_COUNT the first type shown.
     */
    private var lastInfoType: InfoType = InfoType.ROAD_LABEL

    private enum class InfoType {
        USER_COUNT,
        ROAD_LABEL
    }

    init {
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        blitzerdeClient.addActiveUserCountChangedListener(this)
        viewModelScope.launch {
            // Each emitted label triggers a rebuild of the state, and a null label becomes an
            // empty string.
            roadLabelProvider.roadLabel.collect { onRoadNameChanged(it.orEmpty()) }
        }

        // Alternates between user count and road label, each shown for its own duration
        viewModelScope.launch {
            while (isActive) {
                lastInfoType =
                    when (lastInfoType) {
                        InfoType.USER_COUNT -> InfoType.ROAD_LABEL
                        InfoType.ROAD_LABEL -> InfoType.USER_COUNT
                    }
                _state.emit(createUiState(lastInfoType))
                when (lastInfoType) {
                    // One full cycle takes 30 seconds: 10 for the user count, then 20 for the road
                    // label.
                    InfoType.USER_COUNT -> delay(10.toDuration(DurationUnit.SECONDS))
                    InfoType.ROAD_LABEL -> delay(20.toDuration(DurationUnit.SECONDS))
                }
            }
        }
    }

    override fun onConnectionStateChanged(connectionState: BlitzerdeClient.ConnectionState) {
        val newInfoType =
            when (lastInfoType) {
                InfoType.USER_COUNT -> InfoType.ROAD_LABEL
                InfoType.ROAD_LABEL -> InfoType.USER_COUNT
            }
        _state.update { createUiState(newInfoType) }
    }

    /**
     * Defaults to lastInfoType so callbacks refresh the data without changing which info type is
     * on screen.
     */
    private fun createUiState(infoType: InfoType = lastInfoType): UiState {
        // An active warning overrides connection state and rotation; a warning without its own
        // label shows the current road label instead.
        blitzerdeSdk.warningRepository.activeWarning?.warning?.let { warning ->
            return UiState.ActiveWarning(
                warning.label ?: roadLabelProvider.roadLabel.value.orEmpty(),
                warning.type
            )
        }
        val placeholderState: UiState? =
            when {
                blitzerdeClient.connectionState == BlitzerdeClient.ConnectionState.CONNECTING -> UiState.Connecting
                // Every connection state other than CONNECTING or CONNECTED maps to Offline.
                blitzerdeClient.connectionState != BlitzerdeClient.ConnectionState.CONNECTED -> UiState.Offline
                else -> null
            }
        placeholderState?.let { return it }
        return when (infoType) {
            InfoType.USER_COUNT ->
                UiState.UserCount(
                    userCount = blitzerdeSdk.activeUserCount?.toInt()
                )
            InfoType.ROAD_LABEL ->
                UiState.RoadLabel(
                    roadLabel = roadLabelProvider.roadLabel.value.orEmpty()
                )
        }
    }

    private fun onRoadNameChanged(roadName: String) {
        _state.update { createUiState() }
    }

    override fun onActiveUserCountChanged(userCount: Long) {
        _state.update { createUiState() }
    }

    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        _state.update { createUiState() }
    }
}
