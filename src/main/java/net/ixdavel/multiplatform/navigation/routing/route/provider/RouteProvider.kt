package net.ixdavel.multiplatform.navigation.routing.route.provider

import io.ktor.http.HttpStatusCode
import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.network.IOException
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Interface to provide routes for given routing request.
 */
interface RouteProvider {

    /**
     * Request a route with the specified parameters.
     *
     * @param routeRequest The Information necessary to request a route (e.g. destination, sessionId).
     * @return The requested route.
     */
    suspend fun requestRoute(routeRequest: RouteRequest): Route

    /**
     * Request route data with the specified parameters.
     *
     * @param origin The start geo coordinate.
     * @param destination The end geo coordinate.
     */
    suspend fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig
    ): RouteData

    data class RouteRequest(
        val origin: Location,
        /**
         * Type of the requested route.
         */
        val type: Type = Type.FULL,
        val verifyOffRoute: Boolean = false,
        val sessionId: String? = null,
        val destination: Destination,
        val comparisonRoute: Boolean = false,
        val previousRoute: Route? = null,
        val avoidTollRoads: Boolean = false,
        val vehicleConfig: VehicleConfig,
        val locationTrail: List<Location> = emptyList(),
        val contextToken: String? = null,
        val fallback: Boolean = false
    ) : Freezable() {
        init {
            // Running this in init means every instance, including those made by copy(), is frozen
            // once its properties are set.
            freezeObject()
        }

        /**
         * Only the routable is required; approach heading and parking location stay null when not
         * given.
         */
        data class Destination(
            val routable: Routable,
            val approachHeading: Double? = null,
            val parkingLocation: LatLng? = null
        )
    }

    /**
     * Requests default to FULL unless LIGHT is set explicitly.
     */
    enum class Type {
        LIGHT,
        FULL
    }

    /**
     * Still raised as an IOException carrying the 404 status code, so handlers catching
     * IOException also receive it.
     */
    @Deprecated("Use IOException instead", ReplaceWith("IOException", "net.ixdavel.multiplatform.navigation.network"))
    class RouteNotFoundException(
        message: String,
        url: String,
        val routeRequest: RouteRequest,
        exception: Exception
    ) : IOException(HttpStatusCode.NotFound.value, message, url, exception)
}
