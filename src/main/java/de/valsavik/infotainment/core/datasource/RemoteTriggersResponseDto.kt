/*
 * Serializable response with an optional trigger and an optional next-update interval in
 * milliseconds, both null by default.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class RemoteTriggersResponseDto(
    val nextUpdateIntervalMs: Int? = null,
    val trigger: RemoteTriggerDto? = null
)
