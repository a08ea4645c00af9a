/*
 * Picks a voice instruction stage (0, 1, 2 or none) for a maneuver from the whole seconds left to
 * reach it. The time is the remaining distance divided by the tracked speed, and the maneuver's
 * own remaining travel time is used when speed is not above zero. Stage 0 is also forced whenever
 * the maneuver is closer than the distance override.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.context

import kotlin.math.roundToLong

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.RoadClass
import net.ixdavel.multiplatform.navigation.speed.SpeedTracker

/**
 * Determines the stage based on the remaining duration of the remaining distance
 */
class DurationBasedVoiceInstructionStageProvider
constructor(
    private val overwriteDistanceStage0: Length, private val speedTracker: SpeedTracker
) : VoiceInstructionStageProvider {
    constructor(speedTracker: SpeedTracker) : this(Length.fromMeters(60.0), speedTracker)

    override fun getStage(maneuver: Maneuver): Int? {
        val duration = calculateDuration(maneuver)
        val durationSeconds = duration.wholeSeconds()
        // The ranges leave gaps (9–17, 28–41 and above 50 s) that return null, so 30 s gives no
        // stage; stage 2 also needs a road class at or below TRUNK_LINK in RoadClass ordering.
        return if (DURATION_STAGE_0.contains(durationSeconds) ||
            maneuver.remainingDistance < overwriteDistanceStage0
        ) {
            0
        } else if (DURATION_STAGE_1.contains(durationSeconds)) {
            1
        } else if (DURATION_STAGE_2.contains(durationSeconds) && maneuver.waypoint.roadClass <= RoadClass.TRUNK_LINK) {
            2
        } else {
            null
        }
    }

    private fun calculateDuration(maneuver: Maneuver): Duration {
        val speed = speedTracker.speed.takeIf { it > Speed.ZERO }
        return if (speed != null) {
            // Example: 500 m at 20 m/s gives 25.0 s, rounded to 25, which falls in stage 1.
            val durationSeconds = maneuver.remainingDistance.meters() / speed.ms()
            Duration.fromSeconds(durationSeconds.roundToLong()) ?: maneuver.remainingTravelTime
        } else {
            maneuver.remainingTravelTime
        }
    }

    companion object {
        val DURATION_STAGE_0 = 0L..8L
        val DURATION_STAGE_1 = 18L..27L
        val DURATION_STAGE_2 = 42L..50L
    }
}
