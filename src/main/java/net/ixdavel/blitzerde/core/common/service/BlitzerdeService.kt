/*
 * Runs the app's location pipeline as a foreground service. On creation it starts the location,
 * GPS-fix, predicted-location and telemetry providers, attaches the warning and
 * reporting-availability listeners, and initializes the blitzerde SDK. Each location update is
 * forwarded to both the blitzerde and navigation SDKs. The foreground notification is rebuilt on
 * location updates, configuration changes, start commands and availability changes, but it is
 * re-posted only when its "hash" extra changes. Shutdown goes through onDestroy, which releases
 * every provider and listener, removes the notification and exits the process; the companion
 * functions and broadcast receivers are the outside entry points.
 */
package net.ixdavel.blitzerde.core.common.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.lifecycle.ProcessLifecycleOwner
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import kotlin.system.exitProcess
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.core.common.R
import net.ixdavel.blitzerde.core.common.audio.AudioWarningGpsAccuracyHandler
import net.ixdavel.blitzerde.core.common.audio.ServiceConnectionAudioNotificationHandler
import net.ixdavel.blitzerde.core.common.audio.StartupAudioAnnouncementHandler
import net.ixdavel.blitzerde.core.common.car.CarConnection
import net.ixdavel.blitzerde.core.common.filelogging.SessionFileLogger
import net.ixdavel.blitzerde.core.common.location.state.AndroidGpsFixProvider
import net.ixdavel.blitzerde.core.common.news.NewsNotificationDispatcher
import net.ixdavel.blitzerde.core.common.service.notification.NotificationProvider
import net.ixdavel.blitzerde.core.common.utils.LocationUtils
import net.ixdavel.blitzerde.core.common.utils.registerReceiverExported
import net.ixdavel.blitzerde.core.common.utils.unregisterReceiverSafe
import net.ixdavel.blitzerde.core.common.warning.WarningHandler
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.utils.UUIDUtils
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.location.LocationProvider.LocationUpdateListener
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ServiceUtils
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler.OnDestinationReachedListener
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.telemetry.infrastructure.TelemetryController

/**
 * Hilt fills the injected lateinit fields inside super.onCreate() of the generated base class, so
 * no injected field may be touched before that call.
 */
