/*
 * Sends launcher intents as real broadcasts through the application context and checks their
 * effects in one run. A kill intent reaches a close callback, registered through
 * CloseAppBroadcastReceiver, as one null duration. An HFP audio-channel extra stores the
 * phone-call output selection. A background start mode, sent after fine location is granted,
 * starts BlitzerdeService.
 */
package de.lordetor.service

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.CloseAppBroadcastReceiver
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.service.BlitzerdeService
import com.ellavio.blitzerde.shared.usePreferencesOf
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The external control broadcasts of third-party launchers, received by the receiver the
 * application registers: kill closes the app, the background mode starts the service, the audio
 * channel is written to the output selection.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalControlBroadcastTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)

    /**
     * Robolectric delivers broadcasts through the main looper, so idling after each send makes the
     * receivers' effects visible before the next assertion.
     */
    private fun send(intent: Intent) {
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launcherBroadcastsControlTheApp() {
        val closes = mutableListOf<Duration?>()
        // The callback collects every close request; after the kill intent the list must hold
        // exactly one entry, and that entry is null.
        CloseAppBroadcastReceiver.register(context) { closes += it }

        send(Intent(LordetorBroadcastReceiver.INTENT_KILL_APP))
        assertEquals(listOf<Duration?>(null), closes)

        send(
            Intent(LordetorBroadcastReceiver.INTENT_CHANGE_AUDIO_CHANNEL)
                .putExtra(LordetorBroadcastReceiver.EXTRA_AUDIO_CHANNEL, LordetorBroadcastReceiver.EXTRA_AUDIO_CHANNEL_HFP)
        )
        assertEquals(
            AudioConfig.OutputTypeSelection.PHONE_CALL.value,
            PreferenceDelegate.getInt(R.string.key_settings_audio_output_selection)
        )

        // Permission is granted before the start-mode broadcast, and the check reads only the next
        // service start recorded by the shadow application.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        send(
            Intent(LordetorBroadcastReceiver.INTENT_APP_MODE)
                .putExtra(LordetorBroadcastReceiver.EXTRA_START_MODE, LordetorBroadcastReceiver.EXTRA_START_MODE_BACKGROUND)
        )
        assertEquals(BlitzerdeService::class.java.name, shadowOf(context).nextStartedService?.component?.className)
    }
}
