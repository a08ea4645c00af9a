/*
 * Keeps the search screen's state in one StateFlow that moves between a history list, a running
 * search and search results. History entries are built from the history repository in reverse
 * order, with a distance from the SDK's current location when one is known. The view model listens
 * for history changes but applies them only while history is on screen. Each query change cancels
 * the previous search coroutine, so only the latest query publishes results.
 */
package com.ellavio.blitzerde.androidauto.screen.search

import com.ellavio.blitzerde.shared.feature.history.HistoryRepository
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.toLatLng
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Routable

@Singleton
class SearchViewModel(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val historyRepository: HistoryRepository,
    private val autocompleteSearch: AutocompleteSearch,
    private val scope: CoroutineScope,
) : HistoryRepository.OnHistoryChangedListener {
    /**
     * The injected path supplies MainScope, so searches run on the main dispatcher. The primary
     * constructor accepts any scope.
     */
    @Inject constructor(
        blitzerdeSdk: BlitzerdeSdk,
        historyRepository: HistoryRepository,
        autocompleteSearch: AutocompleteSearch,
    ) : this(blitzerdeSdk, historyRepository, autocompleteSearch, MainScope())

    sealed interface UiState {
        data class History(val items: List<Entry>) : UiState
        data class Searching(val query: String) : UiState
        data class Results(val query: String, val items: List<Entry>) : UiState
    }

    data class Entry(
        val id: String,
        val label: String,
        val latLng: LatLng,
        val icon: String? = null,
        val distance: Length? = null,
    )

    /**
     * The first state is computed during construction, so historyRepository and blitzerdeSdk must
     * already be usable at that point.
     */
    private val _state = MutableStateFlow<UiState>(UiState.History(createHistoryState()))
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        historyRepository.addOnHistoryChangedListener(this)
    }

    private var searchJob: Job? = null

    /**
     * Rebuilt from the repository on each call rather than from the list passed to the listener.
     */
    private fun createHistoryState() = historyRepository.history.reversed().map {
        val destinationGMLatLng = it.latLng.toLatLng()
        Entry(
            id = it.id,
            label = it.label,
            latLng = destinationGMLatLng,
            distance = blitzerdeSdk.location?.latLng?.let { location ->
                Geodesy.pointToPointDistance(
                    it.latLng,
                    location.toGMLatLng(),
                )
            },
        )
    }

    override fun onHistoryChanged(history: List<Routable>) {
        // Searching and Results states are left untouched, so a history change never replaces what
        // the user is typing.
        if (state.value is UiState.History) {
            _state.update { UiState.History(createHistoryState()) }
        }
    }

    fun onQueryChanged(query: String = "") {
        searchJob?.cancel()
        // An empty query skips the search and shows history at once.
        if (query.isEmpty()) {
            _state.update { UiState.History(createHistoryState()) }
            return
        }
        searchJob = scope.launch {
            _state.update { UiState.Searching(query) }
            val location = blitzerdeSdk.location?.latLng
            // A failed search becomes null and then an empty Results list, not a separate error
            // state.
            val results = autocompleteSearch.search(query, location).getOrNull()
            // If a newer query cancelled this job during the search, its state is not overwritten.
            if (!isActive) return@launch
            _state.update {
                UiState.Results(
                    query = query,
                    items = results?.map {
                        Entry(
                            id = it.id,
                            label = it.label,
                            latLng = it.latLng,
                            icon = it.icon,
                            distance = it.distance?.toGMLength(),
                        )
                    } ?: emptyList(),
                )
            }
        }
    }
}
