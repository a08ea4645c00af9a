/*
 * Describes one turn: the maneuver plus optional details about the road it leads to, its direction
 * names, angle and street side. Every field but turnCommand has a default, so callers set only
 * what they know.
 */
package net.ixdavel.multiplatform.navigation.model

data class TurnInfo(
    val turnCommand: TurnCommand,
    val leadsToRoadClass: RoadClass = RoadClass.UNKNOWN,
    val leadsToStreetName: String? = null,
    val leadsToLevel: Int? = null,
    val endOfStreet: Boolean = false,
    @Deprecated(
        message = "Should only be used internally.",
    )
    val turnCostMs: Long? = null,
    val turnAngle: Float? = null,
    val directionReferenceNames: List<String> = listOf(),
    val directionNames: List<String> = listOf(),
    val usedDirectionNames: List<String> = listOf(),
    @Deprecated(
        message = "This should not be here, since it's only used to determine the side of the street " +
                "for the destination",
    )
    val streetSide: StreetSide = StreetSide.NONE,
    val suppressed: Boolean = false,
) {
    /**
     * The side values for streetSide, where NONE is the default.
     */
    enum class StreetSide {
        NONE,
        LEFT,
        RIGHT
    }
}
