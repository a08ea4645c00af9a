/*
 * Immutable description of the lanes ahead: a distance at which to show them and, for each lane,
 * the turn directions it allows and whether it is usable.
 */
package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.Freezable
import net.ixdavel.multiplatform.core.units.Length

data class LaneInfo(
    val laneDisplayDistance: Length,
    val lanes: List<Lane>
) {
    data class Lane(
        val turns: List<LaneTurn>,
        val usable: Boolean
    ) : Freezable() {

        enum class LaneTurn {
            INVALID,
            LANE_LEFT,
            LANE_RIGHT,
            LANE_SLIGHT_LEFT,
            LANE_SLIGHT_RIGHT,
            LANE_UTURN,
            MERGE_TO_LEFT,
            MERGE_TO_RIGHT,
            THROUGH,
            UNKNOWN,
        }
    }
}
