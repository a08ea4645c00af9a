/*
 * Keeps a gRPC connection over an OkHttp channel to a backend, streams location updates on a
 * two-way update stream, and hands the warnings, partitions, live positions, user counts and news
 * it receives to registered listeners. It also sends single requests for reports, confirmations,
 * geocoding search, routes and session expiry. connect() marks the client active and builds the
 * channel, and a loop started in init reads the channel state every second. On each change to
 * READY while active, the update stream is rebuilt and the current location is sent; the blocking
 * connect call runs until it succeeds once. disconnect() clears the channel and shuts it down on a
 * dedicated single thread.
 */
package net.ixdavel.blitzerde.communication.grpc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.blitzerde.v1.Blitzerde.AutocompleteRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.ConfirmWarningRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.ConnectRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.DeviceInfo
import ixdavel.bff.blitzerde.v1.Blitzerde.ExpireSessionRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.FilterOptions
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateResponse
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateType
import ixdavel.bff.blitzerde.v1.BlitzerdeBffGrpc
import ixdavel.bff.blitzerde.v1.BlitzerdeBffGrpc.BlitzerdeBffStub
import ixdavel.bff.mobile.routing.v1.Routing

import io.grpc.ConnectivityState
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.stub.StreamObserver

import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConfirmationStatus
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState
import net.ixdavel.blitzerde.communication.grpc.converter.BlitzerdeModelConverter
import net.ixdavel.blitzerde.communication.grpc.converter.RoutingModelConverter
import net.ixdavel.blitzerde.communication.grpc.observer.CancelableStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.ConfirmationStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.ReportStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.SearchStreamObserver
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch
import net.ixdavel.blitzerde.communication.search.GeoCoder
import net.ixdavel.blitzerde.communication.search.SearchResult
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.registerReceiverExported
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.core.common.warning.filter.FilterRefresher
import net.ixdavel.blitzerde.getFirstAppStart
import net.ixdavel.blitzerde.getInBackground
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.NewsProvider
import net.ixdavel.blitzerde.postDebugError
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.core.utils.ConnectionUtils
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Implements several provider interfaces on top of one channel, so every search, route and session
 * call needs connect() to have built the stubs first. Listener lists, metrics, the active flag and
 * the publish timing fields come from the base class.
 */
