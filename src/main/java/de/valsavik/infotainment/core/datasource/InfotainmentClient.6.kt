package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.HistoryEntry
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.Resource
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.cookies.cookies
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
) {

    /**
     * Replaced by every successful createRide or joinRide; a failed call leaves the earlier values
     * in place.
     */
    private var ride: Ride? = null
    private var rideJoinDto: RideJoinDto? = null

    suspend fun getChannels(): Result<ChannelsResponseDto> = runCatching {
        client.get("$url/api/v1/channels").requireBodyOnSuccess()
    }

    suspend fun createRide(name: String): Result<Ride> = runCatching {
        val dto = client
            .post("$url/api/v1/rides") {
                setBody(RideCreateRequestDto(name))
            }
            .requireBodyOnSuccess<RideCreateResponseDto>()

        // Set only after the body is read, so a failed request never clears the current ride.
        rideJoinDto = RideJoinDto(dto.rideId, dto.rideArtId)

        Ride(
            id = dto.rideId,
            name = dto.rideName,
            riderIds = dto.riders.map { Rider(id = it.riderId, name = it.name) },
        ).also { ride = it }
    }

    suspend fun joinRide(rideId: String, name: String): Result<String> = runCatching {
        val dto = client
            .post("$url/api/v1/rides/$rideId/join") {
                setBody(RideJoinRequestDto(name))
            }
            .requireBodyOnSuccess<RideJoinResponseDto>()

        rideJoinDto = RideJoinDto(dto.rideId, dto.rideArtId)

        ride = Ride(
            id = dto.rideId,
            name = dto.rideName,
            riderIds = dto.riders.map { Rider(id = it.riderId, name = it.name) },
        )

        client.cookies(url).forEach {
            if (it.name == "session") {
                it.value
            }
        }
        ""
    }

    suspend fun rateChannel(channelId: String, rating: Rating): Result<Unit> = runCatching {
        val response = client.post {
            // Qualified because inside the request builder a bare url names the builder's own URL,
            // not the base address string.
            url("${this@InfotainmentClient.url}/api/v1/channels/$channelId/rate")
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            // The API encodes ratings as integers.
            setBody(
                ChannelRatingRequestDto(
                    when (rating) {
                        // This when has no else branch, so every new Rating value needs its own
                        // number here.
                        Rating.NONE -> 0
                        Rating.BAD -> 1
                        Rating.GOOD -> 2
                    }
                )
            )
        }

        // Any non-2xx status becomes an IOException, so the Result is a failure carrying the
        // status and body text.
        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to set channel rating: ${response.status} | ${response.bodyAsText()}"
            )
        }
    }

    suspend fun getHistory(): Result<List<HistoryEntry>> = runCatching {
        val response = client.post {
            url("${this@InfotainmentClient.url}/api/v1/history")
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
        }

        if (!response.status.isSuccess()) {
            throw IOException("Failed to get history: ${response.status} | ${response.bodyAsText()}")
        }

        // All of the list fails if any createdAt is not an ISO-8601 instant;
        // "1970-01-01T00:00:01Z" gives heardAt 1000. A missing channelId becomes "", and a
        // durationSeconds of 90 becomes a 1m30s duration.
        response.body<HistoryResponseDto>().resources.map { resource ->
            HistoryEntry(
                resource = Resource(
                    id = resource.resourceId,
                    channelId = resource.channelId ?: "",
                    title = resource.resourceContent.title,
                    content = resource.resourceContent.text,
                    url = "$url/api/v1/activities/resource/${resource.resourceId}/audio",
                    duration = resource.resourceContent.durationSeconds?.toDuration(DurationUnit.SECONDS),
                    imageId = resource.resourceContent.iconId,
                    rating = resource.rating.toRating(),
                ),
                heardAt = Instant.parse(resource.createdAt).toEpochMilliseconds(),
            )
        }
    }

    companion object {
        /**
         * A fixed ride with two riders, built without any network call.
         */
        val testRide = Ride(
            id = "test_ride",
            name = "Test Rider",
            riderIds = listOf(
                Rider(id = "test_rider_1", name = "Test Rider 1"),
                Rider(id = "test_rider_2", name = "Test Rider 2"),
            ),
        )
    }
}
