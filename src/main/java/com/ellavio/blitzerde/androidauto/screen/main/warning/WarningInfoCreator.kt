package com.ellavio.blitzerde.androidauto.screen.main.warning

import androidx.car.app.CarContext
import androidx.car.app.navigation.model.Maneuver
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import com.ellavio.blitzerde.androidauto.core.getCarIcon
import com.ellavio.blitzerde.androidauto.screen.main.navigation.DistanceConverter
import com.ellavio.blitzerde.shared.warning.resources.WarningIconProvider
import com.ellavio.blitzerde.shared.warning.resources.getTypeName
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.units.Length

/**
 * Shows the active warning in the navigation card: its icon, its type as the cue, its label as the
 * road and the distance to it.
 */
object WarningInfoCreator {

    /**
     * The caller may still add a next step, so the builder is returned unbuilt.
     */
    fun getWarningRoutingInfoBuilder(
        carContext: CarContext,
        warning: Warning,
        distance: Length,
    ): RoutingInfo.Builder {
        val step = Step.Builder()
            .setManeuver(
                Maneuver.Builder(Maneuver.TYPE_UNKNOWN)
                    .setIcon(carContext.getCarIcon(WarningIconProvider.getIconResource(carContext, warning)))
                    .build(),
            )
            // Same fallback as the confirmation alert when the type has no name.
            .setCue(warning.getTypeName(carContext) ?: "N/A")
            .apply { warning.label?.let { setRoad(it) } }
            .build()
        return RoutingInfo.Builder()
            .setCurrentStep(step, DistanceConverter.convertToRoundedDistance(distance))
    }
}
