package com.ellavio.blitzerde.shared.feature.radio

import android.content.Context
import com.ellavio.blitzerde.shared.car.CarSessionState
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate
import dagger.hilt.android.qualifiers.ApplicationContext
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

/**
 * Starts the selected radio stream when a car session begins, after the delay the user chose, and
 * stops it when the session ends.
 */
@Singleton
class RadioStreamStartStopHandler @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val carSessionState: CarSessionState,
    private val radioStreamPlayer: RadioStreamPlayer,
    private val startDelayProvider: StartDelayProvider,
    private val radioAutoStartNotificationHandler: RadioAutoStartNotificationHandler,
) {
    private var autoStartJob: Job? = null
    private val scope = MainScope()

    init {
        scope.launch {
            carSessionState.state.collect { active ->
                if (active) onCarConnected() else onCarDisconnected()
            }
        }
        scope.launch {
            radioStreamPlayer.playerInfo.collect { playerInfo ->
                if (playerInfo.playerState == RadioStreamPlayer.PlayerInfo.PlayerState.PLAYING) {
                    // a pending auto start is no longer needed once the stream is playing
                    cancelScheduledAutoStart()
                }
            }
        }
        // a changed delay setting drops the start scheduled with the old delay
        PreferenceDelegate.addOnPreferenceChangeListener("key-radio-stream-start-stop-delay") {
            cancelScheduledAutoStart()
        }
    }

    internal fun cancelScheduledAutoStart() {
        val job = autoStartJob?.takeIf { it.isActive } ?: return
        AppLogger.i(TAG) { "Cancelling auto start job" }
        job.cancel()
    }

    internal fun onCarConnected() {
        startDelayProvider.startDelay?.let { startStreamDelayed(it) }
    }

    private fun startStreamDelayed(startDelay: Duration) {
        autoStartJob = scope.launch {
            AppLogger.d(TAG) { "Starting stream with delay of $startDelay" }
            delay(startDelay)
            // a stream the user already plays or paused is left alone
            if (isActive && !radioStreamPlayer.playing && !radioStreamPlayer.paused) {
                radioStreamPlayer.start(fadeInDuration = 2.5.toDuration(DurationUnit.SECONDS))
                val url = radioStreamPlayer.url ?: return@launch
                radioAutoStartNotificationHandler.showNotification(RadioStreamSelection.fromUrl(url))
            }
        }
    }

    internal fun onCarDisconnected() {
        cancelScheduledAutoStart()
        radioStreamPlayer.stop()
        radioAutoStartNotificationHandler.removeNotification()
    }

    private companion object {
        const val TAG = "RadioStreamStartStopHandler"
    }
}
