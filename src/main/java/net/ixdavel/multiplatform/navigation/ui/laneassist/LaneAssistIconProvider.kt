/*
 * Chooses an icon for each lane by checking the lane's usable flag, its turn list and the upcoming
 * turn command. Usable lanes that offer a slight turn matching the command get the slight icons.
 * Usable lanes that combine through with a left or right turn highlight either the turn or the
 * through arrow, depending on the command. Unusable through lanes get plain combined icons. Every
 * other lane falls back to its first listed turn.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand

object LaneAssistIconProvider {

    enum class LaneAssistIcon {
        LEFT, RIGHT, SLIGHT_LEFT, SLIGHT_RIGHT, THROUGH, THROUGH_LEFT, THROUGH_LEFT_USE_LEFT,
        THROUGH_LEFT_USE_THROUGH, THROUGH_RIGHT, THROUGH_RIGHT_USE_RIGHT,
        THROUGH_RIGHT_USE_THROUGH, UNKNOWN
    }

    fun getLaneAssistIcons(
        turnCommand: TurnCommand?,
        laneInfo: LaneInfo
    ): List<LaneAssistIcon> =
        laneInfo.lanes.map { getLaneAssistIcon(turnCommand, it) }

    fun getLaneAssistIcon(
        turnCommand: TurnCommand?,
        lane: LaneInfo.Lane
    ): LaneAssistIcon {
        // The branches are checked in order. A usable lane with both slight left and through shows
        // SLIGHT_LEFT only when the command is SLIGHTLEFT.
        return if (lane.usable && lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT) &&
            turnCommand == TurnCommand.SLIGHTLEFT
        ) {
            LaneAssistIcon.SLIGHT_LEFT
        } else if (lane.usable && lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT) &&
            turnCommand == TurnCommand.SLIGHTRIGHT
        ) {
            LaneAssistIcon.SLIGHT_RIGHT
        } else if (lane.usable && lane.turns.contains(LaneInfo.Lane.LaneTurn.THROUGH) &&
            (lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_RIGHT) ||
                    lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_LEFT))
        ) {
            // When a lane lists both LANE_RIGHT and LANE_LEFT with THROUGH, the right-hand icons
            // win.
            if (lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_RIGHT)) {
                if (turnCommand == TurnCommand.RIGHT) {
                    LaneAssistIcon.THROUGH_RIGHT_USE_RIGHT
                } else {
                    LaneAssistIcon.THROUGH_RIGHT_USE_THROUGH
                }
            } else {
                if (turnCommand == TurnCommand.LEFT) {
                    LaneAssistIcon.THROUGH_LEFT_USE_LEFT
                } else {
                    LaneAssistIcon.THROUGH_LEFT_USE_THROUGH
                }
            }
        } else if (!lane.usable && lane.turns.contains(LaneInfo.Lane.LaneTurn.THROUGH)) {
            if (lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_RIGHT)) {
                LaneAssistIcon.THROUGH_RIGHT
            } else if (lane.turns.contains(LaneInfo.Lane.LaneTurn.LANE_LEFT)) {
                LaneAssistIcon.THROUGH_LEFT
            } else {
                LaneAssistIcon.THROUGH
            }
        } else {
            // Only the first listed turn is used here. A lane with an empty turn list, or a first
            // turn that is not listed, gets UNKNOWN.
            when (lane.turns.firstOrNull()) {
                LaneInfo.Lane.LaneTurn.LANE_LEFT -> LaneAssistIcon.LEFT
                LaneInfo.Lane.LaneTurn.LANE_RIGHT -> LaneAssistIcon.RIGHT
                LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT, LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT -> LaneAssistIcon.SLIGHT_LEFT
                LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT, LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT -> LaneAssistIcon.SLIGHT_RIGHT
                LaneInfo.Lane.LaneTurn.THROUGH -> LaneAssistIcon.THROUGH
                else -> LaneAssistIcon.UNKNOWN
            }
        }
    }
}
