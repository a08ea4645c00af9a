/*
 * Keeps one current UiState for the navigation screen and notifies registered listeners whenever
 * it changes. Two kinds of input drive it: navigation SDK callbacks (start, stop, destination
 * reached, state updates, location updates), and the UI's own click and gesture methods, which
 * mostly set a state directly. The SDK callbacks check the provider's live currentlyNavigating
 * flag and the current state, so PANNING and OVERVIEW survive route-progress updates until a
 * recenter or back action. Reaching the destination posts a delayed reset through the given
 * Handler.
 */
package net.ixdavel.blitzerde.views.navigation

import android.os.Handler
import net.ixdavel.blitzerde.views.navigation.UiStateHandler.UiState.*
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.NavigationState
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.OnNavigationStateInitializedListener
import net.ixdavel.multiplatform.navigation.routing.state.NavigationStateProvider.OnNavigationStateUpdatedListener
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

/**
 * This class handles the [UiState] based on predefined UI events, such as turning on the search
 * view or when the user moved the map. The [DEFAULT] state is the fallback state.
 */
class UiStateHandler(
    private val handler: Handler,
    private val navigationSdk: NavigationSdk,
    private val routeDetachStateProvider: RouteDetachStateProvider,
) : NavigationEventHandler.OnDestinationReachedListener,
    NavigationEventHandler.OnNavigationStartedListener,
    LocationProvider.LocationUpdateListener,
    OnNavigationStateUpdatedListener, OnNavigationStateInitializedListener,
    NavigationEventHandler.OnNavigationStoppedListener {

    /**
     * Read from the SDK's state provider on each access, so it reflects the latest stored state
     * rather than the one passed to a callback.
     */
    private val navigationActive: Boolean
        get() = navigationSdk.navigationStateProvider.navigationState.currentlyNavigating

    enum class UiState {
        DEFAULT, SEARCH, PREVIEW, CALCULATING_ROUTE, NAVIGATING, NAVIGATING_DETACHED,
        DESTINATION_REACHED, OVERVIEW, PANNING;
    }

    interface UiStateChangedListener {
        fun onUiStateChanged(uiState: UiState)
    }

    /**
     * Holds the last reset runnable posted by onDestinationReached; each arrival replaces it.
     */
    private var scheduleDefaultUiState: Runnable? = null

    /**
     * Listeners hear only real transitions: assigning the current value again logs nothing and
     * notifies no one.
     */
    var uiState: UiState = DEFAULT
        private set(value) {
            if(value != field) {
                GMLog.d("UiState updated [${field} -> ${value}]")
                field = value
                uiStateChangedListeners.forEach{ it.onUiStateChanged(value) }
            }
        }

    /**
     * A set, so registering the same listener twice still gives one notification per change;
     * listeners are called in the order they were first added.
     */
    private val uiStateChangedListeners: MutableSet<UiStateChangedListener> = mutableSetOf()

    fun addUiStateChangedListener(uiStateChangedListener: UiStateChangedListener) {
        uiStateChangedListeners.add(uiStateChangedListener)
    }

    fun removeUiStateChangedListener(uiStateChangedListener: UiStateChangedListener) {
        uiStateChangedListeners.remove(uiStateChangedListener)
    }

    override fun onDestinationReached(routable: Routable) {
        uiState = DESTINATION_REACHED
        // Schedule default state
        val scheduleDefaultUiState = Runnable {
            if(uiState == DESTINATION_REACHED) uiState = DEFAULT
        }
        handler.postDelayed(scheduleDefaultUiState, DESTINATION_REACHED_DISMISS_DELAY_MS)
        this.scheduleDefaultUiState = scheduleDefaultUiState
    }

    override fun onNavigationStarted(routable: Routable) {
        uiState = CALCULATING_ROUTE
    }

    override fun onNavigationStopped() {
        // DESTINATION_REACHED is kept so the arrival state stays until the delayed reset clears
        // it.
        if (uiState != DESTINATION_REACHED) uiState = DEFAULT
    }

    override fun onLocationUpdated(location: Location) {
        // Detachment during active navigation overrides any current state, including PANNING or
        // OVERVIEW; once reattached or navigation ends, only a detached state falls back to
        // NAVIGATING.
        if(routeDetachStateProvider.detached && navigationActive) uiState = NAVIGATING_DETACHED
        else if(uiState == NAVIGATING_DETACHED) uiState = NAVIGATING
    }

    override fun onNavigationStateInitialized(navigationState: NavigationState) {
        // The first state with route progress is handled like any other update.
        onNavigationStateUpdated(navigationState)
    }

    override fun onNavigationStateUpdated(navigationState: NavigationState) {
        // PANNING and OVERVIEW are left alone so progress updates don't pull the user out of a
        // manual map view. Without route progress the route is still being computed; the first
        // update with progress moves CALCULATING_ROUTE to NAVIGATING, while other states such as
        // NAVIGATING_DETACHED stay as they are.
        if(!navigationActive) return
        if(uiState == PANNING || uiState == OVERVIEW) return
        if(navigationState.routeProgress == null) {
            uiState = CALCULATING_ROUTE
        } else if (uiState == CALCULATING_ROUTE) {
            uiState = NAVIGATING
        }
    }

    fun onStopNavigationClicked() {
        uiState = DEFAULT
    }

    fun onCloseSearchClicked() {
        uiState = DEFAULT
    }

    fun onClosePreviewClicked() {
        uiState = DEFAULT
    }

    fun onRecenterClicked() {
        // Recentering leaves PANNING or OVERVIEW for NAVIGATING only while navigation is active,
        // otherwise for DEFAULT.
        uiState = if(navigationActive) NAVIGATING
        else DEFAULT
    }

    fun onRouteOverviewClicked() {
        uiState = OVERVIEW
    }

    fun onShowSearch() {
        uiState = SEARCH
    }

    fun onShowPreview() {
        uiState = PREVIEW
    }

    fun onBackPressed() {
        uiState = DEFAULT
    }

    fun onMapMove() {
        uiState = PANNING
    }

    private companion object {
        /**
         * 15000 ms, so the arrival state is shown for 15 seconds before falling back to DEFAULT.
         */
        const val DESTINATION_REACHED_DISMISS_DELAY_MS = 15000L
    }
}
