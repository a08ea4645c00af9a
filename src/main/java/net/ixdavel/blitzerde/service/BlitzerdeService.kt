/*
 * Runs the app's long-lived foreground service, which connects location sources to the warning SDK
 * and the navigation SDK. In onCreate it subscribes itself to location updates, reporting
 * availability and destination-reached events. It also starts the location providers, the GPS fix
 * source and telemetry. Each location is forwarded to both SDKs, and the foreground notification
 * is reposted only when its "hash" extra changes. A CLOSE_APP broadcast or an external stop leads
 * to onDestroy, which tears everything down in reverse and then ends the process with System.exit.
 */
package net.ixdavel.blitzerde.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.audio.SoundCheckAudioHandler
import net.ixdavel.blitzerde.filelogging.SessionFileLogger
import net.ixdavel.blitzerde.location.AndroidGpsFixProvider
import net.ixdavel.blitzerde.news.NewsNotificationDispatcher
import net.ixdavel.blitzerde.notification.connection.ServiceConnectionAudioNotificationHandler
import net.ixdavel.blitzerde.notification.gps.AudioWarningGpsAccuracyHandler
import net.ixdavel.blitzerde.reporting.AvailabilityStateListener
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker
import net.ixdavel.blitzerde.service.notification.NotificationProvider
import net.ixdavel.blitzerde.utils.UUIDUtils
import net.ixdavel.blitzerde.warning.WarningHandler
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.location.GpsUtils
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.routing.events.NavigationEventHandler
import net.ixdavel.multiplatform.navigation.routing.events.NavigationResult
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.telemetry.infrastructure.TelemetryController

