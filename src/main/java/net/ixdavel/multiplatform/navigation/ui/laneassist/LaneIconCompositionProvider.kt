/*
 * Builds an icon composition for each lane, made of one highlighted turn plus the lane's other
 * turns. A usable lane highlights the turn closest in angle to the turn command. That turn is
 * picked from the turns shared by all usable lanes when there are any, and otherwise from the
 * lane's own turns. Lane turns and commands map to signed degrees with left negative, and lane
 * turns then fold into the smaller set of icon lanes.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import kotlin.math.abs
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand

object LaneIconCompositionProvider {

    fun getLaneIconCompositions(
        laneInfo: LaneInfo,
        turnCommand: TurnCommand? = null
    ): List<LaneIconComposition> {
        // Each lane is judged against the full list, so the shared-turn check sees every usable
        // lane.
        return laneInfo.lanes.map { getLaneIconComposition(laneInfo.lanes, it, turnCommand) }
    }

    fun getLaneIconComposition(
        lanes: List<LaneInfo.Lane>,
        currentLane: LaneInfo.Lane,
        turnCommand: TurnCommand? = null,
    ): LaneIconComposition {
        // Unusable lanes get no highlight. A usable lane still gets null when it has no turns or
        // when the picked turn is INVALID or UNKNOWN.
        val use = if (currentLane.usable) {
            getUsableLaneTurn(currentLane, lanes, turnCommand)?.convertLaneTurn()
        } else {
            null
        }

        // Drops every entry equal to the highlight, so a lane with THROUGH and LANE_UTURN that
        // highlights THROUGH keeps neither.
        val remaining =
            currentLane.turns.mapNotNull { it.convertLaneTurn() }.filter { it != use }
        return LaneIconComposition(use, remaining)
    }

    private fun getUsableLaneTurn(
        currentLane: LaneInfo.Lane,
        lanes: List<LaneInfo.Lane>,
        turnCommand: TurnCommand?
    ): LaneInfo.Lane.LaneTurn? {
        // Example: usable lanes with turns [LANE_LEFT, THROUGH] and [THROUGH, LANE_RIGHT] share
        // THROUGH, which wins whatever the command is. Lanes with [LANE_LEFT] and [LANE_RIGHT]
        // share nothing, so each lane picks from its own turns.
        return getCommonUsableLaneTurns(lanes).takeIf { it.isNotEmpty() }
            ?.let { getClosestAngleLaneTurn(it, turnCommand) }
            ?: getClosestAngleLaneTurn(currentLane.turns, turnCommand)
    }

    private fun getClosestAngleLaneTurn(
        turns: List<LaneInfo.Lane.LaneTurn>,
        turnCommand: TurnCommand?
    ): LaneInfo.Lane.LaneTurn? {
        // When scores are equal the earlier turn is kept, and an empty list gives null.
        return turns.minByOrNull { laneTurn -> getTurnCommandAngleDifference(laneTurn, turnCommand) }
    }

    private fun getCommonUsableLaneTurns(lanes: List<LaneInfo.Lane>): List<LaneInfo.Lane.LaneTurn> {
        // Keeps, in order, the first usable lane's turns that every other usable lane also has;
        // with no usable lane the result is an empty list.
        return lanes.filter { it.usable }.let { usableLanes ->
            usableLanes.firstOrNull()?.turns?.filter { turn ->
                usableLanes.all { lane -> lane.turns.contains(turn) }
            }.orEmpty()
        }
    }

    private fun getTurnCommandAngleDifference(
        laneTurn: LaneInfo.Lane.LaneTurn,
        turnCommand: TurnCommand?
    ): Int {
        val laneTurnAngle = laneTurn.getLaneTurnAngleDegrees()
        val turnCommandAngle = turnCommand.getTurnCommandAngles()

        // A turn with no angle scores Int.MAX_VALUE and loses to any turn with an angle. When the
        // command has no angle, every angled turn scores Int.MIN_VALUE, so the first one in the
        // list wins.
        if (laneTurnAngle == null) {
            return Int.MAX_VALUE

        } else if (turnCommandAngle == null) {
            return Int.MIN_VALUE
        }

        // Command RIGHT (90) scores THROUGH (0) at 90 and LANE_RIGHT (90) at 0. Angles are not
        // wrapped, so LANE_UTURN (180) against SHARPLEFT (-135) scores 315.
        return abs(laneTurnAngle - turnCommandAngle)
    }

    private fun LaneInfo.Lane.LaneTurn.getLaneTurnAngleDegrees(): Int? {
        // TODO Define angles elsewhere
        return when (this) {
            LaneInfo.Lane.LaneTurn.LANE_LEFT -> -90
            LaneInfo.Lane.LaneTurn.LANE_RIGHT -> 90
            LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT -> -45
            LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT -> 45
            LaneInfo.Lane.LaneTurn.LANE_UTURN -> 180
            LaneInfo.Lane.LaneTurn.THROUGH -> 0
            LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT -> -35
            LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT -> 35
            LaneInfo.Lane.LaneTurn.INVALID,
            LaneInfo.Lane.LaneTurn.UNKNOWN -> null
        }
    }

    private fun TurnCommand?.getTurnCommandAngles(): Int? {
        // TODO Define angles elsewhere
        return when (this) {
            TurnCommand.LEFT -> -90
            TurnCommand.RIGHT -> 90
            TurnCommand.SLIGHTLEFT -> -45
            TurnCommand.SLIGHTRIGHT -> 45
            TurnCommand.SHARPLEFT -> -135
            TurnCommand.SHARPRIGHT -> 135
            TurnCommand.UTURN -> 180
            TurnCommand.RAMPEXIT -> 45
            TurnCommand.RAMPLEFT -> -45
            TurnCommand.RAMPRIGHT -> 45
            TurnCommand.STRAIGHT,
            TurnCommand.DESTINATION,
            TurnCommand.GATE_THROUGH,
            TurnCommand.PARKING_EXIT,
            TurnCommand.RAMPSTRAIGHT,
            TurnCommand.RAMP_UP,
            TurnCommand.RAMP_DOWN,
            TurnCommand.ROUNDABOUTSTRAIGHT -> 0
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
            TurnCommand.ROUNDABOUTEXIT,
            TurnCommand.ROUNDABOUTENTRY,
            TurnCommand.UNKNOWN,
            TurnCommand.NONE,
            null -> null
        }
    }

    private fun LaneInfo.Lane.LaneTurn.convertLaneTurn(): LaneIconComposition.Lane? {
        return when (this) {
            LaneInfo.Lane.LaneTurn.LANE_LEFT -> LaneIconComposition.Lane.LEFT
            LaneInfo.Lane.LaneTurn.LANE_RIGHT -> LaneIconComposition.Lane.RIGHT
            LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT,
            LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT -> LaneIconComposition.Lane.SLIGHT_LEFT
            LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT,
            LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT -> LaneIconComposition.Lane.SLIGHT_RIGHT
            LaneInfo.Lane.LaneTurn.THROUGH,
            LaneInfo.Lane.LaneTurn.LANE_UTURN -> LaneIconComposition.Lane.THROUGH
            LaneInfo.Lane.LaneTurn.INVALID,
            LaneInfo.Lane.LaneTurn.UNKNOWN -> null
        }
    }
}
