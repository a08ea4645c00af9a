/*
 * Wraps the DriveCast backend's HTTP API in suspend functions whose public calls return a Kotlin
 * Result, so network errors, non-success statuses and decoding failures reach the caller as
 * failures rather than thrown exceptions. initializeSession has to succeed before the
 * session-scoped calls, because it stores the session id that appendSessionHeader writes into each
 * of those requests. Responses are decoded into DTOs and turned into model types by the top-level
 * mapper functions at the end of the file. Side data such as quota, survey, poll, playback
 * settings and remote notifications goes out through constructor callbacks, some of them switched
 * to the Main dispatcher. The polling interval nextUpdateCall is mutable state that the init and
 * activities responses overwrite.
 */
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
import de.valsavik.infotainment.core.model.Channel
import io.ktor.client.plugins.SendCountExceedException
import io.ktor.client.plugins.retry
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.ktor.client.request.headers
import de.valsavik.infotainment.core.model.Activity
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Resource
import kotlin.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.ReportReason
import io.ktor.client.request.accept
import de.valsavik.infotainment.core.model.HistoryEntry
import io.ktor.client.plugins.cookies.cookies
import io.ktor.client.request.get
import io.ktor.client.request.url
import kotlinx.datetime.Instant
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.Trigger
import kotlinx.datetime.Clock
import de.valsavik.infotainment.core.model.PlaybackEvent
import de.valsavik.infotainment.core.model.NotificationInteractionType
import io.ktor.client.request.prepareRequest
import io.ktor.http.HttpMethod
import kotlin.Pair
import de.valsavik.infotainment.core.model.BoundingBox
import de.valsavik.infotainment.core.model.OnboardingPage
import de.valsavik.infotainment.core.model.OnboardingPageChannel
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.WebLinks

/**
 * Holds one backend session over a caller-supplied HttpClient and base url. The carConnected and
 * carSessionActive lambdas are evaluated while each activities, trigger or notification request is
 * built, not at construction. The on... callbacks receive data pushed out of responses.
 */
