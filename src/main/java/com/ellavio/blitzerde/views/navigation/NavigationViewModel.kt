/*
 * Holds the navigation screen's single UI state as a StateFlow and moves it between search, route
 * preview, turn-by-turn navigation, panning, overview, arrival and the default map view. User
 * actions arrive through the public on... methods. The navigation SDK and the warning repository
 * push events through the listener interfaces registered in init and removed in onCleared. A
 * one-second loop refreshes speed and audio mode. Preview requests run in cancellable coroutines:
 * a tapped coordinate is reverse-geocoded, then handed to the route preview provider. Navigation
 * is started through the SDK, and its started, state, arrival and stop callbacks then drive the
 * Navigation-related states.
 */
package com.ellavio.blitzerde.views.navigation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.toGMLatLng
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.feature.search.GeoCoder
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.utils.LocationUtils
import com.ellavio.blitzerde.shared.utils.loop
import com.ellavio.blitzerde.shared.utils.toDisplayUnit
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.WarningRepository
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.projection.remainingWaypoints
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.OnNavigationStateUpdatedListener

/**
 * The application context is used only for the location-enabled check in speed; every other input
 * comes from the injected SDKs and repositories.
 */
class NavigationViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val navigationSdk: NavigationSdk,
    private val previewRouteProvider: PreviewRouteProvider,
    private val geoCoder: GeoCoder,
    private val audioStateRepository: AudioStateRepository,
) : ViewModel(),
    NavigationEventHandler.OnNavigationStartedListener,
    NavigationEventHandler.OnNavigationStoppedListener,
    OnNavigationStateUpdatedListener,
    NavigationEventHandler.OnDestinationReachedListener,
    WarningRepository.OnActiveWarningUpdatedListener {

    /**
     * Assigned in init rather than inline because the starting value depends on SDK navigation
     * state read at construction.
     */
    private val _state: MutableStateFlow<UiState>
    val state: StateFlow<UiState>

    /**
     * Re-read from the SDK on every access; callers treat null as no active route.
     */
    private val navigationState: NavigationState?
        get() = navigationSdk.navigationState

    /**
     * Yields a speed only while the GPS notifier reports accuracy and location services are on;
     * otherwise null, which the states carry as a null display string.
     */
    private val speed: Speed?
        get() = blitzerdeSdk.speed.takeIf {
            blitzerdeSdk.gpsAccuracyNotifier.gpsAccurate && LocationUtils.isLocationEnabled(context)
        }

    /**
     * Read on demand, so createDefaultState and onRecenterClicked always copy in the repository's
     * current warning.
     */
    private val activeWarning: WarningRepository.ActiveWarningFinder.Result?
        get() = blitzerdeSdk.warningRepository.activeWarning

    /**
     * Builds a new Panning state on each read, with the remaining waypoints of the current route,
     * or an empty list when the SDK has no navigation state.
     */
    private val panning
        get() = UiState.Panning(createRouteWaypoints(navigationState))

    // Replacing the job cancels the previously scheduled one
    private var scheduledMinimizeJob: Job? = null
        set(value) {
            field?.cancel()
            // Assigning null therefore only cancels a pending job, which is how
            // onScreenInteraction uses it.
            field = value
        }
    /**
     * Kept so each new preview request can cancel the previous request's reverse geocoding before
     * it finishes.
     */
    private var geocodingJob: Job? = null
    /**
     * Cancelled by each new preview request, so only the latest route result can land in the
     * state.
     */
    private var previewRouteJob: Job? = null

    init {
        // If the SDK already has a navigation state when the model is created, start directly in
        // Navigation with its destination and remaining waypoints; otherwise start in Default.
        _state = MutableStateFlow(
            navigationState?.let { navigationState ->
                UiState.Navigation(
                    destination = navigationState.destination,
                    navigationState = navigationState,
                    waypoints = createRouteWaypoints(navigationState),
                    speed = speed?.toDisplayUnit(),
                    audioMode = audioState,
                )
            } ?: createDefaultState(),
        )
        state = _state.asStateFlow()

        AppLogger.d { "${this@NavigationViewModel} init" }

        // These five registrations on this instance are matched one-to-one by the removals in
        // onCleared.
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
        navigationSdk.addOnDestinationReachedListener(this)
        navigationSdk.addOnNavigationStateUpdatedListener(this)
        blitzerdeSdk.warningRepository.addOnActiveWarningUpdatedListener(this)

        // Launched in viewModelScope, which is cancelled when the model is cleared; each
        // one-second tick re-reads speed and audio mode through updateUiState.
        viewModelScope.launch {
            loop(1.toDuration(DurationUnit.SECONDS)) {
                updateUiState()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        navigationSdk.removeOnNavigationStartedListener(this)
        navigationSdk.removeOnNavigationStoppedListener(this)
        navigationSdk.removeOnDestinationReachedListener(this)
        navigationSdk.removeOnNavigationStateUpdatedListener(this)
        blitzerdeSdk.warningRepository.removeOnActiveWarningUpdatedListener(this)
        // Leaves the flow in a plain Default state built from the current speed, audio and warning
        // values.
        _state.value = createDefaultState()
    }

    /**
     * Only Default and Navigation carry speed and audio mode, so every other state passes through
     * unchanged. Default also refreshes its active warning here, in addition to the listener
     * pushes.
     */
    private fun updateUiState() {
        val currentState = _state.value
        _state.update {
            when (currentState) {
                is UiState.Default -> currentState.copy(
                    speed = speed?.toDisplayUnit(),
                    audioModeState = audioState,
                    activeWarning = activeWarning,
                )

                is UiState.Navigation -> currentState.copy(
                    speed = speed?.toDisplayUnit(),
                    audioMode = audioState,
                )

                else -> currentState
            }
        }
    }

    /**
     * Navigation is stopped first; onNavigationStopped leaves a Preview untouched, so the preview
     * set by onShowPreview survives the SDK's stop callback.
     */
    fun onNewDestinationSelected(routable: Routable) {
        navigationSdk.stopNavigation()
        onShowPreview(routable)
    }

    /**
     * Returns the value before the toggle, so true means the overlay has just been switched off.
     */
    fun onShowDeveloperInfoClicked(): Boolean {
        val enabled = PreferenceDelegate.getBoolean(R.string.key_settings_show_debug_overlay)
        PreferenceDelegate.putBoolean(R.string.key_settings_show_debug_overlay, !enabled)
        return enabled
    }

    fun onSwitchDestinationClicked(latLng: LatLng) {
        navigationSdk.stopNavigation()
        onShowPreview(latLng)
    }

    fun onSwitchDestinationClicked(routable: Routable) {
        navigationSdk.stopNavigation()
        onShowPreview(routable)
    }

    fun onPreviewRouteReceived(routable: Routable) {
        onNewDestinationSelected(routable)
    }

    fun onScreenInteraction() {
        if (_state.value !is UiState.Default) {
            // Assigning null goes through the setter, which cancels any pending minimize job.
            scheduledMinimizeJob = null
        }
    }

    /**
     * Returns false only in Default, telling the caller the press was not handled; every other
     * state counts as handled. Search and Preview drop to Default, Navigation asks for stop
     * confirmation instead of stopping, and Panning recenters.
     */
    fun onNavigationBackPressed(): Boolean {
        when (val currentState = state.value) {
            is UiState.Search,
            is UiState.Preview,
            -> _state.update { createDefaultState() }

            is UiState.Navigation -> _state.update { currentState.copy(stopConfirmation = true) }
            is UiState.Panning -> onRecenterClicked()
            is UiState.Default -> return false
            else -> {
                // Do nothing
            }
        }
        return true
    }

    /**
     * Reads speed, audio mode and warning live, so each call reflects the SDK at that moment.
     */
    private fun createDefaultState() = UiState.Default(
        audioModeState = audioState,
        activeWarning = activeWarning,
        speed = speed?.toDisplayUnit(),
    )

    //  Search to preview
    fun onSearchClick() {
        _state.value = UiState.Search()
    }

    fun onSearchQueryReceived(query: String) {
        // Replaces the whole Search state, so the query string is the only thing it holds.
        _state.value = UiState.Search(query = query)
    }

    fun onSearchResultSelected(routable: Routable) {
        onShowPreview(routable)
    }

    fun onSearchDismiss() {
        // Only leaves Search; if a result was already picked and the state is now Preview, a late
        // dismiss keeps the preview.
        if (_state.value is UiState.Search) {
            _state.value = createDefaultState()
        }
    }

    //  Preview handling
    fun onMapLongPress(latLng: LatLng) {
        onShowPreview(latLng)
    }

    /**
     * Shows a loading preview labelled with the raw coordinate right away, then replaces it with
     * the first reverse-geocoding result. If geocoding fails or returns no results, the coordinate
     * label is kept.
     */
    private fun onShowPreview(latLng: LatLng) {
        geocodingJob?.cancel(message = "New preview route requested")
        previewRouteJob?.cancel(message = "New preview route requested")
        _state.update {
            UiState.Preview(
                loading = true,
                destination = RoutableFactory.createWithFormattedLabel(latLng.toGMLatLng()),
            )
        }
        geocodingJob = viewModelScope.launch {
            val destination = geoCoder.reverseGeoCode(latLng)
                .getOrNull()
                ?.firstOrNull()
                ?.let { RoutableFactory.create(it.latLng.toGMLatLng(), it.label) }
                ?: RoutableFactory.createWithFormattedLabel(latLng.toGMLatLng())
            // A newer preview request cancels this job while reverseGeoCode runs. This check stops
            // the stale result from replacing the newer preview, or reopening one the user left.
            if (isActive && _state.value is UiState.Preview) {
                _state.update { UiState.Preview(loading = true, destination = destination) }
                // onShowPreview cancels geocodingJob, which is this coroutine; nothing suspends
                // after that call, so the route request is still launched in viewModelScope as its
                // own job.
                onShowPreview(destination)
            }
        }
    }

    private fun onShowPreview(destination: Routable) {
        geocodingJob?.cancel(message = "New preview route requested")
        previewRouteJob?.cancel(message = "New preview route requested")
        // Captured so the finished request copies this exact destination rather than whatever the
        // state holds later.
        val state = UiState.Preview(destination = destination, loading = true)

        _state.update { state }
        previewRouteJob = viewModelScope.launch {
            // A failed request gives route null plus the exception, which the Preview state
            // exposes as error.
            val (route, error) = try {
                previewRouteProvider.requestRoute(destination) to null
            } catch (e: Exception) {
                AppLogger.e(Exception("Could not load preview route", e))
                null to e
            }

            // isActive stops a cancelled request from writing its result or error, and the type
            // check stops a request the user has already left from reopening the preview.
            if (isActive && _state.value is UiState.Preview) {
                _state.update {
                    state.copy(
                        loading = false,
                        route = route,
                        error = error,
                    )
                }
            }
        }
    }

    fun onStartNavigationClicked() {
        val previewState = state.value as? UiState.Preview
        // Does nothing unless the preview has finished loading a route. The switch to Navigation
        // happens only when the SDK calls onNavigationStarted.
        previewState?.route?.let { navigationSdk.startNavigation(it) }
    }

    /**
     * In Preview a move only clears presenting. In Navigation it switches to Panning only for
     * touches longer than 200 ms: 150 ms keeps navigating, 250 ms starts panning. Every other
     * state, Default included, becomes Panning, with empty waypoints when nothing is navigating.
     */
    fun onMapMove(touchDuration: Duration) {
        when (val currentState = state.value) {
            is UiState.Preview -> _state.update { currentState.copy(presenting = false) }
            is UiState.Navigation ->
                if (touchDuration.inWholeMilliseconds() > PANNING_MODE_MIN_TOUCH_DURATION_MS) {
                    _state.update { panning }
                }

            else -> _state.update { panning }
        }
    }

    /**
     * Only Navigation and Default hold a warning; other states ignore the update.
     */
    override fun onActiveWarningUpdated(result: WarningRepository.ActiveWarningFinder.Result?) {
        _state.update {
            when (val currentState = state.value) {
                is UiState.Navigation -> currentState.copy(activeWarning = result)
                is UiState.Default -> currentState.copy(activeWarning = result)
                else -> currentState
            }
        }
    }

    /**
     * Starts with no navigationState, so loading is true and waypoints are empty until the first
     * onNavigationStateUpdated.
     */
    override fun onNavigationStarted(routable: Routable) {
        _state.update {
            UiState.Navigation(
                destination = routable,
                speed = speed?.toDisplayUnit(),
                audioMode = audioState,
            )
        }
    }

    override fun onDestinationReached(navigationResult: NavigationResult) {
        if (state.value is UiState.Navigation) {
            navigationSdk.stopNavigation()
            // The SDK reports the stop later, on the main thread; onNavigationStopped keeps this
            // state, so the arrival shows for its 5 s.
            _state.update { UiState.DestinationReached(navigationResult.destination) }
            // The type check keeps a state the user reached within the 5 seconds from being reset
            // to Default.
            viewModelScope.launch {
                delay(5_000)
                if (_state.value is UiState.DestinationReached) {
                    _state.update { createDefaultState() }
                }
            }
        }
    }

    override fun onNavigationStopped() {
        // Keeps DestinationReached, so the arrival timer can finish, and Preview, so a newly
        // chosen destination survives the stop. Navigation, Panning, Overview and Search all fall
        // back to Default.
        _state.update { if (it is UiState.DestinationReached || it is UiState.Preview) it else createDefaultState() }
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState?) {
        // A null update is ignored, so the last route data stays on screen.
        navigationState ?: return

        // Only Navigation and Panning follow route progress; Overview keeps the waypoints it was
        // opened with.
        when (val currentState = state.value) {
            is UiState.Navigation ->
                _state.update {
                    currentState.copy(
                        navigationState = navigationState,
                        waypoints = createRouteWaypoints(navigationState),
                    )
                }

            is UiState.Panning -> _state.update { currentState.copy(createRouteWaypoints(navigationState)) }
            else -> {
                // Do nothing
            }
        }
    }

    fun onStopNavigationClicked() {
        val currentState = state.value
        // The first press only shows the confirmation. A second press while it is shown stops
        // navigation, and so does any press outside Navigation.
        if (currentState is UiState.Navigation && !currentState.stopConfirmation) {
            _state.update {
                currentState.copy(stopConfirmation = true)
            }
        } else {
            navigationSdk.stopNavigation()
        }
    }

    fun onConfirmStopNavigationClicked() {
        // Stops without checking the current state; the UI change arrives through
        // onNavigationStopped.
        navigationSdk.stopNavigation()
    }

    fun onDismissStopNavigationDialogClicked() {
        // Outside Navigation there is no dialog to close, so other states are left alone.
        val navigationState = state.value as? UiState.Navigation
        if (navigationState != null) {
            _state.update {
                navigationState.copy(stopConfirmation = false)
            }
        }
    }

    fun onRouteOverviewClicked() {
        val currentState = state.value
        // Pressing it again in Overview refreshes the waypoints. Nothing changes if the route has
        // no remaining waypoints.
        if (currentState is UiState.Navigation ||
            currentState is UiState.Panning ||
            currentState is UiState.Overview
        ) {
            createRouteWaypoints(navigationState).takeIf { it.isNotEmpty() }?.let { waypoints ->
                _state.update {
                    UiState.Overview(waypoints)
                }
            }
        }
    }

    fun onRecenterClicked() {
        val currentState = state.value
        // Rebuilds Navigation from the SDK instead of restoring an older state, so
        // stopConfirmation returns to false. Without a destination, for example when panning with
        // no route, it falls back to Default.
        if (currentState is UiState.Overview || currentState is UiState.Panning) {
            _state.update {
                val navigationState = navigationSdk.navigationState
                val destination = navigationState?.destination
                if (destination != null) {
                    UiState.Navigation(
                        destination = destination,
                        activeWarning = activeWarning,
                        navigationState = navigationState,
                        waypoints = createRouteWaypoints(navigationState),
                        speed = speed?.toDisplayUnit(),
                        audioMode = audioState,
                    )
                } else {
                    createDefaultState()
                }
            }
        }
    }

    /**
     * Maps the repository's Enabled to Enabled. A Disabled state with a remaining mute duration
     * becomes TemporarilyMuted carrying that duration, and one without becomes Disabled.
     */
    private val audioState: UiState.AudioMode
        get() = when (audioStateRepository.state.value) {
            is AudioStateRepository.AudioState.Enabled -> UiState.AudioMode.Enabled

            is AudioStateRepository.AudioState.Disabled -> {
                audioStateRepository.remainingMuteDuration?.let {
                    UiState.AudioMode.TemporarilyMuted(it)
                } ?: UiState.AudioMode.Disabled
            }
        }

    /**
     * Empty when there is no navigation state, no route progress or no location on the route.
     */
    private fun createRouteWaypoints(navigationState: NavigationState?): List<Route.Waypoint> =
        (navigationState?.routeProgress?.locationOnRoute?.remainingWaypoints()
            ?: emptyList())

    /**
     * Both values are in milliseconds.
     */
    private companion object {
        const val MINIMIZING_DELAY_MS = 10_000L
        const val PANNING_MODE_MIN_TOUCH_DURATION_MS = 200L
    }

    /**
     * Exactly one of these states is held in the flow at a time; the screen renders whichever it
     * is.
     */
    sealed interface UiState {

        data class Preview(
            val destination: Routable,
            val loading: Boolean = false,
            val presenting: Boolean = true,
            val route: Route? = null,
            val error: Exception? = null,
        ) : UiState

        data class Navigation(
            val activeWarning: WarningRepository.ActiveWarningFinder.Result? = null,
            val destination: Routable,
            val navigationState: NavigationState? = null,
            val waypoints: List<Route.Waypoint> = emptyList(),
            val detached: Boolean = false,
            val stopConfirmation: Boolean = false,
            val speed: String?,
            val audioMode: AudioMode,
        ) : UiState {
            /**
             * Computed once at construction, unlike the getters below; copy builds a new instance,
             * so a copy with a new navigationState recomputes it.
             */
            val loading = navigationState?.routeProgress == null
            val maneuver: Maneuver?
                get() = navigationState?.routeProgress?.nextManeuver
            val warning: Warning?
                get() = activeWarning?.warning
        }

        data class DestinationReached(val destination: Routable) : UiState

        data class Overview(val waypoints: List<Route.Waypoint> = emptyList()) : UiState

        data class Panning(val waypoints: List<Route.Waypoint> = emptyList()) : UiState

        data class Default(
            val activeWarning: WarningRepository.ActiveWarningFinder.Result? = null,
            val speed: String?,
            val audioModeState: AudioMode,
        ) : UiState {
            val warning: Warning?
                get() = activeWarning?.warning
        }

        /**
         * An empty query is the state shown when search is first opened.
         */
        data class Search(val query: String = "") : UiState

        sealed interface AudioMode {
            data object Enabled : AudioMode
            data object WarningsOnly : AudioMode
            data class TemporarilyMuted(val duration: kotlin.time.Duration) : AudioMode
            data object Disabled : AudioMode
        }

        /**
         * Declared on the interface, so every state exposes it; it is read from preferences on
         * each access rather than stored.
         */
        val developerInfoEnabled: Boolean
            get() = PreferenceDelegate.getBoolean(R.string.key_settings_debug_settings_enabled)
    }
}
