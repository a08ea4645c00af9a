package com.ellavio.blitzerde.androidauto.screen.main.navigation

import androidx.car.app.navigation.model.TravelEstimate
import com.ellavio.blitzerde.androidauto.core.toDistance
import com.ellavio.blitzerde.androidauto.core.toZonedDateTime
import com.ellavio.blitzerde.androidauto.screen.main.MainScreenViewModel
import java.time.ZonedDateTime
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.MeasurementSystem

/**
 * Remaining distance, remaining time and arrival time as the car host shows them, in metric units.
 */
object TravelEstimateCreator {

    fun createTravelEstimate(
        tripInfo: MainScreenViewModel.State.NavigationInfo.Navigating.TripInfo,
    ): TravelEstimate =
        createTravelEstimate(
            tripInfo.remainingDistance,
            tripInfo.remainingTravelTime,
            tripInfo.arrivalTime.toZonedDateTime(),
        )

    /**
     * Without an arrival time, the arrival is now plus the remaining time.
     */
    fun createTravelEstimate(
        remainingDistance: Length,
        remainingTravelTime: Duration,
        arrivalTime: ZonedDateTime = remainingTravelTime.toZonedDateTime(),
    ): TravelEstimate =
        TravelEstimate.Builder(remainingDistance.toDistance(MeasurementSystem.METRIC), arrivalTime)
            .setRemainingTimeSeconds(remainingTravelTime.inWholeMilliseconds() / 1000)
            .build()
}
