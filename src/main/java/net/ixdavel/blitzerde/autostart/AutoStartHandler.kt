/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts for devices whose addresses the user
 * has saved: it launches the app on connect and closes it after a delay on disconnect. handle is
 * the entry point. It drops intents that carry no device or name an unregistered address, cancels
 * any pending close, then branches on the action. A close is posted on the shared Handler and kept
 * in scheduledTask, so a later event for a registered device can withdraw it. Listeners added
 * through addEventListener are told after each auto-start launch and each auto-stop close.
 */
package net.ixdavel.blitzerde.autostart

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.os.Handler
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.service.BlitzerdeService
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.blitzerde.utils.prettyName
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.utils.ServiceUtils
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioJob
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class AutoStartHandler(
        private val handler: Handler,
        private val audioPlayer: AudioPlayer
) {

    private companion object {
        /**
         * Delay between a registered device disconnecting and the app closing; a reconnect within
         * these 5 seconds cancels the close.
         */
        @Deprecated("Will be replaced with the preference delegate based on Shared Prefs")
        const val SHUTDOWN_DELAY_MS = 5 * 1000L
    }

    /**
     * A set, so adding the same listener twice still notifies it once.
     */
    private val eventListeners = mutableSetOf<EventListener>()

    /**
     * Most recently posted close task, read by handle to withdraw it before acting on a new event.
     */
    private var scheduledTask: Runnable? = null

    /**
     * Read from preferences on every access, so a changed setting applies to the next event
     * without recreating this object.
     */
    private val autoStartEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_auto_start)

    private val autoStopEnabled: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_auto_stop)

    private val playAutoStopNotification: Boolean
        get() = PreferenceDelegate.getBoolean(R.string.key_settings_auto_start_notification)

    /**
     * Saved device addresses; when nothing is stored the list is empty and no device counts as
     * registered.
     */
    private val registeredDevices: List<String>
        get() = (PersistenceDelegate.load(R.string.key_settings_general_auto_start_stop_devices) as ArrayList<String>?)
                ?: listOf()

    fun handle(context: Context, intent: Intent) {
        val bluetoothDevice = getBluetoothDevice(intent) ?: return
        GMLog.d("Connection state[${intent.action?.split(".")?.lastOrNull()}] changed for ${bluetoothDevice.name}(${bluetoothDevice.address})")

        // Events from unregistered devices leave a pending close untouched.
        if (containsRegisteredDevice(bluetoothDevice)) {
            // Cancel previous operation if there is one
            scheduledTask?.let {
                // Example: a disconnect at 0 s posts a close for 5 s; a reconnect at 3 s removes
                // it here, so the app stays open and startApp finds the service running.
                handler.removeCallbacks(it)
            }

            // Any other action does nothing beyond the cancellation above.
            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> handleAutoStart(context, bluetoothDevice)
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> handleAutoStop(context, bluetoothDevice)
            }
        }
    }

    /**
     * Null when the intent has no device extra, in which case handle returns before logging.
     */
    private fun getBluetoothDevice(intent: Intent): BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

    private fun containsRegisteredDevice(bluetoothDevice: BluetoothDevice) = registeredDevices.contains(bluetoothDevice.address)

    private fun handleAutoStart(context: Context, bluetoothDevice: BluetoothDevice) {
        if (autoStartEnabled) {
            val appContext = context.applicationContext
            startApp(appContext, bluetoothDevice)
        } else {
            GMLog.d("Auto-Start feature not enabled")
        }
    }

    private fun handleAutoStop(context: Context, bluetoothDevice: BluetoothDevice) {
        if (autoStopEnabled) {
            GMLog.d("Scheduling auto close in ${SHUTDOWN_DELAY_MS}ms")
            // The task captures the caller's context and takes its applicationContext only when it
            // runs.
            val task = object : Runnable {
                override fun run() {
                    val appContext = context.applicationContext
                    closeApp(appContext, bluetoothDevice)
                }
            }
            handler.postDelayed(task, SHUTDOWN_DELAY_MS)
            // Stored after posting so the next registered event can cancel it; a second disconnect
            // first cancels this task, which restarts the 5 s wait.
            scheduledTask = task
        } else {
            GMLog.d("Auto-Stop feature not enabled")
        }
    }

    private fun startApp(context: Context, bluetoothDevice: BluetoothDevice) {
        // A running BlitzerdeService is taken to mean the app is open, so no second launch
        // happens.
        if (ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java)) {
            GMLog.d("App already running")
        } else {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            // Without a launch intent, no toast is shown, nothing starts and listeners are not
            // told.
            if (launchIntent != null) {
                GMLog.d("Starting app $launchIntent")
                val message = String.format("%s (%s)",
                        context.getString(R.string.settings_auto_start_automatic_start_title),
                        bluetoothDevice.prettyName())
                BlitzerdeNotification.showToast(message)
                // The launched activity receives true when the device is locked or the screen is
                // not on.
                context.startActivity(launchIntent.putExtra(
                        "net.ixdavel.blitzerde.START_BACKGROUND",
                        SystemUtils.isDeviceLocked(context) || SystemUtils.isScreenOn(context) == false))
                eventListeners.forEach { it.onAutoStart() }
            }
        }
    }

    private fun closeApp(context: Context, bluetoothDevice: BluetoothDevice) {
        // Checked when the delayed task runs, not when it was posted.
        if (!ServiceUtils.isServiceRunning(context, BlitzerdeService::class.java)) {
            GMLog.d("App not running -> do nothing")
            return
        }

        val message = String.format("%s (%s)",
                context.getString(R.string.key_settings_auto_start_auto_stop_title),
                bluetoothDevice.prettyName())
        BlitzerdeNotification.showToast(message)
        GMLog.d("Closing app")
        // Listeners are told before the close broadcast, also when closing waits for the
        // announcement.
        eventListeners.forEach { it.onAutoStop() }
        try {
            // When the announcement is enabled and playShutdownNotification returns true, the
            // callback sends the broadcast; if it returns false or throws, control falls through
            // and the app closes at once.
            if (playAutoStopNotification && playShutdownNotification(context)) return
        } catch (e: Exception) {
            GMAnalytics.postError(Exception("Exception while auto closing app", e))
        }
        context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
    }

    // The app is closed once the announcement has finished or failed
    private fun playShutdownNotification(context: Context) = audioPlayer.playTextToSpeech(
            R.string.android_voice_announcement_auto_close,
            null,
            false,
            1L,
            object : AudioJob.Callback {
                override fun onStart() {}
                // Error and done send the same broadcast, so the app still closes when speech
                // fails.
                override fun onError(exception: Exception) {
                    context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
                }

                override fun onDone(routedDevice: String?) {
                    context.sendBroadcast(Intent("net.ixdavel.blitzerde.CLOSE_APP"))
                }
            }
    )

    /**
     * Returns false when the listener was already registered.
     */
    fun addEventListener(eventListener: EventListener) = eventListeners.add(eventListener)

    /**
     * onAutoStart runs on the thread that calls handle; onAutoStop runs on the Handler's thread,
     * where the delayed task executes.
     */
    interface EventListener {
        fun onAutoStart()
        fun onAutoStop()
    }
}
