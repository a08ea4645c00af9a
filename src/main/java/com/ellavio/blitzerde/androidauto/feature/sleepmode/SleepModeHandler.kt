/*
 * Holds the sleep-mode flag and exposes it as a StateFlow. Enabling saves the session id and the
 * audio state to restore, mutes audio for the session and stops the SDK, navigation and radio.
 * Disabling restarts the SDK with the saved session id, replays the last location and restores
 * audio. Collectors started in init disable sleep mode whenever the car session ends or the car
 * disconnects.
 */
package com.ellavio.blitzerde.androidauto.feature.sleepmode

import com.ellavio.blitzerde.shared.audio.AudioStateRepository
import com.ellavio.blitzerde.shared.audio.AudioStateRepository.AudioState
import com.ellavio.blitzerde.shared.car.CarConnectionState
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.launchAndCollect
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.navigation.NavigationSdk

@Singleton
class SleepModeHandler
    /**
     * Takes the coroutine scope explicitly so the collectors can run on a supplied scope; the
     * injected constructor below supplies MainScope.
     */
    constructor(
        private val blitzerdeSdk: BlitzerdeSdk,
        private val navigationSdk: NavigationSdk,
        private val radioStreamPlayer: RadioStreamPlayer,
        private val audioStateRepository: AudioStateRepository,
        private val carSessionState: CarSessionState,
        private val carConnectionState: CarConnectionState,
        private val scope: CoroutineScope,
    ) {
        @Inject
        constructor(
            blitzerdeSdk: BlitzerdeSdk,
            navigationSdk: NavigationSdk,
            radioStreamPlayer: RadioStreamPlayer,
            audioStateRepository: AudioStateRepository,
            carSessionState: CarSessionState,
            carConnectionState: CarConnectionState,
        ) : this(
            blitzerdeSdk = blitzerdeSdk,
            navigationSdk = navigationSdk,
            radioStreamPlayer = radioStreamPlayer,
            audioStateRepository = audioStateRepository,
            carSessionState = carSessionState,
            carConnectionState = carConnectionState,
            scope = MainScope(),
        )

        private val _sleepModeState = MutableStateFlow(false)
        val sleepModeState: StateFlow<Boolean> = _sleepModeState.asStateFlow()

        private var postSleepAudioState: AudioState? = null
        // Starts with the current session id or a random UUID, so disableSleepMode always has an
        // id to pass to init even if no session id was captured on enable.
        private var lastSessionId: String = blitzerdeSdk.appInfo?.sessionId ?: UUID.randomUUID().toString()

        init {
            // Disable when the car session ends
            scope.launchAndCollect(carSessionState.state) { isCarActive ->
                if (!isCarActive) {
                    disableSleepMode()
                }
            }

            // Disable when the car is disconnected
            scope.launchAndCollect(carConnectionState.state) { isConnected ->
                if (!isConnected) {
                    disableSleepMode()
                }
            }
        }

        // The audio state saved for later is Enabled for Enabled, Disabled for a Disabled with no
        // until time, and Enabled for a timed Disabled, so a temporary mute is not brought back
        // after sleep.
        fun enableSleepMode() {
            AppLogger.i { "Enabling sleep mode" }

            _sleepModeState.value = true

            // Save the previous sessionId so we can continue the previous session
            blitzerdeSdk.appInfo?.sessionId?.let {
                lastSessionId = it
            }

            // Save the previous audio state and disable all audio
            postSleepAudioState =
                when (val state = audioStateRepository.state.value) {
                    is AudioState.Enabled -> AudioState.Enabled
                    is AudioState.Disabled -> if (state.until == null) AudioState.Disabled() else AudioState.Enabled
                }
            // Saved before muting, because muting for the session changes the repository state
            // being read.
            audioStateRepository.disableAudioForSession()

            // Stop audio emitting components
            blitzerdeSdk.stop()
            navigationSdk.stopNavigation()
            radioStreamPlayer.stop()
        }

        fun disableSleepMode() {
            // Makes repeated triggers no-ops, such as both collectors firing together or an
            // inactive session seen at startup, so the SDK is only re-initialised after a real
            // enable.
            if (!_sleepModeState.value) return

            AppLogger.i { "Disabling sleep mode" }

            _sleepModeState.value = false

            // Restart Lordetor.de with the last session id so we continue the previous session
            blitzerdeSdk.init(lastSessionId)
            // Feeds the last known location into the freshly initialised SDK instead of waiting
            // for the next fix.
            blitzerdeSdk.location?.also {
                blitzerdeSdk.updateLocation(it)
            }

            restorePreviousAudioState()
        }

        private fun restorePreviousAudioState() {
            AppLogger.i { "Restoring previous audio state: $postSleepAudioState" }

            // Null when nothing was saved or the state was already restored; clearing it below
            // makes each enable restore audio at most once.
            val postSleepAudioState = postSleepAudioState ?: return
            when (postSleepAudioState) {
                is AudioState.Enabled -> audioStateRepository.enableAudio()
                is AudioState.Disabled -> audioStateRepository.disableAudio()
            }

            this.postSleepAudioState = null
        }
    }
