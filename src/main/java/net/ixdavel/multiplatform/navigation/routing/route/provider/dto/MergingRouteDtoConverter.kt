/*
 * Turns a route response into a Route, either by building a new route through the parent converter
 * or by patching the previous route with only what the response carries. The shape of the response
 * picks the path. No legs means metadata only. Legs with no latitude on the first geo point mean
 * metadata plus per-step speeds. Anything else is a full rebuild. Both patch paths end in the same
 * metadata merge, which keeps old values where the response leaves fields null.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.time.TimeProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider

class MergingRouteDtoConverter(
    private val timeProvider: TimeProvider
) : FullRouteDtoConverter(timeProvider) {

    override fun convert(
        routeRequest: RouteProvider.RouteRequest,
        routeDto: RouteDto,
        previousRoute: Route?,
        origin: LatLng?,
        destination: Routable?
    ): Route {
        // Any response that is not a full update needs an old route to patch, and that includes a
        // metadata-only response. Without an old route, conversion fails here with
        // RouteConversionExceptions, before the non-null assertions below are reached.
        if (previousRoute == null && !routeDto.isFullRouteUpdate())
            throw RouteDtoConverter.RouteConversionExceptions("No old route available to merge. Full route update required")

        val routeType = routeDto.getRouteType()
        return when (routeType) {
            RouteType.META_DATA_AND_SPEEDS ->
                previousRoute!!.convertMetaDataSpeedRoute(routeDto)

            RouteType.META_DATA ->
                previousRoute!!.convertMetaDataRoute(routeDto)

            RouteType.FULL ->
                super.convert(routeRequest, routeDto, previousRoute, origin, destination)
        }
    }

    /**
     * Order matters here: a DTO with null legs is also not a full update, so the metadata-only
     * check must come first or that DTO would be classed as META_DATA_AND_SPEEDS.
     */
    private fun RouteDto.getRouteType(): RouteType {
        return when {
            isMetaDataOnly() -> RouteType.META_DATA
            !isFullRouteUpdate() -> RouteType.META_DATA_AND_SPEEDS
            else -> RouteType.FULL
        }
    }

    private fun RouteDto.isMetaDataOnly(): Boolean {
        return routeLegs == null
    }

    // Only a full update carries geometry; the first geo point is checked for a latitude
    private fun RouteDto.isFullRouteUpdate(): Boolean {
        val geoPoint = routeLegs?.firstOrNull()?.steps?.firstOrNull()?.geoPoints?.firstOrNull()
        return geoPoint?.latitude != null
    }

    /**
     * Only the first leg's steps are read, and step i's speed replaces the anticipatedSpeed of
     * waypoint i. With 3 steps and 5 waypoints, waypoints 0 to 2 change and waypoints 3 and 4 keep
     * theirs, so there must be at least as many waypoints as steps. The result then gets the
     * metadata merge as well.
     */
    private fun Route.convertMetaDataSpeedRoute(routeDto: RouteDto): Route {
        val routeLeg = routeDto.routeLegs?.firstOrNull()
        val steps = routeLeg?.steps ?: emptyList()
        val speeds = steps.convertAnticipatedSpeeds()

        val waypoints = waypoints.toMutableList()
        speeds.indices.reversed().forEach { index ->
            val speed = speeds[index]
            val waypoint = waypoints.removeAt(index)
            val resultWaypoint = waypoint.copy(anticipatedSpeed = speed)
            waypoints.add(index, resultWaypoint)
        }

        return copy(waypoints = waypoints).convertMetaDataRoute(routeDto)
    }

    private fun List<RouteDto.RouteLeg.Step>.convertAnticipatedSpeeds() = map {
        Speed.fromMs(it.anticipatedSpeed)
    }

    private fun Route.convertMetaDataRoute(routeDto: RouteDto): Route {
        val metaData = convertMetaData(this, routeDto)
        return copy(
            updateTimestamp = metaData.updateTimestamp,
            remainingTravelTime = metaData.remainingTravelTime,
            nextUpdateCall = metaData.nextUpdateCall,
            destinationInfo = metaData.destinationInfo,
            destinationInformation = metaData.destinationInformation
        )
    }

    /**
     * updateTimestamp is always the current time and nextUpdateCall is always taken from the
     * response. Travel time and both destination fields fall back to the previous route's values
     * when the response has none.
     */
    private fun convertMetaData(route: Route, routeDto: RouteDto): MetaData {
        val updateTimestamp = timeProvider.currentTimeMillis
        val remainingTravelTime = if (routeDto.duration != null) {
            convertRemainingTravelTime(routeDto.duration)
        } else {
            route.remainingTravelTime
        }
        val nextUpdateCall = convertNextUpdateCall(routeDto.nextRefreshInterval)
        val destinationInfo = routeDto.destinationInfo?.let { convertDestinationInfo(it) } ?: route.destinationInfo
        val destinationInformation = routeDto.destinationInfo?.let { convertDestinationInformation(it, route.destination) } ?: route.destinationInformation
        return MetaData(
            updateTimestamp = updateTimestamp,
            remainingTravelTime = remainingTravelTime,
            nextUpdateCall = nextUpdateCall,
            destinationInfo = destinationInfo,
            destinationInformation = destinationInformation
        )
    }

    /**
     * Carries the merged values from convertMetaData to convertMetaDataRoute, which copies them
     * onto the route.
     */
    private data class MetaData(
        val updateTimestamp: Long,
        val remainingTravelTime: Duration,
        val nextUpdateCall: Duration,
        val destinationInfo: List<Route.DestinationInfo>,
        val destinationInformation: Route.DestinationInformation
    )

    private enum class RouteType {
        FULL, META_DATA_AND_SPEEDS, META_DATA
    }
}
