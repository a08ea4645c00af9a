/*
 * Serializable request carrying a required trail plus optional channel IDs and car-state flags,
 * each defaulting to null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteTriggerRequestDto(
    val trail: List<TrailEntryDto>,
    val channelIds: List<String>? = null,
    val carConnected: Boolean? = null,
    val carSessionActive: Boolean? = null
)
