/*
 * Backs the map's search bottom sheet with one UiState flow that lists history entries while the
 * query is blank and autocomplete results otherwise. onQueryChanged switches between the two modes
 * and cancels any earlier search job, so only the latest query's results reach the state. The init
 * collector refreshes history entries only while no query is active. Titles and subtitles for both
 * kinds of entry come from splitting the routable label at its first comma.
 */
package com.ellavio.blitzerde.screens.map.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.feature.history.HistoryRepository
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter

class SearchBottomSheetViewModel @Inject constructor(
    private val autocompleteSearch: AutocompleteSearch,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val historyRepository: HistoryRepository,
    private val distanceConverter: DistanceConverter
) : ViewModel() {

    data class UiState(
        val query: String? = null,
        val loading: Boolean = false,
        val entry: Set<Entry> = emptySet()
    ) {

        sealed interface Entry {
            val id: String

            data class SearchEntry(
                val title: String,
                val subTitle: String?,
                val distance: String?,
                val routable: Routable,
            ) : Entry {
                /**
                 * The id is the data-class hash, so entries with equal fields share an id; they
                 * are kept in a Set, so such duplicates collapse into one.
                 */
                override val id: String
                    get() = hashCode().toString()
            }

            data class HistoryEntry(
                val title: String,
                val subTitle: String?,
                val routable: Routable,
            ) : Entry {
                override val id: String
                    get() = hashCode().toString()
            }
        }
    }

    /**
     * Holds the in-flight search so that the next query or a clear can cancel it.
     */
    private var lastSearchJob: Job? = null

    /**
     * Seeded from the current history, so the sheet shows history entries before any query is
     * typed.
     */
    private val _state = MutableStateFlow(UiState(entry = historyRepository.history.toHistoryEntries()))
    val state: StateFlow<UiState> = _state.asStateFlow()

    init {
        viewModelScope.launchAndCollect(historyRepository.state) { history ->
            _state.update {
                // While a query is active, history updates are ignored so they don't overwrite
                // search results on screen.
                if (it.query.isNullOrBlank()) {
                    it.copy(entry = history.toHistoryEntries())
                } else {
                    it
                }
            }
        }
    }

    fun onQueryChanged(query: String?) {
        if (query.isNullOrBlank()) {
            // Cancelling here, before restoring history, keeps a late search result from replacing
            // the history list.
            lastSearchJob?.cancel("Search cleared")
            _state.update { it.copy(query = null, loading = false, entry = historyRepository.history.toHistoryEntries()) }
        } else {
            _state.update { it.copy(query = query, loading = true) }
            lastSearchJob?.cancel("New search initiated")
            lastSearchJob = viewModelScope.launch {
                val results = autocompleteSearch.search(query, blitzerdeSdk.location?.latLng)
                // A cancelled job can still return from search; this check drops those stale
                // results.
                if (isActive) { // Are we still relevant? Or has a new search been initialized?
                    _state.update {
                        it.copy(
                            query = query,
                            loading = false,
                            entry = results.getOrElse { emptyList() }
                                .map { result ->
                                    val routable = RoutableFactory.create(result.latLng.toGMLatLng(), result.label)
                                    UiState.Entry.SearchEntry(
                                        title = routable.getTitle(),
                                        subTitle = routable.getSubTitle(),
                                        distance = result.distance?.toGMLength()?.let { length ->
                                            distanceConverter.convert(length).let { "${it.value} ${it.unit}" }
                                        },
                                        routable = routable,
                                    )
                                }.toSet(),
                        )
                    }
                }
            }
        }
    }

    fun onOptionClick(entry: UiState.Entry) {
        // Removing a history entry changes the repository state, which the init collector then
        // reflects while the query is blank.
        when (entry) {
            is UiState.Entry.HistoryEntry -> historyRepository.remove(entry.routable)
            is UiState.Entry.SearchEntry -> {
                // Nothing
            }
        }
    }

    /**
     * Reverses the set's iteration order, so if the set keeps insertion order the last-added
     * routable is listed first.
     */
    private fun Set<Routable>.toHistoryEntries() = reversed()
        .map { UiState.Entry.HistoryEntry(it.getTitle(), it.getSubTitle(), it) }
        .toSet()

    /**
     * For the label "Main St 5, 10115 Berlin, Germany" the title is "Main St 5" and the subtitle
     * "10115 Berlin, Germany"; a label without a comma gives the whole label as title and a null
     * subtitle.
     */
    private fun Routable.getTitle(): String = label.split(",").firstOrNull()?.trim() ?: label
    private fun Routable.getSubTitle(): String? = label.split(",", limit = 2).getOrNull(1)?.trim()
}
