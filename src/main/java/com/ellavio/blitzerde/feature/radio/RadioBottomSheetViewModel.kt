/*
 * Holds the radio bottom sheet's UI state and passes user actions to the shared stream player. The
 * state starts from the player's current info and the stored stream selection, and each later
 * emission of the player's info flow replaces only the player part. Clicking an entry writes the
 * selection to the URL provider before updating the index and launching start, while play, pause
 * and stop go to the player directly.
 */
package com.ellavio.blitzerde.feature.radio

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamSelection
import com.ellavio.blitzerde.shared.feature.radio.SelectedStreamUrlProvider
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RadioBottomSheetViewModel @Inject internal constructor(
  private val radioStreamPlayer: RadioStreamPlayer,
  private val selectedStreamUrlProvider: SelectedStreamUrlProvider
) : ViewModel() {

  data class UiState(
    private val playerInfo: RadioStreamPlayer.PlayerInfo? = null,
    val streams: List<RadioStreamSelection> = RadioStreamSelection.entries,
    val selectedStreamIndex: Int = 0
  ) {
    /**
     * Player metadata wins when it has a track title; otherwise the selected stream's label is
     * shown, which requires selectedStreamIndex to lie within streams.
     */
    val title: String
      get() = playerInfo?.trackInfo?.title ?: streams[selectedStreamIndex].label

    val subtitle: String?
      get() = when {
        // The artist is used only when a track title exists, so a title-less track falls back to
        // the stream's own subtitle.
        playerInfo?.trackInfo?.title != null -> playerInfo?.trackInfo?.artist
        else -> streams[selectedStreamIndex].subtitle
      }

    val playerState: RadioStreamPlayer.PlayerInfo.PlayerState?
      get() = playerInfo?.playerState
  }

  private val _state = MutableStateFlow(
    UiState(
      playerInfo = radioStreamPlayer.playerInfo.value,
      streams = RadioStreamSelection.entries,
      selectedStreamIndex = RadioStreamSelection.entries.indexOf(
        selectedStreamUrlProvider.selectedStream
      )
    )
  )
  val state: StateFlow<UiState> = _state.asStateFlow()

  init {
    // Only playerInfo is copied in, so the selected index set by clicks survives each player
    // update.
    viewModelScope.launchAndCollect(radioStreamPlayer.playerInfo) { newPlayerInfo ->
      _state.value = _state.value.copy(playerInfo = newPlayerInfo)
    }
  }

  fun onStreamEntryClicked(selection: RadioStreamSelection) {
    val selectionIndex = RadioStreamSelection.entries.indexOf(selection)
    // play only if selection changes or if the player isn't playing
    if (selectionIndex != _state.value.selectedStreamIndex || !radioStreamPlayer.playing) {
      selectedStreamUrlProvider.selectedStream = selection
      _state.update { it.copy(selectedStreamIndex = selectionIndex) }
      viewModelScope.launch { radioStreamPlayer.start() }
    }
  }

  fun onPlayClicked() {
    // A paused player is resumed in place; any other state goes through start with a one-second
    // fade-in.
    if (radioStreamPlayer.paused) {
      radioStreamPlayer.resume()
    } else {
      // if player not in pause state, then start/restart it
      viewModelScope.launch {
        radioStreamPlayer.start(fadeInDuration = 1.toDuration(DurationUnit.SECONDS))
      }
    }
  }

  fun onPauseClicked() {
    radioStreamPlayer.pause()
  }

  fun onStopClicked() {
    radioStreamPlayer.stop()
  }
}
