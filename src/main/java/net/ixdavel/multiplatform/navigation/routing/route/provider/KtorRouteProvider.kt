/*
 * Requests navigation routes from a remote routing service over a Ktor HttpClient and turns the
 * responses into the app's route models through a RouteDtoConverter. A full route request is a
 * POST. Its query string carries origin, destination, vehicle, session and previous-route details,
 * and its JSON body carries the recent location trail. A lighter route-data lookup is a GET with a
 * smaller, mostly fixed set of query parameters and no body. Both paths let injected
 * RoutingParamProvider instances add extra query parameters, and both pass any failure through one
 * mapping that turns network and HTTP client errors into the navigation module's own exceptions.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import java.io.IOException
import java.util.Locale

import kotlinx.serialization.Serializable

import net.ixdavel.multiplatform.BuildKonfig
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.network.MissingInternetConnectionException
import net.ixdavel.multiplatform.navigation.network.TooManyRequestsException
import net.ixdavel.multiplatform.navigation.network.UnauthorizedException
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDataDto
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDto
import net.ixdavel.multiplatform.navigation.routing.route.provider.dto.RouteDtoConverter
import net.ixdavel.multiplatform.navigation.vehicle.TruckConfig
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * instanceId is sent on both kinds of request as the deviceId parameter. defaultHeaders are
 * attached only to full route requests, not to route-data lookups. The provider list and header
 * map default to empty, in which case no extra parameters or headers are added.
 */
