/*
 * Keeps a registry of navigation listeners, with one mutable set per listener kind from
 * NavigationEventHandler. Each add or remove override touches only its own set. Each set is
 * exposed through a read-only Set property, so components that fire events read the current
 * registrations there. The class itself never calls a listener and keeps no other state, so
 * registration order and membership are all it governs.
 */
package net.ixdavel.multiplatform.navigation.routing.events

class SimpleNavigationEventHandler : NavigationEventHandler {

    /**
     * mutableSetOf builds a LinkedHashSet, so listeners are kept in registration order, and a
     * listener equal to one already stored is not added a second time.
     */
    private val _onNavigationStartedListeners =
        mutableSetOf<NavigationEventHandler.OnNavigationStartedListener>()
    private val _onNavigationStoppedListeners =
        mutableSetOf<NavigationEventHandler.OnNavigationStoppedListener>()
    private val _onInitialRouteReceivedListeners =
        mutableSetOf<NavigationEventHandler.OnInitialRouteReceivedListener>()
    private val _onDestinationReachedListeners =
        mutableSetOf<NavigationEventHandler.OnDestinationReachedListener>()
    /**
     * Filled only through the deprecated add/remove pair; nothing else in this class touches it.
     */
    private val _onDestinationChangedListeners =
        mutableSetOf<NavigationEventHandler.OnDestinationChangedListener>()
    private val _onLeavingDestinationListeners =
        mutableSetOf<NavigationEventHandler.OnLeavingDestinationListener>()
    private val _onRouteUpdateListeners =
        mutableSetOf<NavigationEventHandler.OnRouteUpdateListener>()
    /**
     * One entry here serves all three parking callbacks: added, updated and removed.
     */
    private val _onParkingInformationChangedListeners =
        mutableSetOf<NavigationEventHandler.OnParkingInformationChangedListener>()
    private val _onTrackingSpeedReachedListeners =
        mutableSetOf<NavigationEventHandler.OnTrackingSpeedReachedListener>()
    /**
     * A single registration receives both the detected and the verified off-route callbacks.
     */
    private val _onOffRouteListeners =
        mutableSetOf<NavigationEventHandler.OnOffRouteListener>()
    private val _onRouteRequestFailedListeners =
        mutableSetOf<NavigationEventHandler.OnRouteRequestFailedListener>()

    /**
     * Each getter returns the backing set itself behind a Set type, not a copy, so later add or
     * remove calls show up in a reference taken earlier.
     */
    val onNavigationStartedListeners: Set<NavigationEventHandler.OnNavigationStartedListener>
        get() = _onNavigationStartedListeners

    val onNavigationStoppedListeners: Set<NavigationEventHandler.OnNavigationStoppedListener>
        get() = _onNavigationStoppedListeners

    val onInitialRouteReceivedListeners: Set<NavigationEventHandler.OnInitialRouteReceivedListener>
        get() = _onInitialRouteReceivedListeners

    val onDestinationReachedListeners: Set<NavigationEventHandler.OnDestinationReachedListener>
        get() = _onDestinationReachedListeners

    /**
     * Lists whatever was stored through the deprecated registration methods; the property carries
     * no deprecation mark of its own.
     */
    val onDestinationChangedListeners: Set<NavigationEventHandler.OnDestinationChangedListener>
        get() = _onDestinationChangedListeners

    val onLeavingDestinationListeners: Set<NavigationEventHandler.OnLeavingDestinationListener>
        get() = _onLeavingDestinationListeners

    val onRouteUpdateListeners: Set<NavigationEventHandler.OnRouteUpdateListener>
        get() = _onRouteUpdateListeners

    val onParkingInformationChangedListeners: Set<NavigationEventHandler.OnParkingInformationChangedListener>
        get() = _onParkingInformationChangedListeners

    val onTrackingSpeedReachedListeners: Set<NavigationEventHandler.OnTrackingSpeedReachedListener>
        get() = _onTrackingSpeedReachedListeners

    val onOffRouteListeners: Set<NavigationEventHandler.OnOffRouteListener>
        get() = _onOffRouteListeners

    /**
     * Last of the read-only views; every listener set declared above has exactly one matching
     * property.
     */
    val onRouteRequestFailedListeners: Set<NavigationEventHandler.OnRouteRequestFailedListener>
        get() = _onRouteRequestFailedListeners

    // region Add / Remove Listeners

    override fun addOnNavigationStartedListener(onNavigationStartedListener: NavigationEventHandler.OnNavigationStartedListener) {
        // Adding a listener that is already registered makes the set return false and change
        // nothing, so the listener still appears once in the set.
        _onNavigationStartedListeners.add(onNavigationStartedListener)
    }

    override fun removeOnNavigationStartedListener(onNavigationStartedListener: NavigationEventHandler.OnNavigationStartedListener) {
        // Removal matches by equals and hashCode; removing a listener that was never added, or
        // removing it twice, is a silent no-op.
        _onNavigationStartedListeners.remove(onNavigationStartedListener)
    }

