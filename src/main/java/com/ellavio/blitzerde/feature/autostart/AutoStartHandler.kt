/*
 * Reacts to broadcast intents about Bluetooth links and USB state by scheduling a delayed start or
 * shutdown of the app. handle is the single entry point. For a device whose address is stored in
 * the settings, an ACL connect schedules startApp after the configured delay and a disconnect
 * schedules closeApp, while a USB or ACL connect can also begin a 15-second wait for Android Auto.
 * All work runs as coroutines in one scope, and every launched job is held in a field that cancels
 * the previous job when reassigned, so each kind of pending action exists at most once. Settings
 * are read on every access, so changes apply to the next event.
 */
package com.ellavio.blitzerde.feature.autostart

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.activity.splash.StartUpType
import com.ellavio.blitzerde.activity.splash.StartUpTypeProvider
import com.ellavio.blitzerde.feature.waking.KeepScreenOnHandler
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.utils.getLaunchIntent
import com.ellavio.blitzerde.shared.utils.infoString
import com.ellavio.blitzerde.shared.utils.isServiceRunning
import com.ellavio.blitzerde.shared.utils.prettyName
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate

/**
 * Singleton so the pending jobs held in the fields below are shared by every broadcast it handles;
 * the primary constructor lets a caller supply the coroutine scope directly.
 */
