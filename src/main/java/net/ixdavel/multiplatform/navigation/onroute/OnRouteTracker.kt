/*
 * Lets callers read whether the position is on route and register listeners told of each evaluated
 * state with its location.
 */
package net.ixdavel.multiplatform.navigation.onroute

import net.ixdavel.multiplatform.core.location.Location

interface OnRouteTracker {

    interface OnRouteStateListener {
        fun onStateChanged(state: State, location: Location)
    }

    enum class State {
        ON_ROUTE,
        OFF_ROUTE
    }

    val onRoute: Boolean

    fun addOnRouteStateListener(onRouteStateListener: OnRouteStateListener)
}
