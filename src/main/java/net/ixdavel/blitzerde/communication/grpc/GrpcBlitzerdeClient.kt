/*
 * Keeps a long-lived gRPC connection to a backend and uses it for warning and location updates,
 * search, geocoding, routing, route sessions and news. connect() marks the client active and
 * starts doConnect() on an IO coroutine; doConnect() retries setupChannel() under a Failsafe
 * policy until a blocking connect call succeeds. setupChannel() then opens a bidirectional update
 * stream whose responses are split into partitions, live positions, publish interval, statistics,
 * warnings and a data timestamp, each passed to its registered listeners. The outgoing side of
 * that stream carries location publishes, which are throttled by the server-supplied interval.
 * Stream errors, idle detection and regained network connectivity all go through shutdown()
 * followed by doConnect(); disconnect() clears the active flag so none of these paths connects
 * again.
 */
package net.ixdavel.blitzerde.communication.grpc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.blitzerde.v1.BlitzerdeBffGrpc
import ixdavel.bff.mobile.routing.v1.Routing

import io.grpc.ManagedChannel
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.stub.StreamObserver

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.converter.BlitzerdeModelConverter
import net.ixdavel.blitzerde.communication.grpc.converter.RoutingModelConverter
import net.ixdavel.blitzerde.communication.grpc.observer.CancelableStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.ConfirmationStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.ReportStreamObserver
import net.ixdavel.blitzerde.communication.grpc.observer.SearchStreamObserver
import net.ixdavel.blitzerde.communication.search.AutocompleteSearch
import net.ixdavel.blitzerde.communication.search.GeoCoder
import net.ixdavel.blitzerde.communication.search.SearchResult
import net.ixdavel.blitzerde.firstAppStart
import net.ixdavel.blitzerde.inBackground
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.NewsProvider
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.geodesy.Geodesy
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Timestamp
import net.ixdavel.multiplatform.core.units.format
import net.ixdavel.multiplatform.core.utils.ConnectionUtils
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig
import net.jodah.failsafe.ExecutionContext
import net.jodah.failsafe.Failsafe
import net.jodah.failsafe.RetryPolicy