@Singleton
class AutoStartHandler(
    private val startUpTypeProvider: StartUpTypeProvider,
    private val audioPlayer: Lazy<AudioPlayer>,
    private val autoStopNotificationDispatcher: Lazy<AutoStopNotificationDispatcher>,
    private val carConnectionState: Lazy<CarConnectionState>,
    private val keepScreenOnHandler: Lazy<KeepScreenOnHandler>,
    private val scope: CoroutineScope,
) {
    /**
     * Each of these getters reads its preference anew on every access; nothing is cached.
     */
    private val autoStartEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_auto_start)

    private val autoStopEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_auto_stop)

    private val playAutoStopNotification: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_stop_voice_notification)

    /**
     * Holds Bluetooth addresses compared against BluetoothDevice.address; a missing entry yields
     * an empty list, so no device counts as registered.
     */
    private val registeredDevices: List<String>
        @Suppress("UNCHECKED_CAST")
        get() = (PersistenceDelegate.load(R.string.key_settings_general_auto_start_stop_devices) as ArrayList<String>?) ?: emptyList()

    /**
     * Stored as whole seconds, e.g. 20 becomes 20s; 0 makes delay return at once.
     */
    private val autoStartDelay: Duration
        get() = PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_start_delay_seconds).toDuration(DurationUnit.SECONDS)

    private val autoStopDelay: Duration
        get() = PreferenceDelegate.getInt(R.string.key_settings_auto_start_auto_stop_delay_seconds).toDuration(DurationUnit.SECONDS)

    /**
     * Assigning a new job, or null, first cancels the one held, so a later event replaces rather
     * than adds to a pending start.
     */
    private var autoStartJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }
    /**
     * Same cancel-on-assign rule for a pending auto stop.
     */
    private var autoStopJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * Same cancel-on-assign rule; its isActive state also keeps
     * startAppWhenAndroidAutoGetsConnected from launching a second wait.
     */
    private var waitingForAndroidAuto: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * Used for injection; runs all jobs in MainScope(), i.e. on the main thread under a
     * SupervisorJob, so one failed job does not cancel its siblings.
     */
    @Inject
    constructor(
        startUpTypeProvider: StartUpTypeProvider,
        audioPlayer: Lazy<AudioPlayer>,
        autoStopNotificationDispatcher: Lazy<AutoStopNotificationDispatcher>,
        carConnectionState: Lazy<CarConnectionState>,
        keepScreenOnHandler: Lazy<KeepScreenOnHandler>
    ) : this(
        startUpTypeProvider,
        audioPlayer,
        autoStopNotificationDispatcher,
        carConnectionState,
        keepScreenOnHandler,
        MainScope()
    )

    /**
     * Called once per received broadcast; intents without a device extra skip the Bluetooth branch
     * but can still start the Android Auto wait.
     */
    fun handle(context: Context, intent: Intent) {
        AppLogger.i { "Received: $intent" }

        val bluetoothDevice = getBluetoothDevice(intent)
        if (bluetoothDevice != null) {
            AppLogger.i(
                TAG,
                msg = {
                    val event = intent.action?.split(".")?.lastOrNull()
                    "Connection state[$event] changed for ${bluetoothDevice.name}(${bluetoothDevice.address})"
                }
            )

            // Events from unregistered devices are only logged.
            if (isRegisteredDevice(bluetoothDevice)) {
                // Any event from a registered device cancels a pending auto stop, so a reconnect
                // within the stop delay keeps the app running; a disconnect then schedules a fresh
                // one.
                autoStopJob = null

                // Other actions that carry a device are ignored here.
                when (intent.action) {
                    BluetoothDevice.ACTION_ACL_CONNECTED -> handleAutoStart(context, bluetoothDevice)
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> handleAutoStop(context, bluetoothDevice)
                }
            }
        }

        // This order matters: handleAutoStart cancels every child of the scope, including an
        // earlier wait, so the isActive check in the next method sees it inactive and launches a
        // new one.
        if (shouldWaitForAndroidAuto(intent)) {
            startAppWhenAndroidAutoGetsConnected(context)
        }
    }

    private fun shouldWaitForAndroidAuto(intent: Intent): Boolean {
        // True only when the Android Auto start setting is on and the intent is a USB connect or
        // any ACL connect, registered device or not.
        val shouldStartApp = PreferenceDelegate.getBoolean(R.string.key_settings_android_auto_usb_start)

        if (shouldStartApp && (isUsbConnectionEvent(intent) || isBluetoothConnectionEvent(intent))) {
            return true
        }

        return false
    }

    private fun startAppWhenAndroidAutoGetsConnected(context: Context) {
        // A repeated USB or ACL event during the 15-second window is ignored rather than
        // restarting the timer.
        if (waitingForAndroidAuto?.isActive == true) {
            AppLogger.i { "Already waiting for Android Auto connection" }
            return
        }

        waitingForAndroidAuto = scope.launch {
            AppLogger.i(TAG) { "Waiting for Android Auto connection" }

            // Suspends until the car connection state first emits true; after 15000 ms it gives up
            // and yields null.
            val connected = withTimeoutOrNull(ANDROID_AUTO_WAIT_DURATION_MS) {
                carConnectionState.get().state.first { it }
            }

            // connected is a nullable Boolean, so == true treats a timeout as not connected.
            if (isActive && connected == true) {
                AppLogger.i(TAG) { "Android Auto connection established" }
                startApp(context, triggeredBy = "Android Auto", startUpType = StartUpType.BACKGROUND)
            }
        }
    }

    private fun isUsbConnectionEvent(intent: Intent) =
        intent.action == "android.hardware.usb.action.USB_STATE" && intent.getBooleanExtra("connected", false)

    private fun isBluetoothConnectionEvent(intent: Intent) =
        intent.action == BluetoothDevice.ACTION_ACL_CONNECTED

    /**
     * Returns null for intents without the device extra, such as USB state changes.
     */
    private fun getBluetoothDevice(intent: Intent): BluetoothDevice? {
        return intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
    }

    private fun isRegisteredDevice(bluetoothDevice: BluetoothDevice): Boolean {
        val devices = registeredDevices
        AppLogger.i(TAG) { "Checking [${bluetoothDevice.address}] registered devices for auto start/stop: ${devices.joinToString()}" }
        return devices.contains(bluetoothDevice.address)
    }

    private fun handleAutoStart(context: Context, bluetoothDevice: BluetoothDevice) {
        if (autoStartEnabled) {
            AppLogger.i(TAG) { "Scheduling auto start in $autoStartDelay" }

            // Cancels every child of the scope, including a pending auto stop and any Android Auto
            // wait, before scheduling the start.
            scope.coroutineContext.cancelChildren()
            autoStartJob = scope.launch {
                delay(autoStartDelay)

                if (isActive) {
                    // Failures from startApp are sent to analytics instead of failing the
                    // coroutine.
                    runCatching {
                        // Uses the application context because this runs after handle has
                        // returned.
                        startApp(context.applicationContext, bluetoothDevice.prettyName(), startUpTypeProvider.getStartUpType())
                    }.onFailure {
                        AppAnalytics.postError(Exception("Error starting the App via BT", it))
                    }
                }
            }
        } else {
            AppLogger.i(TAG) { "Auto-Start feature not enabled" }
        }
    }

    private fun handleAutoStop(context: Context, bluetoothDevice: BluetoothDevice) {
        if (autoStopEnabled) {
            AppLogger.i(TAG) { "Scheduling auto close in $autoStopDelay" }

            // Same scope-wide cancellation as for auto start, so a pending start is dropped when
            // the device disconnects before its delay ends.
            scope.coroutineContext.cancelChildren()
            autoStopJob = scope.launch {
                delay(autoStopDelay)
                if (isActive) {
                    AppLogger.i(TAG) { "Delay of $autoStopDelay has passed -> initiating auto close" }
                    closeApp(context.applicationContext, bluetoothDevice)
                }
            }
        } else {
            AppLogger.i(TAG) { "Auto-Stop feature not enabled" }
        }
    }

    /**
     * Does nothing while BlitzerdeService already runs. A background path whose service start
     * throws falls through to the foreground launch; e.g. a failing MINI_APP start opens the
     * activity and never starts MiniAppService.
     */
    private fun startApp(context: Context, triggeredBy: String, startUpType: StartUpType) {
        if (context.isServiceRunning(BlitzerdeService::class.java)) {
            AppLogger.i { "App already running" }
            return
        }

        keepScreenOnHandler.get().initialize()
        autoStopNotificationDispatcher.get().showAutoStartNotification(triggeredBy)

        // Try starting the service in background (no UI visibility).
        if (startUpType == StartUpType.BACKGROUND && tryStartServiceInBackground(context)) {
            AppLogger.i { "Starting app in background" }
            return
        }

        if (startUpType == StartUpType.MINI_APP && tryStartServiceInBackground(context)) {
            AppLogger.i { "Starting MiniApp" }
            MiniAppService.startService(context)
            return
        }

        // Fall back to starting the activity in the foreground.
        val intent = context.getLaunchIntent()
        AppLogger.d { "Starting app in foreground - ${intent.infoString()}" }
        context.startActivity(intent)
    }

    /**
     * Reports whether BlitzerdeService.startService returned without throwing; any exception is
     * logged and turned into false.
     */
    private fun tryStartServiceInBackground(context: Context): Boolean {
        return try {
            BlitzerdeService.startService(context)
            AppLogger.i { "Service started silently in background" }
            true
        } catch (e: Exception) {
            AppLogger.e(Exception("Failed to start service in background", e))
            false
        }
    }

    /**
     * Only acts while the service runs. The close broadcast is sent here directly when no
     * announcement started, otherwise from the onDone or onError callback of the announcement.
     */
    private fun closeApp(context: Context, bluetoothDevice: BluetoothDevice) {
        if (!context.isServiceRunning(BlitzerdeService::class.java)) {
            AppLogger.i { "App not running -> do nothing" }
            return
        }

        autoStopNotificationDispatcher.get().showAutoStopNotification(bluetoothDevice.prettyName())

        AppLogger.i { "Closing app" }
        var notificationPlayed = false
        // An exception while playing leaves notificationPlayed false, so the app is closed right
        // away below.
        try {
            if (playAutoStopNotification) {
                notificationPlayed = playShutdownNotification(context)
            }
        } catch (e: Exception) {
            AppAnalytics.postError(Exception("Exception while auto closing app", e))
        }

        if (!notificationPlayed) {
            AppLogger.i { "No shutdown notification played - closing app now" }
            context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
        } else {
            AppLogger.i { "Waiting for Shutdown completion" }
        }
    }

    /**
     * Returns the Boolean from playTextToSpeech, which closeApp reads as whether playback began;
     * both callbacks send the same close broadcast.
     */
    private fun playShutdownNotification(
        context: Context
    ) = audioPlayer.get().playTextToSpeech(
        resId = R.string.android_voice_announcement_auto_close,
        priority = AudioPlayer.PRIORITY_LOW,
        onDone = {
            AppLogger.i { "Shutdown notification completed - closing app now" }
            context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
        },
        onError = {
            AppLogger.i { "Shutdown notification error - closing app now" }
            context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
        }
    )

    private companion object {
        // The Deprecated markers only flag these constants; both are still used above.
        @Deprecated("Move to Config")
        const val TAG = "AutoStartHandler"

        // Length of the Android Auto wait in milliseconds, passed to withTimeoutOrNull.
        @Deprecated("Move to Config")
        const val ANDROID_AUTO_WAIT_DURATION_MS = 15000L
    }
}
