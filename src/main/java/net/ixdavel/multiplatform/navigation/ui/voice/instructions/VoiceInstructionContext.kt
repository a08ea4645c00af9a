/*
 * Holds the details of an upcoming maneuver that drive voice instruction generation and repeat
 * detection. Equality and hash code use only the position and the turn command. Two contexts at
 * the same spot with the same turn are therefore equal even when stage, distance, time or lanes
 * differ, which the handler uses to spot repeats. Destination and streetName are mutable and take
 * no part in equality.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions

import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.LaneInfo
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo

data class VoiceInstructionContext(
    val distanceToManeuver: Length,
    val timeToManeuver: Duration,
    val stage: Int,
    val latLng: LatLng,
    val turnInfo: TurnInfo,
    val laneInfo: LaneInfo? = null,
    val destinationInformation: Route.DestinationInformation
) {

    /**
     * Captured once at construction so equals and hashCode can compare it.
     */
    private val turnCommand: TurnCommand = turnInfo.turnCommand

    var destination: Routable? = null

    /**
     * Reads the turn info's street name whenever no value has been set, so assigning null restores
     * that default.
     */
    var streetName: String? = null
        get() = field ?: turnInfo.leadsToStreetName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as VoiceInstructionContext

        if (latLng != other.latLng) return false
        if (turnCommand != other.turnCommand) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latLng.hashCode()
        result = 31 * result + turnCommand.hashCode()
        return result
    }
}
