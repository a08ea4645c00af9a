/*
 * Requests a car route from the SDK's current location to a destination, retrying failures with
 * backoff. Failsafe drives the retry loop, and each attempt bridges into the suspending route
 * provider. Provider errors are logged and rethrown so that they count as failures.
 */
package com.ellavio.blitzerde.views.navigation.preview

import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import net.jodah.failsafe.Failsafe
import net.jodah.failsafe.RetryPolicy

class RetryingPreviewRouteProvider(
    private val navigationSdk: NavigationSdk,
    private val routeProvider: RouteProvider
) : PreviewRouteProvider {
    /**
     * Retries wait 2 s, then 4 s (the delay doubles and is capped at 10 s); two retries allow
     * three attempts in total.
     */
    private val retryPolicy = RetryPolicy()
        .withBackoff(2, 10, TimeUnit.SECONDS)
        .withMaxRetries(2)
    override suspend fun requestRoute(destination: Routable): Route {
        // Failsafe.get blocks its thread through every attempt and backoff delay, so it runs on
        // the IO dispatcher.
        return withContext(Dispatchers.IO) {
            // Any exception, including a missing origin location, counts as a failure and is
            // retried.
            Failsafe.with<Any>(retryPolicy).onRetry {
                AppLogger.d { "$it - Retrying to request preview route" }
            }.get<Route> { _ ->
                val location = navigationSdk.location ?: throw Exception("No origin location available")
                // Bridges the suspending provider call into Failsafe's synchronous callable.
                runBlocking {
                    try {
                        routeProvider.requestRoute(
                            RouteProvider.RouteRequest(
                                origin = location,
                                destination = RouteProvider.RouteRequest.Destination(
                                    routable = destination
                                ),
                                vehicleConfig = VehicleConfig.Templates.CAR,
                            )
                        )
                    } catch (e: Exception) {
                        AppLogger.e(e)
                        throw e
                    }
                }
            }
        }
    }
}
