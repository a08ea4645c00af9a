/*
 * Describes a lane by its direction in use, which may be null, plus its other directions, empty by
 * default.
 */
package net.ixdavel.multiplatform.navigation.ui.laneassist

data class LaneIconComposition(
    val use: Lane?,
    val remaining: List<Lane> = emptyList()
) {
    enum class Lane {
        LEFT,
        SLIGHT_LEFT,
        RIGHT,
        SLIGHT_RIGHT,
        THROUGH
    }
}
