/*
 * Turns the player's state stream into a display state for a floating player, and sends user
 * actions back to the player and the resource repository. A collector started in init maps each
 * player emission to Idle or Ready. It looks up the stored rating unless the player is buffering.
 * Play/pause acts on the player's own current state, while rating reads this view model's last
 * Ready state. Failures while saving a rating are reported as text on the error flow.
 */
package de.valsavik.infotainment.ui.composables.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourcePlayer
import de.valsavik.infotainment.core.ResourceRepository
import de.valsavik.infotainment.core.model.Rating
import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FloatingPlayerViewModel @Inject constructor(
    infotainmentComponent: InfotainmentComponent,
    private val resourcePlayer: ResourcePlayer
) : ViewModel() {

    sealed interface UiState {
        data object Idle : UiState

        data class Ready(
            val resourceId: String,
            val title: String,
            val subtitle: String?,
            val iconId: String?,
            val progress: Float?,
            val duration: Duration?,
            val rating: Rating,
            val state: State
        ) : UiState {
            enum class State { LOADING, PLAYING, PAUSED }
        }
    }

    private val _state = MutableStateFlow<UiState>(UiState.Idle)
    val state: StateFlow<UiState> = _state.asStateFlow()

    /**
     * The one extra buffer slot lets a single message wait for a slow collector without suspending
     * the emit. When nothing is collecting, the message is dropped.
     */
    val error = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val resourceRepository: ResourceRepository = infotainmentComponent.getResourceRepository()

    init {
        viewModelScope.launch {
            resourcePlayer.state.collect { playerState ->
                val trackInfo = playerState?.trackInfo
                // Idle covers both a player with no state and a state that carries no track info.
                _state.value = if (trackInfo == null || playerState == null) {
                    UiState.Idle
                } else {
                    // The repository lookup runs on every non-buffering emission. While buffering,
                    // or when the resource or its rating is missing, the Ready state shows
                    // Rating.NONE.
                    val rating =
                        if (playerState.state != ResourcePlayer.PlayerState.State.BUFFERING) {
                            resourceRepository.getResource(playerState.resourceData.resourceId)?.rating
                        } else {
                            null
                        }

                    val durationInfo = trackInfo.durationInfo
                    // The when is exhaustive over the player states, so a new player state would
                    // have to be mapped here.
                    val state = when (playerState.state) {
                        ResourcePlayer.PlayerState.State.PLAYING -> UiState.Ready.State.PLAYING
                        ResourcePlayer.PlayerState.State.PAUSED -> UiState.Ready.State.PAUSED
                        ResourcePlayer.PlayerState.State.BUFFERING -> UiState.Ready.State.LOADING
                    }
                    UiState.Ready(
                        resourceId = trackInfo.resourceId,
                        title = trackInfo.title,
                        subtitle = trackInfo.subtitle,
                        iconId = trackInfo.iconId,
                        progress = durationInfo?.progress,
                        duration = durationInfo?.duration,
                        rating = rating ?: Rating.NONE,
                        state = state
                    )
                }
            }
        }
    }

    fun onPlayPauseClicked() {
        val state = resourcePlayer.state.value ?: return
        // Taps while buffering fall into the else branch and are ignored, as are taps when the
        // player has no state.
        when (state.state) {
            ResourcePlayer.PlayerState.State.PLAYING ->
                resourcePlayer.pausePlayback()

            ResourcePlayer.PlayerState.State.PAUSED ->
                resourcePlayer.resumePlayback()

            else -> {}
        }
    }

    fun onStopPlaybackClicked() {
        resourcePlayer.stopPlayback(ResourcePlayer.StopReason.BY_USER)
    }

    fun onRatingClick(rating: Rating) {
        viewModelScope.launch {
            runCatching {
                // If the display is Idle, the launch ends here: nothing is saved and no error is
                // emitted. Any exception from setRating becomes its message on error, or a fixed
                // text when the message is null.
                val state = state.value as? UiState.Ready ?: return@launch
                resourceRepository.setRating(state.resourceId, rating)
            }.onFailure { e ->
                error.emit(e.message ?: "Unknown error setting rating")
            }
        }
    }
}
