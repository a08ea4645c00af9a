package de.valsavik.infotainment.core.datasource

import de.valsavik.infotainment.core.BillingConfig
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Channel
import de.valsavik.infotainment.core.model.PlaybackSettings
import de.valsavik.infotainment.core.model.QuickPoll
import de.valsavik.infotainment.core.model.SessionConfig
import de.valsavik.infotainment.core.model.SurveyNotification
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.SendCountExceedException
import io.ktor.client.plugins.retry
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Session initialisation posts the init request, handles the response and hands the
// resulting session state and optional extras to the registered callbacks.
class InfotainmentClient(
    private val client: HttpClient,
    private val url: String,
    private val maxInitRetries: Int,
    private val onSessionReady: (SessionConfig) -> Unit,
    private val onQuickPollLoaded: (QuickPoll) -> Unit,
    private val onSurveyUrlLoaded: (String) -> Unit,
    private val onSurveyNotificationAvailably: (SurveyNotification) -> Unit,
    private val onPlaybackSettingsLoaded: (PlaybackSettings) -> Unit,
) {
    /**
     * Stays null until an init response is parsed, and changes only there.
     */
    var sessionId: String? = null
        private set

    suspend fun initializeSession(
        billingConfig: BillingConfig? = null
    ): Result<List<Channel>> =
        runCatching {
            val response = client.post("$url/api/v1/init") {
                retry {
                    // Waits between attempts grow exponentially and are capped at 30 s.
                    exponentialDelay(maxDelayMs = 30000)

                    // Only thrown exceptions are retried, up to maxInitRetries times. Error status
                    // responses are not retried here and fall through to the status check below.
                    retryOnExceptionIf(maxInitRetries) { _, cause ->
                        cause !is SendCountExceedException
                    }

                    modifyRequest {
                        SdkLogger.i("InfotainmentClient") { "Retrying init session call (attempt $retryCount): $cause ${cause?.message ?: response?.status}" }
                        // Remove before append so each retry carries exactly one Retry-Count value
                        // rather than one per earlier attempt.
                        it.headers.remove("Retry-Count")
                        it.headers.append("Retry-Count", retryCount.toString())
                    }
                }
                contentType(ContentType.Application.Json)
                setBody(
                    InitRequestDto(
                        purchaseToken = billingConfig?.purchaseToken,
                        billingLocale = billingConfig?.billingLocale,
                        androidEligibleForTrial = billingConfig?.eligibleForTrial,
                        iosAppStoreFrontCountryCode = billingConfig?.appStoreFrontCountryCode,
                        iosEligibleForIntroOffer = billingConfig?.isEligibleForIntroOffer,
                        iosSignedTransactionInfo = billingConfig?.signedTransactionInfo,
                    )
                )
            }

            // Check HTTP status before parsing
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                // Thrown inside runCatching, so a failed status returns Result.failure and no
                // callback runs.
                throw IOException("Failed to initialize session: ${response.status} | $errorBody")
            }

            val initResponse = response.body<InitResponseDto>()
            // Stored before any callback runs, so callbacks can read the new sessionId.
            nextUpdateCall = initResponse.updateIntervalSeconds.seconds
            sessionId = initResponse.sessionId

            // Callbacks always run on the main dispatcher, in this fixed order, with
            // onSessionReady first. If one throws, the later ones are skipped and the whole call
            // fails.
            withContext(Dispatchers.Main) {
                onSessionReady(
                    SessionConfig(
                        sessionId = initResponse.sessionId,
                        pauseTimeout = initResponse.pauseTimeoutSeconds?.seconds,
                        manualModeCooldown = initResponse.manualModeCooldownMs?.milliseconds,
                        paymentConfig = initResponse.paymentConfig?.toPaymentConfig(),
                        enableNotificationPolling = initResponse.enableNotificationPolling ?: false,
                        onboardingPages = initResponse.onboarding?.pages?.map { it.toOnboardingPage() }
                            ?: emptyList(),
                        links = initResponse.links?.toLinks(),
                        premiumFeatures = initResponse.premiumFeatures.toPremiumFeatures(),
                    )
                )
            }

            // Optional extras are delivered only when the response contains them.
            initResponse.surveyUrl?.let { surveyUrl ->
                withContext(Dispatchers.Main) {
                    onSurveyUrlLoaded(surveyUrl)
                }
            }

            reportNewQuota(initResponse.quota)

            initResponse.surveyNotification?.let { surveyNotificationDto ->
                withContext(Dispatchers.Main) {
                    onSurveyNotificationAvailably(surveyNotificationDto.toSurveyNotification())
                }
            }

            withContext(Dispatchers.Main) {
                initializeSessionStep(initResponse, this@InfotainmentClient)
            }

            initResponse.userInquiry?.let { userInquiryDto ->
                withContext(Dispatchers.Main) {
                    onQuickPollLoaded(userInquiryDto.toQuickPoll())
                }
            }

            initResponse.playbackSettings?.let { playbackSettingsDto ->
                withContext(Dispatchers.Main) {
                    onPlaybackSettingsLoaded(playbackSettingsDto.toPlaybackSettings())
                }
            }

            // Channels are returned only after every callback has finished.
            initResponse.channels.map {
                it.toChannel()
            }
        }

    companion object
}
