/*
 * Models the maneuver panel as a sealed state. Loading carries only whether the view is detached.
 * FollowingRoute pairs the primary maneuver (icon, formatted distance and optional cue) with an
 * optional secondary slot, which holds either lane icons or the following maneuver, never both.
 */
package net.ixdavel.multiplatform.navigation.ui.maneuver

import net.ixdavel.multiplatform.core.units.formatter.length.FormattedLength
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.ui.laneassist.LaneIcon

/**
 * Class represents current state of the screen.
 */
@Deprecated("Use the [NavigationState.DisplayInformation] instead.")
sealed class ManeuverUIState {
    data class Loading(val detached: Boolean = false) : ManeuverUIState()
    /**
     * The model lane info is kept here so the next conversion can compare against it and keep lane
     * assist on screen.
     */
    data class FollowingRoute(
        val primaryManeuverInfo: PrimaryManeuverInfo,
        val secondaryManeuverInfo: SecondaryManeuverInfo?,
        val laneInfo: LaneInfo? = null
    ) : ManeuverUIState()

    data class PrimaryManeuverInfo(
        val maneuverIcon: ManeuverIconProvider.ManeuverIcon,
        val formattedLength: FormattedLength,
        val maneuverCue: Maneuver.Cue?
    )

    sealed class SecondaryManeuverInfo {
        data class LaneInfo(val laneIcons: List<LaneIcon>) : SecondaryManeuverInfo()
        data class FollowingManeuver(
            val maneuverIcon: ManeuverIconProvider.ManeuverIcon,
            val formattedLength: FormattedLength
        ) : SecondaryManeuverInfo()
    }
}
