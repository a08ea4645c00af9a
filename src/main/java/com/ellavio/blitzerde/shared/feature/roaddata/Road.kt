/*
 * Describes one road segment: optional name, limit and class, plus its coordinate path.
 */
package com.ellavio.blitzerde.shared.feature.roaddata

import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Speed

data class Road(
    val name: String?,
    val speedLimit: Speed?,
    val roadClass: RoadClass?,
    val path: List<LatLng>,
)
