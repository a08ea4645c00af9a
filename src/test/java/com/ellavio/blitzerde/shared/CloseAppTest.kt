/*
 * Registers a receiver through CloseAppBroadcastReceiver and records what its callback gets from
 * sendCloseAppBroadcast. The main looper is idled after each send so the broadcast is delivered.
 */
package com.ellavio.blitzerde.shared

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The close-app broadcast reaches every registered receiver with the requested delay; a
 * receiver that was unregistered no longer closes.
 */
@RunWith(RobolectricTestRunner::class)
class CloseAppTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun closeBroadcastCarriesTheDelayToTheReceivers() {
        val closes = mutableListOf<Duration?>()
        val receiver = CloseAppBroadcastReceiver.register(context) { closes += it }

        context.sendCloseAppBroadcast(3.seconds)
        // A send without a delay reaches the callback as null.
        context.sendCloseAppBroadcast()
        shadowOf(Looper.getMainLooper()).idle()
        // Entries arrive in sending order.
        assertEquals(listOf(3.seconds, null), closes)

        context.unregisterReceiver(receiver)
        context.sendCloseAppBroadcast()
        shadowOf(Looper.getMainLooper()).idle()
        // Still two entries, because the third broadcast reached no receiver.
        assertEquals(2, closes.size)
    }
}
