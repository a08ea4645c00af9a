/*
 * Fetches a remote configuration by POSTing the device location and app identity as JSON to a
 * fixed URL and decoding the JSON reply. Each RemoteConfigDataSource owns one Ktor client, set up
 * with JSON content negotiation, INFO logging and a request timeout from the constructor.
 * requestRemoteConfig builds a RequestDto, sends it and decodes a ResponseDto only on status 200.
 * Any other status becomes an IOException. The nested DTOs mirror the JSON on each side.
 */
package net.ixdavel.blitzerde.config

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import java.io.IOException

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.serialization.Serializable

import net.ixdavel.blitzerde.Platform
import net.ixdavel.blitzerde.model.LatLng

class RemoteConfigDataSource internal constructor(
    private val configUrl: String,
    private val timeout: Duration,
    private val platform: Platform,
) {
    private companion object {
        const val TAG = "RemoteConfigDataSource"
    }

    /**
     * Public entry point that fixes the timeout at 2 seconds; only code in the same module can
     * pick another timeout through the internal primary constructor.
     */
    constructor(configUrl: String, platform: Platform) : this(configUrl, 2.seconds, platform)

    /**
     * Built once per instance and reused by every call, so the timeout is read only at
     * construction.
     */
    private val httpClient = HttpClient {
        install(ContentNegotiation) {
            json()
        }
        install(Logging) {
            level = LogLevel.INFO
        }
        install(HttpTimeout) {
            // Covers the whole request; the 2-second default becomes 2000 ms.
            requestTimeoutMillis = timeout.inWholeMilliseconds
        }
    }

    /**
     * Requests the remote config. Might throw an [IOException] if the request is unsuccessful.
     */
    @Throws(IOException::class)
    suspend fun requestRemoteConfig(
        latLng: LatLng,
        applicationId: String,
        versionCode: Int
    ): ResponseDto {

        // Serializes as {"location":{"lat","lng"},"appInfo":{"applicationId","versionCode","os"}}.
        val requestBody =
            RequestDto(
                location =
                    RequestDto.Location(
                        lat = latLng.latitude,
                        lng = latLng.longitude
                    ),
                appInfo =
                    RequestDto.AppInfo(
                        applicationId = applicationId,
                        versionCode = versionCode,
                        os =
                            when (platform) {
                                // Platform values other than ANDROID and IOS are sent as
                                // "UNKNOWN".
                                Platform.ANDROID -> RequestDto.OS_ANDROID
                                Platform.IOS -> RequestDto.OS_IOS
                                else -> RequestDto.OS_UNKNOWN
                            }
                    )
            )

        val response: HttpResponse =
            httpClient.request {
                url(configUrl)
                // The JSON content type is what makes ContentNegotiation serialize requestBody as
                // JSON.
                contentType(ContentType.Application.Json)
                setBody(requestBody)
                method = HttpMethod.Post
            }

        val status = response.status
        // Only exactly 200 is accepted; 204 or any other status throws, with the status and raw
        // body text in the message.
        return when (status) {
            HttpStatusCode.OK -> response.body<ResponseDto>()
            else -> throw IOException("$status - ${response.body<String>()}")
        }
    }

    @Serializable
    data class RequestDto(
        val location: Location,
        val appInfo: AppInfo,
    ) {
        companion object {
            const val OS_ANDROID = "ANDROID"
            const val OS_IOS = "IOS"
            const val OS_UNKNOWN = "UNKNOWN"
        }

        @Serializable
        data class Location(
            val lat: Double,
            val lng: Double,
        )

        @Serializable
        data class AppInfo(
            val applicationId: String,
            val versionCode: Int,
            val os: String,
        )
    }

    /**
     * Every top-level field is nullable, so callers must handle each section being null.
     */
    @Serializable
    data class ResponseDto(
        val bffAddress: String?,
        val styles: Styles?,
        val android: Android?,
    ) {

        @Serializable
        data class Styles(
            val app: UrlSet?,
            val car: UrlSet?,
        ) {
            /**
             * Each surface, app or car, carries a light and dark style URL plus a testing pair,
             * all nullable.
             */
            @Serializable
            data class UrlSet(
                val lightStyleUrl: String?,
                val darkStyleUrl: String?,
                val testingLightStyleUrl: String?,
                val testingDarkStyleUrl: String?,
            )
        }

        /**
         * Unlike the other response fields, track is non-null, so an android object that decodes
         * successfully always holds a track string.
         */
        @Serializable
        data class Android(
            val track: String,
        )
    }
}
