package com.ellavio.blitzerde.androidauto.screen.main.navigation.lane

import androidx.car.app.navigation.model.Lane
import androidx.car.app.navigation.model.LaneDirection
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneIconComposition
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneIconCompositionProvider

/**
 * Maps the lane to take into the car library's lane model: every arrow of that lane, with the
 * arrow to follow marked as recommended, as the lane icons highlight it.
 */
object CarLanesMapper {

    /**
     * The lane to take is the first usable one. Without one, the first lane is given with nothing
     * recommended, since the host needs a lane wherever a lanes image is shown. Null without lanes.
     */
    fun getLane(turnCommand: TurnCommand, laneInfo: LaneInfo?): Lane? {
        val lanes = laneInfo?.lanes ?: return null
        val lane = lanes.firstOrNull { it.usable } ?: lanes.firstOrNull() ?: return null
        val useShape = LaneIconCompositionProvider
            .getLaneIconComposition(lanes, lane, turnCommand)
            .use
            ?.toShape()

        return Lane.Builder().apply {
            lane.turns.map { it.toShape() }.distinct().forEach { shape ->
                addDirection(LaneDirection.create(shape, shape == useShape))
            }
        }.build()
    }

    private fun LaneInfo.Lane.LaneTurn.toShape(): Int = when (this) {
        LaneInfo.Lane.LaneTurn.LANE_LEFT -> LaneDirection.SHAPE_NORMAL_LEFT
        LaneInfo.Lane.LaneTurn.LANE_RIGHT -> LaneDirection.SHAPE_NORMAL_RIGHT
        LaneInfo.Lane.LaneTurn.LANE_SLIGHT_LEFT,
        LaneInfo.Lane.LaneTurn.MERGE_TO_LEFT -> LaneDirection.SHAPE_SLIGHT_LEFT
        LaneInfo.Lane.LaneTurn.LANE_SLIGHT_RIGHT,
        LaneInfo.Lane.LaneTurn.MERGE_TO_RIGHT -> LaneDirection.SHAPE_SLIGHT_RIGHT
        LaneInfo.Lane.LaneTurn.LANE_UTURN -> LaneDirection.SHAPE_U_TURN_LEFT
        LaneInfo.Lane.LaneTurn.THROUGH -> LaneDirection.SHAPE_STRAIGHT
        LaneInfo.Lane.LaneTurn.INVALID,
        LaneInfo.Lane.LaneTurn.UNKNOWN -> LaneDirection.SHAPE_UNKNOWN
    }

    private fun LaneIconComposition.Lane.toShape(): Int = when (this) {
        LaneIconComposition.Lane.LEFT -> LaneDirection.SHAPE_NORMAL_LEFT
        LaneIconComposition.Lane.SLIGHT_LEFT -> LaneDirection.SHAPE_SLIGHT_LEFT
        LaneIconComposition.Lane.RIGHT -> LaneDirection.SHAPE_NORMAL_RIGHT
        LaneIconComposition.Lane.SLIGHT_RIGHT -> LaneDirection.SHAPE_SLIGHT_RIGHT
        LaneIconComposition.Lane.THROUGH -> LaneDirection.SHAPE_STRAIGHT
    }
}
