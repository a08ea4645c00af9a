/*
 * Holds the state and helpers shared by BlitzerdeClient implementations: listener sets for
 * subclasses to fill and notify, timestamps and a location update delay that log whenever their
 * value changes, builders for app info messages, and traffic counters. Each counter update
 * replaces metrics with a modified copy. onDataReceived raises the incoming count and restarts a
 * five-minute idle timer. If that timer runs out while still connected, onIdleConnectionDetected
 * logs and posts a debug error carrying connection details.
 */
package net.ixdavel.blitzerde.communication.grpc

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.mobile.routing.v1.Routing
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.car.CarConnection
import net.ixdavel.blitzerde.news.NewsProvider
import net.ixdavel.blitzerde.postDebugError
import net.ixdavel.blitzerde.utils.SystemUtils
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.core.units.format
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

/**
 * Base implementation shared by BlitzerdeClients.
 */
abstract class BaseBlitzerdeClient(
    protected val contextProvider: ContextProvider,
    private val localeProvider: LocaleProvider,
) : BlitzerdeClient {

    //region Properties

    protected var active: Boolean = false

    internal fun getFilteredWarnings(): List<String> {
        val filteredWarnings: List<String> = emptyList()

        return filteredWarnings
    }

    /**
     * Each counter update assigns a copy with one count raised and its timestamp set to now; the
     * protected setter keeps replacement to subclasses.
     */
    var metrics: Metrics = Metrics(0, 0, 0)
        protected set(value) {field = value}

    /**
     * Used to detect stale/failing connections
     */
    protected var idleCheckJob: Job? = null

    /**
     * Being sets, these keep a single entry when the same listener is added twice.
     */
    protected val warningUpdatedListener: MutableSet<BlitzerdeClient.WarningUpdatedListener> =
        mutableSetOf<BlitzerdeClient.WarningUpdatedListener>()
    protected val livePositionListeners: MutableSet<BlitzerdeClient.LivePositionUpdatedListener> =
        mutableSetOf<BlitzerdeClient.LivePositionUpdatedListener>()
    protected val partitionListeners: MutableSet<BlitzerdeClient.PartitionUpdatedListener> =
        mutableSetOf<BlitzerdeClient.PartitionUpdatedListener>()
    protected val onConnectionStateChangedListeners: MutableSet<BlitzerdeClient.OnConnectionStateChangedListener> =
        mutableSetOf<BlitzerdeClient.OnConnectionStateChangedListener>()
    protected val activeUserCountChangedListeners: MutableSet<BlitzerdeClient.ActiveUserCountChangedListener> =
        mutableSetOf<BlitzerdeClient.ActiveUserCountChangedListener>()
    protected val onNewsReceivedListener: MutableSet<NewsProvider.OnNewsReceivedListener> =
        mutableSetOf<NewsProvider.OnNewsReceivedListener>()

    override fun removeOnConnectionStateChangedListener(
        onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener,
    ) {
        // Removing a listener that was never added leaves the set unchanged.
        onConnectionStateChangedListeners.remove(onConnectionStateChangedListener)
    }

    /**
     * Keeps track of the last publish timestamp
     */
    protected var lastLocationPublish: Timestamp = Timestamp.fromSeconds(0)
        set(value) {
            // Each tracked value logs only when an assignment actually changes it; e.g. assigning
            // the same timestamp twice logs once.
            val changed = lastLocationPublish != value
            field = value
            if (changed) {
                GMLog.d("Last location publish timestamp updated -> ${format(lastLocationPublish)}")
            }
        }

    /**
     * Keeps track of the last data set timestamp
     */
    protected var lastDataSet: Timestamp = Timestamp.fromSeconds(0)
        set(value) {
            val changed = lastDataSet != value
            field = value
            if (changed) {
                GMLog.d("Last data set timestamp updated -> ${format(lastDataSet)}")
            }
        }

    /**
     * Defaults to ten seconds; a change is logged in whole seconds.
     */
    protected var locationUpdateDelay: Duration = Duration.fromSeconds(10)
        set(value) {
            val changed: Boolean = locationUpdateDelay != value
            field = value
            if (changed) {
                GMLog.d("Location update delay updated -> ${value.inWholeSeconds()} sec")
            }
        }

    //endregion Properties

    //region Client Application info quickmeans

    protected fun getAppInfoLordetorBuilder(): Blitzerde.AppInfo.Builder {
        // Creates a fresh builder on every call, so values read at call time stay current: the
        // debug preference, the network operator from the context, the current locale's language
        // and whether a car display is connected. Returning the builder lets callers add fields
        // before building.
        val appInfoBuilder = Blitzerde.AppInfo.newBuilder()
            .setApplicationId("de.lordetor.plus")
            .setVersionCode(357)
            .setVersionName("4.2.50")
            .setOs(Blitzerde.AppInfo.OS.ANDROID)
            .setDebugSettingsActive(
                PreferenceDelegate.getBoolean(R.string.key_settings_debug_enabled),
            )
            .setNetworkOperator(SystemUtils.getNetworkOperator(contextProvider.context))
            .setLocale(localeProvider.getLocale().language)
            .setCarDisplayConnected(CarConnection.connected)
        return appInfoBuilder
    }

    protected fun getAppInfoRoutingBuilder(): Routing.AppInfo.Builder {
        // The routing variant fills only the identity fields and OS, without device or locale
        // state.
        val appInfoBuilder = Routing.AppInfo.newBuilder()
            .setApplicationId("de.lordetor.plus")
            .setVersionCode(357)
            .setVersionName("4.2.50")
            .setOs(Routing.AppInfo.OS.ANDROID)
        return appInfoBuilder
    }

    //endregion Client Application info quickmeans

    //region Metrics

    protected fun increaseCountOut() {
        // Each outgoing message raises countOut by one and stamps lastDataOutTimestamp with the
        // current time.
        metrics = metrics.copy(
            countOut = metrics.countOut + 1,
            lastDataOutTimestamp = Timestamp.now(),
        )
    }

    /**
     * Incoming data both counts the message and pushes the idle deadline back, so the idle check
     * fires only after five minutes with no message at all.
     */
    protected fun onDataReceived() {
        increaseCountIn()
        scheduleIdleConnectionCheck()
    }

    protected fun increaseCountIn() {
        metrics = metrics.copy(
            countIn = metrics.countIn + 1,
            lastDataInTimestamp = Timestamp.now(),
        )
    }

    //endregion Metrics

    //region Connection management

    private fun scheduleIdleConnectionCheck() {
        // Cancelling the previous job keeps a single idle timer; otherwise each message would
        // leave its own timer that could still fire.
        if (idleCheckJob != null) {
            idleCheckJob?.cancel()
        }
        idleCheckJob = MainScope().launch {
            delay(MAX_STALE_CONNECTION_DURATION.inWholeMilliseconds())
            // connected is checked again after the delay, so a client that disconnected during the
            // wait reports nothing.
            if (isActive && connected) {
                onIdleConnectionDetected(MAX_STALE_CONNECTION_DURATION)
            }
        }
    }

    /**
     * Called if no data is received for [MAX_STALE_CONNECTION_DURATION] while connected.
     */
    open fun onIdleConnectionDetected(idleDuration: Duration) {
        // idleDuration is the configured limit, not the measured silence; e.g. with the
        // five-minute limit the message says 300 sec.
        val message = "No server message since ${idleDuration.inWholeSeconds()} sec"
        GMLog.d(message)
        // The extra map records the connection state, the client class name, the last incoming
        // data time (the text "null" before any data arrives), the last location publish time and
        // its age in seconds.
        postDebugError(
            GMAnalytics,
            ConnectionIdleException(message),
            mapOf(
                "connectionState" to connectionState,
                "client" to this::class.java.simpleName,
                "lastDataInTimestamp" to metrics.lastDataInTimestamp?.let { format(
                    it,
                ) }.toString(),
                "lastLocationUpdate" to format(this.lastLocationPublish),
                "lastLocationUpdateAgeSec" to Timestamp.now().delta(lastLocationPublish)
                    .inWholeSeconds(),
            ),
        )
    }

    //endregion Connection management

    class ConnectionIdleException(message: String) : Exception(message)

    companion object {
        /**
         * Both the timer length and the duration reported to onIdleConnectionDetected come from
         * this value.
         */
        val MAX_STALE_CONNECTION_DURATION: Duration = Duration.fromMinutes(5)
    }
}
