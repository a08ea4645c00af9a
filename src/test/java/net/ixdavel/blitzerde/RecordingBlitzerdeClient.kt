/*
 * Implements the backend client interface in memory for tests. Confirmations and reports the SDK
 * sends are appended to public lists. Listeners the SDK registers are kept, so a test can push
 * partition and warning updates to them with sendPartitions and sendWarnings. connect and
 * disconnect only change the connection state and notify connection listeners on the caller's
 * thread. Live position, active user count and news listeners are accepted and dropped, and
 * publish does nothing, so those paths never fire here.
 */
package net.ixdavel.blitzerde

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.NewsProvider

/**
 * A backend client that keeps what the SDK sends and lets the test play the backend's answers to
 * the SDK's listeners.
 */
class RecordingBlitzerdeClient : BlitzerdeClient {
    /**
     * Each confirmWarning call appends here in call order, and nothing clears the list.
     */
    val confirmations = mutableListOf<BlitzerdeClient.ConfirmationData>()
    val reports = mutableListOf<BlitzerdeClient.ReportData>()
    private val warningListeners = mutableListOf<BlitzerdeClient.WarningUpdatedListener>()
    private val partitionListeners = mutableListOf<BlitzerdeClient.PartitionUpdatedListener>()
    private val connectionListeners = mutableListOf<BlitzerdeClient.OnConnectionStateChangedListener>()

    /**
     * Starts DISCONNECTED, and only connect and disconnect change it; each change is announced to
     * every registered connection listener.
     */
    override var connectionState = BlitzerdeClient.ConnectionState.DISCONNECTED
        private set

    override val connected: Boolean
        get() = connectionState == BlitzerdeClient.ConnectionState.CONNECTED

    override fun connect(appInfo: BlitzerdeClient.AppInfo, location: Location) {
        connectionState = BlitzerdeClient.ConnectionState.CONNECTED
        // The state is set before listeners run, so a listener reading connectionState or
        // connected sees the new value.
        connectionListeners.forEach { it.onConnectionStateChanged(connectionState) }
    }

    override fun disconnect() {
        connectionState = BlitzerdeClient.ConnectionState.DISCONNECTED
        connectionListeners.forEach { it.onConnectionStateChanged(connectionState) }
    }

    override suspend fun confirmWarning(confirmationData: BlitzerdeClient.ConfirmationData) {
        confirmations.add(confirmationData)
    }

    /**
     * The callback succeeds before reportWarning returns, so the SDK's success path runs
     * synchronously inside this call.
     */
    override fun reportWarning(reportData: BlitzerdeClient.ReportData, callback: BlitzerdeClient.Callback) {
        reports.add(reportData)
        callback.onSuccess()
    }

    override fun publish(location: Location, partitions: List<Partition>) {}

    /**
     * Each id becomes one Partition, and every partition listener gets the same list; with no ids,
     * listeners receive an empty list. Only listeners added before the call are reached.
     */
    fun sendPartitions(vararg ids: Long) = partitionListeners.forEach { it.onUpdate(ids.map { Partition(it) }) }

    /**
     * removed defaults to an empty list, so a call with one argument reports no removals.
     */
    fun sendWarnings(updated: List<Warning>, removed: List<String> = emptyList()) =
        warningListeners.forEach { it.onUpdate(updated, removed) }

    override fun addLivePositionUpdatedListener(livePositionUpdatedListener: BlitzerdeClient.LivePositionUpdatedListener) {}
    override fun addWarningUpdatedListener(warningUpdatedListener: BlitzerdeClient.WarningUpdatedListener) {
        warningListeners.add(warningUpdatedListener)
    }
    override fun addActiveUserCountChangedListener(activeUserCountChangedListener: BlitzerdeClient.ActiveUserCountChangedListener) {}
    override fun addPartitionUpdatedListener(partitionUpdatedListener: BlitzerdeClient.PartitionUpdatedListener) {
        partitionListeners.add(partitionUpdatedListener)
    }
    override fun addOnConnectionStateChangedListener(onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener) {
        connectionListeners.add(onConnectionStateChangedListener)
    }
    /**
     * MutableList.remove drops only the first equal entry, so a listener added twice is still
     * notified once after one removal.
     */
    override fun removeOnConnectionStateChangedListener(onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener) {
        connectionListeners.remove(onConnectionStateChangedListener)
    }
    override fun addOnNewsReceivedListener(onNewsReceivedListener: NewsProvider.OnNewsReceivedListener) {}
}