class GrpcBlitzerdeClient constructor(
    contextProvider: ContextProvider,
    private val executor: Executor,
    private val url: String,
    private val key: String,
    private val filterProvider: FilterProvider,
    localeProvider: LocaleProvider,
    private val preferenceProvider: PreferenceProvider,
) : BaseBlitzerdeClient(contextProvider, localeProvider), AutocompleteSearch, RouteProvider, SessionClient, NewsProvider, GeoCoder {

    /**
     * Reconnects after the device regains network connectivity. The object is created before the
     * init block runs, because Kotlin initialises properties in declaration order, so
     * registerReceiver() gets a ready receiver.
     */
    private val connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (shouldForceReconnect(context)) {
                GMLog.d("Internet connection established -> reconnecting")
                // appInfo is only set by doConnect(), so no reconnect happens before the first
                // connect() call.
                appInfo?.let { MainScope().launch(Dispatchers.IO) { doConnect(it) } }
            }
        }

        // All three conditions must hold: the client was asked to connect, there is no live
        // stream, and the device reports a network. For example, a connectivity change while the
        // client is still CONNECTED does nothing.
        private fun shouldForceReconnect(context: Context): Boolean {
            return active
                    && connectionState == ConnectionState.DISCONNECTED
                    && ConnectionUtils.isConnected(context)
        }

    }

    /**
     * Set by connect() before the first doConnect(). Reading it earlier, for example from
     * search(), throws UninitializedPropertyAccessException.
     */
    private lateinit var lastPublishedLocation: Location
    /**
     * The last update sent on the stream, kept so refreshFilter() can resend it with new filter
     * options.
     */
    private var lastUpdateRequest: Blitzerde.UpdateRequest? = null
    private var blockingStub: BlitzerdeBffGrpc.BlitzerdeBffBlockingStub? = null
    private var asyncStub: BlitzerdeBffGrpc.BlitzerdeBffStub? = null
    private var channel: ManagedChannel? = null
    /**
     * The outgoing half of the update stream. It is null while disconnected, and publishLocation()
     * treats that as an error.
     */
    private var streamObserver: StreamObserver<Blitzerde.UpdateRequest>? = null
    /**
     * Kept so shutdown() can cancel the incoming observer, which makes it ignore any callbacks
     * that arrive after the stream is torn down.
     */
    private var updateResponseStreamObserver: CancelableStreamObserver<Blitzerde.UpdateResponse>? = null
    private var appInfo: AppInfo? = null

    override var connectionState: ConnectionState = ConnectionState.DISCONNECTED
        /**
         * Listeners are told only about real transitions, and always on the main thread. Setting
         * DISCONNECTED twice in a row notifies once.
         */
        private set(value) {
            val changed = value != field
            field = value
            if (changed) {
                GMLog.d("Connection state changed -> $value")
                MainThread.execute {
                    onConnectionStateChangedListeners.forEach {
                        it.onConnectionStateChanged(value)
                    }
                }
            }
        }

    override val connected: Boolean
        get() = connectionState == ConnectionState.CONNECTED

    /**
     * Failsafe backoff starts at 4 s and grows up to a 120 s cap, with about one second of random
     * jitter. -1 means unlimited retries, so connecting only stops when an attempt succeeds.
     */
    private val retryPolicy = RetryPolicy()
        .withBackoff(4, 120, TimeUnit.SECONDS)
        .withJitter(1, TimeUnit.SECONDS)
        .withMaxRetries(-1)

    init {
        contextProvider.context.registerReceiver(
            connectionStateBroadcastReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    /**
     * Throttles publish(). For example, with a 5 s delay and a last publish 3 s ago, the delta is
     * 3 s, which is not above 5 s, so the update is skipped.
     */
    private val publishNeeded: Boolean
        get() {
            val delta = Timestamp.now().delta(lastLocationPublish)
            return delta > locationUpdateDelay
        }

    /**
     * A new builder is created on every read, so each setupChannel() builds a fresh channel for
     * the same target.
     */
    private val channelBuilder
        get() = OkHttpChannelBuilder.forTarget(url)
            .enableRetry()

    private val filterOptions: Blitzerde.FilterOptions
        get() = with(Blitzerde.FilterOptions.newBuilder()) {
            // Only entries whose value is true are sent. Each key is turned into a feature through
            // the enum's valueOf, so keys must match the feature constant names.
            val enabledFeatures =
                filterProvider.getFilter().filter { it.value }.keys.mapNotNull {
                    Blitzerde.FilterOptions.Features.valueOf(it)
                }
            addAllEnabledFeatures(enabledFeatures).build()
        }

    private fun getDeviceInfo(): Blitzerde.DeviceInfo =
        DeviceInfoProvider.getDeviceInfo(contextProvider.context)

    override fun addWarningUpdatedListener(warningUpdatedListener: WarningUpdatedListener) {
        this.warningUpdatedListener.add(warningUpdatedListener)
    }

    override fun addLivePositionUpdatedListener(livePositionUpdatedListener: LivePositionUpdatedListener) {
        livePositionListeners.add(livePositionUpdatedListener)
    }

    override fun addPartitionUpdatedListener(partitionUpdatedListener: PartitionUpdatedListener) {
        partitionListeners.add(partitionUpdatedListener)
    }

    override fun addOnConnectionStateChangedListener(onConnectionStateChangedListener: OnConnectionStateChangedListener) {
        onConnectionStateChangedListeners.add(onConnectionStateChangedListener)
    }

    override fun addActiveUserCountChangedListener(activeUserCountChangedListener: ActiveUserCountChangedListener) {
        activeUserCountChangedListeners.add(activeUserCountChangedListener)
    }

    /**
     * The active flag makes repeated calls no-ops until disconnect() resets it. It is set before
     * the IO coroutine starts, so the coroutine's Failsafe supplier sees it as true.
     */
    override fun connect(appInfo: AppInfo, location: Location) {
        if (active) return
        active = true
        lastPublishedLocation = location
        MainScope().launch(Dispatchers.IO) { doConnect(appInfo, location) }
    }

    /**
     * Runs blocking network calls, so callers start it on IO or Default dispatchers. It tears down
     * any old channel before trying again.
     */
    private fun doConnect(appInfo: AppInfo, location: Location = lastPublishedLocation) {
        GMLog.d("Do connect")
        this.appInfo = appInfo
        shutdown()
        Failsafe
            .with(retryPolicy)
            .onFailedAttempt {
                GMLog.e("Failed connection attempt due to $it")
                Thread.sleep(1000)
                shutdown()
            }
            .onRetry {
                GMLog.d("Retrying to connect")
            }
            .get { context: ExecutionContext ->
                if (active) {
                    when (connectionState) {
                        ConnectionState.CONNECTING,
                        ConnectionState.CONNECTED -> {
                            GMLog.d("Already connecting or connected -> gracefully failing Failsafe")
                        }
                        else -> {
                            // The attempt count is stored in metrics while an attempt is running
                            // and cleared to null once setupChannel() returns.
                            metrics = metrics.copy(executions = context.executions)
                            // Subtracting Failsafe's elapsed time from now gives the time of the
                            // first attempt. For example, if 12 s have passed across retries,
                            // startTime is now minus 12 s.
                            val startTime = Timestamp.now()
                                .minus(Duration.fromMilliseconds(context.elapsedTime.toMillis()))

                            GMLog.d("startTime: ${startTime.format()} executions: ${context.executions}")
                            // Adds one to the executions count reported by Failsafe to number the
                            // attempt in progress for the server.
                            setupChannel(
                                appInfo,
                                getDeviceInfo(),
                                location,
                                context.executions + 1,
                                startTime
                            )

                            metrics = metrics.copy(executions = null)
                        }
                    }
                } else {
                    /**
                     * Not active i.e the client shall not connect
                     */
                    Unit
                }
            }
    }

    /**
     * Order matters here. The blocking connect must succeed or throw, which hands control back to
     * Failsafe, before the update stream is opened and the first location is sent. CONNECTED is
     * only set when the first stream response arrives.
     */
    private fun setupChannel(
        appInfo: AppInfo,
        deviceInfo: Blitzerde.DeviceInfo,
        location: Location?,
        connectionAttempts: Int,
        startTime: Timestamp,
    ) {
        GMLog.d("Setup channel")
        val grpcChannel = channelBuilder
            .keepAliveWithoutCalls(true)
            .build()

        // Clears any reconnect backoff inside the channel, so the first RPC tries to connect right
        // away.
        grpcChannel.resetConnectBackoff()
        asyncStub = BlitzerdeBffGrpc.newStub(grpcChannel).withCompression(COMPRESSION_GZIP)
        blockingStub = BlitzerdeBffGrpc.newBlockingStub(grpcChannel).withCompression(COMPRESSION_GZIP)
        // Both stubs and the channel are stored before any call, so shutdown() can release them
        // even if the connect call below throws.
        channel = grpcChannel

        val connectRequest = Blitzerde.ConnectRequest.newBuilder()
            .setAppInfo(
                appInfoLordetorBuilder
                    .setSessionId(appInfo.sessionId)
                    .setInstanceId(appInfo.instanceId)
                    .setInBackground(appInfo.inBackground)
                    .build()
            )
            .setDeviceInfo(deviceInfo)
            .setFirstAppStart(appInfo.firstAppStart)
            .setConnectionInfo(
                Blitzerde.ConnectionInfo.newBuilder()
                    .setConnectionAttempts(connectionAttempts)
                    .setFirstConnectionAttemptTimestampUtcSeconds(startTime.wholeSeconds())
                    .build()
            )
            .putAllSettings(preferenceProvider.getPreferences())
            .setKey(key)
        // The location is optional. When it is null, the request goes out without a current
        // location.
        location?.let { connectRequest.setCurrentLocation(BlitzerdeModelConverter.convert(it)) }

        val connectionRequest = connectRequest.build()

        GMLog.d("Calling GRPC connect()")
        increaseCountOut()
        // The 15 s deadline makes an unreachable server fail the attempt instead of blocking
        // forever. A null stub skips the call without an error.
        blockingStub?.withDeadlineAfter(CONNECTION_DEADLINE_SEC, TimeUnit.SECONDS)?.connect(connectionRequest)?.let {
            if (it.hasNews()) {
                it.news?.let { news ->
                    onDataReceived()
                    processNews(news)
                }
            }
        }

        // Every callback first checks canceled, so a stream that shutdown() has replaced cannot
        // change state or start a reconnect.
        val updateResponseStreamObserver = object : CancelableStreamObserver<Blitzerde.UpdateResponse>() {
            override fun onNext(value: Blitzerde.UpdateResponse?) {
                if (!canceled) {
                    // The first response on the stream is what marks the connection as
                    // established.
                    connectionState = ConnectionState.CONNECTED
                    onDataReceived()
                    value?.let(::processUpdateResponse)
                }
            }

            override fun onError(t: Throwable) {
                if (!canceled) {
                    // Errors that isGracefulShutdown() accepts are only logged. Any other error
                    // tears down the channel and reconnects after RECONNECT_DELAY_SEC.
                    if (t.isGracefulShutdown()) {
                        GMLog.d("Graceful shutdown -> ignore error")
                    } else {
                        shutdown()
                        MainScope().launch {
                            val delay = Duration.fromSeconds(RECONNECT_DELAY_SEC)
                            GMLog.d("Reconnecting in ${delay.wholeSeconds()} seconds")
                            // The wait runs on the main-scope dispatcher without blocking it. Only
                            // the reconnect itself moves to IO.
                            delay(delay.wholeMilliseconds())

                            withContext(Dispatchers.IO) {
                                GMLog.d("Initiating reconnect")
                                // lastPublishedLocation is read here, after the delay, so the
                                // reconnect uses the most recent location rather than the one from
                                // when the error happened.
                                doConnect(appInfo, lastPublishedLocation)
                            }
                        }
                    }
                }
            }

            override fun onCompleted() {
                GMLog.d("GRPC connection completed")
            }
        }
        GMLog.d("Setting up stream observer...")
        streamObserver = asyncStub?.update(updateResponseStreamObserver)
        GMLog.d("Sending first location update")

        // Sends lastPublishedLocation rather than the location parameter. connect() set them to
        // the same value, but later reconnects use whatever was published last.
        publishLocation(appInfo, lastPublishedLocation)
        // The observer is stored only after the stream opened and the first publish was attempted.
        // A shutdown() before this point cannot cancel it.
        this.updateResponseStreamObserver = updateResponseStreamObserver
    }

    private fun processNews(news: Blitzerde.News) {
        val newsEntity = BlitzerdeModelConverter.convert(news)
        GMLog.d("News received: $newsEntity")
        // Listeners always run on the main thread, even though news arrives on the connecting IO
        // thread.
        MainThread.execute {
            onNewsReceivedListener.forEach {
                it.onNewsReceived(newsEntity)
            }
        }
    }

    override fun disconnect() {
        // Clearing active first makes pending Failsafe attempts, the connectivity receiver and
        // scheduled reconnects stop instead of connecting again.
        active = false
        MainScope().launch(Dispatchers.IO) {
            shutdown()
        }
    }

    /**
     * Can be called repeatedly and from several paths: doConnect(), failed attempts, stream
     * errors, idle detection and disconnect(). Null fields are skipped, and exceptions are
     * reported instead of thrown, so callers continue with their reconnect logic.
     */
    private fun shutdown() {
        GMLog.d("Shutdown")
        try {
            // The outgoing stream is completed and the incoming observer cancelled before the
            // channel closes, so the errors caused by closing are ignored by the canceled check.
            streamObserver?.onCompleted()
            streamObserver = null
            updateResponseStreamObserver?.cancel()
            idleCheckJob?.cancel()
            connectionState = ConnectionState.DISCONNECTED
            asyncStub = null
            blockingStub = null
            channel?.shutdownChannel()
            channel = null
        } catch (e: Exception) {
            GMLog.e(e.toString())
            GMAnalytics.postError(Exception("Error during shutdown", e))
        }
    }

    /**
     * shutdownNow() cancels in-flight calls immediately, then waits up to SHUTDOWN_WAIT_SEC for
     * termination. A channel already shut down is skipped.
     */
    private fun ManagedChannel.shutdownChannel() {
        this
            .takeUnless { isShutdown }
            ?.let {
                it.shutdownNow()
                GMLog.d("Awaiting channel termination...")
                if (awaitTermination(SHUTDOWN_WAIT_SEC, TimeUnit.SECONDS)) {
                    GMLog.d("Channel gracefully terminated")
                }
            }
    }

    /**
     * Partitions are only sent when the throttle allows a publish. A skipped call drops them
     * rather than queueing them.
     */
    override fun publish(appInfo: AppInfo, location: Location, partitions: List<Partition>) {
        if (publishNeeded) {
            publishLocation(appInfo, location, partitions)
        }
    }

    /**
     * Called both from publish() and from setupChannel(), which bypasses the throttle. The
     * timestamp comes from lastDataSet, which processTimestamp() only advances when warnings
     * arrive.
     */
    private fun publishLocation(appInfo: AppInfo, location: Location, partitions: List<Partition> = listOf()) {
        val updateRequest = Blitzerde.UpdateRequest.newBuilder()
            .addTrail(BlitzerdeModelConverter.convert(location))
            .setTimestampUtcSeconds(lastDataSet.wholeSeconds())
            .addAllKnownPartitions(partitions.map {
                Blitzerde.Partition.newBuilder()
                    .setId(it.id)
                    .putAllProperties(it.properties)
                    .build()
            })
            .setAppInfo(
                appInfoLordetorBuilder
                    .setSessionId(appInfo.sessionId)
                    .setInstanceId(appInfo.instanceId)
                    .setInBackground(appInfo.inBackground)
                    .build()
            )
            .setDeviceInfo(getDeviceInfo())
            .setFilter(filterOptions)
            .setKey(key).build()

        // The request and location are stored even when sending then fails, so refreshFilter() and
        // the next reconnect reuse them.
        lastUpdateRequest = updateRequest.also {
            lastPublishedLocation = location
        }
        try {
            streamObserver?.let {
                // lastLocationPublish only moves when a stream exists. Without one, the throttle
                // does not hold back the next publish() call.
                lastLocationPublish = Timestamp.now()
                increaseCountOut()
                it.onNext(updateRequest)
            } ?: throw Exception("StreamObserver is null")

        } catch (e: Exception) {
            GMAnalytics.postError(Exception("Cannot publish location", e))
        }

    }

    /**
     * Sends asynchronously through ReportStreamObserver. Errors while building or sending the
     * request are reported and also passed to the callback. With no async stub, neither callback
     * is invoked.
     */
    override fun reportWarning(reportData: ReportData, callback: BlitzerdeClient.Callback) {
        try {
            val converter = BlitzerdeModelConverter.createReportWarningRequest(
                reportData,
                appInfoLordetorBuilder
                    .setSessionId(reportData.appInfo.sessionId)
                    .setInstanceId(reportData.appInfo.instanceId)
                    .setInBackground(reportData.appInfo.inBackground)
                    .build(),
                key
            )
            GMLog.d(converter.toString())
            increaseCountOut()
            asyncStub?.reportWarning(
                converter, ReportStreamObserver(callback)
            )
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            callback.onError(e)
        }
    }

    override fun confirmWarning(
        confirmationData: ConfirmationData,
        callback: BlitzerdeClient.Callback
    ) {
        try {
            val request = Blitzerde.ConfirmWarningRequest.newBuilder()
                .setAppInfo(
                    appInfoLordetorBuilder
                        .setSessionId(confirmationData.appInfo.sessionId)
                        .setInstanceId(confirmationData.appInfo.instanceId)
                        .setInBackground(confirmationData.appInfo.inBackground)
                        .build()
                )
                .setId(confirmationData.warningId)
                .setStatus(
                    when (confirmationData.confirmationStatus) {
                        // Maps each confirmation status one-to-one onto the protocol's status
                        // enum. Because the when is exhaustive, a new status needs a new branch
                        // before this compiles.
                        ConfirmationStatus.NOT_SEEN -> Blitzerde.ConfirmWarningRequest.Status.NotSeen
                        ConfirmationStatus.SEEN -> Blitzerde.ConfirmWarningRequest.Status.Seen
                        ConfirmationStatus.DISCARDED -> Blitzerde.ConfirmWarningRequest.Status.Discarded
                        ConfirmationStatus.IGNORED -> Blitzerde.ConfirmWarningRequest.Status.Ignored
                    }
                )
                .setKey(key)
                .build()
            GMLog.d(request.toString())
            // No outgoing count is recorded for confirmations, unlike reports and other calls.
            asyncStub?.confirmWarning(request, ConfirmationStreamObserver(callback))
        } catch (e: Exception) {
            GMAnalytics.postError(e)
            callback.onError(e)
        }
    }

    /**
     * Resends the last update with current filter options. Known partitions are cleared so they
     * are not announced twice. It does nothing before the first publish or while no stream is
     * open.
     */
    override fun refreshFilter() {
        lastUpdateRequest?.let { lastRequest ->
            val newBuilder = lastRequest.toBuilder()

            streamObserver?.let {
                lastLocationPublish = Timestamp.now()
                val updateRequest = newBuilder
                    .setFilter(filterOptions)
                    .clearKnownPartitions()
                    .build()
                GMLog.d("Publishing location $updateRequest")
                it.onNext(updateRequest)
            }
        }
    }

    /**
     * Reuses the autocomplete search with the text "latitude,longitude", biased towards the same
     * point.
     */
    override suspend fun reverseGeoCode(latLng: LatLng): List<SearchResult> {
        return withContext(Dispatchers.IO) {
            val query = String.format(Locale.US, "${latLng.latitude},${latLng.longitude}")
            search(query, latLng)
        }
    }

    override suspend fun search(query: String, location: LatLng?): List<SearchResult> {
        val request = Blitzerde.AutocompleteRequest.newBuilder()
            .setText(query)
            .apply { location?.let { setBias(BlitzerdeModelConverter.convert(it)) } }
            .build()

        // With no blocking stub, the response is null and is handed to the converter as it is.
        val response: Blitzerde.AutocompleteResponse? = withContext(Dispatchers.IO) {
            blockingStub?.geocodingAutocomplete(request)
        }

        // The distance for each result is measured from the last published location, not from the
        // location argument.
        return BlitzerdeModelConverter.convertSearchResults(response) { target ->
            Geodesy.pointToPointDistance(lastPublishedLocation.latLng, target)
        }
    }

    /**
     * Callback variant: the empty list covers both the not-connected case and any failure while
     * building or sending the request.
     */
    override fun search(query: String, location: LatLng?, callback: (List<SearchResult>) -> Unit) {
        try {
            if (!connected) {
                callback.invoke(listOf())
                return
            }

            val request = Blitzerde.AutocompleteRequest.newBuilder()
                .setText(query)
                .setBias(location?.let { BlitzerdeModelConverter.convert(it) })
                .build()
            asyncStub?.geocodingAutocomplete(request, SearchStreamObserver(location, callback))

        } catch (e: Exception) {
            GMLog.e(e)
            callback.invoke(listOf())

        }
    }

    /**
     * Blocks the caller. Both a missing stub and a response that cannot be converted end in the
     * same exception, which is logged and rethrown to the caller.
     */
    override fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route {
        val request = createRouteRequest(routeRequest)
        GMLog.d("Requesting route: ${request.baseRequest}")
        try {
            increaseCountOut()
            blockingStub?.getRoute(request)?.let {
                RoutingModelConverter.convertRoute(
                    it.baseResponse,
                    routeRequest.origin.latLng,
                    routeRequest.destination.routable
                )?.let { route -> return route }
            }
            throw Exception("RouteResponse==null")
        } catch (e: Exception) {
            GMLog.e(e)
            throw e
        }

    }

    private fun createRouteRequest(routeRequest: RouteProvider.RouteRequest): Blitzerde.RouteRequest {
        val builder = Blitzerde.RouteRequest.newBuilder()
        val requestBuilder = with (Routing.RouteRequest.newBuilder()) {
            // Session and instance ids come from the AppInfo stored by doConnect(). Before any
            // connect they are left unset.
            setAppInfo(appInfoRoutingBuilder.apply {
                this@GrpcBlitzerdeClient.appInfo?.let {
                    setSessionId(it.sessionId)
                    setInstanceId(it.instanceId)
                }
            })
            .setDestination(RoutingModelConverter.convertDestination(routeRequest.destination))
            .setOrigin(RoutingModelConverter.convert(routeRequest.origin))
            .setVehicleType(Routing.RouteRequest.VehicleType.CAR)
            .setType(Routing.RouteRequest.Type.FULL)
            .setVerifyOffRoute(routeRequest.verifyOffRoute)
            .addAllTrail(routeRequest.locationTrail.map(RoutingModelConverter::convert)).also {
                // Session id and previous route hash are only set when present, so a first route
                // request sends neither.
                routeRequest.sessionId?.let { sessionId -> it.setSessionId(sessionId) }
                routeRequest.previousRoute?.hash?.let { hash -> it.setHash(hash) }
            }
        }

        return builder.setBaseRequest(requestBuilder).build()
    }

    override fun requestRouteData(origin: LatLng, destination: LatLng, vehicleConfig: VehicleConfig): RouteData {
        throw NotImplementedError()
    }

    override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
        GMLog.d("Expiring session: $sessionId")
        // The blocking call runs on the executor. The callback receives any exception, including a
        // deadline or network error.
        executor.execute {
            try {
                increaseCountOut()
                blockingStub?.expireSession(
                    Blitzerde.ExpireSessionRequest.newBuilder()
                        .setBaseRequest(
                            Routing.ExpireSessionRequest.newBuilder()
                                .setSessionId(sessionId)
                                .build()
                        )
                        .build()
                )
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFailed(e)
            }
        }
    }

    override fun addOnNewsReceivedListener(onNewsReceivedListener: OnNewsReceivedListener) {
        this.onNewsReceivedListener.add(onNewsReceivedListener)
    }

    /**
     * The timestamp is processed last, so warnings in this response are handled before lastDataSet
     * moves to this response's time.
     */
    private fun processUpdateResponse(updateResponse: Blitzerde.UpdateResponse) {
        processPartitions(updateResponse)
        processLivePositions(updateResponse)
        processUpdateInterval(updateResponse)
        processStatistics(updateResponse)
        processWarnings(updateResponse)
        processTimestamp(updateResponse)
    }

    private fun processWarnings(updateResponse: Blitzerde.UpdateResponse) {
        val updatedWarnings = processUpdatedWarnings(updateResponse)
        val removedWarnings = processRemovedWarnings(updateResponse)

        if (updatedWarnings.isNotEmpty() || removedWarnings.isNotEmpty()) {
            GMLog.d("Warning update received: new[${updatedWarnings.size}] removed[${removedWarnings.size}]")
            // Listeners run on the executor rather than on the gRPC callback thread, and only when
            // something was added, updated or removed.
            executor.execute {
                warningUpdatedListener.forEach { warningUpdatedListener ->
                    warningUpdatedListener.onUpdate(
                        updatedWarnings,
                        removedWarnings
                    )
                }
            }
        }
    }

    private fun processTimestamp(value: Blitzerde.UpdateResponse) {
        // Responses without warnings leave lastDataSet unchanged. Publishes then keep sending the
        // time of the last warning data.
        if (value.warningsList.isNotEmpty()) {
            lastDataSet = Timestamp.fromSeconds(value.timestampUtcSeconds)
        }
    }

    private fun processStatistics(value: Blitzerde.UpdateResponse) {
        if (value.hasStatistics()) {
            value.statistics?.let { response ->
                if (response.currentUsers == 0L) {
                    // A zero count is reported as an error but is still passed on to listeners.
                    GMAnalytics.postError(Exception("User count is 0"))
                }
                GMLog.d("Current user count received [${response.currentUsers}]")
                executor.execute {
                    activeUserCountChangedListeners.forEach {
                        it.onActiveUserCountChanged(response.currentUsers)
                    }
                }
            }
        }
    }

    private fun processUpdateInterval(updateResponse: Blitzerde.UpdateResponse) {
        // The server controls the publish throttle used by publishNeeded. The new value applies
        // from the next publish() call.
        if (updateResponse.hasClientLocationPublishInterval()) {
            updateResponse.clientLocationPublishInterval?.let { response ->
                locationUpdateDelay = Duration.fromMilliseconds(response.milliseconds)
            }
        }
    }

    private fun processRemovedWarnings(value: Blitzerde.UpdateResponse): List<String> {
        return value.warningsList
            .filter { it.updateType == Blitzerde.UpdateType.Removed }
            .map { it.id }
    }

    private fun processUpdatedWarnings(updateResponse: Blitzerde.UpdateResponse): List<Warning> {
        return updateResponse.warningsList
            .filter { it.updateType == Blitzerde.UpdateType.Added || it.updateType == Blitzerde.UpdateType.Updated }
            .filter { filteredWarnings.isEmpty() || filteredWarnings.contains(it.id) }
            .mapNotNull {
                // A warning that fails to convert is reported and dropped, so one bad entry does
                // not block the rest of the response.
                try {
                    BlitzerdeModelConverter.convertWarning(it)
                } catch (e: Exception) {
                    GMAnalytics.postError(e)
                    GMLog.e(e.toString())
                    null
                }
            }
    }

    private fun processLivePositions(value: Blitzerde.UpdateResponse) {
        val livePositions = value.positionsList
            .map { BlitzerdeModelConverter.convertLivePosition(it) }
        if (livePositions.isNotEmpty()) {
            executor.execute {
                livePositionListeners.forEach { livePositionUpdatedListener ->
                    livePositionUpdatedListener.onUpdate(livePositions.toList())
                }
            }
        }
    }

    private fun processPartitions(updateResponse: Blitzerde.UpdateResponse) {
        val partitions = updateResponse.knownPartitionsList.map {
            Partition(it.id, it.propertiesMap)
        }

        if (partitions.isNotEmpty()) {
            GMLog.d("Partitions received [${partitions.size}]")
            // Unlike the other update types, partition listeners are called directly on the gRPC
            // callback thread.
            partitionListeners.forEach { partitionUpdatedListener ->
                partitionUpdatedListener.onUpdate(partitions)
            }
        }
    }

    /**
     * An idle but connected stream is restarted: shutdown, a one-second pause, then doConnect()
     * with the location captured before the restart. Nothing happens when the client is not
     * connected.
     */
    override fun onIdleConnectionDetected(idleDuration: Duration) {
        super.onIdleConnectionDetected(idleDuration)

        if (!connected) {
            return
        }

        appInfo?.let { appInfo ->
            val location = lastPublishedLocation
            MainScope().launch(Dispatchers.Default) {
                shutdown()
                delay(1000)
                doConnect(appInfo, location)
            }
        }
    }

    private companion object {
        /**
         * Deadline in seconds for the blocking connect call in setupChannel().
         */
        const val CONNECTION_DEADLINE_SEC = 15L
        /**
         * Seconds to wait after a stream error before reconnecting.
         */
        const val RECONNECT_DELAY_SEC = 10L
        /**
         * Seconds shutdownChannel() waits for the channel to terminate.
         */
        const val SHUTDOWN_WAIT_SEC = 5L
        const val COMPRESSION_GZIP = "gzip"
    }

}
