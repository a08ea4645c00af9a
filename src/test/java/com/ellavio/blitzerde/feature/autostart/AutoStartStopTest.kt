/*
 * Robolectric tests that drive auto start and stop by sending system broadcasts to the
 * application, then advance the main looper's virtual clock so delayed work can run. Each test
 * first seeds settings through PreferenceDelegate and PersistenceDelegate. Results are read back
 * from Robolectric's record of started services and activities, or from the close callback. The
 * helpers keep a fixed order: send broadcasts and then idles, pass moves time forward by whole
 * seconds, and startedServices drains the shadow's queue. As a result, each assertion sees only
 * what happened since the previous drain.
 */
package com.ellavio.blitzerde.feature.autostart

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.car.app.connection.CarConnection
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.feature.autostop.AutoConnectionAutoStopHandlerTest.HostConnectionProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.miniapp.MiniAppService
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import net.ixdavel.multiplatform.core.persistence.PersistenceDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

/**
 * The Bluetooth connect and disconnect broadcasts reach the manifest's
 * AutoStartStopBroadcastReceiver in the running app. A registered car kit starts the service (the
 * background start of the settings) once the start delay has passed and closes the app when it
 * disconnects; any other device does nothing. Without background start the main screen is
 * launched, with the mini app setting the mini app is opened. A USB cable starts the app in the
 * background once Android Auto reports the car connected.
 */
