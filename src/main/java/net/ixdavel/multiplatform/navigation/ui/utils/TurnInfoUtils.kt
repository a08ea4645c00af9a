/*
 * Builds one text label for a turn instruction from a TurnInfo. getTurnInfoLabel combines the
 * other helpers. A level label for ramp maneuvers takes priority over everything else. Otherwise a
 * reference name and a road name are joined by a space. For road classes whose value does not
 * exceed PRIMARY_LINK's, direction names are preferred over the street name and reference names
 * are used; other classes use only the street name.
 */
package net.ixdavel.multiplatform.navigation.ui.utils

import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo

@Deprecated("Use cue in maneuver instead.")
object TurnInfoUtils {
    @Deprecated("Use cue in maneuver instead.")
    fun getTurnInfoLabel(turnInfo: TurnInfo): String {
        val roadLabel = getRoadLabel(turnInfo)
        val referenceLabel = getReferenceLabel(turnInfo)
        val formattedLevel = getFormattedLevel(turnInfo)

        // Reference "A1" and road "North" give "A1 North"; when both are null the result is the
        // empty string, not null.
        return formattedLevel ?: listOfNotNull(referenceLabel, roadLabel).joinToString(" ").trim()
    }

    @Deprecated("Use cue in maneuver instead.")
    fun getRoadLabel(turnInfo: TurnInfo): String? =
        if (turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value) {
            turnInfo.directionNames.firstOrNull() ?: turnInfo.leadsToStreetName
        } else {
            turnInfo.leadsToStreetName
        }

    @Deprecated("Use cue in maneuver instead.")
    fun getReferenceLabel(turnInfo: TurnInfo): String? =
        if (turnInfo.leadsToRoadClass.value <= RoadClass.PRIMARY_LINK.value) {
            turnInfo.directionReferenceNames.firstOrNull()
        } else {
            null
        }

    @Deprecated("Use cue in maneuver instead.")
    fun getFormattedLevel(turnInfo: TurnInfo): String? =
        if (turnInfo.leadsToLevel == null || !isLevelAwareManeuver(turnInfo)) {
            null
        } else {
            "Level ${turnInfo.leadsToLevel}"
        }

    @Deprecated("Use cue in maneuver instead.")
    private fun isLevelAwareManeuver(turnInfo: TurnInfo): Boolean =
        when (turnInfo.turnCommand) {
            TurnCommand.RAMP_UP, TurnCommand.RAMP_DOWN -> true
            else -> false
        }
}
