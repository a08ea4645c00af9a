/*
 * Describes one maneuver on a route: where it starts and ends in the route geometry, its turn and
 * optional lane guidance, the remaining time and distance, and an optional cue whose label can
 * carry a road shield. The position and the legacy index both come from other fields (the
 * deprecated waypoint and startIndex), so they cannot drift from those fields.
 */
package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length

data class Maneuver(
        @Deprecated("Will be removed in the future. Only here for backwards compatibility")
        val waypoint: Route.Waypoint,
        /**
         * The index in the route geometry where the maneuver starts
         */
        val startIndex: Int,
        /**
         * The index in the route geometry where the maneuver ends.
         */
        val endIndex: Int,
        val turnInfo: TurnInfo,
        val laneInfo: LaneInfo?,
        val remainingTravelTime: Duration,
        val remainingDistance: Length,
        val distanceFromPreviousManeuver: Length,
        val cue: Cue?,
        val countryCode: String?
) {
    /**
     * Read from waypoint on every access rather than stored, so it always matches the waypoint
     * given at construction.
     */
    val latLng: LatLng
        get() = waypoint.latLng

    /**
     * @deprecated Renamed to [startIndex]
     */
    @Deprecated("Renamed to startIndex", ReplaceWith("startIndex"))
    val waypointIndex: Int
        get() = startIndex

    data class Cue(
            val fullLabel: String,
            val label: Label?
    ) {
        /**
         * Sealed, so GermanAutobahn and GermanBundesstrasse are the only label kinds. Both carry a
         * shield text, a fallback for it and optional destination names, so callers can read these
         * fields without checking the subtype.
         */
        sealed class Label {
            abstract val shield: String
            abstract val shieldFallback: String
            abstract val destinationName: String?
            abstract val usedDestinationName: String?

            data class GermanAutobahn(
                    override val shield: String,
                    override val shieldFallback: String,
                    override val destinationName: String?,
                    override val usedDestinationName: String?
            ) : Label()

            data class GermanBundesstrasse(
                    override val shield: String,
                    override val shieldFallback: String,
                    override val destinationName: String?,
                    override val usedDestinationName: String?
            ) : Label()
        }
    }
}
