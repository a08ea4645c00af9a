/*
 * Defines the contract for a client of a live warning service. A caller connects with app details
 * and a starting location, then publishes location and partitions, confirms or reports warnings,
 * and gets updates through the listeners it adds. Confirming is a suspend call, while reporting
 * hands its result to a Callback. The nested data classes, enums and listener interfaces carry the
 * request data, connection state and pushed updates.
 */
package net.ixdavel.blitzerde.communication

import net.ixdavel.blitzerde.model.LivePosition
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.NewsProvider

/**
 * Of the listeners, only connection-state listeners can be removed again.
 */
interface BlitzerdeClient {

    fun connect(
        appInfo: AppInfo,
        location: Location
    )

    fun disconnect()

    val connected: Boolean

    val connectionState: ConnectionState

    /**
     * Must be called from a coroutine; it suspends the caller until the confirmation is done.
     */
    suspend fun confirmWarning(confirmationData: ConfirmationData)

    /**
     * Returns at once; the outcome arrives later through Callback.onSuccess or onError.
     */
    fun reportWarning(reportData: ReportData, callback: Callback)

    fun publish(
        location: Location,
        partitions: List<Partition>
    )

    fun addLivePositionUpdatedListener(livePositionUpdatedListener: LivePositionUpdatedListener)
    fun addWarningUpdatedListener(warningUpdatedListener: WarningUpdatedListener)
    fun addActiveUserCountChangedListener(activeUserCountChangedListener: ActiveUserCountChangedListener)
    fun addPartitionUpdatedListener(partitionUpdatedListener: PartitionUpdatedListener)
    fun addOnConnectionStateChangedListener(onConnectionStateChangedListener: OnConnectionStateChangedListener)
    fun removeOnConnectionStateChangedListener(onConnectionStateChangedListener: OnConnectionStateChangedListener)
    fun addOnNewsReceivedListener(onNewsReceivedListener: NewsProvider.OnNewsReceivedListener)

    data class ConfirmationData(val warningId: String, val confirmationStatus: ConfirmationStatus)

    data class ReportData(val location: Location, val type: Warning.Type)

    interface Callback {
        fun onSuccess()
        fun onError(e: Exception)
    }

    /**
     * Sent with connect to identify the app instance, its session and its version.
     */
    data class AppInfo(
        val instanceId: String,
        val sessionId: String,
        val appVersion: String
    )

    /**
     * The values passed to OnConnectionStateChangedListener and exposed by connectionState.
     */
    enum class ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    enum class ConfirmationStatus {
        NOT_SEEN,
        SEEN,
        DISCARDED,
        IGNORED
    }

    interface WarningUpdatedListener {
        /**
         * updatedWarnings carries full Warning objects, while removedWarnings carries only string
         * identifiers.
         */
        fun onUpdate(
            updatedWarnings: List<Warning>,
            removedWarnings: List<String>
        )
    }

    interface LivePositionUpdatedListener {
        fun onUpdate(livePositions: List<LivePosition>)
    }

    interface PartitionUpdatedListener {
        fun onUpdate(partitions: List<Partition>)
    }

    interface ActiveUserCountChangedListener {
        fun onActiveUserCountChanged(userCount: Long)
    }

    interface OnConnectionStateChangedListener {
        fun onConnectionStateChanged(connectionState: ConnectionState)
    }
}
