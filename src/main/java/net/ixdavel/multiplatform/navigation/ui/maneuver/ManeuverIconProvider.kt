/*
 * Chooses the next-maneuver icon for a turn. getManeuverIcon maps most turn commands straight to
 * an icon, uses endOfStreet to split plain left and right, and sends every roundabout exit to
 * getRoundaboutIcon. That method folds the turn angle into the range -180 to 180 with
 * convertTo180, then buckets it by thresholds at odd multiples of 22.5 degrees. A null TurnInfo or
 * an unmatched command yields UNKNOWN, and the object keeps no state.
 */
package net.ixdavel.multiplatform.navigation.ui.maneuver

import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo

/**
 * Provides the corresponding [ManeuverIcon] for an given [TurnInfo].
 */
public object ManeuverIconProvider {
    /**
     * The thresholds sit halfway between 45-degree steps: 22.5 separates straight from slight,
     * 67.5 separates slight from normal, and 112.5 separates normal from sharp.
     */
    private const val ROUND_ABOUT_SHARP_TURN_ANGLE_DEGREES = 45F / 2 * 5 // 112.5
    private const val ROUND_ABOUT_TURN_ANGLE_DEGREES = 45F / 2 * 3 // 67.5
    private const val ROUND_ABOUT_SLIGHT_TURN_ANGLE_DEGREES = 45F / 2 // 22.5
    private const val FULL_CIRCLE_DEGREES = 360F

    /**
     * A null turnInfo makes the subject null, which matches no branch and falls to else; in the
     * matched branches turnInfo is smart-cast to non-null.
     */
    public fun getManeuverIcon(turnInfo: TurnInfo?): ManeuverIcon =
        when (turnInfo?.turnCommand) {
            TurnCommand.LEFT -> {
                if (turnInfo.endOfStreet) ManeuverIcon.END_OF_ROAD_LEFT
                else ManeuverIcon.CONTINUE_LEFT
            }
            TurnCommand.RIGHT -> {
                if (turnInfo.endOfStreet) ManeuverIcon.END_OF_ROAD_RIGHT
                else ManeuverIcon.CONTINUE_RIGHT
            }
            // RAMPEXIT and RAMPRIGHT share the same right fork icon.
            TurnCommand.RAMPEXIT -> ManeuverIcon.FORK_SLIGHT_RIGHT
            TurnCommand.RAMPLEFT -> ManeuverIcon.FORK_SLIGHT_LEFT
            TurnCommand.RAMPRIGHT -> ManeuverIcon.FORK_SLIGHT_RIGHT
            TurnCommand.RAMPSTRAIGHT,
            TurnCommand.GATE_THROUGH,
            TurnCommand.PARKING_EXIT,
            TurnCommand.STRAIGHT,
            -> ManeuverIcon.CONTINUE_STRAIGHT
            // Roundabout entry ignores the angle and uses the same icon as an exit with no angle.
            TurnCommand.ROUNDABOUTENTRY -> ManeuverIcon.ROUNDABOUT_RHT
            TurnCommand.ROUNDABOUTSTRAIGHT -> ManeuverIcon.ROUNDABOUT_STRAIGHT
            // For every exit command, including the numbered ones, only turnAngle decides the
            // icon; the exit number plays no part.
            TurnCommand.ROUNDABOUTEXIT,
            TurnCommand.ROUNDABOUTEXIT1,
            TurnCommand.ROUNDABOUTEXIT2,
            TurnCommand.ROUNDABOUTEXIT3,
            TurnCommand.ROUNDABOUTEXIT4,
            TurnCommand.ROUNDABOUTEXIT5,
            TurnCommand.ROUNDABOUTEXIT6,
            TurnCommand.ROUNDABOUTEXIT7,
            TurnCommand.ROUNDABOUTEXIT8,
            TurnCommand.ROUNDABOUTEXIT9,
            TurnCommand.ROUNDABOUTEXIT10,
            -> getRoundaboutIcon(turnInfo.turnAngle)
            TurnCommand.SHARPLEFT -> ManeuverIcon.CONTINUE_SHARP_LEFT
            TurnCommand.SHARPRIGHT -> ManeuverIcon.CONTINUE_SHARP_RIGHT
            TurnCommand.SLIGHTLEFT -> ManeuverIcon.CONTINUE_SLIGHT_LEFT
            TurnCommand.SLIGHTRIGHT -> ManeuverIcon.CONTINUE_SLIGHT_RIGHT
            TurnCommand.UTURN -> ManeuverIcon.UTURN_RHT
            TurnCommand.DESTINATION -> ManeuverIcon.ARRIVE_STRAIGHT
            TurnCommand.RAMP_UP -> ManeuverIcon.RAMP_LEVEL_UP
            TurnCommand.RAMP_DOWN -> ManeuverIcon.RAMP_LEVEL_DOWN
            else -> ManeuverIcon.UNKNOWN
        }

