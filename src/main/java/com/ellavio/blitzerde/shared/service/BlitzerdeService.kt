/*
 * Runs the app's long-lived location service. It feeds each position to the alert SDK, the
 * navigation SDK and the foreground notification, and it wires audio, warning and notification
 * handlers to the process lifecycle. onCreate registers listeners and starts background loops, and
 * onStartCommand starts location updates and telemetry. The private stopService undoes that setup,
 * leaves the foreground, and then ends the whole process. The companion starts and stops the
 * service from outside, and the `notification` field holds the last notification shown so that
 * repeated refreshes can skip identical ones.
 */
package com.ellavio.blitzerde.shared.service

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE
import android.os.IBinder

import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner

import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.AudioStateAwareJobCanceler
import com.ellavio.blitzerde.shared.audio.AudioWarningGpsAccuracyHandler
import com.ellavio.blitzerde.shared.audio.StartupAudioAnnouncementHandler
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.tts.LifecycleAwareTextToSpeechInitializer
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionResetter
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.config.ServiceUrlUpdater
import com.ellavio.blitzerde.shared.feature.confirmation.ConfirmationNotificationHandler
import com.ellavio.blitzerde.shared.feature.drivecast.InfotainmentFeatureHandler
import com.ellavio.blitzerde.shared.feature.news.NEWS_NOTIFICATION_ID
import com.ellavio.blitzerde.shared.feature.news.NewsNotificationDispatcher
import com.ellavio.blitzerde.shared.feature.notification.ControlSoundAudioNotificationHandler
import com.ellavio.blitzerde.shared.feature.notification.EnergySavingModeNotificationHandler
import com.ellavio.blitzerde.shared.feature.notification.ServiceConnectionAudioNotificationHandler
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamStartStopHandler
import com.ellavio.blitzerde.shared.location.provider.LocationConverter
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.location.state.AndroidGpsFixProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.monitoring.CpuAndBatteryLogger
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.notification.ForegroundNotificationProvider
import com.ellavio.blitzerde.shared.service.notification.isDifferent
import com.ellavio.blitzerde.shared.toGMLocation
import com.ellavio.blitzerde.shared.utils.LocationUtils
import com.ellavio.blitzerde.shared.utils.PermissionUtils
import com.ellavio.blitzerde.shared.utils.infoString
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import com.ellavio.blitzerde.shared.utils.launchInLoop
import com.ellavio.blitzerde.shared.utils.unregisterReceiverSafe
import com.ellavio.blitzerde.shared.warning.WarningHandler
import com.ellavio.blitzerde.shared.warning.dispatcher.WarningNotificationHandler

import dagger.hilt.android.AndroidEntryPoint

import java.util.UUID

import javax.inject.Inject
import javax.inject.Named

import kotlin.system.exitProcess
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.utils.UUIDUtils
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.ui.voice.instructions.VoiceInstructionHandler
import net.ixdavel.telemetry.infrastructure.TelemetryController

/**
 * Hilt injects all the lateinit fields below before onCreate runs, so they can be used from
 * onCreate onward.
 */
