package net.ixdavel.multiplatform.navigation.routing

import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route

/**
 * Interface to start navigation.
 */
interface NavigationStartDelegate {

    // --- public interface ----------------------------------------------------------------------

    /**
     * Used to react on [Routable]s when navigation should be started with it.
     * The [RoutableHandler] can either handle the [Routable] and return true or delegate it to
     * others
     */
    interface RoutableHandler {
        /**
         * Returns true if it consumed the routable, false to pass it on to other handlers. May
         * throw.
         */
        @Throws(Exception::class)
        fun handleRoutable(routable: Routable): Boolean
    }

    fun startNavigation(stops: List<Routable>)

    fun startNavigation(routable: Routable)

    /**
     * A null sessionId is the default when none is given.
     */
    fun startNavigation(route: Route, sessionId: String? = null)
}
