/*
 * Keeps the search sheet's state in a StateFlow and switches its list between recent history and
 * autocomplete results. The init block seeds the state from the current history and connectivity,
 * then follows both as flows. History changes replace the entries only while no query is set.
 * onQueryChanged cancels the previous search and starts a new one near the device location, and a
 * failed search counts as no results. UiState.content derives which screen to show from the
 * connectivity flag, the query, the loading flag and the entries.
 */
package com.ellavio.blitzerde.screens.content.map.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.shared.feature.history.HistoryRepository
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.toGMLength
import com.ellavio.blitzerde.shared.usecases.IsConnectedUseCase
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter

/**
 * A view model that manages the state of the search bottom sheet, including search queries,
 * loading states, and search results. It supports recent history and provides mechanisms to
 * react to connectivity changes.
 *
 * @property autocompleteSearch Service for performing location-biased autocomplete searches.
 * @property blitzerdeSdk SDK instance used to retrieve the user's current location for search biasing.
 * @property historyRepository Repository for managing the history of recently selected locations.
 * @property distanceConverter Utility for formatting distances.
 * @property isConnectedUseCase Use case for observing the current device network connectivity.
 */
class SearchBottomSheetViewModel @Inject constructor(
    private val autocompleteSearch: AutocompleteSearch,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val historyRepository: HistoryRepository,
    private val distanceConverter: DistanceConverter,
    private val isConnectedUseCase: IsConnectedUseCase,
) : ViewModel() {

    data class UiState(
        val query: String? = null,
        val loading: Boolean = false,
        val connected: Boolean = true,
        val entry: Set<Entry> = emptySet(),
    ) {
        /**
         * Entries are kept in a Set, so two entries that are equal as data classes collapse into
         * one.
         */
        sealed interface Entry {
            val id: String

            data class SearchEntry(
                val title: String,
                val subTitle: String?,
                val distance: String?,
                val routable: Routable,
            ) : Entry {
                /**
                 * The id comes from the data-class hash, so equal entries share an id and any
                 * change to a field changes it.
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

        /**
         * The first matching branch wins, so being offline hides even loaded results. With query
         * "ab" and no entries the result is QueryTooShort even while loading. With query "abc", no
         * entries and loading true, no branch before else matches, so the result is Results with
         * an empty set.
         */
        val content: Content
            get() =
                when {
                    !connected -> Content.Offline
                    entry.isEmpty() && tooShortButNotEmpty(query) -> Content.QueryTooShort
                    entry.isEmpty() && query.isNullOrEmpty().not() && !loading -> Content.NoResult
                    // No query and nothing loading
                    entry.isEmpty() && loading.not() -> Content.NavigationExplanation

                    else -> Content.Results(entry)
                }

        /**
         * A blank query never counts as too short. For "ab", the length 2 is below 3, so it does.
         */
        private fun tooShortButNotEmpty(query: String?) =
            !query.isNullOrBlank() && query.length < MINIMUM_QUERY_LENGTH

        sealed interface Content {
            object Offline : Content

            object QueryTooShort : Content

            object NoResult : Content

            object NavigationExplanation : Content

            data class Results(val entries: Set<Entry>) : Content
        }

        companion object {
            private const val MINIMUM_QUERY_LENGTH = 3
        }
    }

    /**
     * Both flows are assigned once in init, after the first history and connectivity values are
     * read.
     */
    private val _state: MutableStateFlow<UiState>
    val state: StateFlow<UiState>

    init {
        val initialHistory = historyRepository.history
        val hasConnection = isConnectedUseCase()
        _state = MutableStateFlow(
            UiState(
                connected = hasConnection,
                entry = initialHistory.toHistoryEntries(),
            ),
        )
        state = _state.asStateFlow()

        // History updates are ignored while a query is active, so they never overwrite search
        // results on screen.
        viewModelScope.launchAndCollect(historyRepository.state) { history ->
            _state.update { state ->
                if (state.query.isNullOrBlank()) {
                    state.copy(entry = history.toHistoryEntries())
                } else {
                    state
                }
            }
        }

        // Connectivity changes update only the flag, so content shows Offline over any entries
        // until connected turns true again.
        viewModelScope.launchAndCollect(isConnectedUseCase.state) { connected ->
            _state.update { state ->
                state.copy(connected = connected)
            }
        }
    }

    /**
     * Holds the only running search, so each new query or clear can cancel it.
     */
    private var lastSearchJob: Job? = null

    fun onQueryChanged(query: String?) {
        // A blank query is stored as null, and the history list comes back synchronously from the
        // repository.
        if (query.isNullOrBlank()) {
            lastSearchJob?.cancel()
            _state.update {
                it.copy(query = null, loading = false, entry = historyRepository.history.toHistoryEntries())
            }
        } else {
            _state.update {
                it.copy(query = query, loading = true)
            }
            // The earlier search is cancelled before the new one starts, so a slower older query
            // can't replace newer results.
            lastSearchJob?.cancel("New search initiated")
            lastSearchJob = viewModelScope.launch {
                // When no location is known, null is passed to the search.
                val deviceLocation = blitzerdeSdk.location?.latLng
                val searchResults: List<SearchResult> = autocompleteSearch.search(
                    query,
                    deviceLocation,
                ).getOrElse {
                    // A failed search becomes an empty list, which shows as NoResult once loading
                    // is false.
                    emptyList()
                }
                // Cancellation is cooperative, so a search that finished after being cancelled is
                // checked here and its results are dropped.
                if (isActive) {
                    val entries = searchResults.map { result ->
                        val routable = RoutableFactory.create(result.latLng.toGMLatLng(), result.label)
                        // A missing distance stays null. Otherwise the converted length is
                        // formatted as its value and unit joined by a space.
                        val distance = result.distance
                            ?.toGMLength()
                            ?.run(distanceConverter::convert)
                            ?.run { "$value $unit" }
                        UiState.Entry.SearchEntry(
                            title = routable.getTitle(),
                            subTitle = routable.getSubTitle(),
                            distance = distance,
                            routable = routable,
                        )
                    }.toSet()
                    // The query is written again together with the results, so the state matches
                    // the search that produced them.
                    _state.update {
                        it.copy(query = query, loading = false, entry = entries)
                    }
                }
            }
        }
    }

    fun onOptionClick(entry: UiState.Entry) {
        // Only a history entry has an action, and it removes its routable from the repository. The
        // history flow then refreshes the list if no query is set.
        when (entry) {
            is UiState.Entry.HistoryEntry -> historyRepository.remove(entry.routable)
            is UiState.Entry.SearchEntry -> Unit // no-op
        }
    }

    /**
     * The set's iteration order is reversed, so {A, B, C} becomes C, B, A. The order is kept by
     * the resulting set.
     */
    private fun Set<Routable>.toHistoryEntries() = asSequence()
        .toList()
        .reversed()
        .map { routable ->
            UiState.Entry.HistoryEntry(
                title = routable.getTitle(),
                subTitle = routable.getSubTitle(),
                routable = routable,
            )
        }
        .toSet()

    /**
     * For the label "Main St 5, 10115 Berlin" the title is "Main St 5". A label with no comma
     * becomes the whole trimmed label.
     */
    private fun Routable.getTitle() = label.split(",").firstOrNull()?.trim() ?: label

    /**
     * Splitting at most once keeps later commas: "A, B, C" gives "B, C". A label with no comma has
     * no subtitle.
     */
    private fun Routable.getSubTitle() = label.split(",", limit = 2).getOrNull(1)?.trim()

    // Public, so a holder outside a ViewModelStore can clear the model.
    public override fun onCleared() {
        // The pending search is cancelled explicitly before the base class clears the model.
        lastSearchJob?.cancel()
        super.onCleared()
    }
}
