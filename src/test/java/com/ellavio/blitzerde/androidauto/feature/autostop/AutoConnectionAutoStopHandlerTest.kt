/*
 * Runs the auto-stop handler under Robolectric against a content provider that answers the car
 * library's connection query, with a close-app broadcast receiver that records when the app is
 * told to close. The test first waits until AndroidAutoConnectionState reads connected, which
 * gives the connected-to-disconnected change that arms the handler. It then sets the provider's
 * type to not connected and broadcasts the update intent, checks the toast, and moves the main
 * looper's clock forward in two steps to pin down when the close happens.
 */
package com.ellavio.blitzerde.androidauto.feature.autostop

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import androidx.car.app.connection.CarConnection
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.connection.AndroidAutoConnectionState
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Android Auto side: when the car goes from connected to disconnected, the app is closed
 * five seconds later. The car connection is read the way the car library reads it, from the
 * host's connection provider.
 */
@RunWith(RobolectricTestRunner::class)
class AutoConnectionAutoStopHandlerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun closesTheAppFiveSecondsAfterTheCarDisconnects() {
        usePreferencesOf(app)
        // The handler only reacts to a disconnect while this setting is on; without it there is no
        // toast and no close.
        PreferenceDelegate.putBoolean(R.string.key_settings_auto_close_on_disconnect, true)
        // Registering under this authority sends the car library's connection query to
        // HostConnectionProvider.
        Robolectric.setupContentProvider(HostConnectionProvider::class.java, "androidx.car.app.connection")
        var closed = false
        CloseAppBroadcastReceiver.register(app) { closed = true }

        val connection = AndroidAutoConnectionState(app)
        AutoConnectionAutoStopHandler(app, connection).init()
        // The state can be read before the first query has been answered, so the test waits for it
        // to read connected before any disconnect is sent.
        awaitMain { connection.state.value }

        // The provider answers with this type from the next query on, and the broadcast makes the
        // library query again.
        HostConnectionProvider.type = CarConnection.CONNECTION_TYPE_NOT_CONNECTED
        app.sendBroadcast(Intent(CarConnection.ACTION_CAR_CONNECTION_UPDATED))
        awaitMain { !connection.state.value }
        assertEquals(app.getString(R.string.android_auto_notification_autostop), ShadowToast.getTextOfLatestToast())

        // After 4 seconds the close must not have happened, and after one more second it must
        // have, so the delay lies in the range above 4 and up to 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(closed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(closed)
    }

    /** The main looper runs while the connection provider is asked on the library's worker. */
    private fun awaitMain(condition: () -> Boolean) {
        // Polls in real time because the answer arrives from another thread, which idling the main
        // looper alone does not run; the test fails after 5 seconds of wall time.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) fail("timed out")
            Thread.sleep(10)
        }
    }

    /** The car host's connection provider, telling the car library how the car is connected. */
    class HostConnectionProvider : ContentProvider() {
        companion object {
            @Volatile
            var type = CarConnection.CONNECTION_TYPE_PROJECTION
        }

        override fun onCreate() = true

        /**
         * Every query returns a single-row cursor with only the connection-state column, holding
         * the type current at that moment.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
            MatrixCursor(arrayOf(CarConnection.CAR_CONNECTION_STATE)).apply { addRow(arrayOf(type)) }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
