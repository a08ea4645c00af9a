/*
 * Maps road categories to fixed integer codes and turns camel-case road-type strings into those
 * categories.
 */
package net.ixdavel.multiplatform.navigation.model

/**
 * Each code is fixed, from 1 to 19 in declaration order, and is separate from ordinal. For
 * example, MOTORWAY has value 2 but ordinal 1.
 */
enum class RoadClass(val value: Int) {
    UNKNOWN(1),
    MOTORWAY(2),
    MOTORWAY_LINK(3),
    TRUNK(4),
    TRUNK_LINK(5),
    PRIMARY(6),
    PRIMARY_LINK(7),
    SECONDARY(8),
    SECONDARY_LINK(9),
    TERTIARY(10),
    TERTIARY_LINK(11),
    LIVING_STREET(12),
    RESIDENTIAL(13),
    UNCLASSIFIED(14),
    SERVICE(15),
    ROAD(16),
    CONSTRUCTION(17),
    ESCAPE(18),
    TRACK(19);

    companion object {
        /**
         * Matching is exact and case-sensitive. Null, "unknown" or any unlisted string (such as
         * "service" or "Motorway") yields UNCLASSIFIED, so UNKNOWN, LIVING_STREET, SERVICE, ROAD,
         * CONSTRUCTION, ESCAPE and TRACK are never returned here.
         */
        fun from(string: String?): RoadClass = when (string) {
            "motorway" -> MOTORWAY
            "motorwayLink" -> MOTORWAY_LINK
            "trunk" -> TRUNK
            "trunkLink" -> TRUNK_LINK
            "primary" -> PRIMARY
            "primaryLink" -> PRIMARY_LINK
            "secondary" -> SECONDARY
            "secondaryLink" -> SECONDARY_LINK
            "tertiary" -> TERTIARY
            "tertiaryLink" -> TERTIARY_LINK
            "residential" -> RESIDENTIAL
            "unknown" -> UNCLASSIFIED
            else -> UNCLASSIFIED
        }
    }
}
