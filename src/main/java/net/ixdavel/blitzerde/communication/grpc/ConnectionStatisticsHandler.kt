/*
 * Keeps a running ConnectionMetrics for one BlitzerdeClient by combining two inputs. A coroutine
 * on MainScope wakes every second and adds one second to the online or offline duration, depending
 * on the client's live connected flag. Separately, this handler registers itself as a connection
 * state listener, and each change from connected to not connected increments the offline count.
 * Every update replaces metrics with a fresh copy instead of mutating it. Readers therefore always
 * see a whole snapshot.
 */
package net.ixdavel.blitzerde.communication.grpc

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState
import net.ixdavel.blitzerde.communication.BlitzerdeClient.OnConnectionStateChangedListener
import net.ixdavel.multiplatform.core.units.Duration

class ConnectionStatisticsHandler(
    private val blitzerdeClient: BlitzerdeClient
) : OnConnectionStateChangedListener {

    /**
     * A client that is already offline at construction counts as one outage, so offlineCount
     * starts at 1 instead of 0.
     */
    var metrics: ConnectionMetrics =
        ConnectionMetrics(offlineCount = if (blitzerdeClient.connected) 0 else 1)
        private set

    private var connected: Boolean = blitzerdeClient.connected
        set(connected) {
            // The count only rises on a true-to-false edge. For example, DISCONNECTED followed by
            // CONNECTING leaves it unchanged, while CONNECTED followed by DISCONNECTED adds one.
            val wasChanged = field != connected
            field = connected
            if (!connected && wasChanged) increaseOfflineCount()
        }

    init {
        blitzerdeClient.addOnConnectionStateChangedListener(this)

        // Update statistics
        MainScope().launch {
            // The loop has no exit condition, so it repeats for as long as MainScope is active.
            while (true) {
                updateStatistics()
                delay(UPDATE_RATE_MS)
            }
        }
    }

    private fun updateStatistics() {
        // Each tick adds exactly UPDATE_RATE_MS instead of the measured elapsed time. This check
        // reads blitzerdeClient.connected directly, not the private connected field.
        val duration = Duration.fromMilliseconds(UPDATE_RATE_MS)
        if (blitzerdeClient.connected) {
            updateOnlineDuration(duration)
        } else {
            updateOfflineDuration(duration)
        }
    }

    private fun updateOnlineDuration(duration: Duration) {
        metrics = metrics.copy(onlineDuration = metrics.onlineDuration + duration)
    }

    private fun updateOfflineDuration(duration: Duration) {
        metrics = metrics.copy(offlineDuration = metrics.offlineDuration + duration)
    }

    override fun onConnectionStateChanged(connectionState: ConnectionState) {
        // CONNECTING is treated as offline, so an attempt to reconnect does not end an outage.
        this.connected = when (connectionState) {
            ConnectionState.DISCONNECTED,
            ConnectionState.CONNECTING -> false
            ConnectionState.CONNECTED -> true
        }
    }


    private fun increaseOfflineCount() {
        metrics = metrics.copy(offlineCount = metrics.offlineCount + 1)
    }

    private companion object {
        const val UPDATE_RATE_MS = 1000L
    }
}
