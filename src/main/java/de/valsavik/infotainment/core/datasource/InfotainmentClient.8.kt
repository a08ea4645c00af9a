package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.RemoteNotification
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException

class InfotainmentClient(
    private val url: String,
    private val sessionProvider: SessionProvider,
    engine: HttpClientEngine,
    private val onNotificationReceived: (RemoteNotification) -> Unit = {},
    private val onQuotaReceived: (QuotaDto?) -> Unit = {}
) {
    private val client = initClient(engine)

    private var quotaCount: Int = 0

    private var quotaTimeStamp: Long = 0L

    companion object

    private suspend fun reportNewQuota(quota: QuotaDto?) {
        // A missing quota leaves the counters unchanged and skips onQuotaReceived.
        if (quota == null) {
            return
        }
        // Zero means no timestamp has been seen yet, so the first quota only sets the baseline. A
        // repeated timestamp is never counted.
        if (quotaTimeStamp == 0L) {
            quotaTimeStamp = quota.timestamp
        } else if (quotaTimeStamp != quota.timestamp) {
            quotaCount++
            quotaTimeStamp = quota.timestamp
            // Fires on the fifth timestamp change after the first recorded one. For example,
            // timestamps A, B, C, D, E, F send the flag when F arrives, and then counting
            // restarts.
            if (quotaCount == 5) {
                val flag = Flag(
                    key = SessionFlags.TELEMATICS_SESSION_MANUAL_RELOAD,
                    flag = true,
                )
                sendFlag(flag)
                quotaCount = 0
            }
        }

        onQuotaReceived(quota)
    }

    suspend fun reportPlayBackStatus(playbackEvent: PlaybackEvent, latLng: LatLng): Result<Any> =
        runCatching {
            val response = client.post("$url/api/v1/activities/resource/${playbackEvent.resourceId}/playback-status") {
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(toPlaybackEventDto(playbackEvent, latLng))
            }

            if (response.status.isSuccess()) {
                response.body<PlaybackStatusResponseDto>().also { responseDto ->
                    responseDto.notification?.let { notificationDto ->
                        notificationDto.toGenericNotification()?.let { notification ->
                            onNotificationReceived(notification)
                        }
                    }
                    // Runs after any notification callback, on every successful response.
                    reportNewQuota(responseDto.quota)
                }
            } else {
                // Throwing inside runCatching turns a non-success status into a failed Result
                // carrying the status and body.
                throw IOException("Failed to report playback status: ${response.status} | ${response.bodyAsText()}")
            }
        }

    suspend fun increaseMetric(key: String, properties: Map<String, Any>): Result<Unit> = runCatching {
        val response = client.post("$url/api/v1/metrics/increase") {
            headers { appendSessionHeader() }
            contentType(ContentType.Application.Json)
            // Tag values are sent in their toString() form.
            setBody(MetricDto(key, tags = properties.mapValues { it.value.toString() }))
        }
        if (response.status.isSuccess()) {
            Unit
        } else {
            throw IOException("Failed to send metric: ${response.status} | ${response.bodyAsText()}")
        }
    }

}
