/*
 * Enumerates lane icons; each name pairs one or two arrow directions, and the USE variants name
 * which of those directions is taken.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

enum class LaneIcon {
    LANE_LEFT_USE_LEFT,
    LANE_LEFT,
    LANE_RIGHT_USE_RIGHT,
    LANE_RIGHT,
    LANE_SLIGHT_LEFT_USE_SLIGHT_LEFT,
    LANE_SLIGHT_LEFT,
    LANE_SLIGHT_RIGHT_USE_SLIGHT_RIGHT,
    LANE_SLIGHT_RIGHT,
    LANE_THROUGH_LEFT_USE_LEFT,
    LANE_THROUGH_LEFT_USE_THROUGH,
    LANE_THROUGH_LEFT,
    LANE_THROUGH_RIGHT_USE_RIGHT,
    LANE_THROUGH_RIGHT_USE_THROUGH,
    LANE_THROUGH_RIGHT,
    LANE_THROUGH_USE_THROUGH,
    LANE_THROUGH
}