@AndroidEntryPoint
class BlitzerdeService : Hilt_BlitzerdeService(), LocationUpdateListener, AvailabilityStateListener,
    OnDestinationReachedListener {
    @Inject lateinit var context: Context

    @Inject lateinit var audioPlayer: AudioPlayer

    @Inject lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject lateinit var navigationSdk: NavigationSdk

    @Inject lateinit var telemetryController: TelemetryController

    /**
     * The Named qualifier separates this provider from locationProvider below, since both have the
     * type LocationProvider.
     */
    @Inject @Named("PredictedLocationProvider")
    lateinit var predictedLocationProvider: LocationProvider

    @Inject lateinit var sessionFileLogger: SessionFileLogger

    @Inject lateinit var locationProvider: LocationProvider

    @Inject lateinit var gpsFixProvider: AndroidGpsFixProvider

    @Inject lateinit var audioWarningGpsAccuracyHandler: AudioWarningGpsAccuracyHandler

    @Inject lateinit var serviceConnectionAudioNotificationHandler: ServiceConnectionAudioNotificationHandler

    @Inject lateinit var warningHandler: WarningHandler

    @Inject lateinit var soundcheckAudioAnnouncementHandler: StartupAudioAnnouncementHandler

    @Inject lateinit var notificationProvider: NotificationProvider

    @Inject lateinit var newsNotificationDispatcher: NewsNotificationDispatcher

    @Inject lateinit var handler: Handler

    /**
     * Holds the last notification passed to startForeground, for comparison in isDifferent. Null
     * means nothing has been posted yet, so the next update always posts.
     */
    private var notification: Notification? = null

    private val broadcastReceiver = StopAppBroadcastReceiver()

    private var active = false

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Every call builds a new random UUID tagged with ANDROID_SESSION_TAG. As a result,
     * telemetryController.start and blitzerdeSdk.init in onCreate receive two different ids.
     */
    private fun getSessionId() =
        UUIDUtils.applyTag(
            UUID.randomUUID().toString(),
            ANDROID_SESSION_TAG,
        )

    override fun onCreate() {
        // This must run first, because it performs the field injection that every following line
        // relies on.
        super.onCreate()

        // Start foreground notification
        updateForegroundNotification()

        // Sound check
        ProcessLifecycleOwner.get().lifecycle.addObserver(soundcheckAudioAnnouncementHandler)

        // Location
        locationProvider.addLocationUpdateListener(this)
        // The three starts share one try block. If startLocationUpdates throws, the GPS fix and
        // telemetry are not started, but the exception is only logged and the rest of onCreate
        // still runs.
        try {
            locationProvider.startLocationUpdates()
            gpsFixProvider.start()
            telemetryController.start(getSessionId())
        } catch (exception: Exception) {
            GMLog.e(exception)
        }
        // start predicting locations
        predictedLocationProvider.startLocationUpdates()

        // subscribe to alerts
        blitzerdeSdk.alertSignalHandler.addAlertSignalListener(warningHandler)

        // subscribe to reporting availability changes
        blitzerdeSdk.addReportingAvailabilityListener(this)

        blitzerdeSdk.init(getSessionId())

        // File logging
        sessionFileLogger.enabled = PreferenceDelegate.getBoolean(R.string.key_settings_support_enable_log_file)
        // The enabled flag is read from preferences once, at creation, before the logger is
        // appended as a log sink.
        GMLog.append(sessionFileLogger)

        // navigation.
        navigationSdk.addOnDestinationReachedListener(this)

        // Seeds both SDKs with the cached fix so they do not wait for the first update. When no
        // location is cached, nothing is sent.
        val lastKnownLocation: Location? = locationProvider.lastKnownLocation

        lastKnownLocation?.let {
            blitzerdeSdk.updateLocation(it)
            navigationSdk.updateLocation(it)
        }

        // Listen for close commands
        this.registerReceiverExported(broadcastReceiver, CLOSE_APP_INTENT_ACTION)

        // Startup audio notifications
        handler.postDelayed(
            {
                // Runs 1000 ms after onCreate. The prompt plays only when location services are
                // off and the no-GPS warning preference is on.
                if (!LocationUtils.isLocationEnabled(this@BlitzerdeService) &&
                    PreferenceDelegate.getBoolean(R.string.key_settings_audio_no_gps_warning)
                ) {
                    audioPlayer.playTextToSpeech(
                        R.string.voice_enable_location_services,
                        null,
                        false,
                        1L,
                        null,
                    )
                }
            },
            1000,
        )
    }

    /**
     * Hides extras and navigation while a car is connected. For example, connected=true gives
     * showAllNotifications=false and allowNavigation=false.
     */
    private fun updateForegroundNotification() {
        val isConnectedToCar = CarConnection.connected
        val updatedNotification =
            notificationProvider.getNotification(
                showAllNotifications = !isConnectedToCar,
                allowNavigation = !isConnectedToCar,
            )
        if (isDifferent(notification, updatedNotification)) {
            GMLog.d("Updating notification")
            notification = updatedNotification
            try {
                // The first argument of startForeground is the notification id, here 16. Failures
                // are logged, not rethrown, and the notification field has already been replaced
                // by then.
                startForeground(
                    FOREGROUND_CHANNEL_ID,
                    updatedNotification,
                )
            } catch (exception: Exception) {
                GMLog.e(exception)
            }
        }
    }

    /**
     * Returns true when there is no previous notification or it has null extras; otherwise it
     * returns true only if the "hash" ints differ. For example, hashes 5 and 5 give false, so
     * nothing is re-posted. Bundle.getInt yields 0 for a missing key, so two notifications without
     * a hash count as equal.
     */
    private fun isDifferent(
        notification: Notification?,
        updatedNotification: Notification,
    ) = (
        notification?.extras != null &&
            updatedNotification.extras.getInt("hash") == notification.extras?.getInt("hash")
        ).not()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateForegroundNotification()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        GMLog.i("Received start command | sticky=${intent?.getBooleanExtra(STICKY, false)}")
        updateForegroundNotification()
        // A null intent, as on a system restart of a sticky service, gives START_STICKY. An intent
        // with sticky=true also gives START_STICKY. An intent with sticky=false, or with the extra
        // missing, gives START_NOT_STICKY.
        return if (intent != null && !intent.getBooleanExtra(STICKY, false)) {
            START_NOT_STICKY
        } else {
            START_STICKY
        }
    }

    override fun onDestroy() {
        GMLog.i("Destroying service $this")
        // All teardown runs in the private stopService before the framework's onDestroy.
        stopService()
        super.onDestroy()
    }

    /**
     * This only adds logging to Context.stopService(Intent). It is separate from the private
     * no-argument stopService and from the companion stopService(context).
     */
    override fun stopService(name: Intent?): Boolean {
        GMLog.i("Stopping service $this")
        return super.stopService(name)
    }

    private fun stopService() {
        // Producers are stopped before their listeners are removed. The notification is removed
        // before stopSelf and the process exit.
        active = false

        telemetryController.stop()
        blitzerdeSdk.stop()
        blitzerdeSdk.removeReportingAvailabilityListener(this)

        locationProvider.stopLocationUpdates()
        locationProvider.removeLocationUpdateListener(this)
        predictedLocationProvider.stopLocationUpdates()

        gpsFixProvider.stop()

        context.unregisterReceiverSafe(broadcastReceiver)

        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        notification = null
        stopSelf()

        try {
            // exitProcess does not return, so super.onDestroy in onDestroy runs only if it throws,
            // in which case the catch reports the failure to analytics.
            exitProcess(0)
        } catch (exception: Exception) {
            GMAnalytics.postError(Exception("Could not exit process", exception))
        }
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        updateForegroundNotification()
    }

    /**
     * Called for every fix. The hash check in updateForegroundNotification keeps unchanged
     * notifications from being re-posted on each update.
     */
    override fun onLocationUpdated(location: Location) {
        blitzerdeSdk.updateLocation(location)
        navigationSdk.updateLocation(location)
        updateForegroundNotification()
    }

    /**
     * Ends the active navigation as soon as the destination is reached.
     */
    override fun onDestinationReached(navigationResult: NavigationResult) {
        navigationSdk.stopNavigation()
    }

    // region broadcast receiver

    class StopAppBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?,
        ) {
            when (intent?.action) {
                CLOSE_APP_INTENT_ACTION -> {
                    GMLog.i("Close app intent received")
                    // StopAppBroadcastReceiver is a nested class, not an inner one, so this call
                    // resolves to the companion stopService. That leads to Context.stopService,
                    // then onDestroy, then the private teardown and the process exit.
                    stopService(context)
                }
            }
        }
    }

    class RestartBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?,
        ) {
            // Announce that the process was killed
            GMLog.i("Service killed -> restart")

            // Restart service (even if background mode is turned off)
            startService(context)
        }
    }

    // endregion

    companion object {
        const val FOREGROUND_CHANNEL_ID = 16

        /**
         * The receiver for this action is registered in onCreate and unregistered in the private
         * stopService.
         */
        private const val CLOSE_APP_INTENT_ACTION = "net.ixdavel.blitzerde.CLOSE_APP"

        const val REPORT_WARNING_INTENT_DATA = "blitzerdex://report"
        const val STICKY = "sticky"
        const val ANDROID_SESSION_TAG = "a4"

        /**
         * The service-running check prevents a second start. The STICKY extra carries the
         * background-mode preference, which onStartCommand turns into the restart policy.
         */
        fun startService(context: Context) {
            if (ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java)) {
                GMLog.d("Service already running")
                return
            }

            val serviceIntent =
                Intent(
                    context,
                    BlitzerdeService::class.java,
                ).putExtra(STICKY, PreferenceDelegate.getBoolean(R.string.key_settings_general_background_mode))

            // From Android O on, a service started with startForegroundService must call
            // startForeground promptly; onCreate and onStartCommand both do this through
            // updateForegroundNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent)
            } else {
                context.startService(serviceIntent)
            }
        }

        fun stopService(context: Context) {
            GMLog.i("stopService() called")
            // Uses the application context, so the call does not depend on the lifetime of the
            // caller's context.
            context.stopService(Intent(context.applicationContext, BlitzerdeService::class.java))
        }
    }
}