class InfotainmentClient(
    internal val client: HttpClient,
    internal val url: String,
    private val versionCode: Long,
    private val os: String,
    private val maxInitRetries: Int,
    private val carConnected: () -> Boolean,
    private val carSessionActive: () -> Boolean,
    private val onSessionReady: (session: SessionConfig) -> Unit,
    internal val onNotificationReceived: (notification: RemoteNotification) -> Unit,
    private val onQuotaUpdated: (quota: Quota?) -> Unit,
    private val onQuickPollLoaded: (poll: QuickPoll) -> Unit,
    private val onSurveyUrlLoaded: (url: String) -> Unit,
    private val onSurveyNotificationAvailably: (notification: SurveyNotification) -> Unit,
    private val onPlaybackSettingsLoaded: (settings: PlaybackSettings) -> Unit,
    internal val onPremiumFeaturesLoaded: (features: Map<PremiumFeature, FeatureAvailability>) -> Unit,
) {
    /**
     * Stays null until initializeSession decodes a response; only this class can assign it, and
     * appendSessionHeader reads it for every session-scoped request.
     */
    var sessionId: String? = null
        private set

    /**
     * Defaults to five minutes until a server value arrives. initializeSession sets it from
     * updateIntervalSeconds, so 90 becomes 1m30s. getActivities sets it from nextUpdateIntervalMs,
     * so 45000 becomes 45s. The setter logs every assignment.
     */
    var nextUpdateCall: Duration = 5.minutes
        private set(value) {
            field = value
            SdkLogger.i(TAG) { "Next update call set to: $value" }
        }

    /**
     * Closes the injected HttpClient. Any other holder of that same client instance is affected as
     * well.
     */
    fun close() {
        client.close()
    }

    /**
     * Declared inside the class so it can read sessionId from within any headers { } block. With
     * no session it throws SessionNotInitializedException while the request is being built, so
     * nothing is sent, and the enclosing runCatching turns the exception into a failed Result.
     */
    internal fun HeadersBuilder.appendSessionHeader() {
        append(HEADER_SESSION_ID, sessionId ?: throw SessionNotInitializedException())
    }

    /**
     * @param previouslyEnabledByServer must be true, false or null (unknown).
     */
    suspend fun isDriveCastAvailable(previouslyEnabledByServer: Boolean?, billingConfig: BillingConfig? = null): Result<Boolean> = runCatching {
        // Sent without the session header, so it can run before initializeSession. The billing
        // fields are all null when no BillingConfig is passed.
        val response = client.post("$url/api/v1/enabled") {
            contentType(ContentType.Application.Json)
            setBody(
                EnabledRequestDto(
                    versionCode = versionCode.toInt(),
                    lastEnabled = previouslyEnabledByServer,
                    os = os,
                    purchaseToken = billingConfig?.purchaseToken,
                    billingLocale = billingConfig?.billingLocale,
                    appStoreFrontCountryCode = billingConfig?.appStoreFrontCountryCode,
                    isEligibleForIntroOffer = billingConfig?.isEligibleForIntroOffer,
                    signedTransactionInfo = billingConfig?.signedTransactionInfo
                )
            )
        }
        // Non-success statuses become an IOException that carries the status and the raw body
        // text. The body is decoded as EnabledResponseDto only on success.
        if (!response.status.isSuccess()) {
            val code = response.status
            throw IOException("Failed to check if DriveCast is available: $code | ${response.bodyAsText()}")
        }
        response.body<EnabledResponseDto>().enabled
    }

    // Session initialisation posts the init request, handles the response and hands the
    // resulting session state and optional extras to the registered callbacks.
    suspend fun initializeSession(
        billingConfig: BillingConfig? = null
    ): Result<List<Channel>> =
        runCatching {
            // Among the requests here, only this one sets up retries: up to maxInitRetries extra
            // attempts after an exception, with backoff between them.
            val response = client.post("$url/api/v1/init") {
                retry {
                    // Each wait grows exponentially and is capped at RETRY_BACKOFF_MAX_MILLIS,
                    // which is 30 seconds.
                    exponentialDelay(maxDelayMs = RETRY_BACKOFF_MAX_MILLIS)

                    // A SendCountExceedException is never retried. Any other exception is retried
                    // until maxInitRetries is used up.
                    retryOnExceptionIf(maxInitRetries) { _, cause ->
                        cause !is SendCountExceedException
                    }

                    // Runs before each retry. It logs the attempt number, then removes and re-adds
                    // Retry-Count so the header carries exactly one value, the current retryCount,
                    // instead of gaining one value per attempt.
                    modifyRequest {
                        SdkLogger.i("InfotainmentClient") { "Retrying init session call (attempt $retryCount): $cause ${cause?.message ?: response?.status}" }
                        it.headers.remove("Retry-Count")
                        it.headers.append("Retry-Count", retryCount.toString())
                    }
                }
                contentType(ContentType.Application.Json)
                setBody(
                    InitRequestDto(
                        purchaseToken = billingConfig?.purchaseToken,
                        billingLocale = billingConfig?.billingLocale,
                        eligibleForTrial = billingConfig?.eligibleForTrial,
                        appStoreFrontCountryCode = billingConfig?.appStoreFrontCountryCode,
                        isEligibleForIntroOffer = billingConfig?.isEligibleForIntroOffer,
                        signedTransactionInfo = billingConfig?.signedTransactionInfo,
                    )
                )
            }

            // Check HTTP status before parsing
            if (!response.status.isSuccess()) {
                val errorBody = response.bodyAsText()
                throw IOException("Failed to initialize session: ${response.status} | $errorBody")
            }

            // Decoding happens only after the status check, so an error body is never parsed as
            // InitResponseDto.
            val initResponse = response.body<InitResponseDto>()
            nextUpdateCall = initResponse.updateIntervalSeconds.seconds
            // sessionId is assigned before onSessionReady runs, so work that callback starts can
            // already send the session header.
            sessionId = initResponse.sessionId

            // Missing optional fields get defaults here: notification polling is off, there are no
            // onboarding pages, and premium features come from an empty map.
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
                        webLinks = initResponse.links?.toLinks(),
                        premiumFeatures = initResponse.premiumFeatures.toPremiumFeatures(),
                    )
                )
            }

            // Each optional extra is forwarded only when the response contains it, and each
            // callback runs on Main.
            initResponse.surveyUrl?.let { surveyUrl ->
                withContext(Dispatchers.Main) {
                    onSurveyUrlLoaded(surveyUrl)
                }
            }

            // Runs even when the response has no quota, in which case onQuotaUpdated receives
            // null.
            reportNewQuota(initResponse.quota)

            initResponse.surveyNotification?.let { surveyNotificationDto ->
                withContext(Dispatchers.Main) {
                    onSurveyNotificationAvailably(surveyNotificationDto.toSurveyNotification())
                }
            }

            withContext(Dispatchers.Main) {
                // The client itself is passed in so the notification handling can use this
                // session.
                sendInitSessionNotification(initResponse, this@InfotainmentClient)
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

            // If any earlier callback or mapping throws, the Result fails even though sessionId
            // and nextUpdateCall have already been updated.
            initResponse.channels.map {
                it.toChannel()
            }
        }

    /**
     * Initializes the service side payment.
     * @return [InitPaymentResponseDto]
     */
    internal suspend fun initializePayment(): Result<InitPaymentResponseDto> = runCatching {
        // Sent with no session header and no body. The decoded DTO is returned unchanged.
        val response = client.post("$url/api/v1/payment/init") {
            contentType(ContentType.Application.Json)
        }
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
        // Needs an initialized session. The quota is forwarded before the channels are mapped, so
        // a mapping failure still leaves the quota reported.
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
        reportNewQuota(dto.quota)
        dto.channels.map {
            it.toChannel()
        }
    }

    suspend fun getActivities(
        channels: List<String>,
        latLng: LatLng,
        speedKmh: Double?,
    ): Result<List<Activity>> = runCatching {
        // Car state is read at this moment through the lambdas, alongside the location, the
        // optional speed and the requested channel ids.
        val response = client.post("$url/api/v1/activities") {
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            setBody(
                ActivitiesRequestDto(
                    location = latLng.toLocation(),
                    speedKmh = speedKmh,
                    carConnected = carConnected(),
                    carSessionActive = carSessionActive(),
                    channels = channels
                )
            )
        }

        if (!response.status.isSuccess()) {
            throw IOException("Failed to get activities: ${response.status} | ${response.bodyAsText()}")
        }

        val activitiesDto = response.body<ActivitiesResponseDto>()

        // Changes the polling interval only when the server sends one; otherwise the previous
        // value stays.
        activitiesDto.nextUpdateIntervalMs?.let {
            nextUpdateCall = it.milliseconds
        }

        // Unlike the init callbacks, onNotificationReceived runs on the caller's coroutine context
        // without switching to Main.
        activitiesDto.notification
            ?.toGenericNotification()
            ?.let {
                onNotificationReceived(it)
            }

        // A null activities list yields an empty list. An activity whose triggers carry no
        // channelId makes toActivity throw, which fails the whole Result.
        activitiesDto
            .activities
            ?.map {
                it.toActivity()
            }
            .orEmpty()
    }

    suspend fun getResource(resourceId: String): Result<Resource> = runCatching {
        SdkLogger.d("InfotainmentClient") { "Requesting resource with Id $resourceId" }

        // The 15-second limit covers every poll together, including the HTTP time. When it
        // expires, the timeout exception is caught by runCatching and becomes a failure.
        withTimeout(15.seconds) {
            var resource: Resource? = null
            // Poll until the resource is ready, waiting as long as the server asks between attempts
            while (resource == null) {
                // Any failing poll throws an IOException out of getResourceInfo, which ends the
                // loop and fails the Result.
                val resourceInfo = getResourceInfo(resourceId)
                // Only the exact status string "ready" ends the loop. Any other status waits and
                // polls again.
                if (resourceInfo.status == "ready") {
                    // audioUrl is built from the base url and the resource id rather than taken
                    // from the response.
                    resource = Resource(
                        id = resourceInfo.id,
                        channelId = resourceInfo.channelId,
                        title = resourceInfo.content.title,
                        text = resourceInfo.content.text,
                        audioUrl = "$url/api/v1/activities/resource/${resourceInfo.id}/audio",
                        duration = resourceInfo.content.durationSeconds?.seconds,
                        imageId = resourceInfo.content.iconId,
                        sourceDisclaimer = resourceInfo.content.copyrightInfo,
                    )
                } else {
                    // Waits for the server's retryInSeconds, or one second when it is absent. With
                    // retryInSeconds of 3, about five polls fit into the 15-second budget.
                    delay(resourceInfo.retryInSeconds?.seconds ?: 1.seconds)
                }
            }
            resource
        }
    }

    /**
     * Throws instead of returning a Result, so that failures propagate to getResource's
     * runCatching and stop polling.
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

    /**
     * The ratings are encoded as 0, 1 and 2, the same codes that Int.toRating decodes.
     */
    suspend fun rateResource(
        resourceId: String,
        rating: Rating
    ): Result<Unit> {
        return runCatching {
            val response = client.post(
                "${url}/api/v1/activities/resource/$resourceId/rate"
            ) {
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(ResourceRatingRequestDto(
                    rating = when (rating) {
                        Rating.NONE -> 0
                        Rating.BAD -> 1
                        Rating.GOOD -> 2
                    }
                ))
            }
            // Unlike most calls, the error message here carries only the numeric status code.
            if (!response.status.isSuccess()) {
                throw IOException("Failed to set resource rating: ${response.status.value}")
            }
        }
    }

    /**
     * Report reasons are sent as codes 1 to 5; no reason uses 0.
     */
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
                setBody(ResourceReportRequestDto(
                    report = when(reportReason) {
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

    /**
     * These hold the most recently created or joined ride and its id pair. Each createRide or
     * joinRide overwrites them.
     */
    private var ride: Ride? = null
    private var rideJoinDto: RideJoinDto? = null


    /**
     * On success it records the ids in rideJoinDto. The returned Ride is the same instance stored
     * in ride, via also.
     */
    suspend fun createRide(name: String): Result<Ride> = runCatching {
        val dto = client
            .post("$url/api/v1/rides") {
                setBody(RideCreateRequestDto(name))
            }
            .requireBodyOnSuccess<RideCreateResponseDto>()

        rideJoinDto = RideJoinDto(dto.rideId, dto.rideArtId)

        Ride(
            id = dto.rideId,
            name = dto.rideName,
            riderIds = dto.riders.map { Rider(id = it.riderId, name = it.name) },
        ).also { ride = it }
    }

    /**
     * Stores the joined ride's ids and a Ride built from the response in the same way as
     * createRide.
     */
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
            url("${this@InfotainmentClient.url}/api/v1/channels/$channelId/rate")
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            // The API encodes ratings as integers.
            setBody(
                ChannelRatingRequestDto(
                    when (rating) {
                        Rating.NONE -> 0
                        Rating.BAD -> 1
                        Rating.GOOD -> 2
                    }
                )
            )
        }

        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to set channel rating: ${response.status} | ${response.bodyAsText()}"
            )
        }
    }

    /**
     * The history endpoint is called with POST and the session header.
     */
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

        // A missing channelId becomes an empty string. createdAt must be an ISO-8601 instant, for
        // example 2024-01-01T10:00:00Z; a malformed value or a rating outside 0 to 2 throws and
        // fails the whole list.
        response.body<HistoryResponseDto>().resources.map { resource ->
            HistoryEntry(
                resource = Resource(
                    id = resource.resourceId,
                    channelId = resource.channelId ?: "",
                    title = resource.resourceContent.title,
                    text = resource.resourceContent.text,
                    audioUrl = "$url/api/v1/activities/resource/${resource.resourceId}/audio",
                    duration = resource.resourceContent.durationSeconds?.toDuration(DurationUnit.SECONDS),
                    imageId = resource.resourceContent.iconId,
                    rating = resource.rating.toRating(),
                ),
                createdAt = Instant.parse(resource.createdAt).toEpochMilliseconds(),
            )
        }
    }

    suspend fun shouldPlayResource(
        triggers: List<Trigger>,
        location: Location
    ): Result<ShouldPlayResult> = runCatching {

        // Sends every candidate trigger as a resource id and trigger id pair, with the current UTC
        // time and the position, speed and heading from location.
        val response = client.post("$url/api/v1/activities/resources/should-play") {
            headers {
                appendSessionHeader()
            }

            contentType(ContentType.Application.Json)
            setBody(
                ShouldPlayRequestDto(
                    resourceTriggers = triggers.map {
                        ResourceTriggerDto(
                            resourceId = it.resourceId,
                            triggerId = it.id
                        )
                    },
                    timestamp = Clock.System.now().toString(),
                    location = LocationDto(
                        lat = location.latLng.latitude,
                        lng = location.latLng.longitude
                    ),
                    speedKmh = location.speedKmh,
                    headingDegrees = location.heading,
                )
            )
        }

        if (!response.status.isSuccess()) {
            throw IOException("Failed to check if resource should be played: ${response.status} | ${response.bodyAsText()}")
        }

        val body = response.body<ShouldPlayResponseDto>()

        // The quota and any notification are forwarded before the result is built, so they are
        // reported even when nothing should play.
        reportNewQuota(body.quota)
        body.notification?.toGenericNotification()?.let { onNotificationReceived(it) }

        // Matches the server's chosen trigger id against the triggers that were sent. For triggers
        // a and b with play.triggerId b, trigger b is returned. A missing play entry or an unknown
        // id gives null, which means nothing to play.
        val shouldStartTrigger =
            triggers.find { trigger -> trigger.id == body.play?.triggerId }
        // A cooldown of zero or less counts as no cooldown
        val cooldownDuration =
            body.cooldownSeconds?.toDuration(DurationUnit.SECONDS)?.takeIf { it > Duration.ZERO }
        val reason = body.reason

        return@runCatching ShouldPlayResult(
            triggerToPlay = shouldStartTrigger,
            cooldown = cooldownDuration,
            reason = reason
        )
    }

    /**
     * On success the decoded PlaybackStatusResponseDto is the Result value, typed only as Any.
     */
    suspend fun reportPlayBackStatus(playbackEvent: PlaybackEvent, latLng: LatLng?): Result<Any> =
        runCatching {
            val response = client.post("$url/api/v1/activities/resource/${playbackEvent.resourceId}/playback-status") {
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(playbackEvent.toPlaybackEventDto(latLng))
            }

            // Any notification is forwarded before the quota, and both happen before the Result
            // completes.
            if (response.status.isSuccess()) {
                response.body<PlaybackStatusResponseDto>().also { responseDto ->
                    responseDto.notification?.let { notificationDto ->
                        notificationDto.toGenericNotification()?.let { notification ->
                            onNotificationReceived(notification)
                        }
                    }
                    reportNewQuota(responseDto.quota)
                }
            } else {
                throw IOException("Failed to report playback status: ${response.status} | ${response.bodyAsText()}")
            }
        }

    /**
     * Every property value is stringified, and null becomes the text "null". For example, count to
     * 3 and x to null is sent as "3" and "null".
     */
    suspend fun increaseMetric(key: String, properties: Map<String, Any?>): Result<Unit> = runCatching {
        val response = client.post("$url/api/v1/metrics/increase") {
            headers { appendSessionHeader() }
            contentType(ContentType.Application.Json)
            setBody(MetricDto(key, properties = properties.mapValues { it.value.toString() }))
        }
        if (response.status.isSuccess()) {
            Unit
        } else {
            throw IOException("Failed to send metric: ${response.status} | ${response.bodyAsText()}")
        }
    }

    /**
     * The body carries the survey id, the result string and the current UTC time as an ISO-8601
     * string.
     */
    suspend fun reportSurveyNotificationResult(
        surveyId: String,
        result: String,
    ): Result<Unit> = runCatching {
        val response =
            client.post {
                url("${this@InfotainmentClient.url}/api/v1/survey/notification/callback")
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(
                    SurveyNotificationResultDto(
                        surveyId,
                        result,
                        Clock.System.now().toString(),
                    ),
                )
            }
        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to report survey notification result: ${response.status} | ${response.bodyAsText()}",
            )
        }
    }

    /**
     * Without arguments it reports a click with no action id. The interaction type is sent as
     * lowercase text, "clicked" or "dismissed".
     */
    suspend fun reportRemoteNotificationInteraction(
        notificationId: String,
        actionId: String? = null,
        interactionType: NotificationInteractionType = NotificationInteractionType.CLICKED,
    ): Result<Unit> = runCatching {
        val response =
            client.post {
                url("${this@InfotainmentClient.url}/api/v1/notifications/interactions")
                headers { appendSessionHeader() }
                contentType(ContentType.Application.Json)
                setBody(
                    NotificationInteractionRequestDto(
                        notificationId,
                        when (interactionType) {
                            NotificationInteractionType.CLICKED -> "clicked"
                            NotificationInteractionType.DISMISSED -> "dismissed"
                        },
                        actionId,
                    ),
                )
            }
        if (!response.status.isSuccess()) {
            throw IOException(
                "Failed to report notification feedback: ${response.status} | ${response.bodyAsText()}",
            )
        }
    }

  suspend fun updatePlaybackSettings(settings: PlaybackSettings) : Result<PlaybackSettings> = runCatching {
    // This local val shadows both the class property and the builder's url, so url(url) below
    // receives the full settings endpoint.
    val url = "$url/api/v1/settings"

    // prepareRequest defaults to GET, so the method is set to Post explicitly, and execute sends
    // the request.
    val response = client.prepareRequest {
      url(url)
      headers {
        appendSessionHeader()
      }

      contentType(ContentType.Application.Json)
      val data = PlaybackSettingsDto(settings.pauseBetweenPlayback, settings.repeatResources)
      setBody(data)
      method = HttpMethod.Post
    }.execute()

    if (!response.status.isSuccess()) {
      throw IOException("Failed to update playback settings: ${response.status} | ${response.bodyAsText()}")
    }

    // Returns the settings the server echoes back, which may differ from the ones sent.
    val newSettings = response.body<PlaybackSettingsDto>()
    newSettings.toPlaybackSettings()
  }

  /**
   * Fetches an icon as raw bytes with GET and an Accept header for JPEG. On failure the body is
   * read as text for the error message.
   */
  suspend fun fetchIcon(iconId: String): Result<ByteArray> = runCatching {
    val url = "$url/api/v1/icon/$iconId"

    val response = client.prepareRequest {
      url(url)
      headers {
        appendSessionHeader()
      }
      accept(ContentType.Image.JPEG)

      method = HttpMethod.Get
    }.execute()

    if (!response.status.isSuccess()) {
      throw IOException("Failed to fetch icon: ${response.status} | ${response.bodyAsText()}")
    }

    response.body<ByteArray>()
  }

    /**
     * Car state is read through the two lambdas on every request, so each call reports the current
     * connection and session state.
     */
    // Posts the location trail and channel list; the server answers with the remote trigger
    // (if any) and the interval until the next update.
    suspend fun getRemoteTrigger(
        channelIds: List<String>,
        locationTrail: List<Location>,
    ): Result<Pair<Trigger.Remote?, Duration?>> = runCatching {
        // Car state comes from the lambdas at call time. Each trail location becomes a point with
        // its position, timestamp, speed and heading.
        val response = client.post("$url/api/v1/triggers") {
            headers { appendSessionHeader() }
            contentType(ContentType.Application.Json)
            setBody(
                RemoteTriggerRequestDto(
                    trail = locationTrail.map { it.toTrailPointDto() },
                    channelIds = channelIds,
                    carConnected = carConnected(),
                    carSessionActive = carSessionActive(),
                )
            )
        }

        if (!response.status.isSuccess()) {
            throw IOException("Failed to get remote trigger: ${response.status} | ${response.bodyAsText()}")
        }

        val responseDto = response.body<RemoteTriggersResponseDto>()
        val trigger = responseDto.trigger?.toRemoteTrigger()
        // Unlike getActivities, this interval is only returned and is not stored in
        // nextUpdateCall. Either part of the pair is null when the server omits it.
        val updateInterval = responseDto.nextUpdateIntervalMs?.milliseconds

        trigger to updateInterval
    }

    /**
     * Posts the current position and speed to the server, forwards a received notification
     * and returns the interval after which the next check should happen.
     */
    suspend fun checkForRemoteNotification(
        latLng: LatLng,
        speedKmh: Double?,
    ): Result<Duration> = runCatching {
        // The body carries position, speed and car state positionally, in the order the DTO
        // constructor declares them.
        val response = client.post("$url/api/v1/notifications") {
            headers {
                appendSessionHeader()
            }
            contentType(ContentType.Application.Json)
            setBody(
                NotificationsRequestDto(
                    latLng.toLocation(),
                    speedKmh,
                    carConnected(),
                    carSessionActive(),
                )
            )
        }

        if (response.status.isSuccess()) {
            val successData = response.body<NotificationsResponseDto>()
            // Any notification is forwarded on the caller's context before the interval is
            // returned.
            successData.notifications?.toGenericNotification()?.let { notification ->
                onNotificationReceived(notification)
            }
            // The interval is required here and converted from milliseconds, so 60000 becomes one
            // minute.
            successData.nextUpdateIntervalMs.milliseconds
        } else {
            throw IOException("Failed to get notifications: ${response.status} | ${response.bodyAsText()}")
        }
    }

    /**
     * Logs only a non-null quota, but calls onQuotaUpdated on Main every time, passing null when
     * the response had no quota.
     */
    private suspend fun reportNewQuota(quota: QuotaDto?) {
        quota?.let { SdkLogger.i(TAG) { "New quota received: $it" } }
        withContext(Dispatchers.Main) {
            onQuotaUpdated(quota?.toQuota())
        }
    }

    companion object {
        /**
         * Upper bound for the exponential backoff between init retries, 30 seconds.
         */
        private const val RETRY_BACKOFF_MAX_MILLIS = 30_000L

        private const val TAG = "InfotainmentClient"

        /**
         * Header name under which the session id is sent on session-scoped requests.
         */
        const val HEADER_SESSION_ID = "Valsavik-SessionId"

        private const val HEADER_RETRY_COUNT = "Retry-Count"

        /**
         * A fixed sample ride with two riders, built once with the companion object.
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


/**
 * The line trigger's id is its resourceId, and activityId comes from the parent activity. Distance
 * and heading limits are widened to Double.
 */
private fun LineTriggerDto.toLine(activityId: String): Trigger.Line {

    return Trigger.Line(
        id = resourceId,
        resourceId = resourceId,
        activityId = activityId,
        channelId = channelId,
        boundingBox = bBox.toBoundingBox(),
        maxDistanceMeters = maxDistanceMeters.toDouble(),
        maxHeadingDiffDegrees = maxHeadingDiffDegrees.toDouble(),
        line = polyline.map { it.toLatLng() },
    )
}

/**
 * The DTO's min corner becomes bottomLeft and its max corner becomes topRight.
 */
private fun BoundingBoxDto.toBoundingBox() = BoundingBox(
    bottomLeft = min.toLatLng(),
    topRight = max.toLatLng(),
)

/**
 * Keeps the DTO's own id and widens the radius to Double.
 */
private fun PointTriggerDto.toPoint(activityId: String) = Trigger.Point(
    id = id,
    resourceId = resourceId,
    activityId = activityId,
    channelId = channelId,
    latLng = center.toLatLng(),
    radiusMeters = radiusInMeter.toDouble()
)

private fun LocationDto.toLatLng() = LatLng(
    latitude = lat,
    longitude = lng
)

/**
 * Arguments are passed positionally, latitude then longitude, matching LocationDto's lat and lng
 * order used in shouldPlayResource.
 */
internal fun LatLng.toLocation() = LocationDto(latitude, longitude)

/**
 * All line triggers come first, then all point triggers, each tagged with this activity's id. The
 * activity position is the last point of the first line trigger, or null if there are no line
 * triggers.
 */
internal fun ActivityDto.toActivity(): Activity {
    val lineTrigger = lineTrigger.orEmpty().map { it.toLine(id) }
    val pointTrigger = pointTrigger.orEmpty().map { it.toPoint(id) }
    val firstLine = lineTrigger.firstOrNull()

    // channelId falls back from the first line trigger to the first point trigger; if neither
    // exists, this throws. An activity with only point triggers P1 and P2 takes P1's channel.
    return Activity(
        id = id,
        latLng = firstLine?.line?.lastOrNull(),
        channelId = firstLine?.channelId
            ?: pointTrigger.firstOrNull()?.channelId
            ?: throw IllegalStateException("No channelId found in activity triggers"),
        trigger = lineTrigger + pointTrigger
    )
}

/**
 * A missing availability flag counts as available, and missing tags become an empty list.
 */
internal fun ChannelDto.toChannel(): Channel = Channel(
    id = id,
    name = title,
    summary = summary,
    description = description,
    rating = rating.toRating(),
    sampleResourceId = sampleResourceId,
    imageId = iconId,
    tags = tags.orEmpty(),
    available = available ?: true,
    sourceDisclaimer = copyrightInfo,
)

/**
 * Decodes the same 0, 1 and 2 codes that rateResource and rateChannel send; any other value
 * throws.
 */
internal fun Int.toRating(): Rating = when (this) {
    0 -> Rating.NONE
    1 -> Rating.BAD
    2 -> Rating.GOOD
    else -> throw IllegalArgumentException("Invalid rating value: $this")
}

/**
 * Server key names recognized as premium features. They are matched exactly, case included.
 */
private const val KEY_PAUSE_BETWEEN_PLAYBACK = "pause_between_playback"
private const val KEY_REPEAT_PLAYBACK = "repeat_playback"
private const val KEY_HISTORY = "history"

/**
 * Availability values, compared after the incoming value is lowercased.
 */
private const val VALUE_ENABLED = "enabled"
private const val VALUE_DISABLED = "disabled"
private const val VALUE_HIDDEN = "hidden"

/**
 * A null map gives an empty result, and entries with unknown keys or values are dropped. For
 * example, history to "Enabled", foo to "enabled" and repeat_playback to "beta" yields only
 * HISTORY to ENABLED.
 */
fun Map<String, String>?.toPremiumFeatures(): Map<PremiumFeature, FeatureAvailability> {
    return this.orEmpty().mapNotNull { (key, value) ->
        val feature = key.toPremiumFeature() ?: return@mapNotNull null
        val availability = value.toFeatureAvailability() ?: return@mapNotNull null
        feature to availability
    }.toMap()
}

private fun String.toPremiumFeature(): PremiumFeature? {
    return when (this) {
        KEY_PAUSE_BETWEEN_PLAYBACK -> PremiumFeature.PAUSE_BETWEEN_PLAYBACK
        KEY_REPEAT_PLAYBACK -> PremiumFeature.REPEAT_PLAYBACK
        KEY_HISTORY -> PremiumFeature.HISTORY
        else -> null
    }
}

private fun String.toFeatureAvailability(): FeatureAvailability? {
    return when (this.lowercase()) {
        VALUE_ENABLED -> FeatureAvailability.ENABLED
        VALUE_HIDDEN -> FeatureAvailability.HIDDEN
        VALUE_DISABLED -> FeatureAvailability.DISABLED
        else -> null
    }
}

/**
 * The timestamp is sent as its toString form, together with the position, speed and heading.
 */
internal fun Location.toTrailPointDto(): TrailEntryDto {
    return TrailEntryDto(
        location = this.latLng.toLocation(),
        timestamp = this.timestamp.toString(),
        speedKmh = this.speedKmh,
        headingDeg = this.heading,
    )
}

internal fun RemoteTriggerDto.toRemoteTrigger(): Trigger.Remote {
    return Trigger.Remote(
        id = triggerId,
        resourceId = resourceId,
        activityId = activityId,
        channelId = channelId
    )
}

/**
 * Passes played and maximum counts positionally and the label by name.
 */
internal fun QuotaDto.toQuota(): Quota =
    Quota(playedToday, maxDailyPlays, label = label)

/**
 * Buttons become Actions only when present. autoDismissAfterSec is read as whole seconds, so 10
 * becomes 10s.
 */
internal fun NotificationDto.toGenericNotification(): RemoteNotification =
    RemoteNotification(
        id = id,
        title = title,
        message = message,
        longMessage = longMessage,
        iconId = iconId,
        route = route,
        primaryButton = primaryButton?.let { RemoteNotification.Action(it.id, it.label, it.route) },
        secondaryButton = secondaryButton?.let { RemoteNotification.Action(it.id, it.label, it.route) },
        autoDismissAfter = autoDismissAfterSec?.toDuration(DurationUnit.SECONDS),
        audioMessageResourceId = audioMessageResourceId
    )

/**
 * A missing position or duration is sent as 0. Duration is truncated to whole seconds, so 90.9s
 * becomes 90.
 */
internal fun PlaybackEvent.toPlaybackEventDto(latLng: LatLng?): PlaybackStatusDto {
    return PlaybackStatusDto(
        resourceId = resourceId,
        activityId = activityId,
        triggerId = triggerId,
        status = status.value,
        position = positionSeconds?.toInt() ?: 0,
        durationSeconds = duration?.inWholeSeconds ?: 0,
        errorMessage = errorMessage,
        timestamp = timestamp.toString(),
        location = latLng?.toLocation()
    )
}

/**
 * Maps the survey DTO field by field, with surveyId becoming id.
 */
internal fun SurveyNotificationDto.toSurveyNotification(): SurveyNotification {
    return SurveyNotification(
        id = surveyId,
        title = title,
        message = message,
        iconId = iconId,
        url = url
    )
}

internal fun PlaybackSettingsDto.toPlaybackSettings(): PlaybackSettings {
    return PlaybackSettings(
        pauseBetweenPlayback = pauseBetweenPlayback,
        repeatResources = repeatResources
    )
}

/**
 * Each inquiry option's label becomes the poll option's text.
 */
internal fun UserInquiry.toQuickPoll(): QuickPoll {
    return QuickPoll(
        id = inquiryId,
        title = title,
        options = options.map {
            QuickPoll.Option(
                id = it.id,
                text = it.label
            )
        }
    )
}

/**
 * Missing packages and bullet points become empty lists, and premiumAccess is false when isPremium
 * is absent.
 */
fun PaymentConfigDto.toPaymentConfig(): PaymentConfig {
    return PaymentConfig(
        id = id,
        premiumLabel = premiumLabel,
        packages = packages.orEmpty().map { it.toPackage() },
        defaultPackageId = defaultPackageId,
        infoBanner = paymentBanner?.toPaymentBanner(),
        postPurchaseInfo = afterPurchaseScreen?.toPostPurchaseInfo(),
        bulletPoints = bulletPoints.orEmpty().map { it.toBulletPoint() },
        premiumAccess = isPremium ?: false,
    )
}

/**
 * storeProductId takes the first non-blank value among the play store offer id, the app store
 * product id and the package id. With a blank offer id and app store product "p1", it becomes
 * "p1".
 */
private fun PackageDto.toPackage(): PaymentConfig.Package {
    val playStore = playStoreOfferId
    val appStore = appStoreProductId
    return PaymentConfig.Package(
        id = id,
        storeProductId = playStore?.takeIf { it.isNotBlank() }?:appStore?.takeIf { it.isNotBlank() } ?: id,
        title = title,
        description = description,
        disclaimer = disclaimer,
        price = price,
        currency = currency,
        priceTag = priceTag,
        duration = duration,
        buttonText = buttonText,
        label = label,
        trialPeriodDays = trialPeriodDays,
    )
}

/**
 * Copies the after-purchase screen texts into PostPurchaseInfo.
 */
private fun AfterPurchaseScreenDto.toPostPurchaseInfo(): PaymentConfig.PostPurchaseInfo {
    return PaymentConfig.PostPurchaseInfo(
        title = title,
        message = message,
        buttonText = buttonText
    )
}

private fun BulletPointDto.toBulletPoint() = PaymentConfig.BulletPoint(
    title = title,
    description = description,
    iconId = iconId,
)

private fun PaymentBannerDto.toPaymentBanner(): PaymentConfig.InfoBanner {
    return PaymentConfig.InfoBanner(
        message = message,
        buttonText = buttonText
    )
}

/**
 * Maps every page field across and converts each embedded channel.
 */
internal fun OnboardingPageDto.toOnboardingPage(): OnboardingPage {
    return OnboardingPage(
        type = type,
        title = title,
        iconId = iconId,
        description = description,
        bottomDisclaimerMarkdown = bottomDisclaimerMarkdown,
        nextButtonLabel = nextButtonLabel,
        nextButtonIcon = nextButtonIcon,
        skipButtonLabel = skipButtonLabel,
        channels = channels.map { it.toOnboardingPageChannel() }
    )
}

/**
 * The channel's name becomes the page channel's title.
 */
private fun OnboardingPageChannelDto.toOnboardingPageChannel(): OnboardingPageChannel {
    return OnboardingPageChannel(
        title = name,
        summary = summary,
        iconId = iconId
    )
}

/**
 * Copies the server's web links into WebLinks field by field.
 */
internal fun LinksDto.toLinks(): WebLinks {
    return WebLinks(
        aboutDriveCast = aboutDriveCast,
        aboutValsavik = aboutValsavik,
        contactForm = contactForm,
        faq = faq,
        suggestNewChannel = suggestNewChannel
    )
}
