package net.ixdavel.multiplatform.navigation.model

import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length

/**
 * Travel time and distance of a route, without its geometry.
 */
data class RouteData(
    val duration: Duration,
    val length: Length
)
