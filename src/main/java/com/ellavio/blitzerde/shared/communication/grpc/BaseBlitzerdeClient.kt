/*
 * Shared base for BlitzerdeClient implementations. It holds listener sets, timestamps, the service
 * URL and traffic metrics for subclasses to update. reconnect stores a new URL and, only while the
 * client is active, disconnects a live channel and asks ChannelManager to build a new one.
 * onDataReceived bumps the inbound counter and notifies the IdleConnectionTracker. The base
 * disconnect clears the active flag and the last data-set timestamp and stops idle tracking, but
 * does not shut down the channel.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context

import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.format

import kotlin.time.Duration.Companion.seconds

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.news.NewsProvider

abstract class BaseBlitzerdeClient(
    protected val context: Context,
    protected val grpcConfig: GrpcConfig,
    internal val channelManager: ChannelManager,
    protected val idleConnectionTracker: IdleConnectionTracker
) : BlitzerdeClient {

    protected val warningUpdatedListener = mutableSetOf<BlitzerdeClient.WarningUpdatedListener>()
    protected val partitionListeners = mutableSetOf<BlitzerdeClient.PartitionUpdatedListener>()
    protected val onConnectionStateChangedListeners = mutableSetOf<BlitzerdeClient.OnConnectionStateChangedListener>()
    protected val activeUserCountChangedListeners = mutableSetOf<BlitzerdeClient.ActiveUserCountChangedListener>()
    protected val onNewsReceivedListener = mutableSetOf<NewsProvider.OnNewsReceivedListener>()

    /**
     * The setter logs only non-null values, so clearing the timestamp stays silent.
     */
    protected var lastLocationPublish: Timestamp? = null
        set(lastLocationPublish) {
            field = lastLocationPublish
            lastLocationPublish?.let {
                AppLogger.d { "Last location publish timestamp updated -> [${it.format()}]" }
            }
        }

    /**
     * The default is 10 seconds. The setter logs only on a real change, so assigning 10 seconds
     * again logs nothing.
     */
    protected var locationUpdateDelay = 10.seconds
        set(locationUpdateDelay) {
            val hasChanged = field != locationUpdateDelay
            field = locationUpdateDelay
            if (hasChanged) {
                AppLogger.d { "Location update delay updated -> [${locationUpdateDelay.inWholeSeconds} sec]" }
            }
        }

    protected var active = false
    protected var lastDataSet: Timestamp? = null
        set(lastDataSet) {
            field = lastDataSet
            lastDataSet?.let {
                AppLogger.d { "Last data set timestamp updated -> [${it.format()}]" }
            }
        }

    var url: String? = null
        protected set(value) {
            field = value
            AppLogger.d { "Service url changed to [$value]" }
        }

    /**
     * Metrics is replaced by copies rather than mutated, so readers holding an old instance never
     * see it change.
     */
    var metrics = Metrics(0, 0, 0)
        protected set

    /**
     * Always yields an empty list.
     */
    internal val filteredWarnings: List<String> get() = listOf()

    fun reconnect(url: String) {
        // An identical URL returns early even if no channel is live, so reconnect cannot rebuild a
        // channel to the same server.
        if (this.url == url) {
            AppLogger.d { "Service url not changed -> Cannot reconnect" }
            return
        }

        this.url = url

        // While inactive, only the URL is recorded and no channel is built.
        if (!active) {
            return
        }
        // The client-side state is torn down only when the current channel is still live;
        // setupChannel replaces the channel reference either way.
        if (channelManager.channelActive) {
            disconnect()
        }
        channelManager.setupChannel(url)
    }

    /**
     * Counts one outbound message and stamps the time of sending.
     */
    protected fun increaseCountOut() {
        metrics = metrics.copy(
            countOut = metrics.countOut + 1,
            lastDataOutTimestamp = Timestamp.now()
        )
    }

    protected fun onDataReceived() {
        increaseCountIn()
        idleConnectionTracker.dataReceived()
    }

    protected fun increaseCountIn() {
        metrics = metrics.copy(
            countIn = metrics.countIn + 1,
            lastDataInTimestamp = Timestamp.now()
        )
    }

    override fun disconnect() {
        AppLogger.i { "Disconnecting from server" }
        active = false
        // Clearing lastDataSet means the next connection starts without a previous data-set
        // timestamp.
        lastDataSet = null
        idleConnectionTracker.stopTracking()
    }

    override fun addOnConnectionStateChangedListener(onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener) {
        onConnectionStateChangedListeners.add(onConnectionStateChangedListener)
    }

    override fun removeOnConnectionStateChangedListener(onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener) {
        onConnectionStateChangedListeners.remove(onConnectionStateChangedListener)
    }
}
