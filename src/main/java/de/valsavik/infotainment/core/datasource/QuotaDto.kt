package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Wire DTO for quota usage.
 */
@Serializable
data class QuotaDto(
    val maxDailyPlays: Int? = null,
    val playedToday: Int,
    val resetsAt: String,
    val label: String? = null,
)
