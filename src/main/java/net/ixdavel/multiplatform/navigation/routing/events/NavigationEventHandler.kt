package net.ixdavel.multiplatform.navigation.routing.events

import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Each navigation event has its own add/remove pair, and each listener type has a single callback
 * or a small group of them.
 */
interface NavigationEventHandler {
    fun addOnNavigationStartedListener(onNavigationStartedListener: OnNavigationStartedListener)

    fun removeOnNavigationStartedListener(onNavigationStartedListener: OnNavigationStartedListener)

    fun addOnNavigationStoppedListener(onNavigationStoppedListener: OnNavigationStoppedListener)

    fun removeOnNavigationStoppedListener(onNavigationStoppedListener: OnNavigationStoppedListener)

    fun addOnInitialRouteReceivedListener(onInitialRouteReceivedListener: OnInitialRouteReceivedListener)

    fun removeOnInitialRouteReceivedListener(onInitialRouteReceivedListener: OnInitialRouteReceivedListener)

    /**
     * The destination-changed pair is deprecated. Its replacement is noted in the message.
     */
    @Deprecated(message = "Will be removed in the future. Use addOnDestinationChangedListener in NavigationSdk instead")
    fun addOnDestinationChangedListener(onDestinationChangedListener: OnDestinationChangedListener)

    @Deprecated(message = "Will be removed in the future. Use removeOnDestinationChangedListener in NavigationSdk instead")
    fun removeOnDestinationChangedListener(onDestinationChangedListener: OnDestinationChangedListener)

    fun addOnDestinationReachedListener(onDestinationReachedListener: OnDestinationReachedListener)

    fun removeOnDestinationReachedListener(onDestinationReachedListener: OnDestinationReachedListener)

    fun addOnLeavingDestinationListener(onLeavingDestinationListener: OnLeavingDestinationListener)

    fun removeOnLeavingDestinationListener(onLeavingDestinationListener: OnLeavingDestinationListener)

    fun addOnRouteUpdateListener(onRouteUpdateListener: OnRouteUpdateListener)

    fun removeOnRouteUpdateListener(onRouteUpdateListener: OnRouteUpdateListener)

    fun addOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: OnTrackingSpeedReachedListener)

    fun removeOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: OnTrackingSpeedReachedListener)

    fun addOnOffRouteListener(offRouteListener: OnOffRouteListener)

    fun removeOnOffRouteListener(offRouteListener: OnOffRouteListener)

    fun addOnRouteRequestFailedListener(onRouteRequestFailedListener: OnRouteRequestFailedListener)

    fun removeOnRouteRequestFailedListener(onRouteRequestFailedListener: OnRouteRequestFailedListener)

    /**
     * The added and updated callbacks may pass null parking information, so listeners must handle
     * null.
     */
    fun addOnParkingInformationChangedListener(onParkingInformationChangedListener: OnParkingInformationChangedListener)

    fun removeOnParkingInformationChangedListener(onParkingInformationChangedListener: OnParkingInformationChangedListener)

    /**
     * Called when navigation will be started
     */
    interface OnNavigationStartedListener {
        // Receives the routable that navigation is starting towards.
        fun onNavigationStarted(routable: Routable)
    }

    /**
     * Called when navigation was stopped
     */
    interface OnNavigationStoppedListener {
        fun onNavigationStopped()
    }

    /**
     * Used to inform about receiving the initial route after starting a navigation
     */
    interface OnInitialRouteReceivedListener {
        /**
         * @param route The received route
         */
        fun onInitialRouteReceived(route: Route)
    }

    /**
     * Used to inform that the current destination (waypoint)
     * of the currently active Route changed
     */
    @Deprecated(message = "Use OnDestinationChangedListener on DestinationRepository instead instead")
    interface OnDestinationChangedListener {
        /**
         * @param routable The routable the routing engine is currently looking for
         */
        fun onDestinationChanged(routable: Routable)
    }

    /**
     * Used to inform that the destination was reached
     */
    interface OnDestinationReachedListener {
        /**
         * @param navigationResult The result of the navigation
         */
        fun onDestinationReached(navigationResult: NavigationResult)
    }

    /**
     * Used to inform that we will leave the destination (waypoint)
     */
    interface OnLeavingDestinationListener {
        /**
         * @param routable The routable being left
         */
        fun onLeavingDestination(routable: Routable)
    }

    /**
     * Used to inform about an route update
     */
    interface OnRouteUpdateListener {
        /**
         * @param route The updated route
         */
        fun onRouteUpdated(route: Route)
    }

    /**
     * Used to inform about changes of the parking information
     */
    interface OnParkingInformationChangedListener {
        /**
         * Called when there are new parking information
         * @param parkingInformation The parking information
         */
        fun onParkingInformationAdded(parkingInformation: Route.ParkingInformation?)

        /**
         * Called when the parking information was updated
         * @param parkingInformation The parking information
         */
        fun onParkingInformationUpdated(parkingInformation: Route.ParkingInformation?)

        /**
         * Called when the parking information was removed
         */
        fun onParkingInformationRemoved()
    }

    /**
     * Called when the given speed (@param speed) was reached
     */
    interface OnTrackingSpeedReachedListener {
        /**
         * Receives the speed value that was reached.
         */
        fun onTrackingSpeedReached(speed: Speed)
    }

    /**
     * Used to inform on offroute / reroute events
     */
    interface OnOffRouteListener {
        /**
         * Detection and verification are two separate callbacks, so a listener may receive
         * detection without a later verification.
         */
        fun onOffRouteDetected()
        fun onOffRouteVerified()
    }

    /**
     * Used to inform on route request errors
     */
    interface OnRouteRequestFailedListener {
        /**
         * @param exception The exception
         */
        fun onRouteRequestFailed(exception: Exception)
    }
}
