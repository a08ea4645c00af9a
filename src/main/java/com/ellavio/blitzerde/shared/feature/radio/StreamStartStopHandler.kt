/*
 * Starts the radio stream automatically after a delay when the car session connects, and stops it
 * when the session disconnects. The constructor subscribes on a main-thread scope to the
 * connection-state flow and the player-info flow, and it registers a listener on the delay
 * preference. A pending start is cancelled when playback reaches PLAYING, when that preference
 * changes, or when the car disconnects. Cancellation acts on the most recently scheduled start
 * held in autoStartJob.
 */
package com.ellavio.blitzerde.shared.feature.radio

import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class StreamStartStopHandler @Inject constructor(
    private val carSessionState: CarSessionState,
    private val streamPlayer: StreamPlayer,
    private val startDelayProvider: StartDelayProvider,
) {

    private var autoStartJob: Job? = null
    private val scope = MainScope()

    init {
        scope.launch {
            carSessionState.state.collect { state ->
                when (state) {
                    true -> onCarConnected()
                    false -> onCarDisconnected()
                }
            }
        }
        scope.launch {
            streamPlayer.playerInfo.collect { playerInfo ->
                if (playerInfo.playerState == StreamPlayer.PlayerInfo.PlayerState.PLAYING) {
                    // a pending auto start is no longer needed once the stream is playing
                    cancelScheduledAutoStart()
                }
            }
        }
        PreferenceDelegate.addOnPreferenceChangeListener("key-radio-stream-start-stop-delay") {
            cancelScheduledAutoStart()
        }
    }

    internal fun cancelScheduledAutoStart() {
        // Returns early when no job was scheduled or it has already completed or been cancelled,
        // so only a live pending start is logged and cancelled.
        val job = autoStartJob?.takeIf { it.isActive } ?: return
        AppLogger.i { "Cancelling auto start job" }
        job.cancel()
    }

    internal fun onCarConnected() {
        val delay = startDelayProvider.getStartDelay()
        // A null delay from the provider means auto start is disabled, and no job is scheduled.
        if (delay != null) startStreamDelayed(delay)
    }

    private fun startStreamDelayed(startDelay: Duration) {
        autoStartJob = scope.launch {
            AppLogger.d { "Starting stream with delay of $startDelay" }
            delay(startDelay)
            // Once the delay ends, the stream starts only if it is neither playing nor paused, so
            // a stream the user already started or paused is left alone.
            if (isActive && !streamPlayer.playing && !streamPlayer.paused) {
                streamPlayer.start(fadeInDuration = 2.5.toDuration(DurationUnit.SECONDS))
            }
        }
    }

    internal fun onCarDisconnected() {
        // Cancelling before stopping keeps a pending delayed start from restarting the stream
        // right after this stop.
        cancelScheduledAutoStart()
        streamPlayer.stop()
    }
}
