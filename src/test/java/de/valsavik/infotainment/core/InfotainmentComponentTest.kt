/*
 * Drives an InfotainmentComponent against a local DriveCastBackend, with a recording player in
 * place of real playback. Each test builds its own component through initializedComponent and
 * moves it next to a trigger with driveTo. The tests cover what gets played and how its audio is
 * fetched, the status report when a validator denies playback, and quota and history after a
 * finished track. They also check that a known duration is kept on a tick, that an unknown
 * purchase token leaves premium off, and what toggling a rated channel does. The validation field
 * is read by the validator lambda on each call, so a test sets it before driving.
 */
package de.valsavik.infotainment.core

import com.ellavio.blitzerde.shared.awaitOnMainLooper
import de.valsavik.infotainment.backend.DriveCastBackend
import de.valsavik.infotainment.core.model.Credentials
import de.valsavik.infotainment.core.model.DurationInfo
import de.valsavik.infotainment.core.model.LatLng
import de.valsavik.infotainment.core.model.Location
import de.valsavik.infotainment.core.model.Rating
import de.valsavik.infotainment.core.model.TrackInfo
import de.valsavik.infotainment.core.playback.ExternalPlaybackValidator
import de.valsavik.infotainment.core.playback.ManualPlaybackHandler
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfotainmentComponentTest {

    /** Answers over HTTPS for the host name the app uses (stubs/servers/hosts), on a free port. */
    private val backend = DriveCastBackend().start()
    /**
     * JUnit creates a new test instance per test, so played, listeners and reads start fresh each
     * time.
     */
    private val player = RecordingPlayer()
    private var validation: ExternalPlaybackValidator.Result = ExternalPlaybackValidator.Result.Allow

    /** Next to the trigger "trg-dom" of the data file (300 m around 51.3397, 12.3731). */
    private val nearCathedral = LatLng(51.3399, 12.3733)

    /**
     * Closes this test's backend; each instance starts its own on a free port.
     */
    @After
    fun tearDown() = backend.close()

    @Test
    fun resourceTriggeredNearLocationIsPlayedWithSessionAudio() {
        val component = initializedComponent()

        driveTo(component, nearCathedral)
        // Playback is triggered asynchronously, so the test waits until the player has been handed
        // a track.
        awaitOnMainLooper { player.played.isNotEmpty() }

        // single() also asserts that exactly one track was played for the one trigger.
        val track = player.played.single()
        assertEquals("res-dom", track.resourceId)
        assertEquals("Local History", track.subtitle)
        assertEquals("${backend.baseUrl}/api/v1/activities/resource/res-dom/audio", track.url)
        // the audio is fetched with the component's own credentials and session
        val audio = (URL(track.url).openConnection() as HttpURLConnection).run {
            component.getAudioRequestHeaders().forEach { (key, value) -> setRequestProperty(key, value) }
            assertEquals(200, responseCode)
            inputStream.readBytes()
        }
        assertArrayEquals(
            DriveCastBackend.synthesize("You are passing the old cathedral, built over three centuries."),
            audio,
        )
    }

    @Test
    fun declinedPlaybackIsReportedAndNotPlayed() {
        validation = ExternalPlaybackValidator.Result.Deny("Active warning")
        val component = initializedComponent()

        driveTo(component, nearCathedral)
        // With playback denied there is no player call to wait for, so the test waits for the
        // backend to record the status report instead.
        awaitOnMainLooper { backend.received.any { it.path.endsWith("res-dom/playback-status") } }

        assertTrue(player.played.isEmpty())
        val report = backend.received.single { it.path.endsWith("res-dom/playback-status") }.body!!.jsonObject
        // Status and message are read from the JSON body the backend recorded; the deny reason
        // arrives unchanged as errorMessage.
        assertEquals(6, report.getValue("status").jsonPrimitive.int)
        assertEquals("Active warning", report.getValue("errorMessage").jsonPrimitive.content)
        // A denied resource leaves no playback state behind.
        assertEquals(null, component.playbackState.value)
    }

    @Test
    fun completedPlaybackCountsAgainstQuotaAndShowsInHistory() {
        val component = initializedComponent()
        driveTo(component, nearCathedral)
        awaitOnMainLooper { player.played.isNotEmpty() }

        val track = player.played.single()
        // Finished is delivered through the listeners the component added to the player, as an end
        // of playback from a real player would be.
        player.emit(ResourcePlayer.Event.Finished(track, null))
        // Quota use is updated asynchronously, so the test waits for used to reach 1 before
        // checking the total of 3.
        awaitOnMainLooper { component.state.value.quota?.used == 1 }

        assertEquals(3, component.state.value.quota?.total)
        // History is fetched from the backend through the component's client, and getOrThrow turns
        // a failed result into a test failure.
        val history = runBlocking { component.infotainmentClient.getHistory() }.getOrThrow()
        assertEquals(listOf("res-dom"), history.map { it.resource.id })
        assertEquals("The old cathedral", history.single().resource.title)
    }

    @Test
    fun knownDurationStaysWhenThePlayerHasNoneOnATick() {
        val component = initializedComponent()
        driveTo(component, nearCathedral)
        awaitOnMainLooper { player.played.isNotEmpty() }
        val started = DurationInfo(playedDuration = 1.seconds, duration = 4.seconds)

        // With current set to null, every later getCurrentDurationInfo read returns no duration,
        // while the Started event carries 1 s played of 4 s.
        player.current = null
        player.emit(ResourcePlayer.Event.Started(player.played.single(), started))
        // the second read comes a tick after the first one was applied
        awaitOnMainLooper { player.reads >= 2 }

        // The state must keep the 1 s of 4 s from the event rather than being cleared by the null
        // reads.
        assertEquals(started, component.playbackState.value?.durationInfo)
    }

    @Test
    fun purchaseWithTokenTheBackendDoesNotKnowStaysUnpaid() {
        val component = initializedComponent()

        // runCatching around runBlocking turns the thrown verification failure into a value, so
        // the test can assert both the failure and the unchanged premium flags.
        val failure = runCatching { runBlocking { component.verifyPurchase("token-from-nowhere") } }.exceptionOrNull()

        assertTrue(failure != null)
        assertFalse(component.state.value.premiumAccess)
        assertTrue(component.state.value.canPurchasePremium)
    }

    @Test
    fun ratedChannelIsTurnedOffByTheNextToggle() {
        val channels = initializedComponent().channelRepository
        // The channel is active from enableAllChannels and also rated, and the toggle must still
        // switch it off.
        channels.setRating("history", Rating.GOOD)

        channels.toggleChannelActive(channels.getChannel("history")!!)

        assertFalse(channels.isActive("history"))
    }

    /**
     * Builds a component against the local backend with an instance id made unique per call from
     * System.nanoTime. Locale, car flags and extra headers are fixed lambdas, and validation is
     * read from the field. It returns only after state reports initialized, then enables all
     * channels.
     */
    private fun initializedComponent(): InfotainmentComponent {
        val component = InfotainmentComponent.create(
            resourcePlayer = player,
            config = InfotainmentComponent.Config(
                applicationId = "de.lordetor.plus",
                instanceId = "instance-${System.nanoTime()}",
                versionName = "4.6.58",
                versionCode = 681,
                osVersion = "15",
                url = backend.baseUrl,
                credentials = Credentials("YOUR_DRIVECAST_USERNAME", "YOUR_DRIVECAST_PASSWORD"),
            ),
            locale = { "de" },
            carConnected = { false },
            carSessionActive = { false },
            customHeaders = { emptyMap() },
            manualPlaybackHandler = NoManualPlayback,
            externalPlaybackValidator = { validation },
            activeChannelStorage = InMemoryChannelStorage(),
            settingsStorage = object : SettingsStorage {
                override var permanentlyDisabled = false
            },
        )
        component.initialize()
        awaitOnMainLooper { component.state.value.initialized }
        component.channelRepository.enableAllChannels()
        return component
    }

    /** The first location fetches the activities around it, the next one checks their triggers. */
    private fun driveTo(component: InfotainmentComponent, latLng: LatLng) {
        // The wait between the two updates matters: the second location can only match a trigger
        // once the activities fetched for the first are in the repository.
        component.updateLocation(Location(latLng))
        awaitOnMainLooper { component.activityRepository.activities.value.isNotEmpty() }
        component.updateLocation(Location(latLng))
    }

    /**
     * Records each track passed to playResource and keeps the added listeners so emit can push
     * events to them. Thread-safe lists and a volatile counter let the component and the test
     * thread touch them at the same time.
     */
    private class RecordingPlayer : ResourcePlayer {
        val played = CopyOnWriteArrayList<TrackInfo>()
        private val listeners = CopyOnWriteArrayList<ResourcePlayer.EventListener>()
        /**
         * Starts at 0 s played of 4 s; reads counts every getCurrentDurationInfo call, including
         * those that return null.
         */
        var current: DurationInfo? = DurationInfo(playedDuration = 0.seconds, duration = 4.seconds)
        @Volatile var reads = 0

        fun emit(event: ResourcePlayer.Event) = listeners.forEach { it.onEvent(event) }

        override fun getCurrentDurationInfo() = current.also { reads++ }
        override fun playResource(trackInfo: TrackInfo) {
            played += trackInfo
        }
        override fun pausePlayback() = Unit
        override fun resumePlayback() = Unit
        override fun stopPlayback() = Unit
        override fun seekTo(positionMs: Long) = Unit
        override fun addEventListener(listener: ResourcePlayer.EventListener) {
            listeners += listener
        }
        override fun removeEventListener(listener: ResourcePlayer.EventListener) {
            listeners -= listener
        }
        override fun setHeader(header: Map<String, String>) = Unit
    }

    /**
     * Holds active channel ids only in memory, starting empty and replaced as a whole on every
     * update.
     */
    private class InMemoryChannelStorage : ActiveChannelStorage {
        private var ids = emptyList<String>()
        override fun getActiveChannelIds() = ids
        override fun updateActiveChannelIds(channelIds: List<String>) {
            ids = channelIds
        }
    }

    /**
     * Ignores manual playback requests and calls neither callback, so no request is ever granted
     * or declined.
     */
    private object NoManualPlayback : ManualPlaybackHandler {
        override suspend fun showManualPlaybackRequest(
            manualPlaybackRequest: ManualPlaybackHandler.ManualPlaybackRequest,
            onGranted: () -> Unit,
            onDeclined: () -> Unit,
        ) = Unit

        override fun dismissManualPlaybackRequest() = Unit
    }
}
