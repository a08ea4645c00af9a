/*
 * Serializable wire DTO of four string identifiers; each is required when decoding, having no
 * default.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class RemoteTriggerDto(
    val triggerId: String,
    val resourceId: String,
    val activityId: String,
    val channelId: String,
)
