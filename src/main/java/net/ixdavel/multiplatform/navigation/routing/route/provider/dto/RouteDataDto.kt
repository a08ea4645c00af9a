/*
 * Serializable holder for a route's duration string and numeric length.
 */
package net.ixdavel.multiplatform.navigation.routing.route.provider.dto

import kotlinx.serialization.Serializable

@Serializable
class RouteDataDto(
    val duration: String,
    val length: Double
)
