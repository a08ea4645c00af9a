/*
 * Posts a fixed analytics event under one tag for each navigation lifecycle callback and also
 * drives a set of statistics providers across a navigation session. The constructor subscribes the
 * instance to every callback on the SDK, so it starts receiving events as soon as it exists. On
 * start, every registered provider is started. On stop, each provider is stopped and their
 * statistics are merged into the stop event. A provider added while navigation is running is not
 * started until the next start, but it is still stopped and read at the following stop.
 */
package net.ixdavel.multiplatform.navigation.analytics

import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.routing.routable.OnCurrentDestinationChangedListener
import net.ixdavel.multiplatform.navigation.statistics.StatisticsProvider

internal class NavigationLifeCycleAnalyticsLogger(
    navigationSdk: NavigationSdk
) : NavigationEventHandler.OnNavigationStartedListener,
    NavigationEventHandler.OnNavigationStoppedListener,
    NavigationEventHandler.OnDestinationReachedListener,
    NavigationEventHandler.OnInitialRouteReceivedListener,
    NavigationEventHandler.OnTrackingSpeedReachedListener,
    NavigationEventHandler.OnLeavingDestinationListener,
    OnCurrentDestinationChangedListener {

    /**
     * Holding providers in a set means adding the same provider instance twice keeps one entry.
     * The default set keeps insertion order, which decides who wins on key collisions during the
     * merge in onNavigationStopped.
     */
    private var statisticsProviders: MutableSet<StatisticsProvider> = mutableSetOf()

    init {
        navigationSdk.addOnNavigationStartedListener(this)
        navigationSdk.addOnNavigationStoppedListener(this)
        navigationSdk.addOnInitialRouteReceivedListener(this)
        navigationSdk.addOnTrackingSpeedReachedListener(this)
        navigationSdk.addOnLeavingDestinationListener(this)
        navigationSdk.addOnDestinationReachedListener(this)
        navigationSdk.addOnCurrentDestinationChangedListener(this)
    }

    override fun onNavigationStarted(routable: Routable) {
        GMAnalytics.postEvent(ANALYTICS_TAG, NAVIGATION_STARTED_MESSAGE)
        statisticsProviders.forEach { it.start() }
    }

    override fun onNavigationStopped() {
        // Providers are stopped before being read so the statistics they report cover the finished
        // session.
        statisticsProviders.forEach { it.stop() }

        // Later providers overwrite earlier ones on equal keys. For example, if A gives
        // {"distance": 1} and B, added after A, gives {"distance": 2}, the event carries 2. With
        // no providers, the event is posted with an empty map.
        val statistics = statisticsProviders.fold(mutableMapOf<String, Any?>()) { acc, internalStatisticsProvider ->
            acc.putAll(internalStatisticsProvider.getStatistics())
            acc
        }
        GMAnalytics.postEvent(ANALYTICS_TAG, NAVIGATION_STOPPED_MESSAGE, statistics)
    }

    override fun onDestinationReached(navigationResult: NavigationResult) {
        GMAnalytics.postEvent(ANALYTICS_TAG, DESTINATION_REACHED_MESSAGE)
    }

    override fun onInitialRouteReceived(route: Route) {
        GMAnalytics.postEvent(ANALYTICS_TAG, INITIAL_ROUTE_MESSAGE)
    }

    override fun onCurrentDestinationChanged(destination: Routable?) {
        GMAnalytics.postEvent(ANALYTICS_TAG, DESTINATION_CHANGED_MESSAGE)
    }

    override fun onTrackingSpeedReached(speed: Speed) {
        GMAnalytics.postEvent(ANALYTICS_TAG, TRACKING_SPEED_MESSAGE)
    }

    override fun onLeavingDestination(routable: Routable) {
        GMAnalytics.postEvent(ANALYTICS_TAG, LEAVING_DESTINATION_MESSAGE)
    }

    /**
     * Adding a provider only registers it. It is not started here, even if navigation is already
     * running.
     */
    fun addStatisticsProvider(statisticsProvider: StatisticsProvider) {
        statisticsProviders.add(statisticsProvider)
    }

    private companion object {
        const val ANALYTICS_TAG = "Navigation"
        const val NAVIGATION_STARTED_MESSAGE = "Navigation started"
        const val NAVIGATION_STOPPED_MESSAGE = "Navigation stopped"
        const val DESTINATION_REACHED_MESSAGE = "Destination reached"
        const val DESTINATION_CHANGED_MESSAGE = "Destination changed"
        const val INITIAL_ROUTE_MESSAGE = "Initial route received"
        const val TRACKING_SPEED_MESSAGE = "Tracking speed reached"
        const val LEAVING_DESTINATION_MESSAGE = "Leaving destination"
    }
}
