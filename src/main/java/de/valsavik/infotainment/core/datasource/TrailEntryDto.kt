/*
 * Serializable trail point with a location, a text timestamp, and optional speed and heading that
 * decoding may omit.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class TrailEntryDto(
    val location: LocationDto,
    val timestamp: String,
    val speedKmh: Double? = null,
    val headingDeg: Double? = null,
)
