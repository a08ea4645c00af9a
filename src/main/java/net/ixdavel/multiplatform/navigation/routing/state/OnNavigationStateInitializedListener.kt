package net.ixdavel.multiplatform.navigation.routing.state

/**
 * Called when a state with route progress replaces one without it.
 */
interface OnNavigationStateInitializedListener {
    fun onNavigationStateInitialized(navigationState: NavigationState)
}