@AndroidEntryPoint
class BlitzerdeService : Hilt_BlitzerdeService(),
    LocationUpdateListener,
    AvailabilityStateListener,
    NavigationEventHandler.OnDestinationReachedListener {

    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    @Inject
    lateinit var audioPlayer: AudioPlayer

    @Inject
    lateinit var audioStateAwareJobCanceler: AudioStateAwareJobCanceler

    @Inject
    lateinit var audioWarningGpsAccuracyHandler: AudioWarningGpsAccuracyHandler

    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    lateinit var carSessionState: CarSessionState

    @Inject
    lateinit var confirmationNotificationHandler: ConfirmationNotificationHandler

    @Inject
    lateinit var cpuAndBatteryLogger: CpuAndBatteryLogger

    @Inject
    lateinit var cpuUsageMonitor: CpuUsageMonitor

    @Inject
    lateinit var controlSoundAudioNotificationHandler: ControlSoundAudioNotificationHandler

    @Inject
    lateinit var energySavingModeNotificationHandler: EnergySavingModeNotificationHandler

    @Inject
    lateinit var foregroundNotificationProvider: ForegroundNotificationProvider

    @Inject
    lateinit var gpsFixProvider: AndroidGpsFixProvider

    @Inject
    lateinit var idleConnectionResetter: IdleConnectionResetter

    @Inject
    lateinit var infotainmentFeatureHandler: InfotainmentFeatureHandler

    @Inject
    lateinit var lifecycleAwareTextToSpeechInitializer: LifecycleAwareTextToSpeechInitializer

    @Inject
    lateinit var locationConverter: LocationConverter

    @Inject
    lateinit var locationProvider: LocationProvider

    @Inject
    @Named("PredictedLocationProvider")
    lateinit var predictedLocationProvider: LocationProvider

    @Inject
    lateinit var navigationSdk: NavigationSdk

    @Inject
    lateinit var newsNotificationDispatcher: NewsNotificationDispatcher

    @Inject
    lateinit var radioStreamStartStopHandler: RadioStreamStartStopHandler

    @Inject
    lateinit var serviceConnectionAudioNotificationHandler: ServiceConnectionAudioNotificationHandler

    @Inject
    lateinit var serviceUrlUpdater: ServiceUrlUpdater

    @Inject
    lateinit var soundcheckAudioAnnouncementHandler: StartupAudioAnnouncementHandler

    @Inject
    lateinit var telemetryController: TelemetryController

    @Inject
    lateinit var voiceInstructionHandler: VoiceInstructionHandler

    @Inject
    lateinit var warningHandler: WarningHandler

    @Inject
    lateinit var warningNotificationHandler: WarningNotificationHandler

    /**
     * Main-thread scope for the refresh loops and delayed jobs. With SupervisorJob, a failing
     * child does not cancel its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The last notification that startForeground accepted. It stays null until the first
     * successful call, and it is the baseline for the isDifferent check.
     */
    private var notification: Notification? = null
    /**
     * Kept so the private stopService can unregister the receiver that onCreate registered.
     */
    private var closeAppBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Creates a new random UUID and tags it on every call. For that reason the SDK init in
     * onCreate and the telemetry start in startService get different IDs.
     */
    private fun getSessionId() = UUID.randomUUID().toString()
        .let { uuid -> UUIDUtils.applyTag(uuid, ANDROID_SESSION_TAG) }

    override fun onCreate() {
        super.onCreate()
        AppLogger.i { "onCreate [$this]" }
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("BlitzerdeService created"))
        // Calls startForeground with a new notification before any other setup. Android expects a
        // service launched through startForegroundService to do this soon after it starts.
        forceUpdateNotification()
        locationProvider.addLocationUpdateListener(this)
        try {
            // A failure here is only logged, so the rest of onCreate still runs.
            gpsFixProvider.start()
        } catch (e: Exception) {
            AppLogger.e(e)
        }

        lifecycleAwareTextToSpeechInitializer.initialize()

        // The alert and availability listeners are registered before init is called with the
        // session ID.
        blitzerdeSdk.apply {
            alertSignalHandler.addAlertSignalListener(warningHandler)
            addReportingAvailabilityListener(availabilityStateListener = this@BlitzerdeService)
            init(sessionId = getSessionId())
        }

        // Ties destination arrival to onDestinationReached, which ends navigation.
        navigationSdk.addOnDestinationReachedListener(this)

        // The close broadcast carries a delay that goes to the companion stopService. When that
        // delay is null, the companion waits 500 ms.
        closeAppBroadcastReceiver = CloseAppBroadcastReceiver.register(this, onClose = { duration ->
            stopService(context = this, delayDuration = duration)
        })

        // These handlers observe the lifecycle of the whole app process, not of this service.
        ProcessLifecycleOwner.get().lifecycle.apply {
            addObserver(soundcheckAudioAnnouncementHandler)
            addObserver(warningNotificationHandler)
            addObserver(confirmationNotificationHandler)
        }

        // Waits one second, then speaks a prompt only when location services are off and the
        // no-GPS audio warning setting is on.
        scope.launch {
            delay(1.seconds)
            if (!LocationUtils.isLocationEnabled(this@BlitzerdeService)
                && PreferenceDelegate.getBoolean(R.string.key_settings_audio_no_gps_warning)) {
                audioPlayer.playTextToSpeech(R.string.voice_enable_location_services, priority = AudioPlayer.PRIORITY_DEFAULT)
            }
        }

        // Update the foreground notification on every car session state change
        scope.launchAndCollect(carSessionState.state) { updateForegroundNotification() }
        // Rebuilds the notification every second, which acts as a fallback for changes that no
        // listener reports. If nothing changed, the isDifferent check skips startForeground.
        scope.launchInLoop(1.seconds) {
            updateForegroundNotification()
        }
        // Both monitors are stopped again in the private stopService.
        cpuUsageMonitor.start()
        cpuAndBatteryLogger.start()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the notification without the isDifferent comparison, so content that depends on
        // the configuration is refreshed.
        forceUpdateNotification()
    }

    /**
     * Returning null means clients cannot bind. The service is only controlled through start and
     * stop intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When the system restarts a sticky service it delivers a null intent. In that case this
        // becomes false and the next return value is START_NOT_STICKY.
        val keepServiceAwake = intent?.getBooleanExtra(STICKY, false) ?: false
        AppLogger.i { "onStartCommand(${intent?.infoString()})" }
        // Runs on every start command, so a repeated start calls the location and telemetry start
        // methods again.
        startService()
        return when {
            keepServiceAwake -> START_STICKY
            else -> START_NOT_STICKY
        }
    }

    private fun startService() {
        AppLogger.i { "Starting service [$this]" }
        // If startLocationUpdates throws, telemetry is not started on that call. The exception is
        // logged and the method continues.
        try {
            locationProvider.startLocationUpdates()
            telemetryController.start(sessionId = getSessionId())
        } catch (e: Exception) {
            AppLogger.e { "$e" }
        }
        // The predicted provider is started outside the try, so an exception from it propagates
        // out of onStartCommand.
        predictedLocationProvider.startLocationUpdates()
        // Sends the cached fix right away, so the SDKs and the notification do not have to wait
        // for the first new update.
        locationProvider.lastKnownLocation?.let { propagateLocation(it) }
        forceUpdateNotification()
    }

    override fun onDestroy() {
        AppLogger.i { "Destroying service [$this]" }
        AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("BlitzerdeService destroyed"))
        // Releases everything before super.onDestroy. The call also ends the process after a short
        // wait.
        stopService()
        super.onDestroy()
    }

    /**
     * Only adds a log line around the framework call. The companion stopService reaches the
     * service through this path.
     */
    override fun stopService(intent: Intent?): Boolean {
        AppLogger.i { "Stopping service [$this]" }
        return super.stopService(intent)
    }

    /**
     * Reverses the setup in onCreate and startService: telemetry, SDK listeners, location
     * providers, monitors, notifications, the close receiver and the foreground state.
     */
    private fun stopService() {
        telemetryController.stop()
        blitzerdeSdk.apply {
            stop()
            removeReportingAvailabilityListener(this@BlitzerdeService)
        }
        navigationSdk.stopNavigation()
        locationProvider.stopLocationUpdates()
        locationProvider.removeLocationUpdateListener(this)
        predictedLocationProvider.stopLocationUpdates()
        gpsFixProvider.stop()
        cpuUsageMonitor.stop()
        cpuAndBatteryLogger.stop()
        cancelAllNotification()
        unregisterReceiverSafe(receiver = closeAppBroadcastReceiver)
        // REMOVE takes the foreground notification down when leaving the foreground, because its
        // ID is not exempt.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        // Stops this instance from inside. The process exit below then runs on the main scope.
        stopSelf()

        // When a car session is active, the exit waits EXIT_DELAY_MILLIS (1000 ms). Otherwise
        // exitProcess(0) is called right away, and runCatching absorbs any exception it throws.
        scope.launch {
            if (carSessionState.sessionActive) {
                AppLogger.i { "Waiting [${EXIT_DELAY_MILLIS}ms] before exit process" }
                delay(EXIT_DELAY_MILLIS.milliseconds)
            }
            runCatching { exitProcess(0) }
        }
    }

    /**
     * Cancels all notifications except of [EXEMPT_NOTIFICATIONS_TO_CLOSE]
     */
    private fun cancelAllNotification() {
        // If the manager is null, the safe calls skip cancelling entirely.
        val notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
        // activeNotifications lists only the notifications this app has posted. Each one is
        // cancelled by ID unless that ID is in the exempt set.
        notificationManager?.activeNotifications?.forEach { notification ->
            if (notification.id !in EXEMPT_NOTIFICATIONS_TO_CLOSE) {
                AppLogger.i { "Canceling notification with ID: ${notification.id}" }
                notificationManager.cancel(notification.id)
            }
        }
    }

    /**
     * A change in reporting availability can change the notification content, so the notification
     * is refreshed through the compared path.
     */
    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) =
        updateForegroundNotification()

    override fun onLocationUpdated(location: net.ixdavel.blitzerde.model.Location) {
        // Converts the SDK location before sharing it, so every consumer receives the converted
        // form.
        val convertedLocation = locationConverter.convert(location)
        propagateLocation(convertedLocation)
    }

    private fun propagateLocation(location: Location) {
        // The first position seen while the config is uninitialized starts a config load for that
        // coordinate. Later positions skip this until initialized is true.
        if (!appConfigRepository.initialized) {
            appConfigRepository.loadConfig(location.latLng)
        }
        // The SDK update runs on Dispatchers.Default, off the main thread. The navigation update
        // and the notification refresh run on the caller's thread.
        scope.launch(Dispatchers.Default) { blitzerdeSdk.updateLocation(location) }
        navigationSdk.updateLocation(location.toGMLocation())
        updateForegroundNotification()
    }

    /**
     * Skips both the running check and the isDifferent comparison, so startForeground is always
     * called with a new notification.
     */
    private fun forceUpdateNotification() = updateForegroundNotification(
        notification = createNotification()
    )

    private fun updateForegroundNotification() {
        when {
            // Does nothing unless the system reports this service as running, so callbacks
            // arriving before start or after stop post nothing.
            !isServiceRunning(BlitzerdeService::class.java) -> Unit
            else -> createNotification()
                .takeIf { notification == null || notification!!.isDifferent(it) }
                ?.let { newNotification -> updateForegroundNotification(newNotification) }
        }
    }

    /**
     * While a car session is active, the notification is built without a content intent.
     */
    private fun createNotification(): Notification = foregroundNotificationProvider.getNotification(
        contentIntentEnabled = !carSessionState.sessionActive
    )

    /**
     * On API 34 and above, startForeground also needs the service type, here location. Before
     * that, the two-argument form is used.
     */
    private fun updateForegroundNotification(notification: Notification) {
        try {
            when {
                SDK_INT >= UPSIDE_DOWN_CAKE -> startForeground(
                    FOREGROUND_NOTIFICATION_ID,
                    notification,
                    FOREGROUND_SERVICE_TYPE_LOCATION
                )
                else -> startForeground(FOREGROUND_NOTIFICATION_ID, notification)
            }
            // Set only after startForeground succeeds. After a failure the old baseline stays, so
            // the next refresh still sees a difference and tries again.
            this.notification = notification
        } catch (e: Exception) {
            // Any exception from startForeground is logged and not rethrown, so callers such as
            // the one-second loop keep running.
            AppLogger.e { "$e" }
        }
    }

    override fun onDestinationReached(navigationResult: NavigationResult) {
        // Ends navigation as soon as the destination is reached, using the same call the private
        // stopService makes.
        navigationSdk.stopNavigation()
    }

    companion object {

        /**
         * How long the exit waits while a car session is active.
         */
        private const val EXIT_DELAY_MILLIS = 1000L
        const val REPORT_WARNING_INTENT_DATA = "blitzerdex://report"
        /**
         * Intent extra key. Its value comes from the background-mode setting and decides between
         * START_STICKY and START_NOT_STICKY.
         */
        const val STICKY = "sticky"

        private const val ANDROID_SESSION_TAG = "a4"
        /**
         * Passed to startForeground as the notification ID. It is not in
         * EXEMPT_NOTIFICATIONS_TO_CLOSE, so it is removed on stop.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 16
        /**
         * In the exempt set, so a notification with this ID survives the cancel pass on stop.
         */
        private const val AUTO_CLOSE_NOTIFICATION_ID = 1258

        /**
         * IDs that cancelAllNotification leaves in place. Any ID not listed here, including the
         * foreground one, is cancelled.
         */
        private val EXEMPT_NOTIFICATIONS_TO_CLOSE = setOf(
            AUTO_CLOSE_NOTIFICATION_ID,
            NEWS_NOTIFICATION_ID,
            6684
        )

        /**
         * Starts the [BlitzerdeService].
         *
         * This method checks whether the service is already running before trying to start
         * it.
         */
        fun startService(context: Context) {

            // The permission check comes first. Without fine location, the method returns before
            // building an intent or checking whether the service is running.
            if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppLogger.i { "Cannot start Service -> [ACCESS_FINE_LOCATION] not granted" }
                return
            }

            // The sticky flag is read from the setting at start time, so changing the setting
            // takes effect on the next start.
            val intent = Intent(context, BlitzerdeService::class.java)
                .putExtra(STICKY, PreferenceDelegate.getBoolean(R.string.key_settings_allow_background_mode))

            // Returns early when the service already runs, so no second start command is sent.
            if (context.isServiceRunning(BlitzerdeService::class.java)) {
                AppLogger.i { "Service [$this@Companion] already running" }
                return
            }

            // The foreground start is tried first. If it throws or the API is below 26, the plain
            // start below is tried. If both fail, an error is posted.
            if (tryStartInForegroundSafe(context, intent)) {
                AppLogger.i { "Service startup successfully initialized for [foreground]" }
                return
            }

            if (tryStartService(context, intent)) {
                AppLogger.i { "Service startup successfully initialized for [background]" }
                return
            }

            AppAnalytics.postError(Exception("Could not start service"))
        }

        private fun tryStartInForegroundSafe(context: Context, intent: Intent): Boolean {
            return try {
                // Returns false on API levels below 26 without attempting anything, so those
                // devices go straight to the plain start.
                if (SDK_INT >= Build.VERSION_CODES.O) {
                    AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("SDK newer than API v26 -> Starting service in foreground"))
                    context.startForegroundService(intent)
                    true
                } else false
            } catch (e: Exception) {
                // The exception is reported here but not rethrown, so the caller can fall back to
                // tryStartService.
                AppAnalytics.postError(e)
                false
            }
        }

        private fun tryStartService(context: Context, intent: Intent): Boolean {
            return try {
                AppAnalytics.postBreadcrumb(AppAnalytics.Breadcrumb.ServiceLifecycle("Starting service in background on pre-O device"))
                // Also reached on API 26 and above when startForegroundService threw.
                context.startService(intent)
                true
            } catch (e: Exception) {
                AppAnalytics.postError(e)
                false
            }
        }

        // Stops the service after the given delay, 500 ms by default
        fun stopService(context: Context, delayDuration: Duration? = null) {
            // Each call creates its own MainScope. The stop runs after the delay even if the
            // caller is already gone.
            MainScope().launch {
                AppLogger.i { "stopService() called with delay: $delayDuration" }
                delay(delayDuration ?: 500.milliseconds)
                // Uses the application context for the intent, so a short-lived caller context is
                // not captured in the component reference.
                context.stopService(
                    Intent(
                        context.applicationContext,
                        BlitzerdeService::class.java
                    )
                )
            }
        }
    }

    /**
     * Restarts through the companion startService, so the permission check and the already-running
     * check still apply.
     */
    class RestartBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            AppLogger.i { "Service killed -> restart" }
            startService(context)
        }
    }
}
