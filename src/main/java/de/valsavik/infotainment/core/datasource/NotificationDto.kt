/*
 * Carries one notification as a kotlinx-serializable value; only id, title and message are
 * required.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Fields defaulting to null may be left out of decoded input.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val title: String,
    val message: String,
    val longMessage: String? = null,
    val iconId: String? = null,
    val route: String? = null,
    val primaryButton: Action? = null,
    val secondaryButton: Action? = null,
    val autoDismissAfterSec: Int? = null,
    val audioMessageResourceId: String? = null
)
