/*
 * Serializable response wrapping a resource's id, channel, status string and nested content, plus
 * an optional retry delay in seconds.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class ResourceInfoResponseDto(
    val id: String,
    val channelId: String,
    val status: String,
    val content: ResourceContentDto,
    val retryInSeconds: Int? = null,
) {
    companion object {
        const val STATUS_READY = "ready"
    }
}
