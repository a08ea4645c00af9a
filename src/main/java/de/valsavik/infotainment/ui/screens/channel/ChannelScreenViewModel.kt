/*
 * Loads one channel by ID through the channel repository, then its sample resource if it names
 * one, and publishes the result through state. Callers start with onLoadChannel; onRateClick only
 * acts once a channel is being presented, and it sends the rating to the repository without
 * changing state.
 */
package de.valsavik.infotainment.ui.screens.channel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import com.ellavio.blitzerde.shared.logging.AppLogger

import de.valsavik.infotainment.core.ChannelRepository
import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.ResourceRepository
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.Resource

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import de.valsavik.infotainment.core.model.Channel

/**
 * Lädt einen Channel anhand der Channel ID samt seiner Beispiel-Resource.
 */
@HiltViewModel
class ChannelScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent,
) : ViewModel() {

    private val mutableState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)
    /**
     * Holds the running load so a newer onLoadChannel call can cancel it before starting its own.
     */
    private var loadJob: Job? = null
    val state: StateFlow<UiState> = mutableState
    private val channelRepository: ChannelRepository =
        infotainmentComponent.channelRepository
    private val resourceRepository: ResourceRepository =
        infotainmentComponent.resourceRepository

    sealed interface UiState {
        data object Loading : UiState

        data class Presenting(val channel: Channel, val sampleResource: Resource?) : UiState
    }


    fun onLoadChannel(channelId: String) {
        // State drops back to Loading at once, so the screen never shows the previous channel
        // while the new one loads.
        mutableState.value = UiState.Loading

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val channelWithResources = channelRepository.getChannel(channelId)
            // A missing channel is only logged, so state stays Loading.
            if (channelWithResources == null) {
                AppLogger.e { "Channel with ID $channelId not found" }
            } else {
                val sampleId = channelWithResources.sampleResourceId
                // No sample ID means no fetch and a null sampleResource.
                val sample = sampleId?.let { resourceRepository.getOrFetchResource(sampleId) }
                // A cancelled fetch comes back as null instead of throwing, so a load replaced by a
                // newer channel stops here.
                ensureActive()
                mutableState.value = UiState.Presenting(channelWithResources, sample)
            }
        }
    }

    fun onRateClick(rating: Rating) {
        // Reads the current snapshot; in Loading the click is ignored. The rating is passed on
        // with the channel's id, and state is not updated here.
        val currentState = mutableState.value

        if (currentState is UiState.Presenting) {
            val updatedChannel = currentState.channel

            with(channelRepository) {
                setRating(updatedChannel.id, rating)
            }
        }
    }

}
