package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.NotificationInteractionType
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.datetime.Clock
import java.io.IOException

class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
) {
    companion object

    /**
     * Every failure, including a non-2xx status, comes back as a failed Result instead of being
     * thrown to the caller.
     */
    suspend fun reportSurveyNotificationResult(
        surveyId: String,
        result: String?,
    ): Result<Unit> = runCatching {
        val response =
            client.post {
                // The qualified this is needed because inside the request builder a bare url
                // refers to the builder, not the base URL field.
                url("${this@InfotainmentClient.url}/api/v1/survey/notification/callback")
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                // The timestamp is the send time as an ISO-8601 UTC string, not the time the user
                // answered.
                setBody(
                    SurveyNotificationResultDto(
                        surveyId,
                        result,
                        Clock.System.now().toString(),
                    ),
                )
            }
        // The response body goes into the exception message so server error details reach the
        // failed Result.
        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to report survey notification result: ${response.status} | ${response.bodyAsText()}",
            )
        }
    }

    suspend fun reportRemoteNotificationInteraction(
        notificationId: String,
        actionId: String? = null,
        interactionType: NotificationInteractionType = NotificationInteractionType.CLICKED,
    ): Result<Unit> = runCatching {
        val response =
            client.post {
                url("${this@InfotainmentClient.url}/api/v1/notifications/interactions")
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(
                    NotificationInteractionRequestDto(
                        notificationId,
                        when (interactionType) {
                            // With no else branch, adding an interaction type stops compilation
                            // until its wire string is mapped here.
                            NotificationInteractionType.CLICKED -> "clicked"
                            NotificationInteractionType.DISMISSED -> "dismissed"
                        },
                        actionId,
                    ),
                )
            }
        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to report notification feedback: ${response.status} | ${response.bodyAsText()}",
            )
        }
    }
}