@RunWith(RobolectricTestRunner::class)
class AutoStartStopTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(app)
    /**
     * Used only to turn an address string into a BluetoothDevice through getRemoteDevice, so no
     * real pairing is involved.
     */
    private val adapter = app.getSystemService(BluetoothManager::class.java).adapter

    /**
     * Idling after the broadcast runs the receiver and anything it posts without a delay before
     * the caller asserts; posts with a delay stay queued until pass moves the clock.
     */
    private fun send(action: String, address: String) {
        app.sendBroadcast(Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice(address)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Only tasks due within the given number of seconds run, so pass(4) followed by pass(1) shows
     * that a 5 second delay fires exactly at its fifth second and not before.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * nextStartedService removes each intent from the shadow's queue and returns null once the
     * queue is empty, which ends the sequence. A call therefore both reads and clears, and calling
     * it alone discards earlier starts. An intent without a component gives a null entry.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className }.toList()

    @Test
    fun registeredCarKitStartsTheAppAfterTheDelayAndClosesItOnDisconnect() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT)
        PreferenceDelegate.putBoolean(R.string.key_settings_auto_start_auto_start, true)
        PreferenceDelegate.putBoolean(R.string.key_settings_auto_start_auto_stop, true)
        PreferenceDelegate.putBoolean(R.string.key_settings_start_app_in_background, true)
        // A start delay of 5 s and a stop delay of 3 s. The later passes are sized around them: 4
        // s then 1 s after connecting, and 2 s then 1 s after disconnecting.
        PreferenceDelegate.putNumber(R.string.key_settings_auto_start_auto_start_delay_seconds, 5)
        PreferenceDelegate.putNumber(R.string.key_settings_auto_start_auto_stop_delay_seconds, 3)
        // Only CAR_KIT is stored as a registered device, so every HEADSET event below must be
        // ignored.
        PersistenceDelegate.store(R.string.key_settings_general_auto_start_stop_devices, arrayListOf(CAR_KIT))
        val closes = mutableListOf<kotlin.time.Duration?>()
        // Records the duration argument of each close request; the expected single null entry
        // shows that the stop path passes no duration.
        CloseAppBroadcastReceiver.register(app) { closes += it }
        // Drains services started before this point, for example while the application was
        // created, so the assertions below count only what the broadcasts cause.
        startedServices()

        send(BluetoothDevice.ACTION_ACL_CONNECTED, HEADSET)
        // Ten seconds is twice the start delay, so an empty list here means the unregistered
        // headset started nothing at all.
        pass(10)
        assertEquals(emptyList<String>(), startedServices())

        send(BluetoothDevice.ACTION_ACL_CONNECTED, CAR_KIT)
        pass(4)
        assertEquals(emptyList<String>(), startedServices())
        pass(1)
        assertEquals(listOf(BlitzerdeService::class.java.name), startedServices())

        // the service now runs, as the system reports it
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, BlitzerdeService::class.java) })
        )
        // Ten seconds is more than three times the stop delay, yet the headset's disconnect
        // requests no close.
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADSET)
        pass(10)
        assertEquals(0, closes.size)

        send(BluetoothDevice.ACTION_ACL_DISCONNECTED, CAR_KIT)
        // At 2 s the 3 s stop delay has not elapsed; the close arrives in the following second.
        pass(2)
        assertEquals(0, closes.size)
        pass(1)
        assertEquals(listOf<kotlin.time.Duration?>(null), closes)
    }

    @Test
    fun startsTheMainScreenOrTheMiniAppAsTheStartSettingsSay() {
        // Only location is granted and background start is left unset, so the connect launches the
        // main screen instead of starting a service. Because no start delay is stored, the idle
        // inside send is enough for the launch to happen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PreferenceDelegate.putBoolean(R.string.key_settings_auto_start_auto_start, true)
        PersistenceDelegate.store(R.string.key_settings_general_auto_start_stop_devices, arrayListOf(CAR_KIT))
        startedServices()

        send(BluetoothDevice.ACTION_ACL_CONNECTED, CAR_KIT)
        val launch = shadowOf(app).nextStartedActivity
        // The launched activity is compared by component with the package's launcher intent, not
        // by a hard-coded class.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)?.component, launch?.component)
        assertEquals(emptyList<String>(), startedServices())

        // Overlay drawing is allowed and the mini app setting is turned on before the second
        // connect. That connect starts BlitzerdeService and then MiniAppService, in that order,
        // and launches no activity.
        ShadowSettings.setCanDrawOverlays(true)
        PreferenceDelegate.putBoolean(R.string.key_settings_mini_app_open_on_startup, true)
        send(BluetoothDevice.ACTION_ACL_CONNECTED, CAR_KIT)
        assertEquals(listOf(BlitzerdeService::class.java.name, MiniAppService::class.java.name), startedServices())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun usbCableStartsTheAppInTheBackgroundOnceAndroidAutoConnects() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        PreferenceDelegate.putBoolean(R.string.key_settings_android_auto_usb_start, true)
        startedServices()

        // The USB state broadcast alone starts nothing within five seconds; the start waits for
        // the car connection reported below.
        app.sendBroadcast(Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true))
        pass(5)
        assertEquals(emptyList<String>(), startedServices())

        // the car host starts projecting and announces it; the car library asks its connection
        // provider on a worker of its own
        HostConnectionProvider.type = CarConnection.CONNECTION_TYPE_PROJECTION
        // Registers HostConnectionProvider under the authority that the car library queries; it
        // answers with the projection type set just above.
        Robolectric.setupContentProvider(HostConnectionProvider::class.java, "androidx.car.app.connection")
        app.sendBroadcast(Intent(CarConnection.ACTION_CAR_CONNECTION_UPDATED))
        // The car library queries the provider on its own thread, so the main looper cannot simply
        // be idled once. Instead, the test idles and polls the started services in real time every
        // 10 ms, for up to 30 s. The loop stops at the first non-empty drain, and that list is
        // what gets asserted.
        val deadline = System.currentTimeMillis() + 30_000
        var started = emptyList<String?>()
        while (started.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            started = startedServices()
            Thread.sleep(10)
        }
        assertEquals(listOf(BlitzerdeService::class.java.name), started)
    }

    private companion object {
        /**
         * Two fixed Bluetooth addresses; only CAR_KIT is ever stored as a registered device.
         */
        const val CAR_KIT = "00:11:22:33:44:55"
        const val HEADSET = "66:77:88:99:AA:BB"
    }
}
