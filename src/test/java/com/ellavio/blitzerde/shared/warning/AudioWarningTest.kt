/*
 * Builds the real audio chain by hand and feeds alerts into it through WarningHandler. The chain
 * is the media player job factory with its interceptors, text-to-speech, the configurable player
 * and the selected audio warning dispatcher. A delegating player records every raw resource id and
 * file URI before forwarding the call. An extra interceptor records the audio attributes each
 * media player has when it is prepared, so the tests can check which sound was chosen and how it
 * was set up. Playback ends asynchronously, so waitUntil pumps the main looper until a callback
 * result appears, and tearDown cancels any audio jobs still running.
 */
package com.ellavio.blitzerde.shared.warning

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.config.AudioConfigProvider
import com.ellavio.blitzerde.shared.audio.media.InterceptingMediaPlayerHandler
import com.ellavio.blitzerde.shared.audio.media.MediaPlayerJobFactory
import com.ellavio.blitzerde.shared.audio.media.interceptor.attributes.AudioAttributesInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.HfpPlaybackDelayInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.bluetooth.HfpTearDownDelayInterceptor
import com.ellavio.blitzerde.shared.audio.media.interceptor.output.SamsungApi29AndLowerOutputTypeInterceptor
import com.ellavio.blitzerde.shared.audio.player.ConfigurableAudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.audio.tts.AndroidTextToSpeechHandler
import com.ellavio.blitzerde.shared.audio.tts.TextToSpeechJobFactory
import com.ellavio.blitzerde.shared.audio.usecase.IsClassicVoiceAvailableUseCase
import com.ellavio.blitzerde.shared.audio.usecase.IsTtsAvailableUseCase
import com.ellavio.blitzerde.shared.localization.PreferencesLocaleProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import com.ellavio.blitzerde.shared.preferences.WarningSoundSelection
import com.ellavio.blitzerde.shared.preferences.putSelection
import com.ellavio.blitzerde.shared.usePreferencesOf
import com.ellavio.blitzerde.shared.warning.dispatcher.CombinedAudioWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.PrerecordedVoiceWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.RawResourceMediaPlayerDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.TextToSpeechWarningDispatcher
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * An alert of the SDK goes through the WarningHandler and the selected audio warning
 * dispatcher to the audio player, which plays the sound through the intercepting media player
 * handler.
 */
