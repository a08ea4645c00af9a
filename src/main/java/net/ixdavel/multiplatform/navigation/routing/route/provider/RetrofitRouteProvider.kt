/*
 * Fetches routes from a remote routing service over HTTP through Retrofit and turns the replies
 * into domain models. requestRoute sends a POST with the origin, destination and vehicle as query
 * parameters and the recent location trail as the body. requestRouteData sends a lighter GET built
 * from just two coordinates. Both paths add extra parameters from the injected providers, run the
 * call synchronously, reject any status other than 200, and then pass the body to the converter.
 * Null query values are left out of the URL by Retrofit, so optional fields only appear when they
 * are set.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.model.TooManyRequestsException
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDataDto
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDto
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDtoConverter
import net.ixdavel.multiplatform.navigation.vehicle.TruckConfig
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Holds no mutable state of its own, so concurrent calls share only the injected collaborators.
 * Each RoutingParamProvider adds query entries to every request, and an empty list adds none.
 */
class RetrofitRouteProvider(
    private val routingConfig: RoutingConfig,
    private val retrofitInterface: RetrofitInterface,
    private val routeDtoConverter: RouteDtoConverter,
    private val routingParamProvider: List<RoutingParamProvider> = emptyList(),
) : RouteProvider {

    override fun requestRoute(routeRequest: RouteRequest): Route {
        val call = createCall(routeRequest)

        // Retrofit's execute blocks the calling thread until the reply arrives and throws on
        // network failure, so this method must be called off any thread that cannot block.
        val response = call.execute()

        return handleResponse(routeRequest, response)
    }

    private fun handleResponse(routeRequest: RouteRequest, response: Response<RouteDto>): Route {
        // The status is checked before the body is read, because an error reply carries no
        // RouteDto and would otherwise look like an empty body.
        checkStatusCode(response, routeRequest)
        val routeDto = response.body() ?: throw Exception("Server response was empty")

        // The previous route, the origin point and the destination routable are passed along with
        // the DTO, so the converter can relate the new route to the request and to any earlier
        // route.
        return routeDtoConverter.convert(
            routeRequest,
            routeDto,
            routeRequest.previousRoute,
            routeRequest.origin.latLng,
            routeRequest.destination.routable
        )
    }

    private fun createCall(routeRequest: RouteRequest): Call<RouteDto> {
        val origin = routeRequest.origin
        val destination = routeRequest.destination
        val locationTrail = routeRequest.locationTrail

        // Every trail location becomes one probe in the POST body, in trail order; an empty trail
        // sends an empty probe list.
        val locationParams = RetrofitInterface.GetRouteBody(
            locationTrail.map {
                RetrofitInterface.ProbeDto(
                    provider = it.provider,
                    timestampUnixMs = it.timestamp,
                    latitude = it.latLng.latitude,
                    longitude = it.latLng.longitude,
                    speedMps = it.speed?.ms(),
                    heading = it.heading,
                    level = it.level,
                )
            }
        )

        // hash and lastRequest are null when there is no previous route, so those parameters are
        // dropped from the URL. numberOfTrailers is sent only when the vehicle is a TruckConfig,
        // and the vehicle type is its name in lower case. version is not passed here, so the
        // interface default of 3 applies.
        return retrofitInterface.getRoute(
            originLocation = formatQueryParameter(origin.latLng),
            originLevel = origin.level,
            originAltitude = origin.altitude?.meters(),
            instanceId = routingConfig.instanceId,
            locationProvider = origin.provider,
            originHeading = origin.heading,
            destinationLocation = formatQueryParameter(destination.routable.latLng),
            destinationId = destination.routable.id,
            parkingLocation = destination.parkingLocation?.let { formatQueryParameter(it) },
            destinationHeading = destination.approachHeading,
            destinationStreetName = destination.streetName,
            speed = origin.speed?.ms(),
            type = when (routeRequest.type) {
                RouteProvider.Type.FULL -> "full"
                RouteProvider.Type.LIGHT -> "light"
            },
            hash = routeRequest.previousRoute?.hash,
            forceGetRoute = routeRequest.forceRoute,
            verifyOffRoute = routeRequest.verifyOffRoute,
            sessionId = routeRequest.sessionId,
            body = locationParams,
            options = getOptions(routeRequest),
            vehicleType = routeRequest.vehicleConfig.name.lowercase(),
            heightM = routeRequest.vehicleConfig.properties?.dimensions?.height?.meters(),
            weightKg = routeRequest.vehicleConfig.properties?.weightKg,
            widthM = routeRequest.vehicleConfig.properties?.dimensions?.width?.meters(),
            lengthM = routeRequest.vehicleConfig.properties?.dimensions?.length?.meters(),
            numberOfTrailers = (routeRequest.vehicleConfig as? TruckConfig)?.numberOfTrailers,
            lastRequest = routeRequest.previousRoute?.updateTimestamp,
            accuracyMeters = origin.accuracy?.meters(),
        )
    }

    /**
     * Merges the maps from all providers into one QueryMap. toMap keeps the last value for a
     * repeated key, so a later provider overrides an earlier one. For example, if A gives
     * avoid=tolls and B gives avoid=ferries, only avoid=ferries is sent.
     */
    private fun getOptions(routeRequest: RouteRequest): Map<String, String> {
        return routingParamProvider.flatMap {
            it.getRoutingParameters(routeRequest).toList()
        }.toMap()
    }

    /**
     * Builds the "latitude,longitude" form that the service reads, e.g. LatLng(52.5, 13.4) becomes
     * "52.5,13.4". Kotlin's Double-to-string conversion ignores the locale, so the decimal
     * separator is always a dot.
     */
    private fun formatQueryParameter(latLng: LatLng): String {
        return "${latLng.latitude},${latLng.longitude}"
    }

    /**
     * Only exactly 200 passes, so any other code, including other 2xx codes, throws. The message
     * combines code, reason and URL, e.g. "[404] Not Found | <url>". A 404 carries the request so
     * callers can react to the destination being unroutable, a 429 maps to the rate-limit
     * exception, and any other code maps to a plain Exception.
     */
    private fun checkStatusCode(response: Response<*>, routeRequest: RouteRequest) {
        if (response.code() != 200) {
            val message = "[${response.code()}] ${response.message()} | ${response.raw().request.url}"
            throw when (response.code()) {
                404 -> RouteProvider.RouteNotFoundException(message, routeRequest)
                429 -> TooManyRequestsException(message)
                else -> Exception(message)
            }
        }
    }

    override fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig,
    ): RouteData {
        // Only origin, destination and vehicle are set; every other RouteRequest field keeps its
        // constructor default, which also affects forceGetRoute and the options from the
        // providers.
        val routeRequest = RouteRequest(
            origin = Location(
                latLng = origin,
            ),
            destination = RouteRequest.Destination(
                routable = RoutableFactory.create(destination)
            ),
            vehicleConfig = vehicleConfig,
        )
        val response = getRouteData(routeRequest)

        checkStatusCode(response, routeRequest)

        // A 200 reply with no body makes !! throw a NullPointerException rather than the
        // descriptive exception used in handleResponse.
        return routeDtoConverter.convert(response.body()!!)
    }

    /**
     * Runs synchronously like requestRoute, but as a GET with no probe body, hash or speed. The
     * type is fixed to "light" and the version to 3. The explicit forceGetRoute argument replaces
     * the interface default of true.
     */
    private fun getRouteData(routeRequest: RouteRequest): Response<RouteDataDto> {
        val origin = routeRequest.origin
        val destination = routeRequest.destination

        return retrofitInterface.getRouteData(
            originLocation = formatQueryParameter(origin.latLng),
            originLevel = origin.level,
            originAltitude = origin.altitude?.meters(),
            instanceId = routingConfig.instanceId,
            locationProvider = origin.provider,
            originHeading = origin.heading,
            destinationLocation = formatQueryParameter(destination.routable.latLng),
            destinationId = destination.routable.id,
            parkingLocation = destination.parkingLocation?.let { formatQueryParameter(it) },
            destinationHeading = destination.approachHeading,
            destinationStreetName = destination.streetName,
            forceGetRoute = routeRequest.forceRoute,
            type = "light",
            options = getOptions(routeRequest),
            vehicleType = routeRequest.vehicleConfig.name.lowercase(),
            heightM = routeRequest.vehicleConfig.properties?.dimensions?.height?.meters(),
            weightKg = routeRequest.vehicleConfig.properties?.weightKg,
            widthM = routeRequest.vehicleConfig.properties?.dimensions?.width?.meters(),
            lengthM = routeRequest.vehicleConfig.properties?.dimensions?.length?.meters(),
            numberOfTrailers = (routeRequest.vehicleConfig as? TruckConfig)?.numberOfTrailers,
            version = 3,
            accuracyMeters = origin.accuracy?.meters(),
        ).execute()
    }

    /**
     * Declares both endpoints on the same relative path "route", told apart only by HTTP method:
     * POST for a full route with probes, GET for route data.
     */
    interface RetrofitInterface {

        data class GetRouteBody(
            val probes: List<ProbeDto>,
        )

        /**
         * One location sample in the POST body, with the time in Unix milliseconds and the speed
         * in metres per second.
         */
        data class ProbeDto(
            val provider: String,
            val timestampUnixMs: Long,

            val latitude: Double,
            val longitude: Double,

            val speedMps: Double? = null,
            val heading: Double? = null,
            val level: Int? = null,
        )

        /**
         * Parameters left at their null default are dropped from the query string, and options
         * entries are appended after the named parameters.
         */
        @POST("route")
        fun getRoute(
            @Query("origin") originLocation: String,
            @Query("originLevel") originLevel: Int? = null,
            @Query("originAltitudeMeters") originAltitude: Double? = null,
            @Query("deviceId") instanceId: String,
            @Query("locationProvider") locationProvider: String? = null,
            @Query("heading") originHeading: Double? = null,
            @Query("destination") destinationLocation: String,
            @Query("destinationId") destinationId: String,
            @Query("parkingDestination") parkingLocation: String?,
            @Query("verifyOffRoute") verifyOffRoute: Boolean? = null,
            @Query("forceGetRoute") forceGetRoute: Boolean? = null,
            @Query("sessionId") sessionId: String? = null,
            @Query("destinationStreetName") destinationStreetName: String? = null,
            @Query("preferredHeadingAtDestination") destinationHeading: Double? = null,
            @Query("speed") speed: Double? = null,
            @Query("type") type: String? = null,
            @Query("hash") hash: String? = null,
            @Query("vehicleType") vehicleType: String? = null,
            @Query("heightM") heightM: Double? = null,
            @Query("weightKg") weightKg: Double? = null,
            @Query("widthM") widthM: Double? = null,
            @Query("lengthM") lengthM: Double? = null,
            @Query("numberOfTrailers") numberOfTrailers: Int? = null,
            @Query("accuracy") accuracyMeters: Double? = null,
            @Query("version") version: Int = 3,
            @Query("lastRequest") lastRequest: Long? = null,
            @QueryMap options: Map<String, String> = emptyMap(),
            @Body body: GetRouteBody? = null
        ): Call<RouteDto>

        /**
         * The vehicle and location parameters mirror getRoute, but this endpoint has no body,
         * hash, session, speed or lastRequest, and it returns RouteDataDto instead of RouteDto.
         */
        @GET("route")
        fun getRouteData(
            @Query("origin") originLocation: String,
            @Query("originLevel") originLevel: Int? = null,
            @Query("originAltitudeMeters") originAltitude: Double? = null,
            @Query("deviceId") instanceId: String,
            @Query("locationProvider") locationProvider: String? = null,
            @Query("heading") originHeading: Double? = null,
            @Query("destination") destinationLocation: String,
            @Query("destinationId") destinationId: String,
            @Query("parkingDestination") parkingLocation: String? = null,
            @Query("forceGetRoute") forceGetRoute: Boolean? = true,
            @Query("destinationStreetName") destinationStreetName: String? = null,
            @Query("preferredHeadingAtDestination") destinationHeading: Double? = null,
            @Query("type") type: String = "light",
            @Query("vehicleType") vehicleType: String? = null,
            @Query("weightKg") weightKg: Double? = null,
            @Query("heightM") heightM: Double? = null,
            @Query("widthM") widthM: Double? = null,
            @Query("lengthM") lengthM: Double? = null,
            @Query("numberOfTrailers") numberOfTrailers: Int? = null,
            @Query("accuracy") accuracyMeters: Double? = null,
            @Query("version") version: Int = 3,
            @QueryMap options: Map<String, String> = emptyMap(),
        ): Call<RouteDataDto>
    }
}
