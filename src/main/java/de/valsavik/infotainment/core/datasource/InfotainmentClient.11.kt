package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Location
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
import kotlin.Pair
import kotlin.Result
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * Car state is read through the two lambdas on every request, so each call reports the current
 * connection and session state.
 */
class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
    private val carConnected: () -> Boolean,
    private val carSessionActive: () -> Boolean,
) {
    // Posts the location trail and channel list; the server answers with the remote trigger
    // (if any) and the interval until the next update.
    suspend fun getRemoteTrigger(
        channelIds: List<String>,
        locationTrail: List<Location>,
    ): Result<Pair<Trigger.Remote?, Duration?>> = runCatching {
        val response = client.post("$url/api/v1/triggers") {
            headers { appendSessionHeader(this) }
            contentType(ContentType.Application.Json)
            setBody(
                RemoteTriggerRequestDto(
                    locationTrail = locationTrail.map { it.toTrailPointDto() },
                    channelIds = channelIds,
                    carConnected = carConnected(),
                    carSessionActive = carSessionActive(),
                )
            )
        }

        // Non-2xx responses become an IOException carrying status and body, which runCatching
        // returns as a failure instead of parsing the body.
        if (!response.status.isSuccess()) {
            throw IOException("Failed to get remote trigger: ${response.status} | ${response.bodyAsText()}")
        }

        val responseDto = response.body<RemoteTriggersResponseDto>()
        val trigger = responseDto.trigger?.toRemoteTrigger()
        // Both fields are optional and a missing one stays null; for example, 30000 becomes a
        // 30-second Duration.
        val updateInterval = responseDto.nextUpdateIntervalMs?.milliseconds

        trigger to updateInterval
    }

    companion object
}
