package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Optional fields default to null, so payloads may omit them; text and title cannot.
 */
@Serializable
data class ResourceContentDto(
    val text: String,
    val title: String,
    val iconId: String? = null,
    val durationSeconds: Int? = null,
    val copyrightInfo: String? = null,
)
