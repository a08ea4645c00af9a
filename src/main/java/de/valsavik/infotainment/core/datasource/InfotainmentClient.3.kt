package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.model.Channel
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException

class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
) {

    /**
     * Initializes the service side payment.
     * @return [InitPaymentResponseDto]
     */
    internal suspend fun initializePayment(): Result<InitPaymentResponseDto> = runCatching {
        val response = client.post("$url/api/v1/payment/init") {
            contentType(ContentType.Application.Json)
        }
        // A non-success status throws before the body is decoded, so an error payload is never
        // parsed as a DTO. runCatching turns the IOException, which carries the status and body
        // text, into a failed Result.
        if (!response.status.isSuccess()) {
            throw IOException("Failed to initialize service side payment: ${response.status} | ${response.bodyAsText()}")
        }

        return@runCatching response.body<InitPaymentResponseDto>()
    }

    /**
     * Request a list of the channels.
     * @return the list of channels.
     */
    suspend fun getChannels(): Result<List<Channel>> = runCatching {
        val response = client.post("$url/api/v1/channels") {
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
        }
        if (!response.status.isSuccess()) {
            throw IOException("Failed to get channels: ${response.status} | ${response.bodyAsText()}")
        }

        val dto = response.body<ChannelResponseDto>()
        // The quota is reported before the channels are mapped, so a failing conversion still
        // leaves the new quota reported.
        reportNewQuota(dto.quota)
        dto.channels.map {
            it.toChannel()
        }
    }

    companion object
}
