/*
 * Decoded history item via kotlinx.serialization; a missing channelId defaults to null, all other
 * fields are required.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class HistoryEntryDto(
    val resourceId: String,
    val channelId: String? = null,
    val resourceContent: ResourceContentDto,
    val rating: Int,
    val createdAt: String,
)
