/*
 * Runs one route request through a provider and reports start, success or failure to an optional
 * listener. The finished flag marks the job as closed for off-route validators.
 */
package net.ixdavel.multiplatform.navigation.routing.route

import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider

class RouteRequestJob(
    private val routeProvider: RouteProvider,
    val routeRequest: RouteProvider.RouteRequest,
    private var listener: Listener? = null
) {
    interface Listener {
        fun onStart(routeRequest: RouteProvider.RouteRequest)
        fun onFailed(routeRequest: RouteProvider.RouteRequest, exception: Exception)
        fun onDone(routeRequest: RouteProvider.RouteRequest, route: Route)
    }

    var finished = false
        private set

    suspend fun execute() {
        listener?.onStart(routeRequest)

        // onStart still fires for a job cancelled before execute, but no route is requested.
        if (finished) return

        try {
            val route = routeProvider.requestRoute(routeRequest)
            // finished is set before the callback so listeners see the job as complete.
            finished = true
            listener?.onDone(routeRequest, route)
        } catch (exception: Exception) {
            finished = true
            listener?.onFailed(routeRequest, exception)
        }
    }

    fun cancel() {
        // Dropping the listener lets an in-flight request finish silently.
        listener = null
        finished = true
    }
}
