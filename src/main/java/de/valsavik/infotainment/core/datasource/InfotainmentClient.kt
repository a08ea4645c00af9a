package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.BillingConfig
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.core.model.PlaybackSettings
import de.valsavik.infotainment.core.model.PremiumFeature
import de.valsavik.infotainment.core.model.QuickPoll
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.core.model.SessionConfig
import de.valsavik.infotainment.core.model.SurveyNotification
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

internal class InfotainmentClient(
    internal val client: HttpClient,
    internal val url: String,
    private val versionCode: Long,
    private val os: String,
    private val maxInitRetries: Int,
    private val carConnected: () -> Boolean,
    private val carSessionActive: () -> Boolean,
    private val onSessionReady: (session: SessionConfig) -> Unit,
    private val onNotificationReceived: (notification: RemoteNotification) -> Unit,
    private val onQuotaUpdated: (quota: Quota) -> Unit,
    private val onQuickPollLoaded: (poll: QuickPoll) -> Unit,
    private val onSurveyUrlLoaded: (url: String) -> Unit,
    private val onSurveyNotificationAvailably: (notification: SurveyNotification) -> Unit,
    private val onPlaybackSettingsLoaded: (settings: PlaybackSettings) -> Unit,
    internal val onPremiumFeaturesLoaded: (features: Map<PremiumFeature, FeatureAvailability>) -> Unit,
) {
    /**
     * This stays null until a session is set, and only this class can change it.
     */
    var sessionId: String? = null
        private set

    /**
     * This defaults to five minutes until it is changed, and every change is logged.
     */
    var nextUpdateCall: Duration = 5.minutes
        private set(value) {
            field = value
            SdkLogger.i(TAG) { "Next update call set to: $value" }
        }

    fun close() {
        client.close()
    }

    internal fun HeadersBuilder.appendSessionHeader() {
        // Any request built with this header before sessionId is set throws
        // SessionNotInitializedException, so a session must be established first.
        append(HEADER_SESSION_ID, sessionId ?: throw SessionNotInitializedException())
    }

    /**
     * @param previouslyEnabledByServer must be true, false or null (unknown).
     */
    suspend fun isDriveCastAvailable(previouslyEnabledByServer: Boolean?, billingConfig: BillingConfig? = null): Result<Boolean> = runCatching {
        // Every failure here, network, status or parsing, comes back as a failed Result rather
        // than a throw, because the whole body runs inside runCatching.
        val response = client.post("$url/api/v1/enabled") {
            contentType(ContentType.Application.Json)
            setBody(
                EnabledRequestDto(
                    versionCode = versionCode.toInt(),
                    previouslyEnabledByServer = previouslyEnabledByServer,
                    platform = os,
                    purchaseToken = billingConfig?.purchaseToken,
                    localeCode = billingConfig?.billingLocale,
                    countryCode = billingConfig?.appStoreFrontCountryCode,
                    isEligibleForIntroOffer = billingConfig?.isEligibleForIntroOffer,
                    signedTransactionInfo = billingConfig?.signedTransactionInfo
                )
            )
        }
        // The status is checked before parsing, so an error body is never read as
        // EnabledResponseDto; it goes into the IOException message instead.
        if (!response.status.isSuccess()) {
            val code = response.status
            throw IOException("Failed to check if DriveCast is available: $code | ${response.bodyAsText()}")
        }
        // Only the enabled flag is returned; the other fields of the response are dropped.
        response.body<EnabledResponseDto>().enabled
    }

    companion object {
        private const val RETRY_BACKOFF_MAX_MILLIS = 30_000L

        private const val TAG = "InfotainmentClient"

        const val HEADER_SESSION_ID = "Valsavik-SessionId"

        private const val HEADER_RETRY_COUNT = "Retry-Count"
    }
}
