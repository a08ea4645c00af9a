/*
 * Holds one channel's fields as a kotlinx.serialization record for encoding and decoding.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, title, description, rating and sampleResourceId; absent optional fields
 * take their defaults.
 */
@Serializable
data class ChannelDto(
    val id: String,
    val title: String,
    val summary: String? = null,
    val description: String,
    val iconId: String? = null,
    val rating: Int,
    val sampleResourceId: String,
    val tags: List<String>? = emptyList(),
    val available: Boolean? = null,
    val copyrightInfo: String? = null,
)
