/*
 * Tracks connection statistics for the BlitzerdeClient. A coroutine on the main scope ticks once
 * per second and adds one second to either online or offline time. Connection-state callbacks
 * count transitions into the offline state. The initializer registers the listener and starts the
 * loop, so collection begins at construction. metrics is replaced by copies on each update.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import com.ellavio.blitzerde.shared.utils.loop

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState
import net.ixdavel.blitzerde.communication.BlitzerdeClient.OnConnectionStateChangedListener

@Singleton
class ConnectionStatisticsHandler @Inject constructor(
    private val blitzerdeClient: BlitzerdeClient
) : OnConnectionStateChangedListener {

    private var connected = blitzerdeClient.connected

    /**
     * Starting disconnected counts as the first offline period, so offlineCount begins at 1.
     */
    private var _metrics = ConnectionMetrics(offlineCount = if (!blitzerdeClient.connected) 1 else 0)
    val metrics get() = _metrics

    private fun updateOnlineDuration(duration: Duration) {
        val updatedDuration = _metrics.onlineDuration + duration
        _metrics = _metrics.copy(onlineDuration = updatedDuration)
    }

    private fun updateOfflineDuration(duration: Duration) {
        val updatedDuration = _metrics.offlineDuration + duration
        _metrics = _metrics.copy(offlineDuration = updatedDuration)
    }

    private fun updateStatistics() {
        // Each tick adds a fixed 1000 ms, not the measured elapsed time.
        val duration = UPDATE_RATE_MS.milliseconds
        // Time is attributed from the client's connected property, not from the connected field
        // set by callbacks.
        if (blitzerdeClient.connected) {
            updateOnlineDuration(duration)
        } else {
            updateOfflineDuration(duration)
        }
    }

    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        setConnected(
            when (connectionState) {
                ConnectionState.DISCONNECTED -> false
                ConnectionState.CONNECTED -> true
                // CONNECTING counts as offline. CONNECTED to CONNECTING raises offlineCount, while
                // DISCONNECTED to CONNECTING does not.
                ConnectionState.CONNECTING -> false
            }
        )
    }

    private fun setConnected(connected: Boolean) {
        val hasChanged = this.connected != connected
        this.connected = connected
        // Only a change to offline counts. For example, CONNECTED, DISCONNECTED, CONNECTING adds
        // just 1.
        if (!connected && hasChanged) {
            increaseOfflineCount()
        }
    }

    private fun increaseOfflineCount() {
        _metrics = _metrics.copy(offlineCount = _metrics.offlineCount + 1)
    }

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)
        // MainScope runs the loop on the main dispatcher.
        MainScope().launch {
            loop(UPDATE_RATE_MS.milliseconds) {
                updateStatistics()
            }
        }
    }

    private companion object {
        const val UPDATE_RATE_MS = 1000L
    }
}
