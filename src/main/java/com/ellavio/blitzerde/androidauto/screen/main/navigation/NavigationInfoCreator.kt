/*
 * Builds Android Auto routing info for the navigating state. The current Step carries a maneuver,
 * an optional cue, optional lane guidance and the distance to it, and an optional next Step
 * describes the follow-up maneuver. Every Maneuver pairs a car maneuver type, mapped from the turn
 * command, with an icon found from the turn info and tinted white. Lane guidance is attached only
 * once the car is close enough, and createSmallManeuverStep offers a compact Step whose cue is
 * just the rounded distance.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.graphics.Color
import androidx.car.app.CarContext
import androidx.car.app.model.Distance
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel
import com.ellavio.blitzerde.androidauto.screen.main.navigation.lane.CarLanesMapper
import com.ellavio.blitzerde.androidauto.screen.main.navigation.lane.LaneImageRenderer
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider

class NavigationInfoCreator(
    private val carContext: CarContext,
) {
    /**
     * Created once per creator with the car context and reused for every lane image this creator
     * renders.
     */
    private val laneImageRenderer = LaneImageRenderer(carContext)
    private val maneuverResourceProvider = ManeuverResourceProvider()

    /**
     * Returns the builder unbuilt, so the caller finishes the RoutingInfo. A null remaining
     * distance shows as 0 meters through getDistance.
     */
    fun createRoutingInfo(
        navigationInfo: MainScreenViewModel.State.NavigationInfo.Navigating,
    ): RoutingInfo.Builder {
        return RoutingInfo.Builder()
            .setCurrentStep(
                createManeuverStep(navigationInfo.maneuverInfo),
                getDistance(navigationInfo.maneuverInfo.remainingDistance),
            )
            .apply {
                // A next step is only set when the state has a follow-up maneuver; otherwise the
                // routing info shows just the current step.
                navigationInfo.followUpManeuver?.let {
                    setNextStep(createFollowUpManeuver(it))
                }
            }
    }

    private fun createManeuverStep(
        maneuverInfo: MainScreenViewModel.State.NavigationInfo.Navigating.ManeuverInfo,
    ): Step {
        val stepBuilder = Step.Builder()
            .setManeuver(getManeuver(maneuverInfo.turnInfo))
            .apply {
                maneuverInfo.cue?.let { setCue(it) }
            }

        // The lane image and the lane entry are added independently, and each is skipped when its
        // renderer or mapper returns null.
        if (canShowLaneInfo(maneuverInfo)) {
            laneImageRenderer.renderLaneIcon(maneuverInfo.turnInfo.turnCommand, maneuverInfo.laneInfo)?.let {
                stepBuilder.setLanesImage(it)
            }
            CarLanesMapper.getLane(maneuverInfo.turnInfo.turnCommand, maneuverInfo.laneInfo)?.let {
                stepBuilder.addLane(it)
            }
        }
        return stepBuilder.build()
    }

    /**
     * Differs from the main step: it never has lanes, and its cue is always the rounded distance
     * text, such as "200 m" for a value of 200 with unit "m".
     */
    fun createSmallManeuverStep(maneuverInfo: MainScreenViewModel.State.NavigationInfo.Navigating.ManeuverInfo): Step {
        return Step.Builder()
            .setManeuver(getManeuver(maneuverInfo.turnInfo))
            .setCue(DistanceConverter.convertToRoundedString(maneuverInfo.remainingDistance))
            .build()
    }

    private fun createFollowUpManeuver(
        maneuverInfo: MainScreenViewModel.State.NavigationInfo.Navigating.ManeuverInfo,
    ): Step {
        val result = RoundedDistanceConverter().convert(maneuverInfo.remainingDistance)
        // listOfNotNull drops any null part before joining. A rounded value "300" with unit "m"
        // gives the cue "Nach 300 m".
        val cue = listOfNotNull("Nach", result.value, result.unit).joinToString(" ")
        return Step.Builder()
            .setManeuver(getManeuver(maneuverInfo.turnInfo))
            .setCue(cue)
            .build()
    }

    /**
     * All three conditions must hold. With laneDisplayDistance 300 m, a remaining 150 m shows
     * lanes and 400 m does not. Because && short-circuits, laneInfo is checked for null before its
     * fields are read.
     */
    private fun canShowLaneInfo(
        maneuverInfo: MainScreenViewModel.State.NavigationInfo.Navigating.ManeuverInfo,
    ): Boolean {
        return (
            maneuverInfo.laneInfo != null &&
                maneuverInfo.remainingDistance < maneuverInfo.laneInfo.laneDisplayDistance &&
                maneuverInfo.laneInfo.lanes.isNotEmpty()
            )
    }

    /**
     * The maneuver type comes from toManeuver, and the icon comes from the turn info's resource
     * tinted white for the car display.
     */
    private fun getManeuver(turnInfo: TurnInfo): Maneuver {
        val resId = maneuverResourceProvider.getResourceByTurnInfo(turnInfo)
        return Maneuver.Builder(turnInfo.toManeuver())
            .setIcon(
                carContext.getCarIcon(
                    resId,
                    Color.WHITE,
                ),
            )
            .build()
    }

    /**
     * A null distance becomes Distance.create(0.0, UNIT_METERS) rather than leaving the current
     * step without a distance.
     */
    private fun getDistance(distance: Length?): Distance {
        return distance
            ?.let { DistanceConverter.convertToRoundedDistance(it) }
            ?: Distance.create(0.0, Distance.UNIT_METERS)
    }

    /**
     * Only the seven listed turn commands get a specific type; every other command becomes
     * TYPE_UNKNOWN.
     */
    private fun TurnInfo.toManeuver(): Int =
        when (this.turnCommand) {
            TurnCommand.STRAIGHT -> Maneuver.TYPE_STRAIGHT
            TurnCommand.LEFT -> Maneuver.TYPE_TURN_NORMAL_LEFT
            TurnCommand.RIGHT -> Maneuver.TYPE_TURN_NORMAL_RIGHT
            TurnCommand.SLIGHTLEFT -> Maneuver.TYPE_TURN_SLIGHT_LEFT
            TurnCommand.SHARPLEFT -> Maneuver.TYPE_TURN_SHARP_LEFT
            TurnCommand.SLIGHTRIGHT -> Maneuver.TYPE_TURN_SLIGHT_RIGHT
            TurnCommand.SHARPRIGHT -> Maneuver.TYPE_TURN_SHARP_RIGHT
            else -> Maneuver.TYPE_UNKNOWN
        }
}
