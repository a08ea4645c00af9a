/*
 * Builds the Ktor HTTP client for API calls. It layers JSON decoding, retries, timeouts, default
 * headers, up-front basic auth and logging onto the client returned by buildHttpClient. The locale
 * and custom-header lambdas are invoked inside the DefaultRequest block rather than captured once
 * as values. Two small helpers return name–value pairs for the feature and debug-settings headers.
 */
package de.valsavik.infotainment.core

import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Credentials

import io.ktor.client.HttpClient
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BasicAuthCredentials
import io.ktor.client.plugins.auth.providers.basic
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.headers
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json

object ClientFactory {
    private const val HEADER_APP_ID = "Application-Id"
    const val HEADER_INSTANCE_ID = "Valsavik-InstanceId"
    private const val HEADER_APP_VERSION_NAME = "App-Version"
    private const val HEADER_APP_VERSION_CODE = "App-Version-Code"
    private const val HEADER_LOCALE = "Locale"
    private const val HEADER_OS_NAME = "OS-Name"
    private const val HEADER_OS_VERSION = "OS-Version"
    private const val HEADER_VALSAVIK_FEATURE = "Valsavik-Feature"
    private const val HEADER_VALSAVIK_DEBUG_SETTINGS_ENABLED = "Valsavik-Debug-Settings-Enabled"

    fun createClient(
        credentials: Credentials,
        applicationId: String,
        deviceId: String,
        versionName: String,
        versionCode: Long,
        osName: String,
        osVersion: String,
        locale: () -> String,
        customHeaders: () -> Map<String, String>,
    ) = buildHttpClient { httpClient ->
        httpClient.install(ContentNegotiation) {
            json(
                Json {
                    // Unknown JSON fields are skipped instead of failing decoding, so responses
                    // with extra fields still parse.
                    ignoreUnknownKeys = true
                },
            )
        }
        httpClient.install(HttpRequestRetry) {
            // Attempts that throw are retried up to two more times, with exponentially growing
            // waits between attempts.
            retryOnException(2)
            exponentialDelay()
        }
        httpClient.install(HttpTimeout) {
            // The whole request may take at most 20 s, while connecting and each socket inactivity
            // gap are capped at 10 s.
            requestTimeoutMillis = 20_000L
            connectTimeoutMillis = 10_000L
            socketTimeoutMillis = 10_000L
        }
        httpClient.install(DefaultRequest) {
            headers {
                append(HEADER_APP_ID, applicationId)
                append(HEADER_INSTANCE_ID, deviceId)
                append(HEADER_APP_VERSION_NAME, versionName)
                append(HEADER_APP_VERSION_CODE, versionCode.toString())
                // locale() is called inside the header block, so the value comes from the lambda
                // and not from a stored string.
                append(HEADER_LOCALE, locale())

                append(HEADER_OS_NAME, osName)
                append(HEADER_OS_VERSION, osVersion)

                // Custom headers are appended after the fixed ones; append adds a value, so a
                // repeated name carries several values instead of replacing the earlier one.
                for (customHeader in customHeaders()) {
                    append(customHeader.key, customHeader.value)
                }
            }
        }

        httpClient.install(Auth) {
            basic {
                // Credentials are attached to every request, including the first, without waiting
                // for a challenge.
                credentials { BasicAuthCredentials(credentials.username, credentials.password) }
                // Send the credentials up front instead of waiting for a 401 challenge.
                sendWithoutRequest { true }
            }
        }

        httpClient.install(Logging) {
            level = LogLevel.ALL
            // Masks the Authorization header, because LogLevel.ALL would otherwise print the basic
            // credentials with every request.
            sanitizeHeader { header -> header == HttpHeaders.Authorization }
            logger =
                object : Logger {
                    override fun log(message: String) {
                        // HTTP log lines go to the SDK logger at debug level under their own tag.
                        SdkLogger.d("InfotainmentClient-Http") { message }
                    }
                }
        }
    }

    /**
     * For example, createFeatureBranchHeader("x") returns the pair ("Valsavik-Feature", "x").
     */
    fun createFeatureBranchHeader(branchName: String) = HEADER_VALSAVIK_FEATURE to branchName

    /**
     * The flag is sent as the text "true" or "false".
     */
    fun createDebugSettingEnabledHeader(debugSettingsEnabled: Boolean) = HEADER_VALSAVIK_DEBUG_SETTINGS_ENABLED to debugSettingsEnabled.toString()
}
