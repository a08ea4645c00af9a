/*
 * Builds the context for the next spoken instruction from the SDK's current navigation state. It
 * returns null unless tracking speed has been reached, route progress exists and the stage
 * provider gives a stage for the next maneuver. When all three hold, it packs that maneuver's
 * distance, travel time, position, turn and lane info with the route's destination information.
 */
package net.ixdavel.multiplatform.navigation.ui.voice.instructions.context

import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionContext

class NavigationVoiceInstructionContextProvider(
    private val stageProvider: VoiceInstructionStageProvider, private val navigationSdk: NavigationSdk
) : VoiceInstructionContextProvider {
    override fun getVoiceInstructionContext(): VoiceInstructionContext? {
        val navigationState = navigationSdk.navigationState
        if (navigationState?.trackingSpeedReached == true) {
            navigationState.routeProgress?.let { routeProgress ->
                val nextManeuver = routeProgress.nextManeuver
                stageProvider.getStage(nextManeuver)?.let { nextStage ->
                    return VoiceInstructionContext(
                        nextManeuver.remainingDistance,
                        nextManeuver.remainingTravelTime,
                        nextStage,
                        nextManeuver.latLng,
                        nextManeuver.turnInfo,
                        nextManeuver.laneInfo,
                        routeProgress.route.destinationInformation
                    ).apply {
                        // The destination is set after construction because it is not one of the
                        // constructor arguments.
                        destination = routeProgress.destination
                    }
                }
            }
        }
        return null
    }
}
