/*
 * Drives the history screen. It exposes a StateFlow of UiState that starts as an empty Presenting
 * list. On refresh the state becomes Loading, then either Presenting with entries built from the
 * client's history or Error on failure. A collector started in init rewrites the ratings of the
 * shown entries whenever the resource repository emits. Rating clicks go to that same repository
 * and are not written into the state here.
 */
package de.valsavik.infotainment.ui.screens.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ellavio.blitzerde.shared.logging.AppLogger

import de.valsavik.infotainment.core.InfotainmentComponent
import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.model.HistoryEntry
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.Resource

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class HistoryScreenViewModel @Inject constructor(
    private val infotainmentComponent: InfotainmentComponent
) : ViewModel() {

    private companion object {
        const val TAG = "HistoryScreenViewModel"
    }

    /**
     * Starts as Presenting rather than Loading, so updateRatings can act before the first refresh
     * and the guard in refreshHistory does not block the first call.
     */
    private val mutableState: MutableStateFlow<UiState> = MutableStateFlow(UiState.Presenting())
    val state: StateFlow<UiState> = mutableState

    private val infotainmentClient: InfotainmentClient = infotainmentComponent.infotainmentClient

    init {
        // Collection lasts as long as viewModelScope, and each emitted resource list is applied to
        // the entries shown at that moment.
        viewModelScope.launch {
            infotainmentComponent.resourceRepository.resources.collect { resources ->
                updateRatings(resources)
            }
        }
    }

    sealed class UiState {

        data object Loading : UiState()

        data object Error : UiState()

        data class Presenting(
            val history: List<Entry> = emptyList()
        ) : UiState()

        data class Entry(
            val id: String,
            val title: String,
            val rating: Rating,
            val timestamp: Long,
            val subtitle: String? = null,
            val iconId: String? = null
        )
    }

    fun refreshHistory() {
        if (state.value is UiState.Loading) {
            // only allow one refresh at a time.
            return
        }

        viewModelScope.launch {
            // Setting Loading first is what makes the guard above reject overlapping refreshes.
            mutableState.value = UiState.Loading

            // Any exception from the client or from conversion ends in Error instead of leaving
            // the screen stuck in Loading.
            runCatching { getHistory() }
                .onFailure {
                    AppLogger.e(TAG, it) { "Failed to load history" }
                    mutableState.value = UiState.Error
                }
                .onSuccess { history ->
                    mutableState.value = UiState.Presenting(
                        history = history
                    )
                }
        }
    }

    /**
     * Fetches historical entries.
     */
    private suspend fun getHistory(): List<UiState.Entry> = infotainmentClient.getHistory().getOrThrow().map {
        convertHistoryEntry(it)
    }

    internal fun updateRatings(resources: List<Resource>) {
        // Only a Presenting state is changed; during Loading or Error the call returns, and that
        // resource list is not applied.
        val currentState = mutableState.value as? UiState.Presenting ?: return
        val updatedHistory = currentState.history.map {
            // Matching is by id. For example, entry "a" with resources [a with rating R] takes R,
            // while entries without a matching resource keep their rating.
            val updatedResource = resources.firstOrNull { resource -> resource.id == it.id }
            if (updatedResource != null) {
                it.copy(rating = updatedResource.rating)
            } else {
                it
            }
        }
        // If nothing changed, the new Presenting equals the old one, and StateFlow does not emit
        // equal values again.
        mutableState.value = UiState.Presenting(updatedHistory)
    }

    private fun convertHistoryEntry(historyEntry: HistoryEntry): UiState.Entry {
        val channel = infotainmentComponent.channelRepository.getChannel(historyEntry.resource.channelId)
        return UiState.Entry(
            id = historyEntry.resource.id,
            title = historyEntry.resource.title,
            subtitle = channel?.name ?: "Unknown Channel",
            rating = historyEntry.resource.rating,
            timestamp = historyEntry.createdAt,
            iconId = channel?.imageId,
        )
    }

    fun onRatingClick(resourceId: String, rating: Rating) {
        viewModelScope.launch {
            runCatching {
                infotainmentComponent.resourceRepository.setRating(resourceId, rating)
            }.onFailure {
                AppLogger.e { "Failed to set rating for resource $resourceId: ${it.message}" }
            }
        }
    }

    fun onReloadClicked() {
        refreshHistory()
    }
}