@AndroidEntryPoint
class BlitzerdeService : Hilt_BlitzerdeService(), LocationProvider.LocationUpdateListener,
    AvailabilityStateListener, NavigationEventHandler.OnDestinationReachedListener {
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    @Inject
    lateinit var navigationSdk: NavigationSdk

    @Inject
    lateinit var warningHandler: WarningHandler

    @Inject
    lateinit var audioPlayer: AudioPlayer

    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var audioWarningGpsAccuracyHandler: AudioWarningGpsAccuracyHandler

    @Inject
    lateinit var soundcheckAudioHandler: SoundCheckAudioHandler

    @Inject
    lateinit var newsNotificationDispatcher: NewsNotificationDispatcher

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var notificationProvider: NotificationProvider

    /**
     * Last notification handed to startForeground; its "hash" extra is what isDifferent compares
     * against, and it is reset to null on stop.
     */
    private var notification: Notification? = null

    @Inject
    lateinit var locationProvider: LocationProvider

    @Inject
    lateinit var gpsFixProvider: AndroidGpsFixProvider

    @Inject
    @Named("PredictedLocationProvider")
    lateinit var predictedLocationProvider: LocationProvider

    @Inject
    lateinit var serviceConnectionAudioNotificationHandler: ServiceConnectionAudioNotificationHandler

    @Inject
    lateinit var telemetryController: TelemetryController

    /**
     * Single receiver instance, registered with both the local broadcast manager and the context
     * so it can later be unregistered from both.
     */
    private val broadcastReceiver = StopAppBroadcastReceiver()

    private var active = false

    /**
     * Each read builds a fresh random UUID tagged with ANDROID_SESSION_TAG, so the telemetry start
     * and the SDK init below each receive a separate value.
     */
    private val sessionId: String
        get() = UUIDUtils.applyTag(UUID.randomUUID().toString(), ANDROID_SESSION_TAG)

    override fun onCreate() {
        super.onCreate()

        // Posted first so the service reaches the foreground early, which Android 8.0+ expects
        // after startForegroundService.
        updateForegroundNotification()
        ProcessLifecycleOwner.get().lifecycle
            .addObserver(soundcheckAudioHandler)
        locationProvider.addLocationUpdateListener(this)
        // These three starts share one try, so if startLocationUpdates throws, the GPS fix
        // provider and telemetry are not started and the error is only logged.
        try {
            locationProvider.startLocationUpdates()
            gpsFixProvider.start()
            telemetryController.start(sessionId)
        } catch (e: Exception) {
            GMLog.e(e)
        }
        predictedLocationProvider.startLocationUpdates()

        blitzerdeSdk.alertSignalHandler
            .addAlertSignalListener(warningHandler)
        blitzerdeSdk.addReportingAvailabilityListener(this)
        blitzerdeSdk.init(sessionId)
        GMLog.append(SessionFileLogger(applicationContext, blitzerdeSdk))

        navigationSdk.navigationEventHandler
            .addOnDestinationReachedListener(this)

        // Seeds both SDKs with the cached position so they have a location before the first live
        // update arrives; skipped when no location is cached.
        locationProvider.lastKnownLocation?.let {
            blitzerdeSdk.updateLocation(it)
            navigationSdk.updateLocation(it)
        }

        // Matched by unregisterBraodcastReceiver in stopService; the CLOSE_APP action it listens
        // for is what stops this service.
        registerBraodcastReceiver(this)

        // Shortly after start, ask by voice to enable location services if GPS is off
        // and the no-GPS warning is enabled
        handler.postDelayed({
            val isAudioWarningGpsEnables =
                PreferenceDelegate.getBoolean(
                    R.string.key_settings_audio_no_gps_warning
                )
            if (!GpsUtils.isGpsEnabled(this) &&
                isAudioWarningGpsEnables
            ) {
                audioPlayer.playTextToSpeech(R.string.voice_enable_location_services, delay = 1L)
            }
        }, 1000L)
    }

    /**
     * Registers for the same action on both channels, so a local broadcast and a regular app
     * broadcast both reach StopAppBroadcastReceiver; RECEIVER_NOT_EXPORTED keeps other apps from
     * delivering it.
     */
    private fun registerBraodcastReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver,
            IntentFilter("net.ixdavel.blitzerde.CLOSE_APP")
        );
        ContextCompat.registerReceiver(
            context,
            broadcastReceiver,
            IntentFilter("net.ixdavel.blitzerde.CLOSE_APP"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        );
    }

    /**
     * Called on creation, start commands, configuration changes, availability changes and every
     * location update. The notification is reposted only when its hash differs, so frequent
     * location updates don't repost an unchanged notification.
     */
    private fun updateForegroundNotification() {
        val updatedNotification: Notification = notificationProvider.notification
        if (isDifferent(notification, updatedNotification)) {
            GMLog.d("Updating notification")
            notification = updatedNotification
            startForeground(FOREGROUND_CHANNEL_ID, notificationProvider.notification)
        }
    }

    private fun isDifferent(
        notification: Notification?,
        updatedNotification: Notification
    ): Boolean {
        // Compares only the "hash" extras; if neither notification carries one, both sides are
        // null and no update happens.
        val updatedNotificationHashCode = updatedNotification.extras["hash"]
        val notificationHashCode = notification?.extras?.get("hash")
        return updatedNotificationHashCode != notificationHashCode
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        GMLog.d("DEBUG", "onConfigurationChanged: " + newConfig.uiMode)
        // A UI mode change, such as switching between day and night, can change the notification's
        // content and hash.
        updateForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, startFlags: Int, startId: Int): Int {
        GMLog.d(
            "$this received start command | sticky=" + intent?.getBooleanExtra(STICKY, false)
        )
        updateForegroundNotification()
        // A null intent is treated as sticky; a start with sticky=false returns START_NOT_STICKY,
        // so the system won't recreate the service after killing it.
        return if (intent == null || intent.getBooleanExtra(STICKY, false)) {
            START_STICKY
        } else {
            START_NOT_STICKY
        }
    }

    override fun onDestroy() {
        GMLog.d("Destroying service $this")
        stopService()
        super.onDestroy()
    }

    override fun stopService(name: Intent?): Boolean {
        GMLog.d("Stopping service $this")
        return super.stopService(name)
    }

    /**
     * Reverses the setup from onCreate: telemetry, the SDK and its listener, location updates and
     * listener, predicted location, GPS fix, receivers and the foreground state.
     */
    private fun stopService() {
        active = false
        telemetryController.stop()
        blitzerdeSdk.stop()
        blitzerdeSdk.removeReportingAvailabilityListener(this)
        locationProvider.stopLocationUpdates()
        locationProvider.removeLocationUpdateListener(this)
        predictedLocationProvider.stopLocationUpdates()
        gpsFixProvider.stop()
        unregisterBraodcastReceiver(this)
        stopForeground(true)
        notification = null
        stopSelf()
        try {
            // Halts the process after cleanup; the throw runs only if exit returns, and it is
            // reported through GMAnalytics instead of being propagated.
            System.exit(0)
            throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
        } catch (e: Exception) {
            GMAnalytics.postError(e)
        }
    }

    private fun unregisterBraodcastReceiver(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(
            broadcastReceiver
        )
        // Must mirror both registrations in registerBraodcastReceiver, since each channel keeps
        // its own registration.
        context.unregisterReceiver(broadcastReceiver)
    }

    override fun onAvailabilityStateChanged(availabilityState: ReportingAvailabilityTracker.AvailabilityState) {
        updateForegroundNotification()
    }

    override fun onLocationUpdated(location: Location) {
        GMLog.d("Location update received " + location.latLng)
        blitzerdeSdk.updateLocation(location)
        navigationSdk.updateLocation(location)
        updateForegroundNotification()
    }

    /**
     * Reaching the destination ends the active navigation session.
     */
    override fun onDestinationReached(navigationResult: NavigationResult) {
        navigationSdk.stopNavigation()
    }

    /**
     * Starts the service again through the companion startService, so the sticky flag is re-read
     * from the background-mode preference.
     */
    class RestartBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            GMLog.d("Service killed -> restart")
            startService(context)
        }
    }

    // => CLOSE APP
    class StopAppBroadcastReceiver : BroadcastReceiver() {
        /**
         * Acts only on a non-null intent with the CLOSE_APP action and a non-null context;
         * stopping the service triggers onDestroy and the full teardown.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                if ("net.ixdavel.blitzerde.CLOSE_APP" == intent.action) {
                    if (context != null) {
                        val broadCastIntent = Intent(context, BlitzerdeService::class.java);
                        context.stopService(broadCastIntent)
                    }
                }
            }
        }
    }

    companion object {

        const val STICKY = "sticky"
        const val ANDROID_SESSION_TAG = "a4"
        const val FOREGROUND_CHANNEL_ID = 16

        /**
         * The sticky extra comes from the background-mode setting and drives the START_STICKY or
         * START_NOT_STICKY choice in onStartCommand.
         */
        fun startService(context: Context) {
            val intent = Intent(context, BlitzerdeService::class.java)
                .putExtra(
                    STICKY,
                    PreferenceDelegate.getBoolean(
                        R.string.key_settings_general_background_mode
                    )
                )
            // As of Android 8.0 running as foreground service is required.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun stopService(context: Context) {
            // Uses the application context to build the intent, so a component context with a
            // shorter lifetime is not captured.
            val intent = Intent(context.applicationContext, BlitzerdeService::class.java)
            context.stopService(intent)
        }

        const val REPORT_WARNING_INTENT_DATA = "blitzerdex://report"
    }
}
