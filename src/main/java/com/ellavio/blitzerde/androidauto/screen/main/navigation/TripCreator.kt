/*
 * Builds the Trip for the car host from the navigation state. createTrip reads the route progress,
 * builds the destination and the step for the next maneuver, and asks TravelEstimateCreator for
 * one estimate per item. createManeuver turns the maneuver's turn info into a car Maneuver with an
 * icon drawn in white.
 */
package com.ellavio.blitzerde.androidauto.screen.main.navigation

import android.graphics.Color
import androidx.car.app.CarContext
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.Step
import androidx.car.app.navigation.model.Trip
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.core.getExitNumber
import com.ellavio.blitzerde.androidauto.core.toManeuver
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.routing.state.NavigationState
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider
import net.ixdavel.multiplatform.navigation.ui.utils.TurnInfoUtils

/**
 * The trip NavigationManager hands to the car host (cluster and heads-up displays): the
 * destination with its estimate and the next maneuver with its estimate.
 */
object TripCreator {
    /**
     * Held by the object, so one provider serves every createTrip call.
     */
    private val maneuverResourceProvider = ManeuverResourceProvider()

    /**
     * Before the first route progress the trip is only marked as loading.
     */
    fun createTrip(carContext: CarContext, navigationState: NavigationState): Trip {
        val routeProgress = navigationState.routeProgress
            ?: return Trip.Builder().setLoading(true).build()
        // Read only once route progress exists; the address is set only for a non-null destination
        // street name.
        val routable = navigationState.destination
        val destination = Destination.Builder()
            .setName(routable.label)
            .apply { routable.destinationStreetName?.let { setAddress(it) } }
            .build()
        val nextManeuver = routeProgress.nextManeuver
        // Maneuver and cue both come from the next maneuver's turn info.
        val step = Step.Builder()
            .setManeuver(createManeuver(carContext, nextManeuver.turnInfo))
            .setCue(TurnInfoUtils.getTurnInfoLabel(nextManeuver.turnInfo))
            .build()

        // The destination estimate uses the whole route's remaining distance and time, and the
        // step estimate uses those of the next maneuver. Neither passes an arrival time, so each
        // uses the default. Remaining seconds are whole milliseconds divided by 1000, e.g. 90500
        // ms gives 90 s. The current road is set only with a known street name.
        return Trip.Builder()
            .addDestination(
                destination,
                TravelEstimateCreator.createTravelEstimate(routeProgress.remainingDistance, routeProgress.remainingTravelTime),
            )
            .addStep(
                step,
                TravelEstimateCreator.createTravelEstimate(nextManeuver.remainingDistance, nextManeuver.remainingTravelTime),
            )
            .apply { routeProgress.streetName?.let { setCurrentRoad(it) } }
            .build()
    }

    /**
     * Roundabout exits carry their exit number, which the host requires for that maneuver type.
     */
    private fun createManeuver(carContext: CarContext, turnInfo: TurnInfo): Maneuver =
        Maneuver.Builder(turnInfo.turnCommand.toManeuver())
            .apply { turnInfo.getExitNumber()?.let { setRoundaboutExitNumber(it) } }
            .setIcon(carContext.getCarIcon(maneuverResourceProvider.getResourceByTurnInfo(turnInfo), Color.WHITE))
            .build()
}
