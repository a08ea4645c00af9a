/*
 * Requests a preview route by car from the SDK's current location to the destination, retrying
 * failed attempts. Work moves to the IO dispatcher, then Failsafe wraps each attempt. The
 * suspending route provider is bridged into Failsafe's blocking callable with runBlocking.
 */
package net.ixdavel.blitzerde.views.navigation.preview

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.vehicle.Templates
import net.jodah.failsafe.ExecutionContext
import net.jodah.failsafe.Failsafe
import net.jodah.failsafe.RetryPolicy

class RetryingPreviewRouteProvider(
    private val navigationSdk: NavigationSdk, private val routeProvider: RouteProvider
) : PreviewRouteProvider {

    /**
     * Allows 2 retries, so 3 attempts in total. Waits start at 2 seconds and grow toward the
     * 10-second cap, for example 2 s and then 4 s.
     */
    private val retryPolicy: RetryPolicy =
        RetryPolicy().withBackoff(2, 10, TimeUnit.SECONDS).withMaxRetries(2)

    override suspend fun requestRoute(destination: Routable): Route = withContext(Dispatchers.IO) {
        return@withContext Failsafe.with(retryPolicy)
            .onRetry {
                GMLog.d("$it - Retrying to request preview route")
            }.get { _: ExecutionContext ->
                val origin = navigationSdk.location ?: throw Exception("No origin location available")
                return@get runBlocking {
                    try {
                        routeProvider.requestRoute(
                            RouteProvider.RouteRequest(
                                location = origin,
                                routePoints = RouteProvider.RouteRequest.Destination(
                                    destination
                                ),
                                vehicleConfig = Templates.CAR
                            )
                        )
                    } catch (e: Exception) {
                        GMLog.e(e)
                        throw e
                    }
                }
            }
    }

}
