package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.core.model.Trigger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Clock

class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
    private val onNotificationReceived: (RemoteNotification) -> Unit
) {

    companion object

    /**
     * Any exception thrown while sending or reading is returned as Result.failure rather than
     * thrown.
     */
    suspend fun shouldPlayResource(
        triggers: List<Trigger>,
        location: Location
    ): Result<ShouldPlayResult> = runCatching {

        val response = client.post("$url/api/v1/activities/resources/should-play") {
            headers {
                appendSessionHeader()
            }

            contentType(ContentType.Application.Json)
            setBody(
                ShouldPlayRequestDto(
                    triggers = triggers.map {
                        ResourceTriggerDto(
                            resourceId = it.resourceId,
                            triggerId = it.id
                        )
                    },
                    timestamp = Clock.System.now().toString(),
                    location = LocationDto(
                        latitude = location.latLng.latitude,
                        longitude = location.latLng.longitude
                    ),
                    speedKmh = location.speedKmh,
                    heading = location.heading,
                )
            )
        }

        // A non-success status becomes an IOException carrying the status and body text, so the
        // caller gets it as a failed Result and the quota and notification steps below are
        // skipped.
        if (!response.status.isSuccess()) {
            throw IOException("Failed to check if resource should be played: ${response.status} | ${response.bodyAsText()}")
        }

        val body = response.body<ShouldPlayResponseDto>()

        // Quota and any notification are handled whenever the call succeeds, even when no trigger
        // is chosen to play.
        reportNewQuota(body.quota)
        body.notification?.toGenericNotification()?.let { onNotificationReceived(it) }

        // Null when the response names no play or a trigger id that was not in the request.
        val shouldStartTrigger =
            triggers.find { trigger -> trigger.id == body.play?.triggerId }
        // A cooldown of zero or less counts as no cooldown
        val cooldownDuration =
            body.cooldownSeconds?.toDuration(DurationUnit.SECONDS)?.takeIf { it > Duration.ZERO }
        val reason = body.reason

        return@runCatching ShouldPlayResult(
            shouldStartTrigger = shouldStartTrigger,
            cooldownDuration = cooldownDuration,
            reason = reason
        )
    }

}
