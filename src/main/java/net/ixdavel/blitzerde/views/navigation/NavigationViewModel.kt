/*
 * Runs the navigation screen as one state machine held in a StateFlow. Each UI callback and each
 * navigation SDK listener event replaces the current State with a new variant and does not change
 * fields in place. Search, reverse geocoding and preview routing run in viewModelScope coroutines.
 * Their Job handles are kept so that a newer request cancels the older one, and a result is
 * dropped if its coroutine is no longer active or the screen has left the state it expects.
 * Listeners are registered at construction and removed in onCleared. Route waypoints are read
 * again from the SDK's navigation state whenever the screen enters Navigation, Panning or
 * Overview.
 */
package net.ixdavel.blitzerde.views.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch
import net.ixdavel.blitzerde.communication.search.GeoCoder
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.views.navigation.history.HistoryRepository
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Route.Waypoint
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.projection.remainingWaypoints
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener

/**
 * Listens to the SDK for navigation start, stop, destination reached and state updates. Those
 * callbacks and the public on* methods are the only code that writes _state.
 */
class NavigationViewModel @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk,
    private val previewRouteProvider: PreviewRouteProvider,
    private val geoCoder: GeoCoder,
    private val autocompleteSearch: AutocompleteSearch,
    private val historyRepository: HistoryRepository,
) : ViewModel(),
    NavigationEventHandler.OnNavigationStartedListener,
    NavigationEventHandler.OnNavigationStoppedListener,
    OnNavigationStateUpdatedListener,
    NavigationEventHandler.OnDestinationReachedListener {

    /**
     * Each variant stands for one screen mode, so the UI can render from the current value alone.
     */
    sealed interface State {
        /**
         * This value is read from preferences on every access and is not stored, so a changed
         * setting shows the next time any state is read.
         */
        val debugEnabled: Boolean
            get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled)

        data class Default(
            val expanded: Boolean = false,
            val warning: Warning? = null,
        ) : State

        /**
         * cursorPosition is passed through from onSearchTextChanged. onFillQueryClicked sets it to
         * the index of the first comma in the rewritten query.
         */
        data class Search(
            val query: String = "",
            val loading: Boolean = false,
            val results: List<Result>,
            val cursorPosition: Int? = null,
        ) : State {
            data class Result(
                val type: Type,
                val routable: Routable,
                val distance: Length? = null,
                val icon: String? = null,
            ) {
                enum class Type {
                    HISTORY,
                    SEARCH,
                }
            }
        }

        /**
         * onMapMove sets presenting to false. When the preview request finishes, route and error
         * are set together, and at least one of them is null.
         */
        data class Preview(
            val destination: Routable,
            val loading: Boolean = false,
            val presenting: Boolean = true,
            val route: Route? = null,
            val error: Exception? = null,
        ) : State

        data class Navigation(
            val destination: Routable,
            val navigationState: NavigationState? = null,
            val waypoints: List<Waypoint> = emptyList(),
            val detached: Boolean = false,
            val stopConfirmation: Boolean = false,
        ) : State {
            /**
             * Computed on each access, so it always follows the current navigationState.
             */
            val maneuver: Maneuver?
                get() = navigationState?.routeProgress?.nextManeuver

            /**
             * Unlike maneuver, this is evaluated in the constructor, and copy() evaluates it again
             * for each new copy. It stays true until the SDK reports route progress, for example
             * right after onNavigationStarted, which creates Navigation with no state.
             */
            val loading: Boolean = navigationState?.routeProgress == null
        }

        data class Overview(
            val waypoints: List<Waypoint> = emptyList(),
        ) : State

        /**
         * resetCamera is set only by onMapMove, and only on entry from a non-Panning state other
         * than Preview or Navigation, when the force-2D preference is on.
         */
        data class Panning(
            val waypoints: List<Waypoint> = emptyList(),
            val resetCamera: Boolean = false,
        ) : State

        data class DestinationReached(
            val destination: Routable,
        ) : State
    }

    /**
     * Queried from the SDK on every access and never cached, so callers see the SDK's latest
     * state.
     */
    private val navigationState: NavigationState?
        get() = navigationSdk.getNavigationState()

    /**
     * If navigation is already running when this view model is created, the screen resumes in
     * Navigation with the current waypoints. Otherwise it starts in Default.
     */
    private val _state = MutableStateFlow<State>(
        navigationState?.let { navigationState ->
            State.Navigation(
                destination = navigationState.destination,
                navigationState = navigationState,
                waypoints = createRouteWaypoints(navigationState),
            )
        } ?: State.Default(),
    )
    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Both this job and previewRouteJob are cancelled at the start of either onShowPreview
     * overload, so only the latest preview request can update state.
     */
    private var geocodingJob: Job? = null
    /**
     * Holds the latest autocomplete request. Each new query cancels it.
     */
    private var lastJob: Job? = null
    private var previewRouteJob: Job? = null

    /**
     * Builds a Search state with an empty query that lists history entries. Every distance is null
     * when the SDK has no location.
     */
    private fun getHistory(): State.Search {
        return State.Search(
            results = historyRepository.history.map { routable ->
                State.Search.Result(
                    type = State.Search.Result.Type.HISTORY,
                    routable = routable,
                    distance = blitzerdeSdk.getLocation()?.latLng?.let {
                        Geodesy.pointToPointDistance(it, routable.latLng)
                    },
                )
            },
        )
    }

    /**
     * The waypoints list is empty when no navigation is running.
     */
    private fun getPanning(): State.Panning {
        return State.Panning(
            waypoints = createRouteWaypoints(navigationState),
        )
    }

    /**
     * These registrations pair with the removals in onCleared. Without the removals, the SDK would
     * keep calling back into a cleared view model.
     */
    init {
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
        navigationSdk.addOnDestinationReachedListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        navigationSdk.removeOnNavigationStartedListener(this)
        navigationSdk.removeOnNavigationStoppedListener(this)
        navigationSdk.removeOnDestinationReachedListener(this)
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
        // Leaves any collector that is still attached looking at Default.
        _state.value = State.Default()
    }

    /**
     * Returns whether the back press was consumed. Only Default lets it through. In Navigation it
     * asks for stop confirmation rather than stopping. Overview and DestinationReached consume it
     * without changing state.
     */
    fun onNavigationBackPressed(): Boolean {
        return when (val value = state.value) {
            is State.Search -> {
                _state.update { State.Default() }
                true
            }
            is State.Preview -> {
                _state.update { State.Default() }
                true
            }
            is State.Navigation -> {
                _state.update { value.copy(stopConfirmation = true) }
                true
            }
            is State.Panning -> {
                onRecenterClicked()
                true
            }
            is State.Default -> false
            else -> true
        }
    }

    fun onSearchInputFocused() {
        _state.update { getHistory() }
    }

    fun onSearchTextChanged(query: String, cursorPosition: Int? = null) {
        // Cancels before the Search check, so a stale request cannot write results even when this
        // call returns early.
        lastJob?.cancel("Canceled due to new search query")
        val value = state.value
        if (value !is State.Search) return
        // An empty query switches back to the history list instead of searching.
        if(query.isEmpty()) {
            _state.update {getHistory() }
            return
        }

        _state.update {
            value.copy(query = query, loading = true, cursorPosition = cursorPosition)
        }

        lastJob = viewModelScope.launch {
            // A failure is logged and treated as no results, so loading ends with an empty list.
            // Cancellation also throws into this catch, which is why the isActive check below is
            // needed.
            val results = try {
                autocompleteSearch.search(query, blitzerdeSdk.getLocation()?.latLng)
            } catch (e: Exception) {
                GMLog.e(e.toString())
                emptyList()
            }

            // After cancellation isActive is false, so the empty list from the catch does not
            // overwrite the newer query's state.
            if(isActive) {
                // This replaces the whole Search state, so loading falls back to its default of
                // false.
                _state.value = State.Search(
                    query = query,
                    results = results.map {
                        State.Search.Result(
                            type = State.Search.Result.Type.SEARCH,
                            routable = SearchResultRoutable(
                                it.id,
                                it.label,
                                it.latLng,
                                it.label.split(", ").firstOrNull(),
                            ),
                            distance = it.distance,
                            icon = it.icon,
                        )
                    },
                    cursorPosition = cursorPosition
                )
            }
            else {
                GMLog.d("Search job was canceled")
            }
        }
    }

    /**
     * After the removal, history is rebuilt and the query resets to empty.
     */
    fun onDeleteClicked(result: State.Search.Result) {
        historyRepository.remove(result.routable)
        _state.update { getHistory() }
    }

    fun onFillQueryClicked(result: State.Search.Result) {
        // Example: "Main St 1, Berlin" becomes "Main St 1 , Berlin" and the cursor goes to index
        // 10, just before the comma. This has an effect only while in Search, because
        // onSearchTextChanged returns otherwise.
        val query = result.routable.label.replace(",", " ,")
        onSearchTextChanged(query, query.indexOf(','))
    }

    /**
     * Stopping first and then previewing works whether or not the stop callback is synchronous,
     * because onNavigationStopped keeps a Preview state.
     */
    fun onSwitchDestinationClicked(latLng: LatLng) {
        navigationSdk.stopNavigation()
        onShowPreview(latLng)
    }

    fun onSwitchDestinationClicked(routable: Routable) {
        navigationSdk.stopNavigation()
        onShowPreview(routable)
    }

    fun onSearchResultSelected(routable: Routable) {
        onShowPreview(routable)
    }

    fun onMapLongPress(latLng: LatLng) {
        onShowPreview(latLng)
    }

    /**
     * Shows a preview at once with a label formatted from the coordinates, then reverse geocodes.
     * The first geocoding result replaces the label. With no result or an error, the formatted
     * label stays.
     */
    private fun onShowPreview(latLng: LatLng) {
        geocodingJob?.cancel("New preview route requested")
        previewRouteJob?.cancel("New preview route requested")

        _state.update { State.Preview(RoutableFactory.createWithFormattedLabel(latLng), loading = true) }

        geocodingJob = viewModelScope.launch {
            val results = try {
                geoCoder.reverseGeoCode(latLng)
            } catch (e: Exception) {
                GMLog.e(e)
                null
            }

            val destination = if (results != null) {
                results.firstOrNull()?.let {
                    RoutableFactory.create(
                        it.latLng,
                        it.label,
                    )
                } ?: RoutableFactory.createWithFormattedLabel(latLng)
            } else {
                RoutableFactory.createWithFormattedLabel(latLng)
            }

            // Continues only if the screen is still previewing. The following onShowPreview call
            // cancels this coroutine's own job, which has no work left, and then starts the route
            // request.
            if(isActive && _state.value is State.Preview) {
                _state.update { State.Preview(destination, loading = true) }
                onShowPreview(destination)
            }
        }
    }

    /**
     * The route result is copied onto the captured preview value, not onto whatever state is
     * current when the request finishes.
     */
    private fun onShowPreview(destination: Routable) {
        geocodingJob?.cancel("New preview route requested")
        previewRouteJob?.cancel("New preview route requested")
        val preview = State.Preview(destination, loading = true)
        _state.update { preview }

        previewRouteJob = viewModelScope.launch {
            // On failure, the original exception goes into state, while the wrapped one is logged
            // and posted to analytics.
            val (route, error) = try {
                previewRouteProvider.requestRoute(destination) to null
            } catch (e: Exception) {
                val exception = Exception("Could not load preview route", e)
                GMLog.e(exception)
                GMAnalytics.postError(exception)
                null to e
            }

            // Drops the result if a newer request cancelled this one or the user left Preview.
            if(isActive && _state.value is State.Preview) {
                _state.update { preview.copy(loading = false, route = route, error = error) }
            }
        }
    }

    /**
     * Does nothing until the preview route has loaded. The switch to Navigation arrives later
     * through onNavigationStarted.
     */
    fun onStartNavigationClicked() {
        val route = (state.value as? State.Preview)?.route
        route?.let { navigationSdk.startNavigation(it) }
    }

    /**
     * In Preview, any move stops the presenting camera. In other states except Navigation, the
     * screen enters Panning, with resetCamera true only when coming from a state that is not
     * already Panning.
     */
    fun onMapMove(touchDuration: Duration) {
        val value = state.value
        if (value is State.Preview) {
            _state.update { value.copy(presenting = false) }
        } else if (value is State.Navigation) {
            // map movements during navigation are interpreted as panning, if performed longer than the minimum touch duration
            if (touchDuration.inWholeMilliseconds() > PANNING_MODE_MIN_TOUCH_DURATION_MS) {
                _state.update {
                    getPanning()
                }
            }
        } else {
            _state.update { value ->
                // Reset the camera only when entering panning mode and 2D north-up is forced.
                val reset = (value as? State.Panning) == null &&
                    PreferenceDelegate.getBoolean(R.string.key_settings_force_2d_north_in_panning)
                val panning = getPanning()
                panning.copy(resetCamera = reset)
            }
        }
    }

    /**
     * Navigation starts without a navigationState, so it shows as loading until the first
     * onNavigationStateUpdated.
     */
    override fun onNavigationStarted(routable: Routable) {
        _state.update { State.Navigation(destination = routable) }
    }

    /**
     * Acts only when the arrival happens while in Navigation.
     */
    override fun onDestinationReached(navigationResult: NavigationResult) {
        if (state.value is State.Navigation) {
            navigationSdk.stopNavigation()
            _state.update { State.DestinationReached(destination = navigationResult.destination) }
            // The reset runs on MainScope rather than viewModelScope, so clearing the view model
            // does not cancel it. After 5 seconds it returns to Default only if the screen still
            // shows DestinationReached.
            MainScope().launch {
                delay(5000L)
                if (_state.value is State.DestinationReached) {
                    _state.update { State.Default() }
                }
            }
        }
    }

    override fun onNavigationStopped() {
        // Keeps Preview, so a destination switch that stops navigation does not lose the preview
        // it just opened.
        _state.update { if (it is State.Preview) it else State.Default() }
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // Null updates are ignored. Overview keeps the waypoints it had when entered, because only
        // Navigation and Panning take updates here.
        navigationState ?: return
        when (val value = state.value) {
            is State.Navigation -> {
                _state.update {
                    value.copy(navigationState = navigationState, waypoints = createRouteWaypoints(navigationState))
                }
            }
            is State.Panning -> {
                _state.update { value.copy(waypoints = createRouteWaypoints(navigationState)) }
            }
            else -> {}
        }
    }

    /**
     * Stopping takes two steps in Navigation: the first call asks for confirmation, and the second
     * stops. In any other state it stops at once.
     */
    fun onStopNavigationClicked() {
        val value = state.value
        if (value is State.Navigation && !value.stopConfirmation) {
            _state.update { value.copy(stopConfirmation = true) }
        } else {
            navigationSdk.stopNavigation()
        }
    }

    fun onDismissStopNavigationDialogClicked() {
        val value = state.value
        if (value is State.Navigation) {
            _state.update { value.copy(stopConfirmation = false) }
        }
    }

    /**
     * Stays in the current state when there are no remaining waypoints, so Overview is never shown
     * empty.
     */
    fun onRouteOverviewClicked() {
        val value = state.value
        if (value is State.Navigation || value is State.Panning || value is State.Overview) {
            createRouteWaypoints(navigationState).takeIf { it.isNotEmpty() }?.let { waypoints ->
                _state.update {
                    State.Overview(
                        waypoints = waypoints,
                    )
                }
            }
        }
    }

    /**
     * Falls back to Default when the SDK no longer has an active navigation with a destination.
     */
    fun onRecenterClicked() {
        val value = state.value
        if (value is State.Overview || value is State.Panning) {
            _state.update {
                val navigationState = navigationSdk.getNavigationState()
                val destination = navigationState?.destination
                if (destination != null) {
                    State.Navigation(
                        destination = destination,
                        navigationState = navigationState,
                        waypoints = createRouteWaypoints(navigationState),
                    )
                } else {
                    State.Default()
                }
            }
        }
    }

    /**
     * Returns an empty list when there is no navigation, no route progress, or no location on the
     * route.
     */
    private fun createRouteWaypoints(navigationState: NavigationState?): List<Waypoint> {
        return navigationState?.routeProgress?.locationOnRoute?.remainingWaypoints().orEmpty()
    }

    fun onNewDestinationSelected(routable: Routable) {
        // Stops any running navigation before opening the preview, so the new destination replaces
        // the current route.
        navigationSdk.stopNavigation()
        onShowPreview(routable)
    }

    /**
     * Toggles the GPS accuracy preference. State.debugEnabled reads a different key,
     * key_settings_debug_enabled.
     */
    fun onShowDebugClicked() {
        val debugEnabled = PreferenceDelegate.getBoolean(R.string.key_settings_show_gps_accuracy)
        PreferenceDelegate.putBoolean(R.string.key_settings_show_gps_accuracy, !debugEnabled)
    }

    companion object {

        /**
         Map movements during navigation are interpreted as panning, if the touch lasts longer than this many milliseconds.
         */
        const val PANNING_MODE_MIN_TOUCH_DURATION_MS = 200L
    }
}
