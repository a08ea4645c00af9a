/*
 * Models three kinds of trigger as a sealed hierarchy, each carrying resource, activity and
 * channel ids plus a maximum distance in meters.
 */
package de.valsavik.infotainment.core.model

sealed class Trigger(
    open val id: String,
    open val resourceId: String,
    open val activityId: String,
    open val channelId: String,
    open val maxDistanceMeters: Double
) {
    /**
     * Holds a polyline, its bounding box and a heading tolerance in degrees.
     */
    data class Line(
        override val id: String,
        override val resourceId: String,
        override val activityId: String,
        override val channelId: String,
        override val maxDistanceMeters: Double,
        val maxHeadingDiffDegrees: Double,
        val boundingBox: BoundingBox,
        val line: List<LatLng>
    ) : Trigger(id, resourceId, activityId, channelId, maxDistanceMeters)

    /**
     * The radius is passed up as the shared maximum distance.
     */
    data class Point(
        override val id: String,
        override val resourceId: String,
        override val activityId: String,
        override val channelId: String,
        val latLng: LatLng,
        val radiusMeters: Double
    ) : Trigger(id, resourceId, activityId, channelId, radiusMeters)

    /**
     * A remote trigger has no location, so its maximum distance is fixed at zero.
     */
    data class Remote(
        override val id: String,
        override val resourceId: String,
        override val activityId: String,
        override val channelId: String
    ) : Trigger(id, resourceId, activityId, channelId, 0.0)
}
