/*
 * Runs an Android gRPC client that keeps one long-lived update stream to the backend and adds
 * single calls for connecting, warning reports and confirmations, geocoding, routing, session
 * expiry and metrics counters. connect stores the app info and start location and builds the
 * channel. Each move of the channel to READY goes through setGprcConnectivityState, which rebuilds
 * the update stream and runs the connect call until one succeeds. publish sends throttled location
 * updates on that stream. Replies are handled on the processing dispatcher and passed on to the
 * warning, partition and user-count listeners. disconnect tears down the stream and the channel.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context

import com.ellavio.blitzerde.shared.analytics.MetricHandler
import com.ellavio.blitzerde.shared.communication.grpc.converter.BlitzerdeModelConverter
import com.ellavio.blitzerde.shared.communication.grpc.converter.RoutingModelConverter
import com.ellavio.blitzerde.shared.communication.grpc.idle.IdleConnectionTracker
import com.ellavio.blitzerde.shared.communication.grpc.observer.CancelableStreamObserver
import com.ellavio.blitzerde.shared.communication.grpc.observer.ReportStreamObserver
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.feature.search.GeoCoder
import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.model.RichNews
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.utils.getActiveNetworkType
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.blitzerde.v1.Blitzerde.AutocompleteRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.ConfirmWarningRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.ConnectRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.ConnectResponse
import ixdavel.bff.blitzerde.v1.Blitzerde.ConnectionInfo
import ixdavel.bff.blitzerde.v1.Blitzerde.FilterOptions
import ixdavel.bff.blitzerde.v1.Blitzerde.FilterOptions.Features
import ixdavel.bff.blitzerde.v1.Blitzerde.MetricsCounterIncreaseRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateRequest
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateResponse
import ixdavel.bff.blitzerde.v1.Blitzerde.UpdateType
import ixdavel.bff.blitzerde.v1.Blitzerde.RouteRequest as BlitzerdeRouteRequest
import ixdavel.bff.mobile.routing.v1.Routing.RouteRequest as RoutingRouteRequest
import ixdavel.bff.mobile.routing.v1.Routing.RouteRequest.Type as RoutingType
import ixdavel.bff.mobile.routing.v1.Routing.RouteRequest.VehicleType as RoutingVehicleType

import io.grpc.ConnectivityState
import io.grpc.ManagedChannel
import io.grpc.stub.StreamObserver

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ActiveUserCountChangedListener
import net.ixdavel.blitzerde.communication.BlitzerdeClient.AppInfo
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConfirmationData
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConfirmationStatus
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ConnectionState
import net.ixdavel.blitzerde.communication.BlitzerdeClient.LivePositionUpdatedListener
import net.ixdavel.blitzerde.communication.BlitzerdeClient.PartitionUpdatedListener
import net.ixdavel.blitzerde.communication.BlitzerdeClient.ReportData
import net.ixdavel.blitzerde.communication.BlitzerdeClient.WarningUpdatedListener
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Location
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.news.NewsProvider
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider.RouteRequest
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Joins the update stream with search, routing, session, news, filter refresh and metric roles in
 * one client. All of them share the channel held by channelManager and the appInfo stored by
 * connect.
 */
