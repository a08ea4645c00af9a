package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Data class representing a survey notification data transfer object.
 *
 * The [SurveyNotificationDto] data class has the following properties:
 * - [surveyId]: The unique identifier of the survey notification.
 * - [title]: The title of the survey notification.
 * - [message]: An optional message describing the notification in more detail.
 * - [iconId]: The optional identifier of the icon for the survey notification.
 * - [url]: The URL of the survey requested by this notification.
 *
 * @property surveyId The unique identifier survey notification.
 * @property title The title of the survey.
 * @property message An optional description of the notification
 * @property iconId The optional identifier of the icon for the notification.
 * @property url The url of the survey.
 */
@Serializable
data class SurveyNotificationDto(
    val surveyId: String,
    val title: String,
    val message: String? = null,
    val iconId: String? = null,
    val url: String,
)
