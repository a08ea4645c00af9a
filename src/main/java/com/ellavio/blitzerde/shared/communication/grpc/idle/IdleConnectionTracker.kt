/*
 * Detects when no server data has arrived for a set time while the channel still looks healthy,
 * and notifies registered listeners. Each dataReceived call replaces the pending check job, so the
 * check runs only after the full duration passes with no further call. The default duration is
 * five minutes. When the check runs, it reads the channel from ChannelManager and reports only if
 * the channel is active and not in TRANSIENT_FAILURE. stopTracking cancels the pending check until
 * the next dataReceived starts a new one.
 */
package com.ellavio.blitzerde.shared.communication.grpc.idle

import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.communication.grpc.ChannelManager
import com.ellavio.blitzerde.shared.logging.AppLogger
import io.grpc.ConnectivityState
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@Singleton
class IdleConnectionTracker private constructor(
    private val channelManager: ChannelManager,
    private val maxIdleConnectionDuration: Duration,
    private val scope: CoroutineScope,
) {
    @Inject
    constructor(channelManager: ChannelManager) : this(
        channelManager = channelManager,
        maxIdleConnectionDuration = DEFAULT_MAX_IDLE_CONNECTION_DURATION_MIN.minutes,
        scope = MainScope(),
    )

    interface OnIdleConnectionDetectedListener {
        fun onIdleConnectionDetected(idleFor: Duration)
    }

    /**
     * This is a set, so a listener registered twice is still notified once per report.
     */
    private val onIdleConnectionDetectedListeners = mutableSetOf<OnIdleConnectionDetectedListener>()
    /**
     * This is only read to log that data resumed after a report. It does not block or gate later
     * reports.
     */
    private var idleConnectionDetected = false
    /**
     * Assigning a new job cancels the previous one. This is what lets every dataReceived call push
     * the deadline back.
     */
    private var idleCheckJob: Job? = null
        set(value) {
            field?.cancel()
            field = value
        }

    fun addOnIdleConnectionDetectionListener(
        onIdleConnectionDetectedListener: OnIdleConnectionDetectedListener,
    ) {
        onIdleConnectionDetectedListeners += onIdleConnectionDetectedListener
    }

    fun dataReceived() {
        if (idleConnectionDetected) {
            AppLogger.i { "Data received after idle connection detected -> Resetting idle connection flag" }
            idleConnectionDetected = false
        }
        scheduleIdleConnectionCheck()
    }

    private fun scheduleIdleConnectionCheck() {
        idleCheckJob = scope.launch {
            delay(maxIdleConnectionDuration)
            // Skips the check if the job is no longer active once the delay ends.
            if (isActive) {
                val channel = channelManager.channel
                // getState(false) reads the state without asking the channel to connect. A null
                // channel is not treated as failing.
                val channelInFailureState = channel?.getState(false) == ConnectivityState.TRANSIENT_FAILURE
                val channelActive = channelManager.channelActive

                if (channelActive && !channelInFailureState) {
                    reportIdleConnection(maxIdleConnectionDuration)
                } else {
                    AppLogger.i { "Channel is in FAILURE state, not reporting idle connection" }
                }
            }
        }
    }

    /**
     * The duration passed to listeners is the configured limit, not a measured gap.
     */
    private fun reportIdleConnection(idleDuration: Duration) {
        idleConnectionDetected = true
        AppLogger.i { "No server message since ${idleDuration.inWholeSeconds}s" }
        AppAnalytics.incrementCounter("network_idle_connection_detected")
        onIdleConnectionDetectedListeners.forEach { listener ->
            listener.onIdleConnectionDetected(idleDuration)
        }
    }

    fun stopTracking() {
        idleCheckJob?.cancel()
    }

    private companion object {
        const val DEFAULT_MAX_IDLE_CONNECTION_DURATION_MIN = 5
    }
}
