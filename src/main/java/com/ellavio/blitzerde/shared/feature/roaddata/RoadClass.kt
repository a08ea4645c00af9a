/*
 * Lists road categories, each paired with the integer code that map features carry.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

enum class RoadClass(val value: Int) {
    UNKNOWN(0),
    MOTORWAY(1),
    MOTORWAY_LINK(2),
    TRUNK(3),
    TRUNK_LINK(4),
    PRIMARY(5),
    PRIMARY_LINK(6),
    SECONDARY(7),
    SECONDARY_LINK(8),
    TERTIARY(9),
    TERTIARY_LINK(10);
}
