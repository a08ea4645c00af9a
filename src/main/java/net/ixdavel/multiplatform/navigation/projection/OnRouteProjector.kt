/*
 * Defines a component that projects locations onto a route and reports changes to registered
 * listeners. Implementations expose the current route, the latest projection and an initialized
 * flag, and notify listeners through the nested listener interface. ProjectedLocation is a
 * Location whose position, heading and level come from the projection, while altitude, speed and
 * accuracy come from the original location it wraps.
 */
package net.ixdavel.multiplatform.navigation.projection

import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Route

interface OnRouteProjector {
    val initialized: Boolean
    val route: Route?
    val projection: ProjectedLocation?
    fun addOnRouteProjectorListener(onRouteProjectorListener: OnRouteProjectorListener)
    fun removeOnRouteProjectorListener(onRouteProjectorListener: OnRouteProjectorListener)

    /**
     * Route changes may deliver null, but projection changes always carry a non-null
     * ProjectedLocation.
     */
    interface OnRouteProjectorListener {
        fun onRouteChanged(route: Route?)
        fun onProjectionChanged(projectedLocation: ProjectedLocation)
    }

    /**
     * Altitude, speed and accuracy are not parameters; the superclass constructor always takes
     * them from originalLocation.
     */
    open class ProjectedLocation(
        provider: String = LOCATION_PROVIDER_PROJECTED,
        timestamp: Long, latLng: LatLng,
        heading: Double?,
        level: Int?,
        val originalLocation: Location,
        val route: Route,
        val segment: Route.Segment,
        val distanceToOriginalLocation: Length
    ) : Location(
        provider = provider,
        timestamp = timestamp,
        latLng = latLng,
        altitude = originalLocation.altitude,
        heading = heading,
        speed = originalLocation.speed,
        accuracy = originalLocation.accuracy,
        level = level
    ) {
        /**
         * A null argument keeps the current value, so no field can be cleared: copy(heading =
         * null) keeps the old heading. The distanceToSegment argument fills
         * distanceToOriginalLocation. Altitude, speed and accuracy follow whichever
         * originalLocation the copy ends up with.
         */
        fun copy(
            provider: String? = null,
            timestamp: Long? = null,
            latLng: LatLng? = null,
            heading: Double? = null,
            level: Int? = null,
            originalLocation: Location? = null,
            route: Route? = null,
            segment: Route.Segment? = null,
            distanceToSegment: Length? = null
        ): ProjectedLocation {
            return ProjectedLocation(
                provider ?: this.provider,
                timestamp ?: this.timestamp,
                latLng ?: this.latLng,
                heading ?: this.heading,
                level ?: this.level,
                originalLocation ?: this.originalLocation,
                route ?: this.route,
                segment ?: this.segment,
                distanceToSegment ?: this.distanceToOriginalLocation
            )
        }
    }

    companion object {
        /**
         * The deprecated constant is still the default provider for every ProjectedLocation.
         */
        @Deprecated("Deprecated")
        const val LOCATION_PROVIDER_PROJECTED = "projected"
    }
}