    /**
     * Negative angles are left and positive are right. The checks run in ascending order, so each
     * branch covers a half-open range; for example, 300 becomes -60, which is not below -67.5 but
     * is below -22.5, so it gives ROUNDABOUT_SLIGHT_LEFT. Exactly -22.5 gives STRAIGHT, and
     * exactly 22.5 gives SLIGHT_RIGHT.
     */
    private fun getRoundaboutIcon(angle: Float?): ManeuverIcon =
        if (angle == null) {
            ManeuverIcon.ROUNDABOUT_RHT
        } else {
            val s = convertTo180(angle)
            when {
                s < -ROUND_ABOUT_SHARP_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_SHARP_LEFT
                s < -ROUND_ABOUT_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_LEFT
                s < -ROUND_ABOUT_SLIGHT_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_SLIGHT_LEFT
                s < ROUND_ABOUT_SLIGHT_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_STRAIGHT
                s < ROUND_ABOUT_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_SLIGHT_RIGHT
                s < ROUND_ABOUT_SHARP_TURN_ANGLE_DEGREES -> ManeuverIcon.ROUNDABOUT_RIGHT
                else -> ManeuverIcon.ROUNDABOUT_SHARP_RIGHT
            }
        }

    /**
     * Adds or subtracts 360 repeatedly until the value lies within -180 to 180 inclusive; both 180
     * and -180 are kept as they are, and 540 becomes 180.
     */
    private fun convertTo180(angle: Float): Float =
        when {
            angle > FULL_CIRCLE_DEGREES / 2 -> convertTo180(angle - FULL_CIRCLE_DEGREES)
            angle < -FULL_CIRCLE_DEGREES / 2 -> convertTo180(angle + FULL_CIRCLE_DEGREES)
            else -> angle
        }

    /**
     * Represents an icon that may be displayed as next maneuver.
     * Basically derived from the turn commands, but not 1:1.
     */
    public enum class ManeuverIcon {
        /**
         * Returned for a null TurnInfo and for any turn command not listed in getManeuverIcon.
         */
        UNKNOWN,
        ARRIVE_STRAIGHT,
        CONTINUE_LEFT,
        CONTINUE_SHARP_LEFT,
        CONTINUE_SHARP_RIGHT,
        CONTINUE_SLIGHT_LEFT,
        CONTINUE_SLIGHT_RIGHT,
        CONTINUE_STRAIGHT,
        CONTINUE_RIGHT,
        DEPART_STRAIGHT,
        END_OF_ROAD_LEFT,
        END_OF_ROAD_RIGHT,
        FORK_SLIGHT_LEFT,
        FORK_SLIGHT_RIGHT,
        RAMP_LEVEL_DOWN,
        RAMP_LEVEL_UP,
        ROUNDABOUT_LEFT,
        ROUNDABOUT_RIGHT,
        ROUNDABOUT_SHARP_LEFT,
        ROUNDABOUT_SHARP_RIGHT,
        ROUNDABOUT_SLIGHT_LEFT,
        ROUNDABOUT_SLIGHT_RIGHT,
        ROUNDABOUT_STRAIGHT,
        /**
         * Returned for roundabout entry and for roundabout exits whose turnAngle is null.
         */
        ROUNDABOUT_RHT,
        UTURN_RHT,
    }
}
