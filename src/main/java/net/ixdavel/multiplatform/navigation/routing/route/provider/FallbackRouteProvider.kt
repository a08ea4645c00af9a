package net.ixdavel.multiplatform.navigation.routing.route.provider

import java.io.IOException
import java.util.concurrent.CancellationException

import kotlin.Result
import kotlin.math.roundToInt

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout

import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.navigation.CoroutineDispatcher
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Route provider decorator that requests a fallback route in addition to the default route.
 *
 * If a request is sent this provider will request the original route as well as an
 * alternative fallback route in parallel. Once the default route is successfully
 * received the previously created fallback route request job is canceled. If the
 * default route request fails, two options remain:
 *
 *  1. The request to the default route fails with an [IOException] or a
 *     [CancellationException] (including the timeout). -> Return the fallback route, or
 *     the exception of the default route request if the fallback route failed as well.
 *  2. The request to the default route fails with any other exception. -> That exception
 *     is thrown.
 *
 *  The two points above ensure a successfully requested default route will be also
 *  returned and that no [IOException] or [CancellationException] will be thrown
 *  if the fallback returns.
 */
class FallbackRouteProvider @JvmOverloads constructor(
    private val routeProvider: RouteProvider,
    private val timeout: Duration = Duration.fromMilliseconds(DEFAULT_TIMEOUT_MS)
) : RouteProvider {

    private companion object {
        const val ANALYTICS_TAG = "FallbackRoute"
        /**
         * The default wait for the default route is 15 seconds.
         */
        const val DEFAULT_TIMEOUT_MS = 15000
    }

    override suspend fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig
    ): RouteData {
        // Route data requests are passed straight through, without any fallback.
        return routeProvider.requestRouteData(origin, destination, vehicleConfig)
    }

    override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route {
        val routeResult = requestWithFallback(routeRequest)
        return evaluateResult(routeResult)
    }

    private suspend fun requestWithFallback(routeRequest: RouteProvider.RouteRequest): RouteResult =
        supervisorScope {

            // Fallback Route Job
            val fallbackJob = async(context = Job() + CoroutineDispatcher.IO) {
                val result: Result<Route>

                try {
                    GMLog.d("Requesting fallback route")
                    val startInstant = Timestamp.now()
                    // The same request is sent with fallback = true so the wrapped provider can
                    // tell the two requests apart.
                    result = Result.success(routeProvider.requestRoute(routeRequest.copy(fallback = true)))
                    GMLog.d("Received fallback route in [${Timestamp.now().delta(startInstant)}]")
                } catch (e: Throwable) {
                    // This catches Throwable, so cancellation also ends up as a failed Result
                    // instead of propagating.
                    return@async Result.failure(e)
                }

                return@async result
            }

            // Default Route Job
            val requestJob = async(context = Job() + CoroutineDispatcher.IO) {
                val result: Result<Route>

                try {
                    GMLog.d("Requesting default route")
                    val startInstant = Timestamp.now()
                    result = Result.success(routeProvider.requestRoute(routeRequest))
                    GMLog.d("Received default route in [${Timestamp.now().delta(startInstant)}]")
                    GMLog.d("Canceling fallback route")
                    // The fallback is cancelled only after a successful default route, so a
                    // failing default request still leaves the fallback running.
                    fallbackJob.job.cancel()
                } catch (e: Throwable) {
                    return@async Result.failure(e)
                }
                return@async result
            }

            val timeoutPeriod = timeout.inWholeMilliseconds()
            val defaultRouteResult: Result<Route> = try {
                // On expiry, withTimeout throws TimeoutCancellationException, a
                // CancellationException. It is caught below, so evaluateResult treats a timeout
                // like an I/O failure.
                withTimeout(timeoutPeriod) {
                    GMLog.d("Waiting a maximum of [${timeout.inWholeMilliseconds()}ms] for default route")
                    requestJob.await()
                }
            } catch (e: Exception) {
                requestJob.cancel()
                Result.failure(e)
            }

            val fallbackRouteResult: Result<Route> = try {
                val fallbackRouteRequestJob =
                    (if (!fallbackJob.isCancelled && defaultRouteResult.isFailure) {
                        fallbackJob
                    } else {
                        null
                    }) ?: throw CancellationException("Fallback route was canceled")

                GMLog.d("Awaiting fallback")
                // This wait has no timeout of its own.
                fallbackRouteRequestJob.await()
            } catch (e: Exception) {
                fallbackJob.cancel()
                Result.failure(e)
            }

            return@supervisorScope RouteResult(
                routeRequest,
                defaultRouteResult,
                fallbackRouteResult
            )
        }

    private fun evaluateResult(result: RouteResult): Route {
        return when {
            result.defaultResult.isSuccess -> {
                GMLog.d("Default route successfully received -> returning default route")
                result.defaultResult.getOrThrow()
            }

            // Only I/O errors and cancellations, including the timeout above, may be replaced by
            // the fallback route.
            result.defaultResult.exceptionOrNull() is IOException || result.defaultResult.exceptionOrNull() is CancellationException -> {
                if (result.fallback.isSuccess) {
                    GMLog.d("Fallback route available -> returning fallback route")

                    GMAnalytics.postEvent(
                        ANALYTICS_TAG,
                        "Using fallback route",
                        mapOf(
                            "reason" to (result.defaultResult.exceptionOrNull()
                                ?.toString() ?: "unknown"),
                            "distanceKm" to Geodesy.pointToPointDistance(
                                result.request.origin.latLng,
                                result.request.destination.routable.latLng
                            ).inKilometers().roundToInt()
                        )
                    )
                    result.fallback.getOrThrow()
                } else {
                    result.fallback.exceptionOrNull()?.let {
                        GMLog.d("Requesting fallback route caused handled exception [$it]")
                    }

                    // The default request's exception is rethrown, not the fallback's, which is
                    // only logged.
                    throw result.defaultResult.exceptionOrNull() ?: Exception("Error retrieving route")
                }
            }

            else -> {
                GMLog.d("Requesting default route caused none handled exception -> throwing [${result.defaultResult.exceptionOrNull()}]")
                throw result.defaultResult.exceptionOrNull() ?: Exception("Error retrieving route")
            }
        }
    }

    /**
     * This holds both outcomes and the request so that evaluateResult can choose a route and
     * report the distance.
     */
    private data class RouteResult(
        val request: RouteProvider.RouteRequest,
        val defaultResult: Result<Route>,
        val fallback: Result<Route>
    )
}
