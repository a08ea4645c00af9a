package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Represents the result of a survey notification.
 *
 * @property id unique identifier for the survey notification.
 * @property result The result of the survey notification.
 * @property timestamp The timestamp of the result.
 */
@Serializable
data class SurveyNotificationResultDto(
    val id: String,
    val result: String,
    val timestamp: String,
)
