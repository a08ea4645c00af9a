/*
 * Serializable payload naming a notification by id; interaction type and action id may be null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class NotificationInteractionRequestDto(
    val notificationId: String,
    val interactionType: String? = null,
    val actionId: String? = null
)
