/*
 * Reports whether the user has left the route.
 */
package net.ixdavel.multiplatform.navigation.ui.detach

@Deprecated("Use the [NavigationState.DisplayInformation.shouldShowUserOffRoute] instead.")
interface RouteDetachStateProvider {
    val detached: Boolean
}
