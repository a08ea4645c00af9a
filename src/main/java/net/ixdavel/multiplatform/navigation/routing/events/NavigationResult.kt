package net.ixdavel.multiplatform.navigation.routing.events

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.model.Routable

/**
 * What was travelled to reach [destination].
 */
data class NavigationResult(
    val traveledDistance: Length,
    val traveledTime: Duration,
    val destination: Routable
)
