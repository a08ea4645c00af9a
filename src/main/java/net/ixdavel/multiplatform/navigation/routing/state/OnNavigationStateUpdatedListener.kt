package net.ixdavel.multiplatform.navigation.routing.state

/**
 * Called on every new navigation state; null when the navigation ended.
 */
interface OnNavigationStateUpdatedListener {
    fun onNavigationStateUpdated(navigationState: NavigationState?)
}