@Suppress("TooGenericExceptionCaught")
class GrpcBlitzerdeClient(
    context: Context,
    grpcConfig: GrpcConfig,
    channelManager: ChannelManager,
    private val filterProvider: FilterProvider,
    private val preferenceProvider: PreferenceProvider,
    private val infoProvider: InfoProvider,
    idleConnectionTracker: IdleConnectionTracker,
    private val scope: CoroutineScope = MainScope(),
    private val warningProvider: () -> List<Warning>,
    private val processingDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1),
) : BaseBlitzerdeClient(context, grpcConfig, channelManager, idleConnectionTracker),
    AutocompleteSearch,
    RouteProvider,
    SessionClient,
    NewsProvider,
    GeoCoder,
    FilterRefresher,
    MetricHandler {
    /**
     * Holds the rich news from the last connect reply. Each reply replaces the whole list; it is
     * never appended to.
     */
    private val _richNews: MutableStateFlow<List<RichNews>> = MutableStateFlow(emptyList())
    val richNews: StateFlow<List<RichNews>> get() = _richNews

    /**
     * Tracks batched warning updates. When it reports a batch as incomplete, the client counts the
     * event under KEY_BATCH_INCOMPLETE and publishes the location again to ask for a full warning
     * update.
     */
    private val warningBatchVerifier: WarningBatchVerifier =
        WarningBatchVerifier(scope) {
            incrementCounter(KEY_BATCH_INCOMPLETE)
            requestFullWarningUpdate()
        }
    /**
     * Request side of the update stream. It is null while no stream is open, and publishLocation
     * throws StreamObserverException in that state.
     */
    private var streamObserver: StreamObserver<UpdateRequest>? = null
    /**
     * Response side of the current stream. It is kept so shutdownStreamObserver can cancel it,
     * after which late onNext calls are ignored.
     */
    private var responseObserver: CancelableStreamObserver<UpdateResponse>? = null

    /**
     * Registered with the context as soon as the client is built.
     */
    private val networkChangeReceiver =
        NetworkChangeReceiver {
            // On each network change the channel's reconnect backoff is reset, so a lost
            // connection is tried again at once instead of after the backoff wait.
            this.channelManager.channel?.resetConnectBackoff()
            // Only the non-null parts are joined with a colon: two values a and b give "a:b", and
            // a single value gives just that value.
            val networkString =
                listOfNotNull(
                    context.getActiveNetworkType(),
                    SystemUtils.getNetworkOperator(context),
                ).joinToString(":")
            metrics = metrics.copy(activeNetwork = networkString)
        }.apply { register(context) }

    init {
        // Starts observeConnectivity in scope at construction, before connect has been called.
        scope.launch { observeConnectivity(channelManager, this@GrpcBlitzerdeClient) }
    }

    /**
     * Last UpdateRequest built by publishLocation. Each newly opened stream sends it again, so the
     * server gets the latest position without waiting for the next publish.
     */
    private var lastUpdateRequest: UpdateRequest? = null

    /**
     * Set only by connect. Any method that reads it before connect throws an
     * uninitialized-property error.
     */
    @Suppress("LateinitUsage")
    private lateinit var appInfo: AppInfo
    /**
     * Starts at CONNECTING. publish only sends while this is READY, and onError sets it to
     * TRANSIENT_FAILURE directly, bypassing the setter.
     */
    private var gprcConnectivityState: ConnectivityState = ConnectivityState.CONNECTING
    /**
     * metrics is updated on every call, even when the value is unchanged. The log, the stream
     * rebuild and the mapping to ConnectionState happen only on a real change, so a repeated READY
     * does not rebuild the stream twice.
     */
    internal fun setGprcConnectivityState(value: ConnectivityState) {
        val changed = gprcConnectivityState != value
        gprcConnectivityState = value
        metrics = metrics.copy(connectionState = value.name)
        if (changed) {
            AppLogger.i(TAG) { "GRPC:ConnectivityState state changed -> $value" }
            // The stream is rebuilt, and the connect call started, before connectionState becomes
            // CONNECTED. Listeners therefore hear about the connection after the new stream
            // exists.
            if (active && gprcConnectivityState == ConnectivityState.READY) {
                metrics = metrics.copy(lastException = null)
                onChannelReady()
            }
            // Three states map to DISCONNECTED: IDLE, TRANSIENT_FAILURE and SHUTDOWN. Only READY
            // counts as CONNECTED.
            connectionState =
                when (value) {
                    ConnectivityState.READY -> ConnectionState.CONNECTED
                    ConnectivityState.CONNECTING -> ConnectionState.CONNECTING
                    ConnectivityState.IDLE,
                    ConnectivityState.TRANSIENT_FAILURE,
                    ConnectivityState.SHUTDOWN,
                    -> ConnectionState.DISCONNECTED
                }
        }
    }

    /**
     * Set by connect and by every publishLocation. It is the default location for callConnect and
     * the reference point for the search distances.
     */
    @Suppress("LateinitUsage", "SuppressedError", "SwallowedException")
    private lateinit var lastPublishedLocation: Location

    /**
     * Stays false until a connect call completes. Every READY transition tries callConnect again
     * until then, and after that later READY transitions only rebuild the stream.
     */
    private var connectionEstablishedOnce = false

    /**
     * The old stream is always closed before the new one is opened, so at most one request stream
     * is open from this method.
     */
    private fun onChannelReady() {
        shutdownStreamObserver()
        setupStreamObserver()
        if (!connectionEstablishedOnce) {
            scope.launch {
                @Suppress("TooGenericExceptionCaught")
                try {
                    // Runs in scope without waiting. Any failure is only logged, and the flag
                    // stays false, so the next READY transition tries again.
                    callConnect(appInfo)
                    connectionEstablishedOnce = true
                } catch (e: Exception) {
                    AppLogger.e(e)
                    connectionEstablishedOnce = false
                }
            }
        }
    }

    /**
     * Backing field for connectionState, which starts at CONNECTING.
     */
    private var _connectionState: ConnectionState = ConnectionState.CONNECTING
    override var connectionState: ConnectionState
        get() = _connectionState
        /**
         * Listeners are called only when the state actually changes, and always on the main
         * thread, whatever thread set the value.
         */
        private set(value) {
            val changed = value != _connectionState
            _connectionState = value
            if (changed) {
                AppLogger.i(TAG) { "App:ConnectionState state changed -> $value" }
                MainThread.execute {
                    for (listener in onConnectionStateChangedListeners) {
                        listener.onConnectionStateChanged(value)
                    }
                }
            }
        }

    /**
     * Keeps only the filter entries whose value is true and turns each key into a Features enum by
     * its exact name. For example, {A=true, B=false} gives enabled features [A]. A key with no
     * matching enum constant makes valueOf throw an IllegalArgumentException.
     */
    private fun getFilterOptions(): FilterOptions {
        return filterProvider.getFilter()
            .filterValues { it }
            .map { Features.valueOf(it.key) }
            .let { FilterOptions.newBuilder().addAllEnabledFeatures(it).build() }
    }

    override fun addWarningUpdatedListener(warningUpdatedListener: WarningUpdatedListener) {
        this.warningUpdatedListener.add(warningUpdatedListener)
    }

    override fun addPartitionUpdatedListener(partitionUpdatedListener: @Suppress("deprecation") PartitionUpdatedListener) {
        partitionListeners.add(partitionUpdatedListener)
    }

    override fun addOnNewsReceivedListener(onNewsReceivedListener: NewsProvider.OnNewsReceivedListener) {
        this.onNewsReceivedListener.add(onNewsReceivedListener)
    }

    override fun addActiveUserCountChangedListener(activeUserCountChangedListener: ActiveUserCountChangedListener) {
        this.activeUserCountChangedListeners.add(activeUserCountChangedListener)
    }

    /**
     * True only while the mapped state is CONNECTED, that is, while gRPC reports READY.
     */
    override val connected: Boolean
        get() = connectionState == ConnectionState.CONNECTED

    /**
     * Only the first call after the client becomes inactive does anything. appInfo and the
     * location are stored before the channel is built, because a READY transition reads both
     * through callConnect. Without a url no channel is created.
     */
    override fun connect(appInfo: AppInfo, location: Location) {
        if (active) return

        active = true
        this.appInfo = appInfo
        lastPublishedLocation = location

        val url = url
        if (url != null) {
            channelManager.setupChannel(url)
        } else {
            AppLogger.d { "Service url not set -> Cannot setup channel" }
        }
    }

    /**
     * Builds the response observer and opens a new update stream on the async stub. The old
     * request stream is completed first. If the stub is null, no new stream is opened.
     */
    private fun setupStreamObserver() {
        AppLogger.i(TAG) { "Setup stream observer..." }
        val streamObserver =
            object : CancelableStreamObserver<UpdateResponse>() {
                // Each reply calls onDataReceived right away. The reply is then processed on
                // processingDispatcher. With the default dispatcher, limited to a parallelism of
                // one, replies are processed one at a time.
                override fun onNext(updateResponse: UpdateResponse?) {
                    if (canceled) return
                    AppLogger.d(TAG) { "UpdateResponse - onNext" }
                    onDataReceived()

                    updateResponse?.let {
                        scope.launch(processingDispatcher) {
                            processUpdateResponse(it)
                        }
                    }
                }

                // cancel() runs first so any onNext racing with the error is ignored. The gRPC
                // status description, or "Unknown" when it has none, is kept as lastError. The
                // stream is torn down and the channel state marked as not READY, so the next poll
                // that sees READY builds a fresh one.
                override fun onError(throwable: Throwable) {
                    cancel()
                    AppLogger.i(TAG) { "UpdateResponse - onError($throwable)" }

                    @Suppress("NewApi")
                    metrics =
                        metrics.copy(
                            lastException =
                                TimeStampedException(
                                    io.grpc.Status
                                        .fromThrowable(throwable)
                                        .description ?: "Unknown",
                                ),
                        )

                    shutdownStreamObserver()
                    gprcConnectivityState = ConnectivityState.TRANSIENT_FAILURE
                }

                override fun onCompleted() {
                    AppLogger.d { "UpdateResponse - onCompleted" }
                }
            }

        this.responseObserver = streamObserver

        // Completes the previous request stream, if any, before the new call replaces it.
        this.streamObserver?.onCompleted()
        channelManager.asyncStub?.update(streamObserver)?.let {
            this.streamObserver = it
            // Sends the last location request again on the new stream. A failure here is only
            // logged, so the stream stays open.
            this.lastUpdateRequest?.let { request ->
                AppLogger.i(TAG) { "Sending last location update" }
                try {
                    it.onNext(request)
                } catch (e: Exception) {
                    AppLogger.e(e)
                }
            }
        }
    }

    /**
     * Sends one blocking connect call with the app, device, connection-attempt and settings data,
     * plus the last location. News from the reply is handed to the listeners. Errors are not
     * caught here; they reach the caller, which is onChannelReady.
     */
    @Suppress("LongMethod")
    @OptIn(ExperimentalTime::class)
    private suspend fun callConnect(
        appInfo: AppInfo,
        connectionAttempts: Int = 0,
        startTime: Timestamp = Timestamp.now(),
        location: Location? = lastPublishedLocation,
    ) {
        // The settings map is the preferences plus the permissions. Kotlin map addition lets the
        // permissions win when both contain the same key.
        val connectRequest =
            ConnectRequest
                .newBuilder()
                .setAppInfo(
                    infoProvider.getBlitzerdeAppInfo(
                        appInfo,
                    ),
                ).setDeviceInfo(infoProvider.getDeviceInfo())
                .setFirstAppStart(grpcConfig.firstAppStart)
                .setConnectionInfo(
                    ConnectionInfo
                        .newBuilder()
                        .setConnectionAttempts(connectionAttempts)
                        .setFirstConnectionAttemptTimestampUtcSeconds(startTime.toDuration().inWholeSeconds)
                        .build(),
                ).putAllSettings(preferenceProvider.getPreferences() + preferenceProvider.getPermissions())
                .setKey(grpcConfig.appKey)
        // A null location leaves currentLocation unset in the request.
        location?.let { connectRequest.currentLocation = BlitzerdeModelConverter.convert(it) }

        val request = connectRequest.build()
        increaseCountOut()

        // The blocking stub call runs on the IO dispatcher. A null stub sends nothing and
        // processes no news.
        withContext(Dispatchers.IO) {
            channelManager.blockingStub?.connect(request)?.let {
                increaseCountIn()
                processNews(it)
            }
        }
        this.connectionEstablishedOnce = true
    }

    /**
     * Plain news is sent only when the reply has a news field. It is converted with the app's
     * version code and delivered to the news listeners on the main thread.
     */
    private fun processNews(connectResponse: ConnectResponse) {
        if (connectResponse.hasNews() && connectResponse.news != null) {
            val protoNews: Blitzerde.News = connectResponse.news
            val news = BlitzerdeModelConverter.convert(protoNews, grpcConfig.versionCode)
            AppLogger.i { "News received: $news" }
            scope.launch(Dispatchers.Main) { onNewsReceivedListener.forEach { it.onNewsReceived(news) } }
        }
        // Rich news replaces the flow's list on the main thread, so collectors see the whole new
        // list at once.
        if (connectResponse.richNewsList != null) {
            val richNews =
                connectResponse.richNewsList.map { BlitzerdeModelConverter.convert(it) }
            AppLogger.i { "Rich news received: $richNews" }
            scope.launch(Dispatchers.Main) { _richNews.update { richNews } }
        }
    }

    /**
     * Moves both state fields to their shut-down values, so listeners hear DISCONNECTED. The
     * channel reference is taken before channelManager.shutdown, so the later teardown still
     * reaches the old channel.
     */
    override fun disconnect() {
        super.disconnect()
        setGprcConnectivityState(ConnectivityState.SHUTDOWN)
        connectionState = ConnectionState.DISCONNECTED

        val managedChannel = channelManager.channel

        if (managedChannel != null) {
            channelManager.shutdown()
        }

        // The stream is closed on the main thread. The channel is then shut down on IO, because
        // awaitTermination blocks for up to SHUTDOWN_WAIT_SEC seconds.
        scope.launch(Dispatchers.Main) {
            shutdownStreamObserver()
            withContext(Dispatchers.IO) {
                shutdownChannel(managedChannel)
            }
        }
    }

    /**
     * Does nothing while no stream is open. If onCompleted throws, the following steps are skipped
     * and the error is only logged.
     */
    private fun shutdownStreamObserver() {
        streamObserver?.let {
            AppLogger.i(TAG) { "Shutting down stream observer" }
            try {
                it.onCompleted()
                streamObserver = null
                // Cancelling the response side makes any late onNext or onError calls from this
                // stream return early.
                responseObserver?.cancel()
                // Clearing the last publish time lets the first publish after a new stream pass
                // the throttle at once.
                lastLocationPublish = null
            } catch (e: Exception) {
                AppLogger.e(Exception("Error during shutdown", e))
            }
        }
    }

    /**
     * Does nothing for a null channel or one that is already shut down. shutdownNow cancels calls
     * in progress, and a timeout while waiting is not logged.
     */
    private fun shutdownChannel(managedChannel: ManagedChannel?) {
        managedChannel
            ?.takeIf { !it.isShutdown }
            ?.also {
                it.shutdownNow()
                AppLogger.d { "Awaiting channel termination..." }
                if (it.awaitTermination(SHUTDOWN_WAIT_SEC, TimeUnit.SECONDS)) {
                    AppLogger.d { "Channel gracefully terminated" }
                }
            }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun publish(
        location: Location,
        partitions: List<Partition>,
    ) {
        // Checks the throttle before the READY state, so calls within the interval return without
        // logging anything.
        if (isLocationPublishingNeeded()) {
            if (gprcConnectivityState != ConnectivityState.READY) {
                AppLogger.i { "Connection not READY -> cannot publish location" }
                return
            }
            try {
                // Errors are only logged, including StreamObserverException when READY arrived
                // before a stream was opened.
                publishLocation(appInfo, location, partitions)
            } catch (e: Exception) {
                AppLogger.e { e.toString() }
            }
        }
    }

    /**
     * Returns true when nothing has been published since the last stream shutdown. Otherwise it
     * needs strictly more whole seconds than the interval: with a 5 s interval, 5.9 s gives 5,
     * which is not more than 5, so nothing is sent; 6 s passes.
     */
    private fun isLocationPublishingNeeded(): Boolean =
        lastLocationPublish?.let {
            val delta = Timestamp.now().delta(it)
            delta.inWholeSeconds > locationUpdateDelay.inWholeSeconds
        } != false

    /**
     * Builds an UpdateRequest with the location as a one-point trail, the known partitions with
     * their warnings, the enabled filters and the app key, and sends it on the open stream.
     */
    private fun publishLocation(
        appInfo: AppInfo,
        location: Location = lastPublishedLocation,
        partitions: List<Partition> = emptyList(),
        warnings: List<Warning> = warningProvider.invoke(),
    ) {
        // The warnings default to what warningProvider returns at call time. They are converted
        // together with the partitions into the known-partition list.
        val lordetorPartitions = BlitzerdeModelConverter.convert(partitions, warnings)
        // The timestamp is that of the last data set received, or 0 if none has been received yet.
        val request =
            UpdateRequest
                .newBuilder()
                .addTrail(BlitzerdeModelConverter.convert(location))
                .setTimestampUtcSeconds(lastDataSet?.toDuration()?.inWholeSeconds ?: 0)
                .addAllKnownPartitions(lordetorPartitions)
                .setAppInfo(infoProvider.getBlitzerdeAppInfo(appInfo))
                .setDeviceInfo(infoProvider.getDeviceInfo())
                .setFilter(getFilterOptions())
                .setKey(grpcConfig.appKey)
                .build()
        // The request and the location are stored before the stream check. A send that fails for
        // lack of a stream is still sent again when the next stream opens.
        lastUpdateRequest = request
        lastPublishedLocation = location

        val observer = streamObserver ?: throw StreamObserverException()
        // The throttle time is set only when a stream exists, so a failed attempt does not delay
        // the next publish.
        lastLocationPublish = Timestamp.now()
        increaseCountOut()
        AppLogger.i(
            TAG,
        ) { "Publishing location [${location.latLng}] with ${getFilterOptions().enabledFeaturesList.size} filters" }
        observer.onNext(request)
    }

    /**
     * Any exception from building or sending the request goes to callback.onError. With a null
     * async stub, nothing is sent and the callback is not called.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun reportWarning(
        reportData: ReportData,
        callback: BlitzerdeClient.Callback,
    ) {
        try {
            val request =
                BlitzerdeModelConverter.createReportWarningRequest(
                    reportData,
                    infoProvider.getBlitzerdeAppInfo(appInfo),
                    grpcConfig.appKey,
                )
            AppLogger.d { request.toString() }
            increaseCountOut()
            channelManager.asyncStub?.reportWarning(
                request,
                ReportStreamObserver(callback),
            )
        } catch (e: Exception) {
            AppLogger.e(e)
            callback.onError(e)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun confirmWarning(confirmationData: ConfirmationData) {
        val confirmRequest =
            ConfirmWarningRequest
                .newBuilder()
                .setKey(grpcConfig.appKey)
                .setAppInfo(infoProvider.getBlitzerdeAppInfo(appInfo))
                .setId(confirmationData.warningId)
                .setStatus(
                    when (confirmationData.confirmationStatus) {
                        ConfirmationStatus.NOT_SEEN -> ConfirmWarningRequest.Status.NotSeen
                        ConfirmationStatus.SEEN -> ConfirmWarningRequest.Status.Seen
                        ConfirmationStatus.DISCARDED -> ConfirmWarningRequest.Status.Discarded
                        ConfirmationStatus.IGNORED -> ConfirmWarningRequest.Status.Ignored
                    },
                ).build()
        // The app key is left out of the log output
        AppLogger.d { confirmRequest.toBuilder().clearKey().build().toString() }
        withContext(Dispatchers.IO) {
            channelManager.blockingStub?.confirmWarning(confirmRequest)
        }
    }

    /**
     * Does nothing before connect has stored appInfo. Unlike publish, it skips the throttle and
     * the READY check. A missing stream reaches onFailedCallback as StreamObserverException.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun refresh(onFailedCallback: (Exception) -> Unit) {
        if (this::appInfo.isInitialized) {
            AppLogger.d { "Resending location to apply filters" }
            try {
                publishLocation(appInfo)
            } catch (e: Exception) {
                onFailedCallback(e)
            }
        }
    }

    /**
     * Turns the point into a "latitude,longitude" query, for example 52.5 and 13.4 give
     * "52.5,13.4". The same point is then used as the search bias.
     */
    override suspend fun reverseGeoCode(latLng: LatLng): Result<List<SearchResult>> =
        withContext(
            Dispatchers.IO,
        ) {
            val searchQuery = String.format(Locale.US, "${latLng.latitude},${latLng.longitude}")
            search(searchQuery, latLng)
        }

    /**
     * Every failure, including a missing last location, becomes a failed Result. When not
     * connected, it waits 2 s once and then tries anyway.
     */
    override suspend fun search(
        query: String,
        latLng: LatLng?,
    ): Result<List<SearchResult>> =
        runCatching {
            if (!connected) {
                delay(2.seconds)
            }
            val request =
                AutocompleteRequest
                    .newBuilder()
                    .setText(query)
                    .apply { latLng?.let { setBias(BlitzerdeModelConverter.convert(it)) } }
                    .build()
            AppLogger.d { request.toString() }
            val response = withContext(Dispatchers.IO) { channelManager.blockingStub?.geocodingAutocomplete(request) }
            // Each result is measured against the last published location with
            // pointToPointDistance.
            BlitzerdeModelConverter.convert(response) { point ->
                Geodesy.pointToPointDistance(lastPublishedLocation.latLng, point)
            }
        }

    /**
     * Sends a blocking route call on IO. A null stub, reply or base reply ends in an exception.
     * Every failure is logged and thrown again to the caller.
     */
    override suspend fun requestRoute(routeRequest: RouteRequest): Route =
        withContext(
            Dispatchers.IO,
        ) {
            val request = createRouteRequest(routeRequest)
            AppLogger.d { "Requesting route: ${request.baseRequest}" }
            try {
                increaseCountOut()
                val routeResponse = channelManager.blockingStub?.getRoute(request)

                routeResponse?.baseResponse?.let {
                    RoutingModelConverter.convertRoute(it, routeRequest.origin.latLng, routeRequest.destination.routable)
                } ?: throw Exception("RouteResponse==null")
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }

    /**
     * Always asks for a full route for a car. The session id and previous route hash are set only
     * when present.
     */
    private fun createRouteRequest(routeRequest: RouteRequest): BlitzerdeRouteRequest {
        val requestBuilder = BlitzerdeRouteRequest.newBuilder()
        val baseRequestBuilder =
            RoutingRouteRequest
                .newBuilder()
                .setAppInfo(infoProvider.getRoutingAppInfo(appInfo))
                .setDestination(RoutingModelConverter.convertDestination(routeRequest.destination))
                .setOrigin(RoutingModelConverter.convert(routeRequest.origin))
                .setVehicleType(RoutingVehicleType.CAR)
                .setType(RoutingType.FULL)
                .setVerifyOffRoute(routeRequest.verifyOffRoute)
                .addAllTrail(routeRequest.locationTrail.map(RoutingModelConverter::convert))
                .apply {
                    routeRequest.sessionId?.let { setSessionId(it) }
                    routeRequest.previousRoute?.hash?.let { setHash(it) }
                }
        return requestBuilder.setBaseRequest(baseRequestBuilder).build()
    }

    override suspend fun requestRouteData(
        origin: net.ixdavel.multiplatform.core.model.LatLng,
        destination: net.ixdavel.multiplatform.core.model.LatLng,
        vehicleConfig: VehicleConfig,
    ): RouteData {
        TODO()
    }

    /**
     * The blocking expiry call runs on IO. The optional callback is called on the main thread,
     * with onSuccess after the call returns or onFailed with its exception.
     */
    override fun stopSession(
        sessionId: String,
        callback: SessionClient.Callback?,
    ) {
        AppLogger.d { "Expiring session: $sessionId" }
        scope.launch(Dispatchers.Main) {
            try {
                increaseCountOut()
                withContext(Dispatchers.IO) {
                    this@GrpcBlitzerdeClient.requestSessionExpiry(sessionId)
                }
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFailed(e)
            }
        }
    }

    /**
     * Steps run in a fixed order: partitions, interval, statistics, warnings, then timestamp. An
     * exception stops the remaining steps and is only logged.
     */
    internal fun processUpdateResponse(updateResponse: UpdateResponse) {
        try {
            processPartitions(updateResponse)
            processUpdateInterval(updateResponse)
            processStatistics(updateResponse)
            processWarnings(updateResponse)
            processTimestamp(updateResponse)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    @Suppress("SpreadOperator")
    private fun processWarnings(updateResponse: UpdateResponse) {
        val updated = processUpdatedWarnings(updateResponse)
        val removed = processRemovedWarnings(updateResponse)

        if (updated.isNotEmpty() || removed.isNotEmpty()) {
            AppLogger.i { "Warning update received: new[${updated.size}] removed[${removed.size}]" }
            warningUpdatedListener.forEach { it.onUpdate(updated, removed) }
        }
        updateResponse.toWarningBatchUpdate()?.let { warningBatchVerifier.track(it) }
    }

    /**
     * warningCount counts every entry in the reply's warning list, removed ones included. It is
     * null when the reply has no batch info.
     */
    private fun UpdateResponse.toWarningBatchUpdate(): WarningBatchUpdate? =
        if (this.hasBatchInfo()) {
            WarningBatchUpdate(
                batchIndex = this.batchInfo.batchIndex,
                totalBatches = this.batchInfo.totalBatches,
                totalWarningsCount = this.batchInfo.totalWarningsCount,
                warningCount = this.warningsList.size,
            )
        } else {
            null
        }

    /**
     * Called by the batch verifier. It publishes the stored location again. Failures, such as no
     * appInfo or no open stream, are only logged.
     */
    private fun requestFullWarningUpdate() {
        try {
            publishLocation(appInfo)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * lastDataSet moves only when the reply carries at least one warning. The next UpdateRequest
     * sends it back to the server.
     */
    private fun processTimestamp(value: UpdateResponse) {
        value
            .takeIf { it.warningsList.isNotEmpty() }
            ?.run {
                timestampUtcSeconds
                lastDataSet = Timestamp.fromDuration(value.timestampUtcSeconds.seconds)
            }
    }

    /**
     * User count listeners run on whatever thread calls processUpdateResponse, not on the main
     * thread.
     */
    private fun processStatistics(value: UpdateResponse) {
        value
            .takeIf { it.hasStatistics() }
            ?.statistics
            ?.run {
                AppLogger.i { "Current user count received [$currentUsers]" }
                activeUserCountChangedListeners.forEach { it.onActiveUserCountChanged(currentUsers) }
            }
    }

    /**
     * Sets the publish throttle from the server, for example 3000 ms becomes a 3 s
     * locationUpdateDelay.
     */
    private fun processUpdateInterval(value: UpdateResponse) {
        value
            .takeIf { it.hasClientLocationPublishInterval() }
            ?.clientLocationPublishInterval
            ?.run {
                locationUpdateDelay =
                    milliseconds.milliseconds
            }
    }

    /**
     * Returns only the ids of entries marked Removed.
     */
    private fun processRemovedWarnings(value: UpdateResponse): List<String> =
        value.warningsList.filter { it.updateType == UpdateType.Removed }.map { it.id }

    /**
     * Keeps added and updated entries. When filteredWarnings is not empty, it also requires some
     * entry of that list to be a substring of the warning id. An entry that fails to convert is
     * logged and dropped, without dropping the rest.
     */
    private fun processUpdatedWarnings(updateResponse: UpdateResponse): List<Warning> {
        return updateResponse.warningsList
            .filter { it.updateType == UpdateType.Added || it.updateType == UpdateType.Updated }
            .filter { warning -> filteredWarnings.isEmpty() || filteredWarnings.any(warning.id::contains) }
            .mapNotNull {
                try {
                    BlitzerdeModelConverter.convert(it)
                } catch (e: Exception) {
                    AppLogger.e { e.toString() }
                    null
                }
            }
    }

    /**
     * Partition listeners are called only when the reply lists at least one partition.
     */
    private fun processPartitions(updateResponse: UpdateResponse) {
        val partitions =
            updateResponse.knownPartitionsList.map { protoPartition ->
                Partition(protoPartition.id, protoPartition.propertiesMap)
            }

        if (partitions.isNotEmpty()) {
            AppLogger.i { "Partitions received [${partitions.size}]" }
            partitionListeners.forEach { it.onUpdate(partitions) }
        }
    }

    /**
     * Sends the counter only while the client is active. With a null async stub nothing is sent. A
     * call that fails to start is only logged.
     */
    override fun incrementCounter(key: String) {
        if (!active) {
            AppLogger.i { "Cannot increment counter -> client is not active" }
            return
        }
        val request =
            MetricsCounterIncreaseRequest
                .newBuilder()
                .setAppInfo(infoProvider.getBlitzerdeAppInfo(appInfo))
                .setKey(key)
                .build()
        try {
            channelManager.asyncStub?.metricsCounterIncrease(
                request,
                IncrementCounterObserver(key),
            )
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    override fun addLivePositionUpdatedListener(livePositionUpdatedListener: LivePositionUpdatedListener) {
        // Live position listeners are not registered by this client
    }

    /**
     * Thrown by publishLocation when no request stream is open.
     */
    class StreamObserverException : Exception("StreamObserver is not instantiated")

    private companion object {
        /**
         * Counter key sent when the batch verifier reports a batch as incomplete.
         */
        const val KEY_BATCH_INCOMPLETE: String = "warning_batch_incomplete"
        const val TAG = "GrpcBlitzerdeClient"
        /**
         * Longest time, in seconds, that disconnect waits for the old channel to terminate.
         */
        const val SHUTDOWN_WAIT_SEC = 5L

        @Suppress("unused")
        const val GRPC_STATUS_CHECK_RATE_SEC = 1
    }
}
