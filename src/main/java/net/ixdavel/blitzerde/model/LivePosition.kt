package net.ixdavel.blitzerde.model

import kotlinx.serialization.Serializable

import net.ixdavel.blitzerde.time.Time

/**
 * A position another source shares live, for example a recent reporter. It is shown until
 * timeToLiveMs has passed since updatedOn, the time it was received.
 */
@Serializable
data class LivePosition(
    val id: String,
    val source: String,
    val type: String,
    val latLng: LatLng,
    val timeToLiveMs: Long,
    val updatedOn: Long = Time.currentTimeMs,
)
