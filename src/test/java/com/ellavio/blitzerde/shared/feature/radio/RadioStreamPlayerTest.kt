/*
 * Plays radio streams end to end inside Robolectric. A RadioStreamServer bound to the stream
 * host's port serves the stream and its ICY metadata. A RadioStreamService created by Robolectric
 * is registered so that binding its component returns its session binder. RadioStreamPlayer is
 * started from a MainScope coroutine, and awaitOnMainLooper waits for the start, the playback
 * state and the track info, all of which arrive asynchronously. The tests check the stream URL and
 * requests, the announced title, full volume after a pause and resume during fade-in, and that
 * destroying the service releases its ExoPlayer.
 */
package com.ellavio.blitzerde.shared.feature.radio

import com.ellavio.blitzerde.shared.awaitOnMainLooper
import com.ellavio.blitzerde.shared.bindWhenFree
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.feature.radio.service.IcyMetaDataFetcher
import com.ellavio.blitzerde.shared.feature.radio.service.RadioStreamService
import com.ellavio.blitzerde.shared.usePreferencesOf
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The selected radio stream plays through RadioStreamService, and the title the stream
 * announces (ICY StreamTitle) reaches the player info the radio sheet shows.
 */
@RunWith(RobolectricTestRunner::class)
class RadioStreamPlayerTest {

    /** The stream host on its own loopback address (stubs/servers/hosts), on the port the stream URLs name. */
    private val server = bindWhenFree { RadioStreamServer(host = "streams.detektor.fm", listenPort = 443) }.start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = usePreferencesOf(context)
    /**
     * create() runs the service's onCreate. This same instance answers the bind set up below, and
     * tearDown destroys it.
     */
    private val service = Robolectric.buildService(RadioStreamService::class.java).create().get()

    /**
     * The binder comes from onBind with the session service action. A later bind to
     * RadioStreamService's component is therefore answered by this instance, not by a new one.
     */
    init {
        // the media controller binds the session service the way the system would
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, RadioStreamService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE)),
        )
    }

    /**
     * Runs after each test; every test instance has its own server and service.
     */
    @After
    fun tearDown() {
        service.onDestroy()
        server.close()
    }

    @Test
    fun selectedStreamPlaysThroughTheServiceAndShowsItsTitle() {
        // WORT is selected before the player is built, and the player is expected to take its URL
        // from this selection.
        val selection = SelectedStreamUrlProvider().apply { selectedStream = RadioStreamSelection.WORT }
        val player = RadioStreamPlayer(context, selection, IcyMetaDataFetcher())

        // start suspends, so it runs in a MainScope coroutine. Its completion is awaited first,
        // then the playing state, then the track info.
        val started = MainScope().launch { player.start() }
        awaitOnMainLooper(Duration.ofMillis(20)) { started.isCompleted }
        awaitOnMainLooper(Duration.ofMillis(20)) { player.playerInfo.value.playerState == RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING }
        awaitOnMainLooper(Duration.ofMillis(20)) { player.playerInfo.value.trackInfo != null }

        assertEquals(RadioStreamSelection.WORT.url, player.url)
        // Every request has to be for the wort station, so no other stream was fetched. The
        // destructuring takes the station from each request pair.
        assertTrue(server.requests.isNotEmpty() && server.requests.all { (station, _) -> station == "wort" })
        // The server's current track is the reference value, so the check holds for whatever title
        // the server announces.
        val track = server.currentTrack("wort")
        assertEquals(track.title, player.playerInfo.value.trackInfo?.title)
        assertEquals(track.artist, player.playerInfo.value.trackInfo?.artist)
    }

    @Test
    fun resumingAfterAPauseDuringTheFadeInPlaysAtFullVolume() {
        val selection = SelectedStreamUrlProvider().apply { selectedStream = RadioStreamSelection.WORT }
        val player = RadioStreamPlayer(context, selection, IcyMetaDataFetcher())

        // A two-second fade-in leaves time to pause and resume while the volume is still rising.
        val started = MainScope().launch { player.start(fadeInDuration = 2.seconds) }
        awaitOnMainLooper(Duration.ofMillis(20)) { started.isCompleted }
        awaitOnMainLooper(Duration.ofMillis(20)) { player.playerInfo.value.playerState == RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING }
        // paused while the stream still fades in, then resumed
        player.pause()
        player.resume()

        // Waits three seconds of wall-clock time, one more than the fade-in, while the looper
        // keeps running. It then expects full volume on the single session's player.
        val fadedIn = System.currentTimeMillis() + 3_000
        awaitOnMainLooper(Duration.ofMillis(20)) { System.currentTimeMillis() > fadedIn }
        assertEquals(1f, service.sessions.single().player.volume)
    }

    @Test
    fun destroyingTheServiceReleasesItsPlayer() {
        val player = RadioStreamPlayer(context, SelectedStreamUrlProvider().apply { selectedStream = RadioStreamSelection.WORT }, IcyMetaDataFetcher())
        val started = MainScope().launch { player.start() }
        awaitOnMainLooper(Duration.ofMillis(20)) { started.isCompleted }
        // The cast fails the test if the session's player is not an ExoPlayer.
        val exoPlayer = service.sessions.single().player as ExoPlayer

        // onDestroy is called here and again in tearDown.
        service.onDestroy()
        assertTrue(exoPlayer.isReleased)
    }
}