    override fun addOnNavigationStoppedListener(onNavigationStoppedListener: NavigationEventHandler.OnNavigationStoppedListener) {
        _onNavigationStoppedListeners.add(onNavigationStoppedListener)
    }

    override fun removeOnNavigationStoppedListener(onNavigationStoppedListener: NavigationEventHandler.OnNavigationStoppedListener) {
        _onNavigationStoppedListeners.remove(onNavigationStoppedListener)
    }

    override fun addOnInitialRouteReceivedListener(onInitialRouteReceivedListener: NavigationEventHandler.OnInitialRouteReceivedListener) {
        _onInitialRouteReceivedListeners.add(onInitialRouteReceivedListener)
    }

    override fun removeOnInitialRouteReceivedListener(onInitialRouteReceivedListener: NavigationEventHandler.OnInitialRouteReceivedListener) {
        _onInitialRouteReceivedListeners.remove(onInitialRouteReceivedListener)
    }

    /**
     * Overrides a method deprecated in the interface; it still stores the listener, so
     * registrations made here keep showing up in onDestinationChangedListeners.
     */
    override fun addOnDestinationChangedListener(onDestinationChangedListener: NavigationEventHandler.OnDestinationChangedListener) {
        _onDestinationChangedListeners.add(onDestinationChangedListener)
    }

    override fun removeOnDestinationChangedListener(onDestinationChangedListener: NavigationEventHandler.OnDestinationChangedListener) {
        _onDestinationChangedListeners.remove(onDestinationChangedListener)
    }

    override fun addOnDestinationReachedListener(onDestinationReachedListener: NavigationEventHandler.OnDestinationReachedListener) {
        _onDestinationReachedListeners.add(onDestinationReachedListener)
    }

    /**
     * Like the other removers, this drops the Boolean result of remove, so callers cannot tell
     * whether the listener was present.
     */
    override fun removeOnDestinationReachedListener(onDestinationReachedListener: NavigationEventHandler.OnDestinationReachedListener) {
        _onDestinationReachedListeners.remove(onDestinationReachedListener)
    }

    override fun addOnLeavingDestinationListener(onLeavingDestinationListener: NavigationEventHandler.OnLeavingDestinationListener) {
        _onLeavingDestinationListeners.add(onLeavingDestinationListener)
    }

    override fun removeOnLeavingDestinationListener(onLeavingDestinationListener: NavigationEventHandler.OnLeavingDestinationListener) {
        _onLeavingDestinationListeners.remove(onLeavingDestinationListener)
    }

    override fun addOnRouteUpdateListener(onRouteUpdateListener: NavigationEventHandler.OnRouteUpdateListener) {
        _onRouteUpdateListeners.add(onRouteUpdateListener)
    }

    override fun removeOnRouteUpdateListener(onRouteUpdateListener: NavigationEventHandler.OnRouteUpdateListener) {
        _onRouteUpdateListeners.remove(onRouteUpdateListener)
    }

    /**
     * Only the listener is stored here; the speed passed to onTrackingSpeedReached comes from
     * whoever fires the event, not from this registration.
     */
    override fun addOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: NavigationEventHandler.OnTrackingSpeedReachedListener) {
        _onTrackingSpeedReachedListeners.add(onTrackingSpeedReachedListener)
    }

    override fun removeOnTrackingSpeedReachedListener(onTrackingSpeedReachedListener: NavigationEventHandler.OnTrackingSpeedReachedListener) {
        _onTrackingSpeedReachedListeners.remove(onTrackingSpeedReachedListener)
    }

    override fun addOnOffRouteListener(offRouteListener: NavigationEventHandler.OnOffRouteListener) {
        _onOffRouteListeners.add(offRouteListener)
    }

    override fun removeOnOffRouteListener(offRouteListener: NavigationEventHandler.OnOffRouteListener) {
        _onOffRouteListeners.remove(offRouteListener)
    }

    /**
     * Stored like every other listener; the handler adds no retry or filtering for failed route
     * requests.
     */
    override fun addOnRouteRequestFailedListener(onRouteRequestFailedListener: NavigationEventHandler.OnRouteRequestFailedListener) {
        _onRouteRequestFailedListeners.add(onRouteRequestFailedListener)
    }

    override fun removeOnRouteRequestFailedListener(onRouteRequestFailedListener: NavigationEventHandler.OnRouteRequestFailedListener) {
        _onRouteRequestFailedListeners.remove(onRouteRequestFailedListener)
    }

    /**
     * Listed after the route-request pair although its set is declared earlier; the order of the
     * overrides has no effect on behavior.
     */
    override fun addOnParkingInformationChangedListener(onParkingInformationChangedListener: NavigationEventHandler.OnParkingInformationChangedListener) {
        _onParkingInformationChangedListeners.add(onParkingInformationChangedListener)
    }

    override fun removeOnParkingInformationChangedListener(onParkingInformationChangedListener: NavigationEventHandler.OnParkingInformationChangedListener) {
        _onParkingInformationChangedListeners.remove(onParkingInformationChangedListener)
    }

    // endregion
}
