/*
 * Serializable reply to a should-play check, with optional trigger, reason, quota, cooldown and
 * notification fields.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so keys missing from the payload decode without error.
 */
@Serializable
data class ShouldPlayResponseDto(
    val play: ResourceTriggerDto? = null,
    val reason: String? = null,
    val quota: QuotaDto? = null,
    val cooldownSeconds: Int? = null,
    val notification: NotificationDto? = null,
)
