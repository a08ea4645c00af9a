/*
 * Wraps the history entries in a resources list for kotlinx.serialization decoding.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class HistoryResponseDto(
    val resources: List<HistoryEntryDto>,
)
