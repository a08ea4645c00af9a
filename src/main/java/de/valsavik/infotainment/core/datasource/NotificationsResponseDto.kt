/*
 * Serializable notifications response: the next update interval in milliseconds is required, while
 * notifications default to null when absent.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
internal data class NotificationsResponseDto(val nextUpdateIntervalMs: Int, val notifications: NotificationDto? = null)