class KtorRouteProvider(
    private val httpClient: HttpClient,
    private val instanceId: String,
    private val routeDtoConverter: RouteDtoConverter,
    private val routingParamProviders: List<RoutingParamProvider> = emptyList(),
    private val defaultHeaders: Map<String, String> = emptyMap()
) : RouteProvider {

    /**
     * Maps each request field to its query-parameter name on the wire, so changing a constant's
     * value changes what the server receives. Both request methods share these names.
     */
    private companion object {
        /**
         * Sent as the version parameter by requestRoute only; requestRouteData does not send it.
         */
        const val VERSION = 3
        const val ROUTE_PATH = "route"
        const val PARAMETER_VERSION = "version"
        const val PARAMETER_INSTANCE_ID = "deviceId"
        const val PARAMETER_NAVIGATION_SDK_VERSION = "navigationSdkVersion"
        const val PARAMETER_SESSION_ID = "sessionId"
        const val PARAMETER_ORIGIN_LOCATION = "origin"
        const val PARAMETER_ORIGIN_LEVEL = "originLevel"
        const val PARAMETER_ORIGIN_ALTITUDE = "originAltitudeMeters"
        const val PARAMETER_ORIGIN_HEADING = "heading"
        const val PARAMETER_DESTINATION_LOCATION = "destination"
        const val PARAMETER_PARKING_LOCATION = "parkingDestination"
        const val PARAMETER_LOCATION_PROVIDER = "locationProvider"
        const val PARAMETER_SPEED = "speed"
        const val PARAMETER_ACCURACY_METERS = "accuracy"
        const val PARAMETER_VEHICLE_TYPE = "vehicleType"
        const val PARAMETER_NUMBER_OF_TRAILERS = "numberOfTrailers"
        const val PARAMETER_WEIGHT_KG = "weightKg"
        const val PARAMETER_LENGTH_M = "lengthM"
        const val PARAMETER_WIDTH_M = "widthM"
        const val PARAMETER_HEIGHT_M = "heightM"
        const val PARAMETER_TYPE = "type"
        /**
         * Wire values for the type parameter: requestRoute picks one from RouteProvider.Type,
         * while requestRouteData always sends the light value.
         */
        const val ROUTE_TYPE_FULL = "full"
        const val ROUTE_TYPE_LIGHT = "light"
        const val PARAMETER_HASH = "hash"
        const val PARAMETER_LAST_REQUEST = "lastRequest"
        const val PARAMETER_VERIFY_OFF_ROUTE = "verifyOffRoute"
        const val PARAMETER_COMPARISON_ROUTE = "comparisonRoute"
        const val PARAMETER_AVOID_TOLLS = "avoidTolls"
        const val PARAMETER_CONTEXT_TOKEN = "contextToken"
        const val PARAMETER_DESTINATION_ID = "destinationId"
        const val PARAMETER_DESTINATION_HEADING = "preferredHeadingAtDestination"
        const val PARAMETER_DESTINATION_STREET_NAME = "destinationStreetName"
    }

    /**
     * Only the HTTP exchange sits inside the try, so errors while decoding the body as RouteDto or
     * inside the converter reach the caller without going through convertException. The converter
     * gets previousRoute, origin and destination from the request alongside the decoded body.
     */
    override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route {
        val httpResponse = try {
            doRequest(routeRequest, defaultHeaders)
        } catch (e: Exception) {
            // The mapping returns the replacement rather than throwing it, so it is thrown here;
            // exceptions it does not recognise are rethrown as they came.
            throw convertException(e, routeRequest)
        }
        return routeDtoConverter.convert(
            routeRequest = routeRequest,
            routeDto = httpResponse.body<RouteDto>(),
            previousRoute = routeRequest.previousRoute,
            origin = routeRequest.origin.latLng,
            destination = routeRequest.destination.routable
        )
    }

    private suspend fun doRequest(
        routeRequest: RouteProvider.RouteRequest,
        defaultHeaders: Map<String, String>,
    ): HttpResponse {
        // Ktor's parameter() skips null values. Every optional field below that is null, such as a
        // missing altitude or a vehicle without properties, is therefore left out of the URL
        // entirely rather than sent empty.
        return httpClient.request {
            url(ROUTE_PATH)

            // NOTE: Default headers are set before any other parameter
            defaultHeaders.forEach { (headerName, headerValue) ->
                header(headerName, headerValue)
            }

            // Only full route requests carry the SDK build version; route-data lookups omit it.
            parameter(PARAMETER_NAVIGATION_SDK_VERSION, BuildKonfig.SDK_VERSION)
            // Origin
            parameter(
                PARAMETER_ORIGIN_LOCATION,
                routeRequest.origin.latLng.toQueryParameter()
            )
            parameter(
                PARAMETER_ORIGIN_LEVEL,
                routeRequest.origin.level
            )
            parameter(
                PARAMETER_ORIGIN_HEADING,
                routeRequest.origin.heading
            )
            // Altitude, accuracy and vehicle dimensions go through inMeters() and speed through
            // inMs(), so the server always receives plain numbers in a single unit.
            parameter(
                PARAMETER_ORIGIN_ALTITUDE,
                routeRequest.origin.altitude?.inMeters()
            )
            parameter(
                PARAMETER_LOCATION_PROVIDER,
                routeRequest.origin.provider
            )
            // Destination
            parameter(
                PARAMETER_DESTINATION_LOCATION,
                routeRequest.destination.routable.latLng.toQueryParameter()
            )
            // Sent only when the destination has a parking location, formatted the same way as the
            // destination coordinates.
            parameter(
                PARAMETER_PARKING_LOCATION,
                routeRequest.destination.parkingLocation?.toQueryParameter()
            )
            // Others
            parameter(PARAMETER_INSTANCE_ID, instanceId)
            parameter(
                PARAMETER_VERIFY_OFF_ROUTE,
                routeRequest.verifyOffRoute
            )
            parameter(
                PARAMETER_SESSION_ID,
                routeRequest.sessionId
            )
            parameter(
                PARAMETER_ACCURACY_METERS,
                routeRequest.origin.accuracy?.inMeters()
            )
            parameter(
                PARAMETER_DESTINATION_ID,
                routeRequest.destination.routable.id
            )
            parameter(
                PARAMETER_DESTINATION_HEADING,
                routeRequest.destination.approachHeading
            )
            parameter(
                PARAMETER_DESTINATION_STREET_NAME,
                routeRequest.destination.routable.destinationStreetName
            )
            parameter(
                PARAMETER_SPEED,
                routeRequest.origin.speed?.inMs()
            )
            // Vehicle
            parameter(
                PARAMETER_VEHICLE_TYPE,
                routeRequest.vehicleConfig.name.lowercase(Locale.ROOT)
            )
            parameter(
                PARAMETER_WEIGHT_KG,
                routeRequest.vehicleConfig.properties?.weightKg
            )
            parameter(
                PARAMETER_HEIGHT_M,
                routeRequest.vehicleConfig.properties?.dimensions?.height?.inMeters()
            )
            parameter(
                PARAMETER_WIDTH_M,
                routeRequest.vehicleConfig.properties?.dimensions?.width?.inMeters()
            )
            parameter(
                PARAMETER_LENGTH_M,
                routeRequest.vehicleConfig.properties?.dimensions?.length?.inMeters()
            )
            // The safe cast yields null for any vehicleConfig that is not a TruckConfig, so
            // numberOfTrailers is sent only for trucks.
            parameter(
                PARAMETER_NUMBER_OF_TRAILERS,
                (routeRequest.vehicleConfig as? TruckConfig)?.numberOfTrailers
            )
            // Others
            parameter(
                PARAMETER_TYPE,
                when (routeRequest.type) {
                    // Because this when is used as an expression, it must cover every
                    // RouteProvider.Type. Adding a type fails to compile until it is mapped to a
                    // wire value here.
                    RouteProvider.Type.FULL -> ROUTE_TYPE_FULL
                    RouteProvider.Type.LIGHT -> ROUTE_TYPE_LIGHT
                }
            )
            // hash and lastRequest both come from previousRoute. A request without a previous
            // route sends neither; one with a previous route sends that route's hash and
            // updateTimestamp.
            parameter(
                PARAMETER_HASH,
                routeRequest.previousRoute?.hash
            )
            parameter(
                PARAMETER_LAST_REQUEST,
                routeRequest.previousRoute?.updateTimestamp
            )
            parameter(PARAMETER_VERSION, VERSION)

            parameter(
                PARAMETER_COMPARISON_ROUTE,
                routeRequest.comparisonRoute
            )

            parameter(
                PARAMETER_AVOID_TOLLS,
                routeRequest.avoidTollRoads
            )

            parameter(
                PARAMETER_CONTEXT_TOKEN,
                routeRequest.contextToken
            )

            // Provider options are appended after all fixed parameters. parameter() appends rather
            // than replaces, so a provider key matching a fixed name such as type appears in the
            // URL twice instead of overriding it.
            getOptions(routeRequest).forEach { (key, value) ->
                parameter(
                    key,
                    value
                )
            }

            // The location trail goes in the POST body as probes, as JSON. An empty trail sends an
            // empty probes list.
            contentType(ContentType.Application.Json)
            // Each trail Location becomes one ProbeDto, keeping trail order. latLng is split into
            // separate latitude and longitude fields, and speed is converted to metres per second.
            setBody(GetRouteBody(routeRequest.locationTrail.map {
                ProbeDto(
                    provider = it.provider,
                    timestampUnixMs = it.timestamp,
                    latitude = it.latLng.latitude,
                    longitude = it.latLng.longitude,
                    speedMps = it.speed?.inMs(),
                    heading = it.heading,
                    level = it.level
                )
            }))

            // The builder only reads the method when the request is sent, so setting it last does
            // not affect the parameters or body above.
            method = HttpMethod.Post
        }
    }

    /**
     * Merges the parameters of every routingParamProvider, in list order, into one map. When two
     * providers return the same key, the later provider's value wins: if the first gives mode=x
     * and the second mode=y, the result holds mode=y. With no providers the map is empty and
     * nothing is added.
     */
    private fun getOptions(routeRequest: RouteProvider.RouteRequest): Map<String, String> {
        val options = mutableMapOf<String, String>()
        routingParamProviders.forEach { routingParamProvider ->
            for ((key, value) in routingParamProvider.getRoutingParameters(routeRequest)) {
                options[key] = value
            }
        }
        return options
    }

    /**
     * Builds a RouteRequest from only origin, destination and vehicleConfig, leaving other fields
     * at their RouteRequest defaults; that object is what getOptions and convertException receive,
     * as in requestRoute. The lookup is a GET without a body, default headers, SDK version,
     * session or protocol version. It always asks for a light route with comparisonRoute set to
     * true and decodes the response as RouteDataDto instead of RouteDto.
     */
    override suspend fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig
    ): RouteData {
        // The origin Location is built from coordinates alone. Its level, altitude, heading,
        // provider and accuracy parameters are sent only when Location supplies them itself; null
        // ones are left out.
        val routeRequest = RouteProvider.RouteRequest(
            origin = Location(latLng = origin),
            destination = RouteProvider.RouteRequest.Destination(
                routable = RoutableFactory.create(destination)
            ),
            vehicleConfig = vehicleConfig
        )

        val httpResponse = try {
            httpClient.request {
                url(ROUTE_PATH)

                parameter(
                    PARAMETER_ORIGIN_LOCATION,
                    routeRequest.origin.latLng.toQueryParameter()
                )
                parameter(
                    PARAMETER_ORIGIN_LEVEL,
                    routeRequest.origin.level
                )
                parameter(
                    PARAMETER_ORIGIN_ALTITUDE,
                    routeRequest.origin.altitude?.inMeters()
                )
                parameter(
                    PARAMETER_ORIGIN_HEADING,
                    routeRequest.origin.heading
                )
                parameter(
                    PARAMETER_LOCATION_PROVIDER,
                    routeRequest.origin.provider
                )
                parameter(
                    PARAMETER_DESTINATION_LOCATION,
                    routeRequest.destination.routable.latLng.toQueryParameter()
                )
                parameter(
                    PARAMETER_DESTINATION_ID,
                    routeRequest.destination.routable.id
                )
                parameter(
                    PARAMETER_PARKING_LOCATION,
                    routeRequest.destination.parkingLocation?.toQueryParameter()
                )
                parameter(
                    PARAMETER_INSTANCE_ID,
                    instanceId
                )
                parameter(
                    PARAMETER_ACCURACY_METERS,
                    routeRequest.origin.accuracy?.inMeters()
                )
                parameter(
                    PARAMETER_DESTINATION_HEADING,
                    routeRequest.destination.approachHeading
                )
                parameter(
                    PARAMETER_DESTINATION_STREET_NAME,
                    routeRequest.destination.routable.destinationStreetName
                )
                parameter(
                    PARAMETER_VEHICLE_TYPE,
                    routeRequest.vehicleConfig.name.lowercase(Locale.ROOT)
                )
                parameter(
                    PARAMETER_WEIGHT_KG,
                    routeRequest.vehicleConfig.properties?.weightKg
                )
                parameter(
                    PARAMETER_HEIGHT_M,
                    routeRequest.vehicleConfig.properties?.dimensions?.height?.inMeters()
                )
                parameter(
                    PARAMETER_WIDTH_M,
                    routeRequest.vehicleConfig.properties?.dimensions?.width?.inMeters()
                )
                parameter(
                    PARAMETER_LENGTH_M,
                    routeRequest.vehicleConfig.properties?.dimensions?.length?.inMeters()
                )
                parameter(
                    PARAMETER_NUMBER_OF_TRAILERS,
                    (routeRequest.vehicleConfig as? TruckConfig)?.numberOfTrailers
                )
                parameter(
                    PARAMETER_TYPE,
                    ROUTE_TYPE_LIGHT
                )
                parameter(
                    PARAMETER_AVOID_TOLLS,
                    routeRequest.avoidTollRoads
                )

                // Fixed to true here, whereas requestRoute forwards the caller's comparisonRoute
                // value.
                parameter(
                    PARAMETER_COMPARISON_ROUTE,
                    true
                )

                getOptions(routeRequest).forEach { (key, value) ->
                    parameter(
                        key,
                        value
                    )
                }

                method = HttpMethod.Get
            }
        } catch (e: Exception) {
            throw convertException(e, routeRequest)
        }
        // Unlike requestRoute, conversion here takes only the decoded body. Decoding and
        // conversion errors happen outside the try and are not mapped.
        return routeDtoConverter.convert(httpResponse.body<RouteDataDto>())
    }

    /**
     * Every exception of a request is passed in here. An IOException is mapped to
     * MissingInternetConnectionException, and any other exception is returned unchanged.
     */
    private fun convertException(exception: Exception, routeRequest: RouteProvider.RouteRequest): Exception = when (exception) {
        is ClientRequestException -> convertClientException(exception, routeRequest)
        is IOException -> MissingInternetConnectionException(exception)
        else -> exception
    }

    /**
     * Called only for ClientRequestException, which Ktor raises for 4xx responses; each branch
     * records the request URL and passes the original exception along. A 4xx status other than
     * 429, 404 and 401, such as 400 or 403, becomes the module's own IOException, carrying the
     * numeric status and its description. That IOException is written with its full package name
     * because java.io.IOException is imported under the same simple name.
     */
    private fun convertClientException(clientRequestException: ClientRequestException, routeRequest: RouteProvider.RouteRequest): Exception {
        val response = clientRequestException.response

        return when (response.status) {
            // A 429 response uses the request URL as both url and message, while 404 and 401 keep
            // Ktor's own exception message.
            HttpStatusCode.TooManyRequests -> TooManyRequestsException(
                url = response.call.request.url.toString(),
                message = response.call.request.url.toString(),
                exception = clientRequestException
            )
            // Only the 404 mapping carries the routeRequest, so a caller handling
            // RouteNotFoundException can see which request found no route.
            HttpStatusCode.NotFound -> RouteProvider.RouteNotFoundException(
                message = clientRequestException.message,
                url = response.call.request.url.toString(),
                routeRequest = routeRequest,
                exception = clientRequestException
            )
            HttpStatusCode.Unauthorized -> UnauthorizedException(
                message = clientRequestException.message,
                url = response.call.request.url.toString(),
                exception = clientRequestException
            )
            else -> net.ixdavel.multiplatform.navigation.network.IOException(
                statusCode = response.status.value,
                description = response.status.description,
                url = response.call.request.url.toString(),
                exception = clientRequestException
            )
        }
    }

    /**
     * Joins the coordinates with a comma and no space. Kotlin formats Double with a dot regardless
     * of locale, so latitude 52.52 and longitude 13.405 give "52.52,13.405".
     */
    private fun LatLng.toQueryParameter(): String {
        return "$latitude,$longitude"
    }

    /**
     * JSON body of the full route POST, serialized as an object holding one probes array.
     */
    @Serializable
    data class GetRouteBody(
        val probes: List<ProbeDto>
    )

    /**
     * One trail point. speedMps, heading and level are nullable and default to null, so a point
     * lacking them can still be built. speedMps is in metres per second, and timestampUnixMs is
     * the Location timestamp passed through unchanged.
     */
    @Serializable
    data class ProbeDto(
        val provider: String,
        val timestampUnixMs: Long,
        val latitude: Double,
        val longitude: Double,
        val speedMps: Double? = null,
        val heading: Double? = null,
        val level: Int? = null
    )
}
