/*
 * Maps lane assist icons to Android drawable resource ids. Both the list path and the single-lane
 * path let LaneIconProvider pick the icon, then pass through getResource(LaneIcon), so that when
 * expression is the one place an icon is tied to a drawable.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

import kotlin.jvm.JvmStatic

import net.ixdavel.multiplatform.navigation.R
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.TurnCommand

/**
 * Provides all needed drawables for each lane assist resource config.
 */
public object LaneResourceProvider {
    /**
     * Returns one resource id per icon from LaneIconProvider.getIcons, in the same order; a null
     * turnCommand is passed on unchanged.
     */
    public fun getResources(
        laneInfo: LaneInfo,
        turnCommand: TurnCommand?,
    ): List<Int> =
        LaneIconProvider.getIcons(laneInfo, turnCommand).map {
            getResource(it)
        }

    /**
     * Picks the icon for currentLane, with the whole lane list and turnCommand as context, then
     * resolves it like the list overload.
     */
    public fun getResource(
        lanes: List<LaneInfo.Lane>,
        currentLane: LaneInfo.Lane,
        turnCommand: TurnCommand?,
    ): Int =
        getResource(
            LaneIconProvider.getIcon(
                lanes,
                currentLane,
                turnCommand,
            ),
        )

    /**
     * The when has no else branch, so the compiler requires a drawable for every LaneIcon value,
     * and a new icon will not build until it is mapped here.
     */
    @JvmStatic
    public fun getResource(laneIcon: LaneIcon): Int =
        when (laneIcon) {
            LaneIcon.LANE_LEFT -> R.drawable.ic_lane_left
            LaneIcon.LANE_LEFT_USE_LEFT -> R.drawable.ic_lane_left_use_left
            LaneIcon.LANE_THROUGH -> R.drawable.ic_lane_through
            LaneIcon.LANE_RIGHT -> R.drawable.ic_lane_right
            LaneIcon.LANE_RIGHT_USE_RIGHT -> R.drawable.ic_lane_right_use_right
            LaneIcon.LANE_SLIGHT_LEFT -> R.drawable.ic_lane_slight_left
            LaneIcon.LANE_SLIGHT_LEFT_USE_SLIGHT_LEFT -> R.drawable.ic_lane_slight_left_use_slight_left
            LaneIcon.LANE_SLIGHT_RIGHT -> R.drawable.ic_lane_slight_right
            LaneIcon.LANE_SLIGHT_RIGHT_USE_SLIGHT_RIGHT -> R.drawable.ic_lane_slight_right_use_slight_right
            LaneIcon.LANE_THROUGH_LEFT -> R.drawable.ic_lane_through_left
            LaneIcon.LANE_THROUGH_LEFT_USE_LEFT -> R.drawable.ic_lane_through_left_use_left
            LaneIcon.LANE_THROUGH_LEFT_USE_THROUGH -> R.drawable.ic_lane_through_left_use_through
            LaneIcon.LANE_THROUGH_RIGHT -> R.drawable.ic_lane_through_right
            LaneIcon.LANE_THROUGH_RIGHT_USE_RIGHT -> R.drawable.ic_lane_through_right_use_right
            LaneIcon.LANE_THROUGH_RIGHT_USE_THROUGH -> R.drawable.ic_lane_through_right_use_through
            LaneIcon.LANE_THROUGH_USE_THROUGH -> R.drawable.ic_lane_through_use_through
        }
}
