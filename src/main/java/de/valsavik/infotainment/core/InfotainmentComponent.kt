/*
 * Central SDK component. Its init block wires the HTTP client, the resource, channel and activity
 * repositories, trigger handling, playback and two polling handlers onto one supervisor scope.
 * Callbacks from the client feed a single State flow. A caller first calls initialize to start a
 * session and load channels, then passes locations to updateLocation; these only reach the
 * repositories and pollers once the state is initialized and enabled. The enable and disable
 * methods move enabledState and start or stop the pollers and playback. A snooze job calls enable
 * when its delay ends. Metric and report calls are fire-and-forget launches that only log their
 * outcome.
 */
package de.valsavik.infotainment.core

import kotlin.time.Duration.Companion.seconds
import de.valsavik.infotainment.core.datasource.InfotainmentClient
import de.valsavik.infotainment.core.logger.Logger
import de.valsavik.infotainment.core.logger.SdkLogger
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.FeatureAvailability
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.NotificationInteractionType
import de.valsavik.infotainment.core.model.OnboardingPage
import de.valsavik.infotainment.core.model.PaymentConfig
import de.valsavik.infotainment.core.model.PlaybackSettings
import de.valsavik.infotainment.core.model.PremiumFeature
import de.valsavik.infotainment.core.model.QuickPoll
import de.valsavik.infotainment.core.model.Quota
import de.valsavik.infotainment.core.model.RemoteNotification
import de.valsavik.infotainment.core.model.SurveyNotification
import de.valsavik.infotainment.core.model.SurveyNotificationResult
import de.valsavik.infotainment.core.model.WebLinks
import de.valsavik.infotainment.core.model.getLabel
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import de.valsavik.infotainment.core.playback.PlaybackRepository
import de.valsavik.infotainment.core.playback.PlaybackStatusReporter
import de.valsavik.infotainment.core.playback.TrackInfoFactory
import io.ktor.http.HttpHeaders
import kotlin.io.encoding.Base64
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet

const val SNOOZE_DURATION_SHORT_MIN = 15
const val SNOOZE_DURATION_LONG_MIN = 30

private const val TAG = "InfotainmentComponent"

/**
 * Wait before a playback settings change is sent; a newer change within this window replaces the
 * pending one.
 */
internal val PLAYBACK_SETTINGS_DEBOUNCE = 1.seconds

/**
 * Built only through Factory.create. Every lateinit property is assigned in init, so none is left
 * unset once construction returns.
 */