class ManagedGrpcBlitzerdeClient(
    contextProvider: ContextProvider,
    private val executor: Executor,
    private val url: String,
    private val key: String,
    private val filterProvider: FilterProvider,
    localeProvider: LocaleProvider,
    private val preferenceProvider: PreferenceProvider,
) : BaseBlitzerdeClient(contextProvider, localeProvider), AutocompleteSearch, RouteProvider,
    SessionClient, NewsProvider, GeoCoder, FilterRefresher {
    /**
     * Null until connect() builds it and again after disconnect(); the polling loop in init reads
     * state only while this is set.
     */
    private var channel: ManagedChannel? = null
    /**
     * Async and blocking stubs both share the current channel and use gzip. While they are null,
     * calls made through them are skipped without error.
     */
    private var asyncStub: BlitzerdeBffStub? = null
    private var blockingStub: BlitzerdeBffGrpc.BlitzerdeBffBlockingStub? = null
    /**
     * Set by connect(). The methods that read it without a guard (setupStreamObserver,
     * onChannelReady, createRouteRequest) throw if connect() has not run; refresh() checks first.
     */
    private lateinit var appInfo: BlitzerdeClient.AppInfo
    /**
     * The request side of the update stream, returned by asyncStub.update(). publishLocation
     * throws StreamObserverException while this is null.
     */
    private var streamObserver: StreamObserver<UpdateRequest>? = null
    private var lastUpdateRequest: UpdateRequest? = null
    /**
     * Stays true once a blocking connect call has succeeded, so later READY transitions only
     * rebuild the stream.
     */
    private var connectionEstablishedOnce = false

    /**
     * Also used as the default location for publishLocation and callConnect, and as the reference
     * point for search result distances.
     */
    internal lateinit var lastPublishedLocation: Location

    /**
     * The response side of the update stream. It is kept so that shutdownStreamObserver can cancel
     * it, which makes late onNext calls return early.
     */
    private var updateResponseStreamObserver: CancelableStreamObserver<UpdateResponse>? = null
    /**
     * A single thread, so channel shutdowns from consecutive disconnect() calls run one after
     * another, and the blocking awaitTermination never runs on the main thread.
     */
    private val connectionDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * Has no initializer; the init block assigns CONNECTING.
     */
    private var connectivityState: ConnectivityState

    /**
     * Called every second by the polling loop with the live channel state, and by disconnect()
     * with SHUTDOWN.
     */
    private fun setConnectivityState(value: ConnectivityState) {
        // Metrics are refreshed on every call, but logging, the mapped connection state and the
        // ready handling happen only when the raw gRPC state changes.
        val changed = connectivityState != value
        connectivityState = value
        metrics = metrics.copy(connectivityState = connectivityState.name)
        if (changed) {
            GMLog.i(TAG, "Connectivity state changed -> $value")
            // Example: CONNECTING to TRANSIENT_FAILURE becomes DISCONNECTED, and a later change to
            // READY becomes CONNECTED.
            connectionState =
                when (value) {
                    ConnectivityState.READY -> ConnectionState.CONNECTED
                    ConnectivityState.CONNECTING -> ConnectionState.CONNECTING
                    ConnectivityState.SHUTDOWN,
                    ConnectivityState.IDLE,
                    ConnectivityState.TRANSIENT_FAILURE,
                    -> ConnectionState.DISCONNECTED
                }
            // Requires active so that a channel reaching READY after disconnect() set active to
            // false does not rebuild the stream.
            if (active && value == ConnectivityState.READY) {
                // reset errors
                metrics = metrics.copy(lastError = null)

                onChannelReady()
            }
        }
    }

    /**
     * Runs on each transition into READY, because a new transport needs a new update stream.
     */
    private fun onChannelReady() {
        // Any old stream is completed and canceled first, so only one response observer delivers
        // updates.
        shutdownStreamObserver()
        setupStreamObserver()
        if (!connectionEstablishedOnce) {
            // The blocking connect call must not run on the main thread, so it is sent to the IO
            // dispatcher. If it fails, the flag stays false and the next READY transition tries
            // again.
            MainScope().launch(Dispatchers.IO) {
                try {
                    callConnect(appInfo)
                    connectionEstablishedOnce = true
                } catch (e: Exception) {
                    GMLog.e(e)
                    connectionEstablishedOnce = false
                }
            }
        }
    }

    override var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        /**
         * Listeners run on the main thread and only on a real change. Repeated DISCONNECTED values
         * from IDLE and TRANSIENT_FAILURE do not notify them again.
         */
        private set(value) {
            val changed = value != field
            field = value
            if (changed) {
                GMLog.i(TAG, "Connection state changed -> $value")
                MainThread.execute {
                    onConnectionStateChangedListeners.forEach { it.onConnectionStateChanged(value) }
                }
            }
        }

    /**
     * True once the time since the last sent update exceeds the server-given delay. Example: with
     * a delay of 5 s and the last update sent 3 s ago, publish() returns without sending.
     */
    private val publishNeeded: Boolean
        get() = Timestamp.now().delta(lastLocationPublish) > locationUpdateDelay

    /**
     * Rebuilt on each access from the current filter map, so refresh() picks up changed filter
     * settings.
     */
    private val filterOptions: FilterOptions
        get() {
            val builder = FilterOptions.newBuilder()

            // Remove values set to false
            val filter =
                filterProvider
                    .filter
                    .filterValues { it }
                    .map { FilterOptions.Features.valueOf(it.key) }
            builder.addAllEnabledFeatures(filter)
            return builder.build()
        }

    /**
     * Read again from the Android context on each access, so every request carries current device
     * data.
     */
    private val deviceInfo: DeviceInfo
        get() = DeviceInfoProvider.getDeviceInfo(contextProvider.context)

    override fun addWarningUpdatedListener(
        warningUpdatedListener: BlitzerdeClient.WarningUpdatedListener,
    ) {
        this.warningUpdatedListener.add(warningUpdatedListener)
    }

    override fun addLivePositionUpdatedListener(
        livePositionUpdatedListener: BlitzerdeClient.LivePositionUpdatedListener,
    ) {
        livePositionListeners.add(livePositionUpdatedListener)
    }

    override fun addPartitionUpdatedListener(
        partitionUpdatedListener: BlitzerdeClient.PartitionUpdatedListener,
    ) {
        partitionListeners.add(partitionUpdatedListener)
    }

    override fun addOnConnectionStateChangedListener(
        onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener,
    ) {
        onConnectionStateChangedListeners.add(onConnectionStateChangedListener)
    }

    override fun addActiveUserCountChangedListener(
        activeUserCountChangedListener: BlitzerdeClient.ActiveUserCountChangedListener,
    ) {
        activeUserCountChangedListeners.add(activeUserCountChangedListener)
    }

    /**
     * True only in the CONNECTED state, which setConnectivityState sets when the gRPC state is
     * READY.
     */
    override val connected: Boolean
        get() = connectionState == ConnectionState.CONNECTED

    /**
     * Does nothing while already active, so a second call keeps the first appInfo and location
     * until disconnect().
     */
    override fun connect(appInfo: BlitzerdeClient.AppInfo, location: Location) {
        if (active) {
            return
        }
        active = true
        this.appInfo = appInfo
        this.lastPublishedLocation = location

        // Only the channel is built here. The stream and the connect call follow once the polling
        // loop sees READY.
        setupChannel()
    }

    /**
     * Retries are enabled, and keepalive pings are sent even with no active calls, so an idle
     * update stream keeps its transport alive.
     */
    private fun setupChannel() {
        OkHttpChannelBuilder.forTarget(url)
            .enableRetry()
            .keepAliveWithoutCalls(true)
            .build()
            .apply {
                // Clears any reconnect backoff so the new channel tries to connect at once.
                this.resetConnectBackoff()
                asyncStub =
                    BlitzerdeBffGrpc.newStub(this)
                        .withCompression(COMPRESSION_GZIP)
                blockingStub =
                    BlitzerdeBffGrpc.newBlockingStub(this)
                        .withCompression(COMPRESSION_GZIP)
                channel = this
            }
    }

    /**
     * Must only run with a channel and an initialized appInfo. It opens a new update stream and
     * sends lastPublishedLocation on it straight away, so the server knows the client's position
     * without waiting for the next publish.
     */
    private fun setupStreamObserver() {
        GMLog.i(TAG, "Setup stream observer...")
        val updateResponseStreamObserver = object : CancelableStreamObserver<UpdateResponse>() {
            override fun onNext(updateResponse: UpdateResponse?) {
                // After cancel(), for example from shutdownStreamObserver, messages still arriving
                // on the old stream are dropped.
                if (canceled) {
                    return
                }
                GMLog.i(TAG, "UpdateResponse - onNext")
                onDataReceived()
                updateResponse?.let { processUpdateResponse(it) }
            }

            // Records the gRPC status description as the last error and tears the stream down. The
            // channel may stay READY, so no state change rebuilds it; the next publish() hits
            // StreamObserverException and rebuilds it there.
            override fun onError(throwable: Throwable) {
                cancel()
                GMLog.i(TAG, "UpdateResponse - onError($throwable)")
                val message = Status.fromThrowable(throwable).description ?: "Unknown"
                metrics = metrics.copy(lastError = TimeStampedException(message))
                GMAnalytics.postDebugError(
                    Exception("Error while receiving update response", throwable),
                )
                shutdownStreamObserver()
            }

            override fun onCompleted() {
                GMLog.d("UpdateResponse - onCompleted")
            }
        }
        // Completes any earlier request stream before replacing it, so the server does not keep
        // two update calls for this client.
        streamObserver?.onCompleted()
        streamObserver = asyncStub?.update(updateResponseStreamObserver)
        GMLog.i(TAG, "Sending first location update")
        // A failed first update is only logged, so the new stream stays in place for later
        // publishes.
        try {
            publishLocation(appInfo)
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postDebugError(
                Exception("Error while sending first location update after observer setup", e),
            )
        }
        // Assigned only after the first update was attempted. Until then the field still points to
        // the observer that shutdownStreamObserver already canceled.
        this.updateResponseStreamObserver = updateResponseStreamObserver
    }

    /**
     * A blocking call, run by onChannelReady on the IO dispatcher. The defaults report zero
     * attempts and the current time as the first attempt.
     */
    private fun callConnect(
        appInfo: BlitzerdeClient.AppInfo,
        connectionAttempts: Int = 0,
        deviceInfo: DeviceInfo = this.deviceInfo,
        startTime: Timestamp = Timestamp.now(),
        location: Location? = lastPublishedLocation,
    ) {
        val request =
            ConnectRequest.newBuilder()
                .setAppInfo(
                    appInfoLordetorBuilder
                        .setSessionId(appInfo.sessionId)
                        .setInstanceId(appInfo.instanceId)
                        .setInBackground(appInfo.getInBackground())
                        .build(),
                )
                .setDeviceInfo(deviceInfo)
                .setFirstAppStart(appInfo.getFirstAppStart())
                .setConnectionInfo(
                    Blitzerde.ConnectionInfo
                        .newBuilder()
                        .setConnectionAttempts(connectionAttempts)
                        .setFirstConnectionAttemptTimestampUtcSeconds(
                            startTime.wholeSeconds(),
                        )
                        .build(),
                )
                .putAllSettings(preferenceProvider.getPreferences())
                .setKey(key)
                .apply {
                    // currentLocation is set only for a non-null location.
                    location?.let {
                        setCurrentLocation(BlitzerdeModelConverter.convert(it))
                    }
                }
                .build()
        increaseCountOut()
        // A null blocking stub skips the call. News in the response is counted as incoming and
        // passed to the listeners.
        blockingStub?.connect(request)?.let { response ->
            if (response.hasNews()) {
                response.news?.let { news ->
                    increaseCountIn()
                    processNews(news)
                }
            }
        }
        connectionEstablishedOnce = true
    }

    /**
     * Converts the protobuf news and delivers it to the listeners on the main thread.
     */
    private fun processNews(news: Blitzerde.News) {
        val convertedNews = BlitzerdeModelConverter.convert(news)
        GMLog.d("News received: $convertedNews")
        MainThread.execute {
            onNewsReceivedListener.forEach { it.onNewsReceived(convertedNews) }
        }
    }

    /**
     * active is cleared first so that no READY transition can start a new stream. The channel
     * field is cleared right away, which stops the polling loop from reading the old channel.
     */
    override fun disconnect() {
        active = false
        val lastChannel = channel
        channel = null
        setConnectivityState(ConnectivityState.SHUTDOWN)
        // Stream and channel shutdown block for up to SHUTDOWN_WAIT_SEC, so they run on
        // connectionDispatcher and not on the caller's thread.
        MainScope().launch(connectionDispatcher) {
            shutdownStreamObserver()
            shutdownChannel(lastChannel)
        }
    }

    /**
     * Also called from the stream's onError and before every rebuild. Failures are reported, not
     * thrown, so callers always go on with setup or shutdown.
     */
    private fun shutdownStreamObserver() {
        GMLog.i(TAG, "Shutdown update stream observer")
        try {
            streamObserver?.onCompleted()
            streamObserver = null
            updateResponseStreamObserver?.cancel()
            idleCheckJob?.cancel()
            // Reset last publish timestamp to force location update when reconnecting
            lastLocationPublish = Timestamp.fromSeconds(0)
        } catch (e: Exception) {
            GMLog.e(e.toString())
            GMAnalytics.postError(Exception("Error during shutdown", e))
        }
    }

    /**
     * A channel that is already shut down is skipped. shutdownNow cancels running calls, and a
     * timeout only changes the log, not what happens next.
     */
    private fun shutdownChannel(managedChannel: ManagedChannel?) {
        managedChannel?.takeIf { it.isShutdown.not() }?.let {
            it.shutdownNow()
            GMLog.d("Awaiting channel termination...")
            val ok = it.awaitTermination(SHUTDOWN_WAIT_SEC, TimeUnit.SECONDS)
            if (ok) {
                GMLog.d("Channel gracefully terminated")
            }
        }
    }

    /**
     * Checks run in order: the throttle first, then the channel state. A location dropped by
     * either check is not queued.
     */
    override fun publish(
        appInfo: BlitzerdeClient.AppInfo,
        location: Location,
        partitions: List<Partition>,
    ) {
        if (!publishNeeded) {
            return
        }
        if (connectivityState != ConnectivityState.READY) {
            GMAnalytics.postDebugError(
                Exception("Connection not READY -> cannot publish location"),
                mapOf("connectivityState" to connectivityState.name),
            )
            return
        }
        try {
            publishLocation(appInfo, location, partitions)
        } catch (e: StreamObserverException) {
            GMAnalytics.postDebugError(
                e,
                mapOf("connectionState" to connectivityState.name),
            )
            when (connectivityState) {
                ConnectivityState.READY -> setupStreamObserver()
                else -> GMAnalytics.postDebugError(
                    Exception("Connection not READY -> cannot setup stream observer"),
                )
            }
        } catch (e: Exception) {
            GMAnalytics.postDebugError(Exception("Error publishing location", e))
        }
    }

    /**
     * Builds the full update request with the current filter and device info. The defaults resend
     * the last location with no known partitions.
     */
    private fun publishLocation(
        appInfo: BlitzerdeClient.AppInfo,
        location: Location = lastPublishedLocation,
        partitions: List<Partition> = emptyList(),
    ) {
        GMLog.i(TAG, "Publishing location [${location.latLng}] with filter ${filterOptions.enabledFeaturesList}")
        val request =
            UpdateRequest
                .newBuilder()
                .addTrail(BlitzerdeModelConverter.convert(location))
                .setTimestampUtcSeconds(lastDataSet.wholeSeconds())
                .addAllKnownPartitions(
                    partitions.map {
                        Blitzerde.Partition
                            .newBuilder()
                            .setId(it.id)
                            .putAllProperties(it.properties)
                            .build()
                    },
                )
                .setAppInfo(
                    appInfoLordetorBuilder
                        .setSessionId(appInfo.sessionId)
                        .setInstanceId(appInfo.instanceId)
                        .setInBackground(appInfo.getInBackground())
                        .build(),
                )
                .setDeviceInfo(deviceInfo)
                .setFilter(filterOptions)
                .setKey(key)
                .build()
        // The request and location are stored before the stream check, so a missing stream still
        // updates lastPublishedLocation.
        lastUpdateRequest = request
        lastPublishedLocation = location
        val streamObserver = streamObserver ?: throw StreamObserverException()
        // The throttle timestamp moves only when the update is actually sent, so a failed attempt
        // does not delay the next one.
        lastLocationPublish = Timestamp.now()
        increaseCountOut()
        streamObserver.onNext(request)
    }

    /**
     * Errors raised while building or sending the request go to the callback. The server's result
     * arrives through ReportStreamObserver.
     */
    override fun reportWarning(
        reportData: BlitzerdeClient.ReportData,
        callback: BlitzerdeClient.Callback,
    ) {
        try {
            val appInfo =
                appInfoLordetorBuilder
                    .setSessionId(reportData.appInfo.sessionId)
                    .setInstanceId(reportData.appInfo.instanceId)
                    .setInBackground(reportData.appInfo.getInBackground())
                    .build()
            val reportWarningRequest =
                BlitzerdeModelConverter.createReportWarningRequest(
                    reportData = reportData,
                    appInfo = appInfo,
                    key = key,
                )
            GMLog.d(reportWarningRequest.toString())

            increaseCountOut()
            asyncStub?.reportWarning(reportWarningRequest, ReportStreamObserver(callback))
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            callback.onError(e)
        }
    }

    /**
     * Maps each client confirmation status one to one onto the protobuf status and sends the
     * request through the async stub.
     */
    override fun confirmWarning(
        confirmationData: BlitzerdeClient.ConfirmationData,
        callback: BlitzerdeClient.Callback,
    ) {
        try {
            val confirmWarningRequest =
                ConfirmWarningRequest.newBuilder()
                    .setAppInfo(appInfoLordetorBuilder
                        .setSessionId(confirmationData.appInfo.sessionId)
                        .setInstanceId(confirmationData.appInfo.instanceId)
                        .setInBackground(confirmationData.appInfo.getInBackground())
                        .build())
                    .setId(confirmationData.warningId)
                    .setStatus(
                        when (confirmationData.confirmationStatus) {
                            ConfirmationStatus.NOT_SEEN -> ConfirmWarningRequest.Status.NotSeen
                            ConfirmationStatus.SEEN -> ConfirmWarningRequest.Status.Seen
                            ConfirmationStatus.DISCARDED -> ConfirmWarningRequest.Status.Discarded
                            ConfirmationStatus.IGNORED -> ConfirmWarningRequest.Status.Ignored
                        },
                    )
                    .setKey(key)
                    .build()
            GMLog.d(confirmWarningRequest.toString())

            asyncStub?.confirmWarning(confirmWarningRequest,
                ConfirmationStreamObserver(callback))
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            callback.onError(e)
        }
    }

    /**
     * Resends the last location so the server applies the new filters at once, skipping the
     * throttle and READY checks. With no open stream this throws StreamObserverException to the
     * caller.
     */
    override fun refresh() {
        if (::appInfo.isInitialized) {
            GMLog.d("Resending location to apply filters")
            publishLocation(appInfo)
        }
    }

    /**
     * Sends the coordinates as autocomplete text, biased to the same point, and returns the search
     * results.
     */
    override suspend fun reverseGeoCode(latLng: LatLng): List<SearchResult> = withContext(Dispatchers.IO) {
        val text = String.format(Locale.US, "${latLng.latitude},${latLng.longitude}")
        search(text, latLng)
    }

    /**
     * Runs the blocking geocoding call on the IO dispatcher. Each result's distance is measured
     * from lastPublishedLocation, not from the bias location.
     */
    override suspend fun search(query: String, location: LatLng?): List<SearchResult> {
        val request =
            AutocompleteRequest
                .newBuilder()
                .setText(query)
                .apply { location?.let { setBias(BlitzerdeModelConverter.convert(it)) } }
                .build()

        val response = withContext(Dispatchers.IO) { blockingStub?.geocodingAutocomplete(request) }
        return BlitzerdeModelConverter.convertSearchResults(
            response,
        ) { targetLocation -> Geodesy.pointToPointDistance(lastPublishedLocation.latLng, targetLocation) }
    }

    /**
     * Returns an empty list through the callback when not connected or when building the request
     * throws. Otherwise SearchStreamObserver delivers the results.
     */
    override fun search(query: String, location: LatLng?, callback: (List<SearchResult>) -> Unit) {
        try {
            if (!connected) {
                callback.invoke(emptyList())
                return
            }
            val autocompleteRequest =
                AutocompleteRequest
                    .newBuilder()
                    .setText(query)
                    .apply { location?.let { setBias(BlitzerdeModelConverter.convert(it)) } }
                    .build()
            asyncStub?.geocodingAutocomplete(
                autocompleteRequest,
                SearchStreamObserver(location, callback),
            )
        } catch (e: Exception) {
            GMLog.e(e)
            callback.invoke(emptyList())
        }
    }

    /**
     * A blocking route call on the IO dispatcher. A missing stub, a missing response or a failed
     * conversion all end in an exception, which is logged and rethrown.
     */
    override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route = withContext(Dispatchers.IO) {
        val bffRoutingRequest = createRouteRequest(routeRequest)
        GMLog.d("Requesting route: ${bffRoutingRequest.baseRequest}")
        try {
            increaseCountOut()
            blockingStub?.getRoute(bffRoutingRequest)
                ?.let { response ->
                    return@withContext RoutingModelConverter.convertRoute(
                        response.baseResponse,
                        routeRequest.origin.latLng,
                        routeRequest.destination.routable,
                    )
                        ?: throw Exception("RouteResponse==null")
                } ?: throw Exception("RouteResponse==null")
        } catch (e: Exception) {
            GMLog.e(e)
            throw e
        }
    }

    /**
     * Uses the appInfo from connect(). The request is always a full route for a car; session id
     * and previous-route hash are set only when given.
     */
    private fun createRouteRequest(
        routeRequest: RouteProvider.RouteRequest,
    ): Blitzerde.RouteRequest = Blitzerde.RouteRequest
        .newBuilder()
        .setBaseRequest(
            Routing.RouteRequest
                .newBuilder()
                .setAppInfo(
                    appInfoRoutingBuilder.apply {
                        // The shared routing app info builder is changed in place and passed to
                        // setAppInfo as a builder.
                        setSessionId(appInfo.sessionId)
                        setInstanceId(appInfo.instanceId)
                    },
                )
                .setDestination(RoutingModelConverter.convertDestination(routeRequest.destination))
                .setOrigin(RoutingModelConverter.convert(routeRequest.origin))
                .setVehicleType(Routing.RouteRequest.VehicleType.CAR)
                .setType(Routing.RouteRequest.Type.FULL)
                .setVerifyOffRoute(routeRequest.verifyOffRoute)
                .addAllTrail(routeRequest.locationTrail.map(RoutingModelConverter::convert))
                .apply {
                    routeRequest.sessionId?.let { setSessionId(it) }
                    routeRequest.previousRoute?.hash?.let { setHash(it) }
                }.build(),
        )
        .build()

    override suspend fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig,
    ): RouteData = throw NotImplementedError()

    /**
     * The blocking expire call runs on the executor. The optional callback gets onSuccess after
     * the call returns, or onFailed with the exception.
     */
    override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
        GMLog.d("Expiring session: $sessionId")
        executor.execute {
            try {
                increaseCountOut()
                blockingStub?.expireSession(
                    ExpireSessionRequest
                        .newBuilder()
                        .setBaseRequest(
                            Routing
                                .ExpireSessionRequest
                                .newBuilder()
                                .setSessionId(sessionId)
                                .build(),
                        )
                        .build(),
                )
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFailed(e)
            }
        }
    }

    override fun addOnNewsReceivedListener(
        onNewsReceivedListener: NewsProvider.OnNewsReceivedListener,
    ) {
        this.onNewsReceivedListener.add(onNewsReceivedListener)
    }

    /**
     * Runs for each non-canceled stream message. The update interval is applied before warnings
     * are handled, and lastDataSet changes only after warning listeners have run.
     */
    private fun processUpdateResponse(updateResponse: UpdateResponse) {
        processPartitions(updateResponse)
        processLivePositions(updateResponse)
        processUpdateInterval(updateResponse)
        processStatistics(updateResponse)
        processWarnings(updateResponse)
        processTimestamp(updateResponse)
    }

    /**
     * Listeners are called only when at least one warning was added, updated or removed, and each
     * gets both lists in one call.
     */
    private fun processWarnings(updateResponse: UpdateResponse) {
        val updatedWarnings = processUpdatedWarnings(updateResponse)
        val deletedWarningIds = processRemovedWarnings(updateResponse)
        if (updatedWarnings.isNotEmpty() || deletedWarningIds.isNotEmpty()) {
            GMLog.d("Warning update received: new[${updatedWarnings.size}] removed[${deletedWarningIds.size}]")
            warningUpdatedListener.forEach {
                it.onUpdate(updatedWarnings, deletedWarningIds)
            }
        }
    }

    /**
     * Only responses that carry warnings move lastDataSet. A response with an empty warning list
     * keeps the previous timestamp for the next UpdateRequest.
     */
    private fun processTimestamp(value: UpdateResponse) {
        value.takeIf { it.warningsList.isNotEmpty() }?.timestampUtcSeconds?.let {
            lastDataSet = Timestamp.fromSeconds(it)
        }
    }

    /**
     * A zero user count is reported as an error but still delivered. Listeners run on the
     * executor.
     */
    private fun processStatistics(value: UpdateResponse) {
        value.takeIf { it.hasStatistics() }?.statistics?.let {
            if (it.currentUsers == 0L) {
                GMAnalytics.postError(Exception("User count is 0"))
            }
            GMLog.d("Current user count received [${it.currentUsers}]")
            executor.execute {
                activeUserCountChangedListeners.forEach {
                    it.onActiveUserCountChanged(value.statistics.currentUsers)
                }
            }
        }
    }

    /**
     * The server sets the publish throttle. Example: an interval of 2000 ms means publish() sends
     * only if more than 2 s have passed since the last update.
     */
    private fun processUpdateInterval(updateResponse: UpdateResponse) {
        updateResponse.takeIf { it.hasClientLocationPublishInterval() }
            ?.clientLocationPublishInterval?.let { interval ->
                locationUpdateDelay = Duration.fromMilliseconds(interval.milliseconds)
            }
    }

    private fun processRemovedWarnings(value: UpdateResponse): List<String> = value
        .warningsList
        .filter { it.updateType == UpdateType.Removed }
        .map { it.id }

    /**
     * Only Added and Updated entries are kept. With an empty filteredWarnings list every id
     * passes; otherwise the id must contain one of its strings.
     */
    private fun processUpdatedWarnings(updateResponse: UpdateResponse): List<Warning> = updateResponse
        .warningsList
        .filter {
            it.updateType == UpdateType.Added || it.updateType == UpdateType.Updated
        }.filter {
            filteredWarnings.isEmpty() || filteredWarnings.any { type -> it.id.contains(type) }
        }.mapNotNull {
            // A warning that fails to convert is reported and dropped on its own, so the rest of
            // the batch still reaches listeners.
            try {
                BlitzerdeModelConverter.convertWarning(it)
            } catch (e: Exception) {
                GMAnalytics.postError(e)
                GMLog.e(e.toString())
                null
            }
        }

    /**
     * Listeners run on the executor, each getting its own copy of the converted positions. An
     * empty list triggers nothing.
     */
    private fun processLivePositions(value: UpdateResponse) {
        value.positionsList.map { BlitzerdeModelConverter.convertLivePosition(it) }.run {
            if (isNotEmpty()) {
                executor.execute {
                    livePositionListeners.forEach { it.onUpdate(this.toList()) }
                }
            }
        }
    }

    /**
     * Partitions are delivered on the stream's callback thread, unlike live positions and user
     * counts.
     */
    private fun processPartitions(updateResponse: UpdateResponse) {
        updateResponse.knownPartitionsList.map {
            Partition(it.id, it.propertiesMap)
        }.run {
            if (isNotEmpty()) {
                GMLog.d("Partitions received [${this.size}]")
                partitionListeners.forEach { it.onUpdate(this) }
            }
        }
    }

    private val connectionStateBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Forces a retry only while the client wants a connection, the channel reports
            // disconnected, and the device has network access again.
            private fun shouldForceReconnect(context: Context) = active &&
                connectionState == ConnectionState.DISCONNECTED &&
                ConnectionUtils.isConnected(context)

            override fun onReceive(context: Context, intent: Intent) {
                if (shouldForceReconnect(context)) {
                    GMLog.i(TAG, "Internet connection established -> resetting backoff")
                    // Clearing the backoff makes the channel try at once instead of waiting out
                    // the remaining delay.
                    channel?.resetConnectBackoff()
                }
            }
        }

    /**
     * Property initializers run in source order before this block, so the receiver is already
     * built when it is registered here.
     */
    init {
        contextProvider.context.registerReceiverExported(
            connectionStateBroadcastReceiver,
            IntentFilter(CONNECTIVITY_ACTION),
        )
        // The loop waits first, so its first read happens after connectivityState is assigned
        // below. getState(true) also asks an idle channel to start connecting. The loop runs until
        // the main scope is canceled, independent of connect() and disconnect().
        MainScope().launch {
            delay(GRPC_STATUS_CHECK_RATE_MS)
            while (true) {
                channel?.let {
                    setConnectivityState(it.getState(true))
                }
                delay(GRPC_STATUS_CHECK_RATE_MS)
            }
        }
        connectivityState = ConnectivityState.CONNECTING
    }

    private companion object {
        const val TAG = "ManagedGrpcBlitzerdeClient"

        const val COMPRESSION_GZIP = "gzip"

        /**
         * Poll period for the channel state loop in init.
         */
        const val GRPC_STATUS_CHECK_RATE_MS = 1000L

        /**
         * Upper bound for waiting on channel termination in shutdownChannel.
         */
        const val SHUTDOWN_WAIT_SEC = 5L
    }

    /**
     * Thrown by publishLocation when no update stream is open; publish() catches it to rebuild the
     * stream.
     */
    class StreamObserverException : Exception("StreamObserver is not instantiated")
}
