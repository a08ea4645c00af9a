/*
 * Turns lane icon compositions into one LaneIcon per lane, either for a single lane or for every
 * lane of a LaneInfo. When a composition has a highlighted turn, it gets a combined
 * through-plus-turn icon if the other turns allow one, and a single highlighted icon otherwise.
 * Without a highlight, the other turns pick a plain icon by a fixed priority.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand

object LaneIconProvider {

    /**
     * The output keeps the order and count of laneInfo.lanes.
     */
    fun getIcons(laneInfo: LaneInfo, turnCommand: TurnCommand?): List<LaneIcon> {
        return LaneIconCompositionProvider.getLaneIconCompositions(
            laneInfo = laneInfo,
            turnCommand = turnCommand
        ).getImages()
    }

    fun getIcon(
        lanes: List<LaneInfo.Lane>,
        currentLane: LaneInfo.Lane,
        turnCommand: TurnCommand?
    ): LaneIcon {
        // The highlight depends on the usable lanes in lanes as well as on currentLane.
        return LaneIconCompositionProvider
            .getLaneIconComposition(
                lanes = lanes,
                currentLane = currentLane,
                turnCommand = turnCommand
            )
            .getImage()
    }

    private fun List<LaneIconComposition>.getImages(): List<LaneIcon> {
        return map { it.getImage() }
    }

    private fun LaneIconComposition.getImage(): LaneIcon {
        // getUsableIcon never returns null, so the elvis branch runs only when use is null.
        return use?.getUsableIcon(remaining)
            ?: getRemainingIcon(remaining)
    }

    private fun LaneIconComposition.Lane.getUsableIcon(
        remaining: List<LaneIconComposition.Lane>
    ): LaneIcon {
        return when {
            // Only the through-with-left and through-with-right pairs have combined icons. THROUGH
            // with both LEFT and RIGHT remaining takes the left icon, because that case is checked
            // first.
            this == LaneIconComposition.Lane.THROUGH && remaining.contains(LaneIconComposition.Lane.LEFT) -> {
                LaneIcon.LANE_THROUGH_LEFT_USE_THROUGH
            }
            this == LaneIconComposition.Lane.THROUGH && remaining.contains(LaneIconComposition.Lane.RIGHT) -> {
                LaneIcon.LANE_THROUGH_RIGHT_USE_THROUGH
            }
            this == LaneIconComposition.Lane.RIGHT && remaining.contains(LaneIconComposition.Lane.THROUGH) -> {
                LaneIcon.LANE_THROUGH_RIGHT_USE_RIGHT
            }
            this == LaneIconComposition.Lane.LEFT && remaining.contains(LaneIconComposition.Lane.THROUGH) -> {
                LaneIcon.LANE_THROUGH_LEFT_USE_LEFT
            }
            else -> {
                // Other remaining turns are not drawn: SLIGHT_LEFT highlighted with THROUGH
                // remaining gives LANE_SLIGHT_LEFT_USE_SLIGHT_LEFT.
                getUseIcon()
            }
        }
    }

    private fun LaneIconComposition.Lane.getUseIcon(): LaneIcon {
        return when (this) {
            LaneIconComposition.Lane.LEFT -> LaneIcon.LANE_LEFT_USE_LEFT
            LaneIconComposition.Lane.RIGHT -> LaneIcon.LANE_RIGHT_USE_RIGHT
            LaneIconComposition.Lane.SLIGHT_LEFT -> LaneIcon.LANE_SLIGHT_LEFT_USE_SLIGHT_LEFT
            LaneIconComposition.Lane.SLIGHT_RIGHT -> LaneIcon.LANE_SLIGHT_RIGHT_USE_SLIGHT_RIGHT
            LaneIconComposition.Lane.THROUGH -> LaneIcon.LANE_THROUGH_USE_THROUGH
        }
    }

    private fun getRemainingIcon(remaining: List<LaneIconComposition.Lane>): LaneIcon {
        // Priority runs LEFT, RIGHT, SLIGHT_LEFT, SLIGHT_RIGHT, then THROUGH, and only LEFT or
        // RIGHT combine with THROUGH. For example, [RIGHT, LEFT, THROUGH] gives LANE_THROUGH_LEFT
        // and [SLIGHT_RIGHT, THROUGH] gives LANE_SLIGHT_RIGHT.
        return when {
            remaining.contains(LaneIconComposition.Lane.LEFT) -> {
                if (remaining.contains(LaneIconComposition.Lane.THROUGH)) {
                    LaneIcon.LANE_THROUGH_LEFT
                } else {
                    LaneIcon.LANE_LEFT
                }
            }
            remaining.contains(LaneIconComposition.Lane.RIGHT) -> {
                if (remaining.contains(LaneIconComposition.Lane.THROUGH)) {
                    LaneIcon.LANE_THROUGH_RIGHT
                } else {
                    LaneIcon.LANE_RIGHT
                }
            }
            remaining.contains(LaneIconComposition.Lane.SLIGHT_LEFT) -> {
                LaneIconComposition.Lane.SLIGHT_LEFT.getRemainingIcon()
            }
            remaining.contains(LaneIconComposition.Lane.SLIGHT_RIGHT) -> {
                LaneIconComposition.Lane.SLIGHT_RIGHT.getRemainingIcon()
            }
            else -> {
                // An empty list, such as from a lane with no highlight and no convertible turns,
                // falls through to LANE_THROUGH.
                LaneIconComposition.Lane.THROUGH.getRemainingIcon()
            }
        }
    }

    private fun LaneIconComposition.Lane.getRemainingIcon(): LaneIcon {
        return when (this) {
            LaneIconComposition.Lane.LEFT -> LaneIcon.LANE_LEFT
            LaneIconComposition.Lane.RIGHT -> LaneIcon.LANE_RIGHT
            LaneIconComposition.Lane.SLIGHT_LEFT -> LaneIcon.LANE_SLIGHT_LEFT
            LaneIconComposition.Lane.SLIGHT_RIGHT -> LaneIcon.LANE_SLIGHT_RIGHT
            LaneIconComposition.Lane.THROUGH -> LaneIcon.LANE_THROUGH
        }
    }
}
