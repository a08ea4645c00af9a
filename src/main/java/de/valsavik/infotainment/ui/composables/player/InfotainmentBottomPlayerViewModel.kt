/*
 * Turns the component's playback state into a nullable UI state for a bottom player bar, and sends
 * play/pause and cancel taps back to the component. One collector maps each playback emission to a
 * UiState. It looks up the rating in the resource repository, except while buffering. A second
 * collector clears the state when the component's state changes and no playback remains. Both run
 * in viewModelScope, so they stop when the view model is cleared, and a null state means the bar
 * has nothing to show.
 */
package de.valsavik.infotainment.ui.composables.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourceRepository
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.playback.PlaybackRepository
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class InfotainmentBottomPlayerViewModel @Inject constructor(private val infotainmentComponent: InfotainmentComponent) : ViewModel() {
    private val mutableState = MutableStateFlow<UiState?>(null)
    val state: StateFlow<UiState?> = mutableState
    /**
     * With replay 0 and one extra buffer slot, a single tryEmit can succeed before a collector
     * reads it, but collectors that subscribe later never see earlier messages.
     */
    val error = MutableSharedFlow<String>(replay = 0, extraBufferCapacity = 1)
    private val resourceRepository: ResourceRepository = infotainmentComponent.resourceRepository

    /**
     * progress and duration are null when the playback state has no duration info, and rating is
     * never null because a missing rating becomes Rating.NONE.
     */
    data class UiState(val resourceId: String, val title: String, val subtitle: String?, val iconId: String?, val progress: Float?, val duration: Duration?, val rating: Rating, val state: State) {
        enum class State {
            LOADING,
            PLAYING,
            PAUSED
        }
    }
    init {
        viewModelScope.launch {
            infotainmentComponent.playbackState.collect { playbackState ->
                val trackInfo = playbackState?.trackInfo
                val playerState = playbackState?.playerState
                // If either the track info or the player state is missing, the bar is hidden
                // rather than filled with partial data.
                if (trackInfo == null || playerState == null) {
                    mutableState.value = null
                } else {
                    // The repository is not queried while buffering, so a LOADING state always
                    // carries Rating.NONE.
                    val rating = if (playerState !is PlaybackRepository.PlaybackState.PlayerState.Buffering) {
                        resourceRepository.getResource(trackInfo.resourceId)?.rating
                    } else null
                    val progress = playbackState.durationInfo?.progress
                    val duration = playbackState.durationInfo?.duration

                    mutableState.value = UiState(
                        trackInfo.resourceId, trackInfo.title, trackInfo.subtitle, trackInfo.imageId,
                        progress, duration, rating ?: Rating.NONE,
                        when (playerState) {
                            is PlaybackRepository.PlaybackState.PlayerState.Playing -> UiState.State.PLAYING
                            is PlaybackRepository.PlaybackState.PlayerState.Paused -> UiState.State.PAUSED
                            is PlaybackRepository.PlaybackState.PlayerState.Buffering -> UiState.State.LOADING
                        }
                    )
                }
            }
        }

        // Clear the player whenever the component changes state and nothing is playing anymore
        viewModelScope.launch {
            infotainmentComponent.state.collect {
                // The component state is only used as a trigger here, and this reads the current
                // playback value, so an existing UiState stays untouched while playback is
                // present.
                if (infotainmentComponent.playbackState.value == null) {
                    mutableState.value = null
                }
            }
        }
    }



    /**
     * Decides from the live playback value at tap time, not from the UiState, and does nothing
     * when nothing is playing or the player is buffering.
     */
    fun onPlayPauseClicked() {
        val state = infotainmentComponent.playbackState.value
        state?.playerState?.let {
            when (it) {
                is PlaybackRepository.PlaybackState.PlayerState.Playing -> infotainmentComponent.pausePlayback()
                is PlaybackRepository.PlaybackState.PlayerState.Paused -> infotainmentComponent.resumePlayback()
                is PlaybackRepository.PlaybackState.PlayerState.Buffering -> {}
            }
        }
    }

    /**
     * The bar is only hidden afterwards if the component then reports a null playback state.
     */
    fun onCancelClicked() {
        infotainmentComponent.stopPlayback()
    }
}
