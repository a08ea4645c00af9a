/*
 * Resolves a TurnInfo to a drawable resource id in two steps. ManeuverIconProvider first
 * classifies the turn as a ManeuverIcon, and a fixed table then maps that icon to a drawable.
 * ManeuverMapIconCreator uses the result to set the marker's turn icon, and the class holds no
 * state, so one instance can serve any number of calls.
 */
package net.ixdavel.multiplatform.navigation.ui.maneuver

import net.ixdavel.multiplatform.navigation.R
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverIconProvider.ManeuverIcon

class ManeuverResourceProvider {

    /**
     * Always returns a usable id, because the second step has a fallback for unmapped icons.
     */
    fun getResourceByTurnInfo(turnInfo: TurnInfo): Int {
        val maneuverIcon = ManeuverIconProvider.getManeuverIcon(turnInfo)
        return getResourceByManeuverIcon(maneuverIcon)
    }

    /**
     * Each listed icon maps to its own drawable, and all roundabout icons use the rht drawable
     * variants. For example, ROUNDABOUT_LEFT gives ic_turn_rotary_rht_left. Any ManeuverIcon not
     * named here falls through to else and gets ic_nav_unknown_turn, so new icon values need an
     * entry to get a specific image.
     */
    fun getResourceByManeuverIcon(maneuverIcon: ManeuverIcon): Int {
        return when (maneuverIcon) {
            ManeuverIcon.ARRIVE_STRAIGHT -> R.drawable.ic_turn_arrive_straight
            ManeuverIcon.CONTINUE_LEFT -> R.drawable.ic_turn_continue_left
            ManeuverIcon.CONTINUE_SHARP_LEFT -> R.drawable.ic_turn_continue_sharp_left
            ManeuverIcon.CONTINUE_SHARP_RIGHT -> R.drawable.ic_turn_continue_sharp_right
            ManeuverIcon.CONTINUE_SLIGHT_LEFT -> R.drawable.ic_turn_continue_slight_left
            ManeuverIcon.CONTINUE_SLIGHT_RIGHT -> R.drawable.ic_turn_continue_slight_right
            ManeuverIcon.CONTINUE_STRAIGHT -> R.drawable.ic_turn_continue_straight
            ManeuverIcon.CONTINUE_RIGHT -> R.drawable.ic_turn_continue_right
            ManeuverIcon.DEPART_STRAIGHT -> R.drawable.ic_turn_depart_straight
            ManeuverIcon.END_OF_ROAD_LEFT -> R.drawable.ic_turn_end_of_road_left
            ManeuverIcon.END_OF_ROAD_RIGHT -> R.drawable.ic_turn_end_of_road_right
            ManeuverIcon.FORK_SLIGHT_LEFT -> R.drawable.ic_turn_fork_slight_left
            ManeuverIcon.FORK_SLIGHT_RIGHT -> R.drawable.ic_turn_fork_slight_right
            ManeuverIcon.RAMP_LEVEL_DOWN -> R.drawable.ic_turn_ramp_down
            ManeuverIcon.RAMP_LEVEL_UP -> R.drawable.ic_turn_ramp_up
            ManeuverIcon.ROUNDABOUT_LEFT -> R.drawable.ic_turn_rotary_rht_left
            ManeuverIcon.ROUNDABOUT_RIGHT -> R.drawable.ic_turn_rotary_rht_right
            ManeuverIcon.ROUNDABOUT_SHARP_LEFT -> R.drawable.ic_turn_rotary_rht_sharp_left
            ManeuverIcon.ROUNDABOUT_SHARP_RIGHT -> R.drawable.ic_turn_rotary_rht_sharp_right
            ManeuverIcon.ROUNDABOUT_SLIGHT_LEFT -> R.drawable.ic_turn_rotary_rht_slight_left
            ManeuverIcon.ROUNDABOUT_SLIGHT_RIGHT -> R.drawable.ic_turn_rotary_rht_slight_right
            ManeuverIcon.ROUNDABOUT_STRAIGHT -> R.drawable.ic_turn_rotary_rht_straight
            ManeuverIcon.ROUNDABOUT_RHT -> R.drawable.ic_turn_rotary_rht
            ManeuverIcon.UTURN_RHT -> R.drawable.ic_turn_uturn_rht
            else -> R.drawable.ic_nav_unknown_turn
        }
    }
}
