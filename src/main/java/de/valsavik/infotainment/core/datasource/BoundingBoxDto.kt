/*
 * Serializable box made of two LocationDto corners, min and max; the code does not check that min
 * is below max.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class BoundingBoxDto(
   val min: LocationDto,
   val max: LocationDto,
)