class InfotainmentComponent private constructor(
    val config: Config,
    val os: String,
    val customHeaders: () -> Map<String, String>,
    val locale: () -> String,
    val carConnected: () -> Boolean,
    val carSessionActive: () -> Boolean,
    private val resourcePlayer: ResourcePlayer,
    private val activeChannelStorage: ActiveChannelStorage,
    private val settingsStorage: SettingsStorage,
    private val imageCache: ImageCache?,
    private val manualPlaybackHandler: ManualPlaybackHandler,
    private val externalPlaybackValidator: ExternalPlaybackValidator,
    private val snoozeDuration: Duration,
    dispatcher: CoroutineDispatcher
) {
    /**
     * The credentials feed both the API client's basic auth and the headers built for audio
     * requests.
     */
    data class Config(
        val applicationId: String,
        val instanceId: String,
        val versionName: String,
        val versionCode: Long,
        val osVersion: String,
        val url: String,
        val credentials: Credentials
    )

    data class State(
        val initializing: Boolean = false,
        val enabledState: EnabledState = EnabledState.DisabledPermanently,
        val manualPlayback: Boolean = false,
        @Deprecated("")
        val manualModeCooldown: Duration? = null,
        val pauseTimeout: Duration? = null,
        val sessionId: String? = null,
        val quota: Quota? = null,
        val paymentConfig: PaymentConfig? = null,
        val quickPoll: QuickPoll? = null,
        val surveyUrl: String? = null,
        val surveyNotification: SurveyNotification? = null,
        val enableNotificationPolling: Boolean = false,
        val onboardingPages: List<OnboardingPage> = emptyList(),
        val webLinks: WebLinks? = null,
        val playbackSettings: PlaybackSettings? = null,
        val premiumFeatures: Map<PremiumFeature, FeatureAvailability> = emptyMap(),
    ) {
        /**
         * Requires a non-empty session id and no initialization in progress; a null or empty id
         * counts as not initialized.
         */
        val initialized get() = !sessionId.isNullOrEmpty() && !initializing
        /**
         * A missing total counts as 0. For example, used 0 with total null gives 0 >= 0, which is
         * true, and used 3 with total 5 is false. With no quota at all the result is false.
         */
        val quotaExceeded get() = quota?.let { it.used >= (it.total ?: 0) } ?: false
        val premiumAccess get() = paymentConfig?.premiumAccess ?: false
        /**
         * True only without premium access and with at least one package; a null config or null
         * packages give false.
         */
        val canPurchasePremium get() = !premiumAccess && !(paymentConfig?.packages.isNullOrEmpty())
    }

    /**
     * Only Enabled lets active-channel updates and locations through. DisabledTemporarily records
     * the instant its snooze ends.
     */
    sealed interface EnabledState {
        data object Enabled : EnabledState
        data object DisabledForSession : EnabledState
        data class DisabledTemporarily(val until: Instant): EnabledState
        data object DisabledPermanently : EnabledState
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the collectors, pollers and
     * other launches that share this scope.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob())
    /**
     * Exposed read-only and emitted to by casting back to MutableSharedFlow. With no replay or
     * buffer, notifications emitted while nobody collects are dropped.
     */
    val onRemoteNotification: SharedFlow<RemoteNotification> = MutableSharedFlow()

    /**
     * Changed through updateAndGet, so concurrent callbacks each apply their change to the latest
     * value.
     */
    internal val _state = MutableStateFlow(State())
    val state = _state.asStateFlow()

    lateinit var infotainmentClient: InfotainmentClient
        private set
    lateinit var resourceRepository: ResourceRepository
        private set
    lateinit var channelRepository: ChannelRepository
        private set
    lateinit var activityRepository: ActivityRepository
        private set
    lateinit var activeTriggerHandler: ActiveTriggerHandler
        private set
    internal lateinit var playbackRepository: PlaybackRepository
    private val notificationPollingHandler: NotificationPollingHandler
    private val remoteTriggerPollingHandler: RemoteTriggerPollingHandler
    val playbackState: StateFlow<PlaybackRepository.PlaybackState?>

    /**
     * Last settings the server sent or accepted; a failed debounced update rolls the state back to
     * these.
     */
    private var confirmedPlaybackSettings: PlaybackSettings? = null

    /**
     * Null until the first updateLocation, and that first stored location is what lets
     * updateLocation start the pollers.
     */
    private var location: Location? = null
    /**
     * Pending snooze coroutine that calls enable; clearSnoozeJob cancels it.
     */
    private var unmuteJob: Job? = null
    private var initializationJob: Job? = null
    private var updatePlaybackSettingsJob: Job? = null

    val sessionId get() = state.value.sessionId

    /**
     * True only for Enabled; every disabled variant, including a running snooze, gives false.
     */
    val enabled get() = _state.value.enabledState == EnabledState.Enabled

    @Deprecated("Use property quotaExceeded in State")
    val quotaExceeded get() = state.value.quota?.let { it.used >= (it.total ?: 0) } ?: false

    init {
        // onSessionReady uses playbackRepository, which is assigned further down in this init
        // block, so the client must not fire it during construction.
        infotainmentClient = InfotainmentClient(
            client = ClientFactory.createClient(
                credentials = config.credentials,
                applicationId = config.applicationId,
                deviceId = config.instanceId,
                versionName = config.versionName,
                versionCode = config.versionCode,
                osName = os,
                osVersion = config.osVersion,
                locale = locale,
                customHeaders = customHeaders
            ),
            url = config.url,
            versionCode = config.versionCode,
            os = os,
            maxInitRetries = MAX_INIT_RETRIES,
            carConnected = carConnected,
            carSessionActive = carSessionActive,
            onSessionReady = { sessionConfig ->
                _state.updateAndGet {
                    // Quota, polls, surveys and playback settings are left as they are here,
                    // because they arrive through their own callbacks. State is updated first so
                    // that getAudioRequestHeaders, called right after, reads the new session id.
                    it.copy(
                        manualModeCooldown = sessionConfig.manualModeCooldown,
                        pauseTimeout = sessionConfig.pauseTimeout,
                        sessionId = sessionConfig.sessionId,
                        paymentConfig = sessionConfig.paymentConfig,
                        enableNotificationPolling = sessionConfig.enableNotificationPolling,
                        onboardingPages = sessionConfig.onboardingPages,
                        webLinks = sessionConfig.webLinks,
                        premiumFeatures = sessionConfig.premiumFeatures
                    )
                }
                resourcePlayer.setHeader(getAudioRequestHeaders())
                playbackRepository.manualModeCooldown = sessionConfig.manualModeCooldown
                playbackRepository.pauseTimeout = sessionConfig.pauseTimeout
                SdkLogger.d(TAG) { state.value.toString() }
            },
            onNotificationReceived = { remoteNotification ->
                scope.launch {
                    (onRemoteNotification as MutableSharedFlow<RemoteNotification>).emit(remoteNotification)
                }
            },
            onQuotaUpdated = { newQuota ->
                _state.updateAndGet { it.copy(quota = newQuota) }
            },
            onQuickPollLoaded = { quickPoll ->
                _state.updateAndGet { it.copy(quickPoll = quickPoll) }
            },
            onSurveyUrlLoaded = { surveyUrl ->
                _state.updateAndGet { it.copy(surveyUrl = surveyUrl) }
            },
            onSurveyNotificationAvailably = { surveyNotification ->
                _state.updateAndGet { it.copy(surveyNotification = surveyNotification) }
            },
            onPlaybackSettingsLoaded = { playbackSettings ->
                confirmedPlaybackSettings = playbackSettings
                _state.updateAndGet { it.copy(playbackSettings = playbackSettings) }
            },
            onPremiumFeaturesLoaded = { premiumFeatures ->
                _state.updateAndGet { it.copy(premiumFeatures = premiumFeatures) }
            }
        )
        // Activity depends on channels, so the channel repository must exist first; all three
        // share the component scope and client.
        resourceRepository = ResourceRepository(scope, infotainmentClient)
        channelRepository = ChannelRepository(scope, activeChannelStorage, infotainmentClient)
        activityRepository = ActivityRepository(scope, channelRepository, infotainmentClient)
        // Pushes every channel state emission to the activity repository; the collector drops
        // these updates while the component is not enabled.
        scope.launch {
            channelRepository.state.collect(
                ActiveChannelsCollector(
                    component = this@InfotainmentComponent,
                    repository = activityRepository
                )
            )
        }
        activeTriggerHandler = ActiveTriggerHandler(
            scope = scope,
            activityRepository = activityRepository,
            channelRepository = channelRepository,
            infotainmentClient = infotainmentClient
        )
        // Location is read lazily, so the reporter gets whatever updateLocation last stored, or
        // null.
        val playbackStatusReporter = PlaybackStatusReporter(
            infotainmentClient = infotainmentClient,
            scope = scope,
            latLng = { location?.latLng }
        )
        resourcePlayer.addEventListener(playbackStatusReporter)

        playbackRepository = PlaybackRepository(
            resourcePlayer = resourcePlayer,
            trackInfoFactory = TrackInfoFactory(infotainmentComponent = this),
            manualPlaybackRequestHandler = manualPlaybackHandler,
            externalPlaybackValidator = externalPlaybackValidator,
            playbackStatusReporter = playbackStatusReporter,
            scope = scope
        )

        notificationPollingHandler = NotificationPollingHandler(
            infotainmentClient = infotainmentClient,
            scope = scope,
            locationProvider = { location }
        )

        // The provider is evaluated on each call, so polling always sends the ids of the currently
        // active channels. Received triggers go straight to playback.
        remoteTriggerPollingHandler = RemoteTriggerPollingHandler(
            infotainmentClient = infotainmentClient,
            scope = scope,
            activeChannelIdsProvider = {
                channelRepository.state.value.activeChannels.map { it.id }
            },
            onRemoteTriggerReceived = { remoteTriggerResponse ->
                playbackRepository.handlePlayback(
                    trigger = remoteTriggerResponse
                )
            }
        )

        // Locally active triggers reach playback through PlaybackTriggerCollector, which ignores
        // null.
        scope.launch {
            activeTriggerHandler.activeTrigger.collect(PlaybackTriggerCollector(component = this@InfotainmentComponent))
        }
        playbackState = playbackRepository.state
    }

    /**
     * Basic auth is built from the credentials; for example, user "u" with password "p" encodes
     * "u:p" to "Basic dTpw". Before any session exists, the session header carries
     * "no-session-id".
     */
    fun getAudioRequestHeaders(): Map<String, String> {
        return buildMap {
            put(
                HttpHeaders.Authorization,
                "Basic ${Base64.encode("${config.credentials.username}:${config.credentials.password}".encodeToByteArray())}"
            )
            put("Valsavik-InstanceId", config.instanceId)
            put("Valsavik-SessionId", sessionId ?: "no-session-id")
        }
    }

    /**
     * Returns early while a session exists or initialization is running. A failed session request
     * is not fatal: the channels fall back to an empty list and the feature is still enabled.
     */
    fun initialize(billingConfig: BillingConfig? = null) {
        if (state.value.initialized) {
            SdkLogger.i(TAG) { "Component already initialized." }
            return
        }
        if (state.value.initializing) {
            SdkLogger.i(TAG) { "Component is being initialized already." }
            return
        }

        SdkLogger.i(TAG) { "Initializing component with BillingConfig: $billingConfig" }
        initializationJob = scope.launch {
            _state.updateAndGet { it.copy(initializing = true) }
            val result = infotainmentClient.initializeSession(billingConfig)
            result.onFailure {
                SdkLogger.e(
                    TAG,
                    it
                ) { "Failed to initialize session" }
            }.onSuccess {
                SdkLogger.i(TAG) { "Fetched ${it.size} channels." }
            }
            // If deinitialize cancelled this job during the session request, the job stops here,
            // so no channels are set and enable is not called.
            ensureActive()
            channelRepository.setChannels(channels = result.getOrDefault(emptyList()))
            // A stored permanent disable outlives the session; otherwise initialization turns the
            // feature on.
            if (!settingsStorage.permanentlyDisabled) enable()
            // This line is skipped when the job is cancelled; deinitialize then resets the whole
            // state instead.
            _state.updateAndGet { it.copy(initializing = false) }
        }
    }

    /**
     * Cancels any snooze and clears the stored permanent flag before switching to Enabled.
     */
    fun enable() {
        SdkLogger.i(TAG) { "Enabling feature" }
        clearSnoozeJob()
        settingsStorage.permanentlyDisabled = false
        _state.updateAndGet { it.copy(enabledState = EnabledState.Enabled) }
        // enabledState is set above so that updateLocation's enabled check passes. Because
        // location is already stored, updateLocation will not start the pollers itself, so they
        // are started explicitly here; with no location yet, the first updateLocation starts them.
        location?.let {
            updateLocation(it)
            if (state.value.enableNotificationPolling) {
                notificationPollingHandler.start(it)
            }
            remoteTriggerPollingHandler.start()
        }
        activityRepository.refresh()
    }

    /**
     * Persists the disable, so the next initialize does not switch the feature back on.
     */
    fun disable() {
        SdkLogger.i(TAG) { "Disabling feature" }
        playbackRepository.stopPlayback()
        clearSnoozeJob()
        notificationPollingHandler.stop()
        remoteTriggerPollingHandler.stop()
        settingsStorage.permanentlyDisabled = true
        _state.updateAndGet {
            it.copy(enabledState = EnabledState.DisabledPermanently)
        }
    }

    /**
     * Uses the snoozeDuration given at creation, which defaults to 30 minutes in Factory.create.
     */
    fun disableTemporarily() {
        this.disableTemporarily(snoozeDuration)
    }

    /**
     * A null or negative duration becomes a session-long disable. Zero still counts as a snooze
     * that re-enables right after the delay.
     */
    fun disableTemporarily(duration: Duration?) {
        if (duration == null || duration.isNegative()) {
            disableForSession()
            return
        }

        SdkLogger.i(TAG) { "Disabling feature temporarily" }
        notificationPollingHandler.stop()
        remoteTriggerPollingHandler.stop()
        // For example, a 15-minute duration at 10:00 gives until = 10:15, and the job below calls
        // enable after those 15 minutes.
        _state.updateAndGet {
            it.copy(enabledState = EnabledState.DisabledTemporarily(until = Clock.System.now().plus(duration)))
        }
        playbackRepository.stopPlayback()
        // Re-enable once the snooze period has passed
        unmuteJob = scope.launch {
            delay(duration)
            enable()
        }
    }

    /**
     * Not persisted, so the next initialize enables again unless the feature was disabled
     * permanently.
     */
    fun disableForSession() {
        SdkLogger.i(TAG) { "Disabling feature for session" }
        playbackRepository.stopPlayback()
        clearSnoozeJob()
        notificationPollingHandler.stop()
        remoteTriggerPollingHandler.stop()
        _state.updateAndGet { it.copy(enabledState = EnabledState.DisabledForSession) }
    }

    private fun clearSnoozeJob() {
        if (unmuteJob != null) {
            SdkLogger.d(TAG) { "Clearing existing unmute job" }
            unmuteJob?.cancel()
            unmuteJob = null
        }
    }

    /**
     * The location is always stored, but the repositories, trigger checks and pollers see it only
     * while the state is initialized and enabled. Active triggers are checked only when playback
     * is ready for the next item. The pollers start only on the first stored location; later
     * starts come from enable.
     */
    fun updateLocation(location: Location) {
        val firstLocation = this.location == null
        this.location = location
        if (state.value.initialized && enabled) {
            activityRepository.updateLocation(location)
            remoteTriggerPollingHandler.updateLocation(location)
            if (playbackRepository.isReadyForNextPlayback()) { activeTriggerHandler.checkActiveTriggers(location) }
            if (firstLocation && state.value.enableNotificationPolling) {
                notificationPollingHandler.start(location)
            }
            if (firstLocation) {
                remoteTriggerPollingHandler.start()
            }
        }
    }

    fun setLogger(logger: Logger) {
        SdkLogger.initLogger(logger)
    }

    /**
     * The initialized check runs inside the coroutine, so it sees the state at launch time;
     * failures are only logged.
     */
    fun increaseMetric(key: String, properties: Map<String, Any?>) {
        scope.launch {
            if (!state.value.initialized) {
                SdkLogger.i(TAG) { "Skipping metric increase [$key] as component is not initialized yet." }
                return@launch
            }
            infotainmentClient.increaseMetric(key, properties)
                .onFailure {
                    SdkLogger.i(TAG) {
                        "Failed to increase metric [$key] due to $it"
                    }
                }.onSuccess {
                    SdkLogger.i(TAG) { "Metric increased: $key with properties $properties" }
                }
        }
    }

    /**
     * The poll is cleared from state before reporting, so it disappears even if the report fails.
     * The result is sent through the survey notification endpoint.
     */
    fun reportQuickPollResult(quickPollId: String, optionId: String) {
        _state.updateAndGet { it.copy(quickPoll = null) }
        scope.launch {
            infotainmentClient.reportSurveyNotificationResult(quickPollId, optionId)
                .onFailure {
                    SdkLogger.i(TAG) { "Failed to report quick poll result due to $it" }
                }.onSuccess {
                    SdkLogger.i(TAG) { "Reported quick poll result [$optionId]" }
                }
        }
    }

    /**
     * Does nothing without a survey notification or its id; the result is sent as its label.
     */
    fun reportSurveyNotificationResult(surveyNotificationResult: SurveyNotificationResult) {
        val notification = state.value.surveyNotification ?: return
        val id = notification.id ?: return
        scope.launch {
            infotainmentClient.reportSurveyNotificationResult(id, surveyNotificationResult.getLabel())
                .onFailure {
                    SdkLogger.i(TAG) { "Failed to report survey notification result due to $it" }
                }.onSuccess {
                    SdkLogger.i(TAG) { "Reported survey notification result" }
                }
        }
    }

    fun reportRemoteNotificationInteraction(
        notificationId: String,
        actionId: String? = null,
        interactionType: NotificationInteractionType = NotificationInteractionType.CLICKED
    ) {
        scope.launch {
            infotainmentClient.reportRemoteNotificationInteraction(
                notificationId,
                actionId,
                interactionType
            ).onFailure {
                SdkLogger.i(TAG) { "Failed to report notification interaction due to $it" }
            }.onSuccess {
                SdkLogger.i(TAG) { "Reported notification feedback [$actionId]" }
            }
        }
    }

    /**
     * Optimistic, debounced update. State shows the new settings at once, and each call cancels
     * the pending send, so only the last call within the debounce window reaches the server. For
     * example, calls at 0 ms and 400 ms send only the second, at about 1400 ms. On failure, state
     * reverts to confirmedPlaybackSettings.
     */
    fun updatePlaybackSettings(playbackSettings: PlaybackSettings) {
        _state.updateAndGet { it.copy(playbackSettings = playbackSettings) }
        updatePlaybackSettingsJob?.cancel()
        updatePlaybackSettingsJob = scope.launch {
            delay(PLAYBACK_SETTINGS_DEBOUNCE)
            infotainmentClient.updatePlaybackSettings(playbackSettings)
                .onFailure {
                    SdkLogger.i(TAG) { "Failed to update playback settings due to $it" }
                    _state.updateAndGet { state -> state.copy(playbackSettings = confirmedPlaybackSettings) }
                }.onSuccess {
                    confirmedPlaybackSettings = playbackSettings
                    SdkLogger.i(TAG) { "Updated playback settings" }
                }
        }
    }

    /**
     * Keeps the repository flag and the exposed state in step.
     */
    fun setManualPlayback(enabled: Boolean) {
        SdkLogger.i(TAG) { "Setting manual playback to [$enabled]" }
        playbackRepository.manualPlayback = enabled
        _state.updateAndGet { it.copy(manualPlayback = enabled) }
    }

    /**
     * Stops playback, the snooze and the pollers the same way disableForSession does, then resets
     * state to its defaults. This clears the session id and shows DisabledPermanently without
     * changing the stored setting.
     */
    fun deinitialize() {
        SdkLogger.i(TAG) { "Deinitializing component" }
        initializationJob?.cancel()
        initializationJob = null
        disableForSession()
        _state.value = State()
    }

    /**
     * Exceptions from the repository reach the caller.
     */
    @Throws(Exception::class)
    suspend fun playStatelessResource(resourceId: String, shouldValidate: Boolean = false) {
        playbackRepository.playStatelessResource(resourceId, shouldValidate)
    }

    /**
     * Errors thrown during playback are logged instead of reaching the caller.
     */
    @Deprecated("Use the suspending playStatelessResource instead")
    fun playStatelessResourceAsync(resourceId: String, shouldValidate: Boolean = false) {
        scope.launch {
            try {
                playbackRepository.playStatelessResource(resourceId, shouldValidate)
            } catch (throwable: Throwable) {
                SdkLogger.e(TAG, throwable) { "Failed to play stateless resource $resourceId" }
            }
        }
    }

    fun pausePlayback() {
        playbackRepository.pausePlayback()
    }

    fun resumePlayback() {
        playbackRepository.resumePlayback()
    }

    fun stopPlayback() {
        playbackRepository.stopPlayback()
    }

    fun stopPlayback(resourceId: String) {
        playbackRepository.stopPlayback(resourceId)
    }

    fun addOnPlaybackDoneListener(listener: OnPlaybackDoneListener) {
        playbackRepository.addOnPlaybackDoneListener(listener)
    }

    /**
     * Looks in the cache only; returns null when no cache was given or the image is absent.
     */
    suspend fun getImage(imageId: String): ByteArray? {
        return imageCache?.getImageFromCache(imageId)
    }

    /**
     * Returns cached bytes when present; otherwise fetches the icon, caches it on success and
     * returns null on failure.
     */
    suspend fun getOrFetchImage(imageId: String): ByteArray? {
        val cachedImage = imageCache?.getImageFromCache(imageId)
        if (cachedImage != null) return cachedImage
        val result = infotainmentClient.fetchIcon(imageId)
        result.onSuccess { bytes ->
            SdkLogger.i(TAG) { "Fetched icon '$imageId' (${bytes.size} bytes)" }
            imageCache?.writeToCache(imageId, bytes)
        }.onFailure {
            SdkLogger.e(TAG) { "Failed to fetch icon '$imageId': $it" }
        }
        return result.getOrNull()
    }

    companion object Factory {
        /**
         * Passed to the client as its limit on session initialization retries.
         */
        private const val MAX_INIT_RETRIES = 20

        /**
         * Defaults are no image cache, a 30-minute snooze and Dispatchers.Default for the
         * component scope.
         */
        fun create(
            resourcePlayer: ResourcePlayer,
            config: Config,
            locale: () -> String,
            carConnected: () -> Boolean,
            carSessionActive: () -> Boolean,
            customHeaders: () -> Map<String, String>,
            manualPlaybackHandler: ManualPlaybackHandler,
            externalPlaybackValidator: ExternalPlaybackValidator,
            activeChannelStorage: ActiveChannelStorage,
            settingsStorage: SettingsStorage,
            imageCache: ImageCache? = null,
            os: String = defaultOsName,
            snoozeDuration: Duration = 30.minutes,
            dispatcher: CoroutineDispatcher = Dispatchers.Default
        ): InfotainmentComponent {
            return InfotainmentComponent(
                config,
                os,
                customHeaders,
                locale,
                carConnected,
                carSessionActive,
                resourcePlayer,
                activeChannelStorage,
                settingsStorage,
                imageCache,
                manualPlaybackHandler,
                externalPlaybackValidator,
                snoozeDuration,
                dispatcher
            )
        }
    }
}
