/*
 * Requests a default route and a comparison route for the same request at once on the IO
 * dispatcher, then builds a RouteComparisonResult from both routes and a delta computed between
 * them. If the default request fails, the whole call fails, while a failed comparison request
 * leaves the comparison route null. Each request and the delta step log how long they took.
 */
package net.ixdavel.multiplatform.navigation.comparisson

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import net.ixdavel.multiplatform.navigation.CoroutineDispatcher
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.BaseNavigationSdk
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider

class RouteComparisonProvider(private val routeProvider: RouteProvider) {
	/**
	 * Only works with a BaseNavigationSdk; any other NavigationSdk implementation makes this cast
	 * throw ClassCastException.
	 */
	constructor(navigationSdk: NavigationSdk) : this((navigationSdk as BaseNavigationSdk).routeProvider)

	/**
	 * coroutineScope makes this call suspend until both requests finish, and it cancels the
	 * sibling if the default request throws.
	 */
	suspend fun requestRouteComparison(routeRequest: RouteProvider.RouteRequest): RouteComparisonResult = coroutineScope {
		val deferredDefaultRoute = async(CoroutineDispatcher.IO) {
			GMLog.d { "Requesting default route" }
			val timestamp = Timestamp.now()
			val route = routeProvider.requestRoute(routeRequest)
			GMLog.d { "Received default route in [${Timestamp.now().delta(timestamp)}]" }
			route
		}

		// A failed comparison request yields no comparison route instead of failing the whole comparison
		val deferredComparisonRoute = async(CoroutineDispatcher.IO) {
			try {
				GMLog.d { "Requesting comparison route" }
				val timestamp = Timestamp.now()
				// Same request with comparisonRoute set, leaving the caller's request untouched.
				val route = routeProvider.requestRoute(routeRequest.copy(comparisonRoute = true))
				GMLog.d { "Received comparison route in [${Timestamp.now().delta(timestamp)}]" }
				route
			} catch (exception: Exception) {
				GMLog.e(exception)
				null
			}
		}

		// Awaiting the default route first rethrows its failure before the comparison result is
		// used.
		val defaultRoute = deferredDefaultRoute.await()
		val comparisonRoute = deferredComparisonRoute.await()

		createRouteComparisonResult(defaultRoute, comparisonRoute)
	}

	/**
	 * A null comparisonRoute is passed unchanged to RouteDeltaGenerator and into the result.
	 */
	internal fun createRouteComparisonResult(default: Route, comparisonRoute: Route?): RouteComparisonResult {
		val timestamp = Timestamp.now()
		GMLog.d { "Creating delta" }

		val routeChanges = RouteDeltaGenerator.createRouteDelta(default, comparisonRoute)

		GMLog.d { "Created delta in [${Timestamp.now().delta(timestamp)}]" }

		return RouteComparisonResult(default, comparisonRoute, routeChanges)
	}
}
