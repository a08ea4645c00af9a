/*
 * Checks RadioStreamStartStopHandler with the same stream server and bound RadioStreamService
 * setup as the player test. It adds a CarSessionState backed by a MutableStateFlow and a
 * RadioAutoStartNotificationHandler with a pass-through notification extender. The delay is set to
 * five seconds on one StartDelayProvider, while the handler gets a separate, fresh one, and the
 * test expects the handler to see those five seconds. Advancing the main looper's clock by four
 * seconds and then one more tests the boundary: nothing happens after four, while playback and the
 * notice follow after five. Ending the session must stop both again.
 */
package com.ellavio.blitzerde.shared.feature.radio

import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.bindWhenFree
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.ExtenderProvider
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.NotificationData
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher
import com.ellavio.blitzerde.shared.feature.radio.service.RadioStreamService
import com.ellavio.blitzerde.shared.usePreferencesOf
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * With an auto-start delay set, the selected stream starts on its own that long after a car
 * session begins, with a notification naming it, and stops with its notification when the session
 * ends.
 */
@RunWith(RobolectricTestRunner::class)
class RadioStreamStartStopHandlerTest {

    /** The stream host on its own loopback address (stubs/servers/hosts), on the port the stream URLs name. */
    private val server = bindWhenFree { RadioStreamServer(host = "streams.detektor.fm", listenPort = 443) }.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)
    private val service = Robolectric.buildService(RadioStreamService::class.java).create().get()
    /**
     * Shadow of the system NotificationManager; autoStartNotices reads every posted notification
     * through it.
     */
    private val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    init {
        // the media controller binds the session service the way the system would
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, RadioStreamService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
        )
    }

    @After
    fun tearDown() {
        service.onDestroy()
        server.close()
    }

    @Test
    fun selectedStreamStartsAfterTheDelayOnceTheCarConnectsAndStopsWhenItLeaves() {
        // The player built below takes this selection, so its URL should be the WORT stream's.
        val selection = SelectedStreamUrlProvider().apply { selectedStream = RadioStreamSelection.WORT }
        // The delay is set on a different instance from the one passed to the handler. The five
        // seconds must therefore be kept somewhere that every StartDelayProvider reads.
        StartDelayProvider().startDelay = 5.seconds
        val player = RadioStreamPlayer(context, selection, IcyMetaDataFetcher())
        // The flow starts at false, so the handler sees no car session until the test sets it.
        val carSession = object : CarSessionState {
            override val state = MutableStateFlow(false)
        }
        // Returns each builder unchanged, so the notifications carry only what the notification
        // handler sets itself.
        val noExtension = object : ExtenderProvider {
            override fun getExtender(notificationData: NotificationData) = NotificationCompat.Extender { it }
        }
        RadioStreamStartStopHandler(
            context,
            carSession,
            player,
            StartDelayProvider(),
            RadioAutoStartNotificationHandler(context, player, noExtension, MainScope()),
        )

        // The session starts here, and the delay is counted from this point on the main looper's
        // clock.
        carSession.state.value = true
        // Four seconds after connecting, one short of the delay: no request has reached the server
        // and the player is not playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(server.requests.isEmpty())
        assertFalse(player.playing)

        // The fifth second reaches the delay. Playback and the notice then follow asynchronously
        // and are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        awaitOnMainLooper(Duration.ofMillis(20)) { player.playerInfo.value.playerState == RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING }
        awaitOnMainLooper(Duration.ofMillis(20)) { autoStartNotices().isNotEmpty() }
        assertEquals(RadioStreamSelection.WORT.url, player.url)
        // Exactly one auto-start notice is shown, and its text is the stream's label.
        assertEquals(listOf(RadioStreamSelection.WORT.label), autoStartNotices())

        // Leaving the car session must stop playback and remove the auto-start notice; the session
        // service's own notification is not counted.
        carSession.state.value = false
        awaitOnMainLooper(Duration.ofMillis(20)) { player.playerInfo.value.playerState != RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING }
        assertTrue(autoStartNotices().isEmpty())
    }

    /** The text of the auto-start notifications shown (the session service shows its own beside them). */
    private fun autoStartNotices() = notifications.allNotifications
        .filter { it.extras.getCharSequence(NotificationCompat.EXTRA_TITLE)?.toString() == context.getString(R.string.settings_radio_stream_auto_start_title) }
        .map { it.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString() }
}
