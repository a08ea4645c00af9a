package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.ReportReason
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException

class InfotainmentClient(
    private val client: HttpClient,
    private val url: String
) {

    /**
     * Unlike the public calls, this throws on a non-2xx status. The message carries the status and
     * the response body text.
     */
    private suspend fun getResourceInfo(resourceId: String): ResourceInfoResponseDto {
        val response = client.post("${url}/api/v1/activities/resource/$resourceId") {
            headers { appendSessionHeader() }
            accept(ContentType.Application.Json)
        }
        if (response.status.isSuccess()) {
            return response.body<ResourceInfoResponseDto>()
        } else {
            throw IOException("Failed to get resource info: ${response.status} | ${response.bodyAsText()}")
        }
    }

    suspend fun rateResource(
        resourceId: String,
        rating: Rating
    ): Result<Unit> {
        // Any exception from the request, including the IOException below, comes back as a failed
        // Result instead of being thrown.
        return runCatching {
            val response = client.post(
                "${url}/api/v1/activities/resource/$resourceId/rate"
            ) {
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                // The server receives ratings as numbers: NONE is sent as 0, BAD as 1 and GOOD as
                // 2. The when is exhaustive, so a new Rating constant will not compile until it
                // gets a code.
                setBody(ResourceRatingRequestDto(
                    rating = when (rating) {
                        Rating.NONE -> 0
                        Rating.BAD -> 1
                        Rating.GOOD -> 2
                    }
                ))
            }
            // Only 2xx statuses count as success; other statuses fail with just the numeric code.
            if (!response.status.isSuccess()) {
                throw IOException("Failed to set resource rating: ${response.status.value}")
            }
        }
    }

    suspend fun reportResource(
        resourceId: String,
        reportReason: ReportReason
    ): Result<Unit> {
        return runCatching {
            val response = client.post(
                "${url}/api/v1/activities/resource/$resourceId/report"
            ) {
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                // Report reason codes start at 1, not 0; these numbers are what the server
                // receives.
                setBody(ResourceReportRequestDto(
                    reportReason = when(reportReason) {
                        ReportReason.CONTENT_ERROR -> 1
                        ReportReason.OFFENSIVE_CONTENT -> 2
                        ReportReason.TOO_LONG -> 3
                        ReportReason.TOO_SHORT -> 4
                        ReportReason.SPEAKER_QUALITY -> 5
                    }
                ))
            }
            if (!response.status.isSuccess()) {
                throw IOException("Failed to set resource report: ${response.status.value}")
            }
        }
    }

    companion object
}
