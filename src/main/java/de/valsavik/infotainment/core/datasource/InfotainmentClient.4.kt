package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.core.model.Resource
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
import kotlin.Result
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

internal class InfotainmentClient(
    private val client: HttpClient,
    internal val url: String,
    private val carConnected: () -> Boolean,
    private val carSessionActive: () -> Boolean,
    internal val onNotificationReceived: (RemoteNotification) -> Unit,
) {
    companion object

    suspend fun getActivities(
        channels: List<String>,
        latLng: LatLng?,
        speedKmh: Double?,
    ): Result<List<Activity>> = runCatching {
        val response = client.post("$url/api/v1/activities") {
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            setBody(
                ActivitiesRequestDto(
                    location = latLng.toLocation(),
                    speedKmh = speedKmh,
                    isConnectedCar = carConnected(),
                    isInfotainmentActive = carSessionActive(),
                    channels = channels
                )
            )
        }

        // Non-success responses become a failed Result whose message carries the status and body
        // text.
        if (!response.status.isSuccess()) {
            throw IOException("Failed to get activities: ${response.status} | ${response.bodyAsText()}")
        }

        val activitiesDto = response.body<ActivitiesResponseDto>()

        // When the server omits the interval, the previous nextUpdateCall value is kept.
        activitiesDto.nextUpdateIntervalMs?.let {
            nextUpdateCall = it.milliseconds
        }

        // The notification callback runs before the activities are returned, and an exception it
        // throws fails the whole call.
        activitiesDto.notification
            ?.toGenericNotification()
            ?.let {
                onNotificationReceived(it)
            }

        // A missing activities list yields an empty list, not a failure.
        activitiesDto
            .activities
            ?.map {
                it.toActivity()
            }
            .orEmpty()
    }

    suspend fun getResource(resourceId: String): Result<Resource> = runCatching {
        SdkLogger.d("InfotainmentClient") { "Requesting resource with Id $resourceId" }

        // The 15-second limit covers all polling attempts together. Its timeout exception is
        // caught by runCatching and returned as a failed Result, not thrown.
        withTimeout(15.seconds) {
            var resource: Resource? = null
            // Poll until the resource is ready, waiting as long as the server asks between attempts
            while (resource == null) {
                val resourceInfo = getResourceInfo(resourceId)
                // Only the exact status "ready" stops polling; every other status keeps the loop
                // going.
                if (resourceInfo.status == "ready") {
                    resource = Resource(
                        id = resourceInfo.id,
                        channelId = resourceInfo.channelId,
                        title = resourceInfo.content.title,
                        text = resourceInfo.content.text,
                        audioUrl = "$url/api/v1/activities/resource/${resourceInfo.id}/audio",
                        duration = resourceInfo.content.durationSeconds?.seconds,
                        iconId = resourceInfo.content.iconId,
                        copyrightInfo = resourceInfo.content.copyrightInfo,
                    )
                } else {
                    // A missing retry hint falls back to one second. The delay is cancellable, so
                    // the timeout can end a wait early.
                    delay(resourceInfo.retryInSeconds?.seconds ?: 1.seconds)
                }
            }
            resource
        }
    }
}