@RunWith(RobolectricTestRunner::class)
class AudioWarningTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = usePreferencesOf(context)
    /**
     * The recording player fills this in call order, so tests can compare the exact sequence of
     * chosen sounds.
     */
    private val playedResources = mutableListOf<Int>()
    private val playedFiles = mutableListOf<android.net.Uri>()
    /**
     * Holds one entry per prepared media player, taken inside the recording interceptor.
     */
    private val preparedAttributes = mutableListOf<AudioAttributes?>()
    /**
     * The dispatcher's completion callback sets this; it stays null until a playback ends.
     */
    private var playback: PlaybackResult? = null

    /**
     * System output on the music stream. The same config goes to the player's provider and to
     * every dispatch, and the first test expects it to show up as USAGE_MEDIA on the prepared
     * player.
     */
    private val audioConfig = AudioConfig(AudioConfig.OutputTypeSelection.SYSTEM, AudioConfig.AudioStream.MUSIC)

    private lateinit var player: ConfigurableAudioPlayer
    private lateinit var handler: WarningHandler

    @Before
    fun setUp() {
        // Robolectric's media player needs media info before it can prepare any source. This gives
        // every source a 200 ms duration and no preparation delay, so each playback completes
        // quickly.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(200, 0) }
        // Turns audio warnings on in the settings for every test.
        PreferenceDelegate.putBoolean(R.string.key_settings_audio_enabled, true)
        // Reads the attributes through the shadow at prepare time. The first test expects them to
        // have been set by AudioAttributesInterceptor by then.
        val attributesRecorder = object : InterceptingMediaPlayerHandler.Interceptor {
            override fun onPrepare(mediaPlayer: android.media.MediaPlayer, audioConfig: AudioConfig) {
                preparedAttributes += shadowOf(mediaPlayer).audioAttributes
            }

            override fun onRelease(mediaPlayer: android.media.MediaPlayer, audioConfig: AudioConfig) = Unit
        }
        val mediaPlayerJobFactory = MediaPlayerJobFactory(
            context,
            InterceptingMediaPlayerHandler(
                context,
                setOf(HfpTearDownDelayInterceptor(), AudioAttributesInterceptor(), attributesRecorder, HfpPlaybackDelayInterceptor()),
            ),
        )
        // One handler is shared by the text-to-speech job factory and IsTtsAvailableUseCase, so
        // both see the same engine state.
        val textToSpeechHandler = AndroidTextToSpeechHandler(context)
        player = ConfigurableAudioPlayer(
            context,
            object : ResourcesProvider {
                override val resources = context.resources
            },
            object : AudioConfigProvider {
                override fun getAudioConfig() = audioConfig
            },
            AudioStateRepository(context),
            TextToSpeechJobFactory(textToSpeechHandler, mediaPlayerJobFactory),
            mediaPlayerJobFactory,
        )
        // Kotlin delegation forwards every AudioPlayer member to player; only the two play methods
        // are overridden, to record their first argument before forwarding.
        val recordingPlayer = object : com.ellavio.blitzerde.shared.audio.player.AudioPlayer by player {
            override fun playRawResource(
                resId: Int,
                audioConfig: AudioConfig?,
                cancelable: Boolean,
                priority: Long,
                onDone: (PlaybackResult) -> Unit,
                onError: (Exception) -> Unit,
            ): Boolean {
                playedResources += resId
                return player.playRawResource(resId, audioConfig, cancelable, priority, onDone, onError)
            }

            override fun playAudioFile(
                uri: android.net.Uri,
                audioConfig: AudioConfig?,
                cancelable: Boolean,
                priority: Long,
                onDone: (PlaybackResult) -> Unit,
                onError: (Exception) -> Unit,
            ): Boolean {
                playedFiles += uri
                return player.playAudioFile(uri, audioConfig, cancelable, priority, onDone, onError)
            }
        }
        // All three dispatchers get recordingPlayer, not player, so every sound they pick is
        // recorded. The second test expects the last raw id for a level-0 camera alert and the
        // first raw id for an accident.
        val selected = SelectedAudioWarningDispatcher(
            RawResourceMediaPlayerDispatcher(
                recordingPlayer,
                R.raw.gefahren_piep,
                R.raw.lordetor_piep_1000,
                R.raw.lordetor_piep_500,
                R.raw.lordetor_piep_150,
            ),
            TextToSpeechWarningDispatcher(context, recordingPlayer),
            PrerecordedVoiceWarningDispatcher(
                context,
                object : ResourcesProvider {
                    override val resources = context.resources
                },
                recordingPlayer,
                "${context.getExternalFilesDir(null)}/voice_instructions/",
            ),
            IsTtsAvailableUseCase(textToSpeechHandler),
            IsClassicVoiceAvailableUseCase(PreferencesLocaleProvider(context)),
        )
        // Lets every warning through, so WarningHandler passes each alert on unfiltered.
        val allowAll = object : FilterProvider {
            override fun isEnabled(warning: Warning) = true
            override fun getFilter(): Map<String, Boolean> = emptyMap()
        }
        // Adapts the three-argument dispatch to the selected dispatcher, adding the shared audio
        // config and storing the playback result for waitUntil.
        handler = WarningHandler(
            object : WarningDispatcher {
                override fun dispatch(warning: Warning, distance: Length, alertLevel: Int) =
                    selected.dispatch(warning, distance, alertLevel, audioConfig) { playback = it }
            },
            allowAll,
        )
    }

    @After
    fun tearDown() {
        // Stops any audio job a test left running, so it cannot carry into the next test.
        player.cancelAllAudioJobs()
    }

    private fun warning(type: Warning.Type) = com.ellavio.blitzerde.shared.testWarning(type)

    /**
     * Polls for up to 10 s. Each round advances the main looper by 50 ms so queued callbacks run,
     * then sleeps 10 ms for work on other threads. On timeout it returns quietly, and the caller's
     * own assert reports the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun playsThePrerecordedGermanVoiceThroughTheInterceptedMediaPlayer() {
        // German with the prerecorded selection is the case where the classic voice is expected to
        // be available. The test after this one uses English to get the beep instead.
        PreferenceDelegate.putString(R.string.key_settings_general_language_selection, "de")
        PreferenceDelegate.putSelection(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.PRERECORDED)

        handler.onAlert(warning(Warning.Type.FixedSpeedCamera()), Length.fromMeters(500.0), 2)
        waitUntil { playback != null }

        assertNotNull("the warning was not played", playback)
        // No raw resource went through the player, so the voice was played as a file.
        assertEquals(emptyList<Int>(), playedResources)
        // The announcement is the camera clip followed by the distance clip, merged into one file.
        val merged = java.io.File(playedFiles.single().path!!)
        val parts = listOf(R.raw.voice_warning_fixed_speed_camera, R.raw.voice_warning_500m)
            .map { context.resources.openRawResource(it).use { stream -> stream.readBytes() } }
        // Only the byte count is compared: the merged file's size must equal the sum of the two
        // clips' sizes.
        assertEquals(parts.sumOf { it.size }, merged.readBytes().size)
        // The attributes interceptor ran before the player was prepared, with the stream of the config.
        assertEquals(AudioAttributes.USAGE_MEDIA, preparedAttributes.single()?.usage)
    }

    @Test
    fun withoutTheClassicVoiceOrASpeechEngineTheLevelBeepIsChosen() {
        PreferenceDelegate.putString(R.string.key_settings_general_language_selection, "en")
        PreferenceDelegate.putSelection(R.string.key_settings_audio_warning_sound_selection, WarningSoundSelection.PRERECORDED)

        // A camera at 150 m with alert level 0 is expected to pick the last raw id given to the
        // beep dispatcher, and the accident at level 2 the first.
        handler.onAlert(warning(Warning.Type.FixedSpeedCamera()), Length.fromMeters(150.0), 0)
        handler.onAlert(warning(Warning.Type.Accident), Length.fromMeters(400.0), 2)

        // The list is in alert order, so the camera's beep must come before the accident's.
        assertEquals(listOf(R.raw.lordetor_piep_150, R.raw.gefahren_piep), playedResources)
        assertEquals(emptyList<android.net.Uri>(), playedFiles)
    }

    @Test
    fun aSoundThatCannotBeOpenedReportsAnErrorToItsCaller() {
        var error: Exception? = null
        // No raw resource has the id 0, so the player cannot be built.
        player.playRawResource(0, audioConfig, onError = { error = it })

        // The failure reaches onError asynchronously, which is why the test waits for it.
        waitUntil { error != null }
        assertNotNull("the caller got no error", error)
    }

    /** On older Samsung phones a warning played on the device speaker during a call leaves the call's speakerphone as it was. */
    @Test
    fun aWarningDuringACallLeavesTheCallsSpeakerphoneOnOlderSamsungs() {
        val audioManager = context.getSystemService(AudioManager::class.java)
        // Puts the device into a call with the speakerphone on before the interceptor runs.
        audioManager.mode = AudioManager.MODE_IN_CALL
        audioManager.isSpeakerphoneOn = true
        val interceptor = SamsungApi29AndLowerOutputTypeInterceptor(context)
        val deviceConfig = AudioConfig(AudioConfig.OutputTypeSelection.DEVICE, AudioConfig.AudioStream.MUSIC)

        val mediaPlayer = android.media.MediaPlayer()
        // Prepare and release are called directly on a fresh player with the device-output config,
        // bypassing the rest of the audio chain.
        interceptor.onPrepare(mediaPlayer, deviceConfig)
        interceptor.onRelease(mediaPlayer, deviceConfig)
        assertTrue(audioManager.isSpeakerphoneOn)
    }
}
