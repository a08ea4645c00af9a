/*
 * Decoded response holding the channel list and optional quota data.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * When the quota field is absent, it decodes to null through its default value.
 */
@Serializable
public data class ChannelResponseDto(
    val channels: List<ChannelDto>,
    val quota: QuotaDto? = null
)
