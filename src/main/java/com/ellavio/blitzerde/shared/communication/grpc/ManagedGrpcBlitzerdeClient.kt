/*
 * Keeps a gRPC connection to the Blitzerde backend and sends the app's location updates, warning
 * reports, confirmations, searches, route requests and session expiry over it. A coroutine polls
 * the channel state every second. When the channel turns READY while the client is active, it
 * reopens the bidirectional update stream, replays the last update request and, until one
 * succeeds, sends the ConnectRequest RPC. publish() pushes throttled location updates into that
 * stream. Each response is decoded on processingDispatcher (one task at a time by default) and
 * handed to the registered listeners. connect() must run before any call that reads appInfo or
 * lastPublishedLocation, and disconnect() starts teardown of the stream and channel without
 * waiting for it.
 */
package com.ellavio.blitzerde.shared.communication.grpc

import android.content.Context
import com.ellavio.blitzerde.shared.toGMLocation
import com.ellavio.blitzerde.shared.toLatLng
import com.ellavio.blitzerde.shared.toLocation
import com.ellavio.blitzerde.shared.car.AndroidAutoConnection
import com.ellavio.blitzerde.shared.communication.grpc.converter.BlitzerdeModelConverter
import com.ellavio.blitzerde.shared.communication.grpc.converter.RoutingModelConverter
import com.ellavio.blitzerde.shared.communication.grpc.observer.CancelableStreamObserver
import com.ellavio.blitzerde.shared.communication.grpc.observer.ReportStreamObserver
import com.ellavio.blitzerde.shared.concurency.loop
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.feature.search.AutocompleteSearch
import com.ellavio.blitzerde.shared.feature.search.GeoCoder
import com.ellavio.blitzerde.shared.feature.search.SearchResult
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.getActiveNetworkType
import com.ellavio.blitzerde.shared.utils.SystemUtils
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterRefresher

import ixdavel.bff.blitzerde.v1.Blitzerde
import ixdavel.bff.mobile.routing.v1.Routing

import io.grpc.ConnectivityState
import io.grpc.ManagedChannel
import io.grpc.Status
import io.grpc.stub.StreamObserver

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.Result
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.geodesy.Geodesy
import net.ixdavel.blitzerde.model.Partition
import net.ixdavel.blitzerde.model.Timestamp
import net.ixdavel.blitzerde.news.NewsProvider
import net.ixdavel.multiplatform.core.concurrency.MainThread
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.model.RouteData
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.vehicle.VehicleConfig

/**
 * Client for accessing the Blitzerde service. It uses a [ChannelManager] to manage connectivity and automatically reconnects upon
 * network changes.
 */
class ManagedGrpcBlitzerdeClient(
    context: Context,
    grpcConfig: GrpcConfig,
    private val channelManager: ChannelManager,
    private val key: String,
    private val filterProvider: FilterProvider,
    localeProvider: LocaleProvider,
    private val preferenceProvider: PreferenceProvider,
    appConfigRepository: AppConfigRepository,
    androidAutoConnection: AndroidAutoConnection,
    private val scope: CoroutineScope = MainScope(),
    private val processingDispatcher: CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
) : BaseBlitzerdeClient(context, grpcConfig, localeProvider, appConfigRepository, androidAutoConnection, scope),
    AutocompleteSearch, RouteProvider, SessionClient, NewsProvider, GeoCoder, FilterRefresher {

    private companion object {
        const val TAG = "ManagedGrpcBlitzerdeClient"
        /**
         * Period of the polling loop started in init; a change in channel state is noticed at most
         * about one second late.
         */
        val GRPC_STATUS_CHECK_RATE = 1.seconds
        /**
         * Upper bound for awaitTermination in shutdownChannel, which runs on an IO thread after
         * disconnect.
         */
        const val SHUTDOWN_WAIT_SEC = 5L
        const val COMPRESSION_GZIP = "gzip"
    }

    /**
     * On every network change, the receiver cuts short the channel's reconnect backoff, so a
     * channel waiting to retry tries again right away. It also records the new network type and
     * operator in metrics.
     */
    private val networkChangeReceiver: NetworkChangeReceiver

    // -------------------------------------------------------------
    // Connections
    // -------------------------------------------------------------

    private var responseObserver: CancelableStreamObserver<Blitzerde.UpdateResponse>? = null
    /**
     * Request side of the bidirectional update stream. It is null while no stream is open, and
     * publishLocation throws StreamObserverException in that state.
     */
    private var streamObserver: StreamObserver<Blitzerde.UpdateRequest>? = null

    /**
     * Starts as CONNECTING, so the first poll that reports READY counts as a change and triggers
     * onChannelReady.
     */
    private var gprcConnectivityState = ConnectivityState.CONNECTING
    /**
     * App-level state reported to listeners and read by connected. It is derived from the gRPC
     * state in setGprcConnectivityState and is also set directly in disconnect.
     */
    private var connectionState = BlitzerdeClient.ConnectionState.CONNECTING
    /**
     * Guards the ConnectRequest RPC. It stays false until a call succeeds, so every READY
     * transition retries it until one does.
     */
    private var connectionEstablishedOnce = false
    /**
     * Set only by connect(). Methods that read it earlier throw
     * UninitializedPropertyAccessException, which is why refresh checks isInitialized first.
     */
    private lateinit var appInfo: BlitzerdeClient.AppInfo
    /**
     * Used as the default location for refresh and callConnect, and as the reference point for
     * search result distances.
     */
    private lateinit var lastPublishedLocation: Location
    /**
     * Kept so that a freshly opened stream can immediately resend the most recent location, filter
     * and partitions.
     */
    private var lastUpdateRequest: Blitzerde.UpdateRequest? = null

    init {
        // The lambda ignores its argument. It rebuilds networkInfo as type and operator joined by
        // ':', and listOfNotNull drops whichever of the two is null, so no stray colon is written.
        networkChangeReceiver = NetworkChangeReceiver { _ ->
            channelManager.channel?.resetConnectBackoff()
            metrics = metrics.copy(
                networkInfo = listOfNotNull(
                    context.getActiveNetworkType(),
                    SystemUtils.getNetworkOperator(context)
                )
                    .joinToString(":")
            )
        }
        // Registration happens in the constructor, so each instance starts listening for network
        // changes as soon as it is created.
        networkChangeReceiver.register(context)

        // This loop runs in scope for as long as the scope lives, even before connect() is called.
        // It does nothing while channelManager has no channel.
        scope.launch {
            loop(rate = GRPC_STATUS_CHECK_RATE) {
                channelManager.channel?.let {
                    // getState(true) also asks an IDLE channel to start connecting, so the polling
                    // keeps an idle channel moving toward READY.
                    setGprcConnectivityState(it.getState(true))
                }
            }
        }
    }

    /**
     * Called every second by the polling loop and once by disconnect.
     */
    private fun setGprcConnectivityState(value: ConnectivityState) {
        val changed = gprcConnectivityState != value
        gprcConnectivityState = value

        // Metrics are refreshed on every call, even when the state has not changed.
        metrics = metrics.copy(gprcConnectivityState = value.name)

        // Only real transitions are acted on. For example, READY reported on two polls in a row
        // opens the stream only once.
        if (changed) {
            AppLogger.i(TAG) { "GRPC:ConnectivityState state changed -> $value" }

            // A READY transition while the client is inactive (before connect or after disconnect)
            // updates the state but does not open a stream.
            if (active && value == ConnectivityState.READY) {
                metrics = metrics.copy(exception = null)
                onChannelReady()
            }

            // Maps the five gRPC states to three app states. IDLE, SHUTDOWN and TRANSIENT_FAILURE
            // all report DISCONNECTED, and setConnectionState drops repeats.
            setConnectionState(
                when (value) {
                    ConnectivityState.READY -> BlitzerdeClient.ConnectionState.CONNECTED
                    ConnectivityState.CONNECTING -> BlitzerdeClient.ConnectionState.CONNECTING
                    ConnectivityState.IDLE,
                    ConnectivityState.SHUTDOWN,
                    ConnectivityState.TRANSIENT_FAILURE -> BlitzerdeClient.ConnectionState.DISCONNECTED
                }
            )
        }
    }

    /**
     * The order matters here. The old stream is completed and lastLocationPublish is reset before
     * the new stream opens, so the next publish() passes the time check at once.
     */
    private fun onChannelReady() {
        // re-register at blitzerde service
        shutdownStreamObserver()
        setupStreamObserver()

        if (!connectionEstablishedOnce) {
            // Launched on scope (Main by default). callConnect switches to IO for the blocking
            // RPC, and a failure leaves the flag false so the next READY transition tries again.
            scope.launch {
                try {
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
     * Set the ConnectionState of the [BlitzerdeClient]. This is preferred to understand where the connection is in the setup.
     */
    private fun setConnectionState(value: BlitzerdeClient.ConnectionState) {
        // Listeners are told only about real changes. For example, disconnect sets DISCONNECTED
        // twice in a row, but listeners hear about it once.
        val changed = value != connectionState
        connectionState = value
        if (changed) {
            AppLogger.i(TAG) { "App:ConnectionState state changed -> $value" }

            // Make sure the events are processed on the main threads
            MainThread.execute {
                // The new value is captured in the lambda, so listeners get the state as it was at
                // the change even if it changes again before the posted block runs.
                onConnectionStateChangedListeners.forEach {
                    it.onConnectionStateChanged(value)
                }
            }
        }
    }

    /**
     * True if delta since last publish greater than set delay.
     */
    private val publishNeeded: Boolean
        get() = Timestamp.now().delta(lastLocationPublish).inWholeSeconds >
                /**
                 * The comparison uses whole seconds and is strict. With a 5 s delay, a delta of
                 * 5.9 s gives 5 > 5, which is false, and 6.0 s gives true. After
                 * shutdownStreamObserver resets the last publish to time zero, it is true.
                 */
                locationUpdateDelay.inWholeSeconds

    /**
     * Active filter selection mapped to [Blitzerde.FilterOptions]
     */
    private val filterOptions: Blitzerde.FilterOptions
        get() {
            // Only entries whose value is true are sent. Each key must exactly match a Features
            // constant name, or valueOf throws IllegalArgumentException, which reaches publish's
            // catch or refresh's callback.
            val builder = Blitzerde.FilterOptions.newBuilder()
            return builder.addAllEnabledFeatures(
                filterProvider.filter
                    .filter { it.value }
                    .map { Blitzerde.FilterOptions.Features.valueOf(it.key) }
            ).build()
        }

    override fun addWarningUpdatedListener(warningUpdatedListener: BlitzerdeClient.WarningUpdatedListener) {
        this.warningUpdatedListener.add(warningUpdatedListener)
    }

    override fun addLivePositionUpdatedListener(livePositionUpdatedListener: BlitzerdeClient.LivePositionUpdatedListener) {
        this.livePositionListeners.add(livePositionUpdatedListener)
    }

    override fun addPartitionUpdatedListener(partitionUpdatedListener: BlitzerdeClient.PartitionUpdatedListener) {
        this.partitionListeners.add(partitionUpdatedListener)
    }

    override fun addOnConnectionStateChangedListener(onConnectionStateChangedListener: BlitzerdeClient.OnConnectionStateChangedListener) {
        this.onConnectionStateChangedListeners.add(onConnectionStateChangedListener)
    }

    override fun addOnNewsReceivedListener(onNewsReceivedListener: NewsProvider.OnNewsReceivedListener) {
        this.onNewsReceivedListener.add(onNewsReceivedListener)
    }

    override fun addActiveUserCountChangedListener(activeUserCountChangedListener: BlitzerdeClient.ActiveUserCountChangedListener) {
        this.activeUserCountChangedListeners.add(activeUserCountChangedListener)
    }

    /**
     * Based on the app-level state, not on the gRPC state or on whether a stream is open.
     */
    override val connected: Boolean
        get() = getConnectionState() == BlitzerdeClient.ConnectionState.CONNECTED

    /**
     * Does nothing while active, so a second call keeps the first appInfo and location. The
     * channel is set up only when url is non-null.
     */
    override fun connect(
        appInfo: BlitzerdeClient.AppInfo,
        location: net.ixdavel.blitzerde.model.Location
    ) {
        if (active) {
            return
        }

        active = true

        this.appInfo = appInfo
        this.lastPublishedLocation = toGMLocation(location)

        url?.also {
            channelManager.setupChannel(it)
        } ?: AppLogger.d { "Service url not set -> Cannot setup channel" }
    }

    /**
     * Disconnects first only when channelManager reports a connection, then sets up a channel for
     * the given url.
     */
    override fun reconnect(url: String) {
        if (channelManager.connected)
            disconnect()

        channelManager.setupChannel(url)
    }

    private fun setupStreamObserver() {
        AppLogger.i(TAG) { "Setup stream observer..." }
        // Each stream gets its own observer instance. Cancelling it makes a stream that has been
        // replaced ignore responses that arrive late.
        val responseObserver = object : CancelableStreamObserver<Blitzerde.UpdateResponse>() {
            override fun onNext(updateResponse: Blitzerde.UpdateResponse?) {
                if (canceled) return

                AppLogger.i(TAG) {
                    "UpdateResponse - onNext"
                }

                // Called for every response that arrives while not cancelled, even a null one,
                // before any processing.
                onDataReceived()

                updateResponse?.let {
                    // Processing leaves the gRPC callback thread. With the default
                    // single-parallelism dispatcher, two responses are never processed at the same
                    // time, so lastDataSet and locationUpdateDelay are not written concurrently.
                    scope.launch(processingDispatcher) {
                        processUpdateResponse(it)
                    }
                }
            }

            // Cancels first, so any late onNext is ignored. Then it records the gRPC status
            // description and drops the stream. The channel state is marked as not READY, so the
            // next poll that sees READY opens a new stream.
            override fun onError(throwable: Throwable) {
                cancel()
                AppLogger.i(TAG) {
                    "UpdateResponse - onError($throwable)"
                }
                metrics = metrics.copy(
                    exception = TimeStampedException(
                        Status.fromThrowable(throwable).description ?: "Unknown"
                    )
                )
                shutdownStreamObserver()
                gprcConnectivityState = ConnectivityState.TRANSIENT_FAILURE
            }

            // Only logs. A server-completed stream is not reopened here, only after a later READY
            // transition.
            override fun onCompleted() {
                AppLogger.d {
                    "UpdateResponse - onCompleted"
                }
            }
        }
        // Stored before the stream opens so that shutdownStreamObserver can cancel this exact
        // observer.
        this.responseObserver = responseObserver

        // Any request stream still open is completed before it is replaced, so the server does not
        // keep two update streams for this client.
        streamObserver?.onCompleted()

        // The returned request observer becomes streamObserver only when asyncStub exists.
        // Otherwise streamObserver keeps its old value.
        val observer = channelManager.asyncStub?.update(responseObserver)?.also {
            streamObserver = it
        }

        // Replays the last UpdateRequest built by publishLocation. This also covers one that was
        // built while no stream existed and then failed with StreamObserverException.
        lastUpdateRequest?.let {
            AppLogger.i(TAG) {
                "Sending first location update"
            }
            observer?.onNext(it)
        }
    }

    /**
     * Call the '[Blitzerde.ConnectRequest]' RPC
     */
    @Suppress("SameParameterValue")
    private suspend fun callConnect(
        appInfo: BlitzerdeClient.AppInfo,
        connectionAttempts: Int = 0,
        deviceInfo: Blitzerde.DeviceInfo = this.deviceInfo,
        startTime: Timestamp = Timestamp.now(),
        location: Location? = lastPublishedLocation
    ) {
        // connectionAttempts defaults to 0 and startTime to now, so the server sees this as a
        // first attempt timestamped at the moment of the call.
        val connectRequest = Blitzerde.ConnectRequest.newBuilder()
            .setAppInfo(
                appInfoLordetorBuilder
                    .setSessionId(appInfo.sessionId)
                    .setInstanceId(appInfo.instanceId)
                    .setInBackground(grpcConfig.appInBackground)
                    .build()
            )
            .setDeviceInfo(deviceInfo)
            .setFirstAppStart(grpcConfig.firstAppStart)
            .setConnectionInfo(
                Blitzerde.ConnectionInfo.newBuilder()
                    .setConnectionAttempts(connectionAttempts)
                    .setFirstConnectionAttemptTimestampUtcSeconds(startTime.toDuration().inWholeSeconds)
                    .build()
            )
            .putAllSettings(preferenceProvider.preferences)
            .setKey(key)

        // Passing null leaves the current location unset. The default is lastPublishedLocation,
        // which is initialised by connect().
        location?.also {
            connectRequest.setCurrentLocation(
                BlitzerdeModelConverter.convert(toLocation(it))
            )
        }

        val request = connectRequest.build()

        // Counted as outgoing before the call, so a failing RPC still increments the counter.
        increaseCountOut()
        // The blocking stub runs on IO. News is read only when the response flags it with hasNews,
        // and it is the only part of the ConnectResponse used.
        withContext(Dispatchers.IO) {
            channelManager.blockingStub?.connect(request)?.let {
                if (it.hasNews()) {
                    it.news?.let { news ->
                        increaseCountIn()
                        processNews(news)
                    }
                }
            }
        }

        connectionEstablishedOnce = true
    }

    private fun processNews(news: Blitzerde.News) {
        // The app's versionCode goes to the converter together with the news.
        val modelNews = BlitzerdeModelConverter.convert(
            news,
            grpcConfig.versionCode
        )
        AppLogger.i {
            "News received: $modelNews"
        }
        // Listeners are notified on the main dispatcher, while the conversion itself runs on the
        // caller's thread.
        scope.launch(Dispatchers.Main) {
            onNewsReceivedListener.forEach {
                it.onNewsReceived(modelNews)
            }
        }
    }

    /**
     * This method doesn't block until the shutdown is done. It requests a shutdown of the channel and the stream.
     */
    override fun disconnect() {
        super.disconnect()

        // Goes through setGprcConnectivityState, so metrics record SHUTDOWN and a change from
        // another state notifies listeners with DISCONNECTED.
        setGprcConnectivityState(ConnectivityState.SHUTDOWN)
        setConnectionState(BlitzerdeClient.ConnectionState.DISCONNECTED)

        // The channel reference is taken before channelManager.shutdown(), so that exact channel
        // can still be awaited later. shutdown() is called only when a channel exists.
        val lastChannel = channelManager.channel?.also {
            channelManager.shutdown()
        }
        scope.launch(Dispatchers.Main) {
            // The stream is completed before the channel is shut down, so the server gets
            // onCompleted while the transport is still open.
            shutdownStreamObserver()
            // shutdownNow followed by awaitTermination blocks an IO thread for up to
            // SHUTDOWN_WAIT_SEC (5) seconds.
            withContext(Dispatchers.IO) {
                shutdownChannel(lastChannel)
            }
        }
    }

    /**
     * Shutdown stream observer and reset lastLocationPublish (forces new publish)
     */
    private fun shutdownStreamObserver() {
        // The steps after onCompleted run only if it returns normally. If it throws, the error is
        // logged and streamObserver stays set.
        streamObserver?.let {
            AppLogger.i(TAG) { "Shutting down stream observer" }
            try {
                it.onCompleted()
                streamObserver = null
                responseObserver?.cancel()
                // Time zero makes publishNeeded true, so the first publish on a new stream is not
                // held back by the throttle.
                lastLocationPublish = Timestamp.fromDuration(0.seconds)
            } catch (e: Exception) {
                AppLogger.e(Exception("Error during shutdown", e))
            }
        }
    }

    /**
     * Thrown by publishLocation when no update stream is open. publish and refresh catch it.
     */
    class StreamObserverException : Exception("StreamObserver is not instantiated")

    private fun shutdownChannel(managedChannel: ManagedChannel?) {
        managedChannel?.let {
            // A channel that is already shut down is skipped, which makes repeated disconnects
            // harmless here.
            if (!it.isShutdown) {
                // shutdownNow cancels calls still in flight on this channel instead of waiting for
                // them to finish.
                it.shutdownNow()
                AppLogger.d { "Awaiting channel termination..." }
                // awaitTermination returns false if the channel is not terminated within 5
                // seconds. In that case nothing more is done or logged.
                if (it.awaitTermination(
                        SHUTDOWN_WAIT_SEC,
                        TimeUnit.SECONDS
                    )
                ) {
                    AppLogger.d { "Channel gracefully terminated" }
                }
            }
        }
    }

    /**
     * Send an [Blitzerde.UpdateRequest] and publish a [Blitzerde.Trail].
     *
     * @param appInfo application info
     * @param location location of the device
     * @param partitions partitions
     */
    override fun publish(
        appInfo: BlitzerdeClient.AppInfo,
        location: net.ixdavel.blitzerde.model.Location,
        partitions: List<Partition>
    ) {
        // The time check runs first. Calls that come sooner than locationUpdateDelay after the
        // last publish return silently, and only later calls reach the READY check and are logged
        // when skipped.
        if (!publishNeeded) return

        if (gprcConnectivityState != ConnectivityState.READY) {
            AppLogger.i { "Connection not READY -> cannot publish location" }
            return
        }

        // Exceptions, including StreamObserverException and filter-mapping errors, are only logged
        // here and are not passed to the caller.
        try {
            publishLocation(appInfo, toGMLocation(location), partitions)
        } catch (e: Exception) {
            AppLogger.e { e.toString() }
        }
    }

    @Suppress("SameParameterValue")
    @Throws(StreamObserverException::class)
    private fun publishLocation(
        appInfo: BlitzerdeClient.AppInfo,
        location: net.ixdavel.multiplatform.core.location.Location = lastPublishedLocation,
        partitions: List<Partition> = emptyList()
    ) {
        // The trail carries a single point. timestampUtcSeconds is lastDataSet, the server
        // timestamp of the last response that contained warnings, so the server knows how recent
        // the client's warning data is.
        val request = Blitzerde.UpdateRequest.newBuilder()
            .addTrail(
                BlitzerdeModelConverter.convert(toLocation(location))
            )
            .setTimestampUtcSeconds(
                lastDataSet.toDuration().inWholeSeconds
            )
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
                    .setInBackground(grpcConfig.appInBackground)
                    .build()
            )
            .setDeviceInfo(deviceInfo)
            .setFilter(filterOptions)
            .setKey(key)
            .build()

        // Both fields are stored before the stream check. Even when this call throws, the request
        // is replayed once setupStreamObserver opens a stream, and refresh reuses this location.
        lastUpdateRequest = request
        lastPublishedLocation = location

        streamObserver?.also {
            // The throttle clock advances only when the request actually goes out, so a failed
            // attempt does not delay the next publish.
            lastLocationPublish = Timestamp.now()
            increaseCountOut()
            AppLogger.i(TAG) {
                "Publishing location [${location.latLng}] with ${filterOptions.enabledFeaturesList.size} filters"
            }
            it.onNext(request)
        } ?: throw StreamObserverException()
    }

    override fun reportWarning(
        reportData: BlitzerdeClient.ReportData,
        callback: BlitzerdeClient.Callback
    ) {
        // appInfo is lateinit. Calling this before connect() throws, and that exception, like any
        // converter error, is passed to callback.onError.
        try {
            val request = BlitzerdeModelConverter.createReportWarningRequest(
                reportData,
                appInfoLordetorBuilder
                    .setSessionId(appInfo.sessionId)
                    .setInstanceId(appInfo.instanceId)
                    .setInBackground(grpcConfig.appInBackground)
                    .build(),
                key
            )
            AppLogger.d { request.toString() }

            increaseCountOut()
            // The asynchronous result reaches callback through ReportStreamObserver. With no
            // asyncStub, the request is silently not sent.
            channelManager.asyncStub?.reportWarning(
                request,
                ReportStreamObserver(callback)
            )
        } catch (e: Exception) {
            AppLogger.e(e)
            callback.onError(e)
        }
    }

    override suspend fun confirmWarning(confirmationData: BlitzerdeClient.ConfirmationData) {
        // Before connect(), reading appInfo throws here straight to the caller, because this
        // method has no catch.
        val request = Blitzerde.ConfirmWarningRequest.newBuilder()
            .setKey(key)
            .setAppInfo(
                appInfoLordetorBuilder
                    .setSessionId(appInfo.sessionId)
                    .setInstanceId(appInfo.instanceId)
                    .setInBackground(grpcConfig.appInBackground)
                    .build()
            )
            .setId(confirmationData.warningId)
            .setStatus(
                when (confirmationData.confirmationStatus) {
                    // Maps the four confirmation statuses one to one onto the protocol enum.
                    BlitzerdeClient.ConfirmationStatus.NOT_SEEN -> Blitzerde.ConfirmWarningRequest.Status.NotSeen
                    BlitzerdeClient.ConfirmationStatus.SEEN -> Blitzerde.ConfirmWarningRequest.Status.Seen
                    BlitzerdeClient.ConfirmationStatus.DISCARDED -> Blitzerde.ConfirmWarningRequest.Status.Discarded
                    BlitzerdeClient.ConfirmationStatus.IGNORED -> Blitzerde.ConfirmWarningRequest.Status.Ignored
                }
            )
            .build()

        AppLogger.d { request.toString() }

        // The blocking call runs on IO. Its response is discarded, so only an exception signals
        // failure.
        withContext(Dispatchers.IO) {
            channelManager.blockingStub?.confirmWarning(request)
        }
    }

    override fun refresh(onFailedCallback: (Exception) -> Unit) {
        // Skipped until connect() has run, because publishLocation needs appInfo.
        if (this::appInfo.isInitialized) {
            AppLogger.d {
                "Resending location to apply filters"
            }
            try {
                // Resends lastPublishedLocation with no partitions and bypasses publish()'s time
                // and READY checks. A missing stream shows up as StreamObserverException in
                // onFailedCallback.
                publishLocation(appInfo)
            } catch (e: Exception) {
                onFailedCallback(e)
            }
        }
    }

    override suspend fun reverseGeoCode(latLng: net.ixdavel.blitzerde.model.LatLng): Result<List<SearchResult>> {
        // Reverse geocoding reuses autocomplete. The query text is "latitude,longitude", for
        // example "52.5,13.4", and the same point is sent as the bias.
        return withContext(Dispatchers.IO) {
            search(
                String.format(Locale.US, "${latLng.latitude},${latLng.longitude}"),
                latLng
            )
        }
    }

    override suspend fun search(
        query: String,
        latLng: net.ixdavel.blitzerde.model.LatLng?
    ): Result<List<SearchResult>> {
        // runCatching turns any failure into Result.failure, including a missing appInfo and an
        // uninitialised lastPublishedLocation during distance calculation.
        return runCatching {
            // Waits once for 2 seconds and then sends the request whether or not the connection
            // has come up.
            if (!connected) {
                // wait until connection up and running
                delay(2.seconds)
            }

            val request = Blitzerde.AutocompleteRequest.newBuilder()
                .setText(query)
                .apply { latLng?.let { setBias(BlitzerdeModelConverter.convert(it)) } }
                .build()
            AppLogger.d {
                request.toString()
            }
            val response = withContext(Dispatchers.IO) {
                channelManager.blockingStub?.geocodingAutocomplete(request)
            }
            // Each result is paired with its straight-line distance from lastPublishedLocation,
            // not from the bias point.
            BlitzerdeModelConverter.convertSearchResults(response) { p ->
                Geodesy.pointToPointDistance(lastPublishedLocation.latLng.toLatLng(), p)
            }
        }
    }

    override suspend fun requestRoute(routeRequest: RouteProvider.RouteRequest): Route {
        // Both request building and the blocking RPC run on IO, so the appInfo read in
        // createRouteRequest happens there as well.
        return withContext(Dispatchers.IO) {
            val request = createRouteRequest(routeRequest)

            AppLogger.d {
                "Requesting route: ${request.baseRequest}"
            }

            try {
                increaseCountOut()
                // A missing stub or a null response ends in the RouteResponse==null exception.
                // Every failure is logged and rethrown to the caller.
                channelManager.blockingStub?.getRoute(request)?.let {
                    RoutingModelConverter.convertRoute(
                        it.baseResponse,
                        routeRequest.origin.latLng,
                        routeRequest.destination.routable
                    )
                } ?: throw Exception("RouteResponse==null")
            } catch (e: Exception) {
                AppLogger.e(e)
                throw e
            }
        }
    }

    private fun createRouteRequest(routeRequest: RouteProvider.RouteRequest): Blitzerde.RouteRequest {
        val requestBuilder = Blitzerde.RouteRequest.newBuilder()
        // The routing request is wrapped as baseRequest of the Blitzerde request, with vehicle
        // type CAR and a FULL route always set.
        val backendRequestBuilder =
            Routing.RouteRequest.newBuilder()
                .setAppInfo(
                    appInfoRoutingBuilder
                        .setSessionId(appInfo.sessionId)
                        .setInstanceId(appInfo.instanceId)
                )
                .setDestination(
                    RoutingModelConverter.convertDestination(routeRequest.destination)
                )
                .setOrigin(RoutingModelConverter.convert(routeRequest.origin))
                .setVehicleType(Routing.RouteRequest.VehicleType.CAR)
                .setType(Routing.RouteRequest.Type.FULL)
                .setVerifyOffRoute(routeRequest.verifyOffRoute)
                .addAllTrail(routeRequest.locationTrail.map {
                    RoutingModelConverter.convert(
                        it
                    )
                })

        // Optional fields are set only when present, since protobuf setters do not accept null.
        routeRequest.sessionId?.let { backendRequestBuilder.setSessionId(it) }
        // The previous route's hash, when available, goes into the request next to the session id.
        routeRequest.previousRoute?.hash?.let { backendRequestBuilder.hash = it }
        return requestBuilder.setBaseRequest(backendRequestBuilder).build()
    }

    override suspend fun requestRouteData(
        origin: LatLng,
        destination: LatLng,
        vehicleConfig: VehicleConfig
    ): RouteData {
        throw NotImplementedError()
    }

    override fun stopSession(sessionId: String, callback: SessionClient.Callback?) {
        AppLogger.d {
            "Expiring session: $sessionId"
        }

        // Launched on Main, so callbacks run on the main thread, while expireSession runs on IO.
        // Any exception goes to onFailed.
        scope.launch(Dispatchers.Main) {
            try {
                increaseCountOut()
                withContext(Dispatchers.IO) {
                    expireSession(sessionId)
                }
                callback?.onSuccess()
            } catch (e: Exception) {
                callback?.onFailed(e)
            }
        }
    }

    // -------------------------------------------------------------
    // Update response handling
    // -------------------------------------------------------------

    /**
     * Process the update response and notify all needed listeners.
     */
    private fun processUpdateResponse(updateResponse: Blitzerde.UpdateResponse) {
        // The steps run in this order under one try. An exception in an early step skips the
        // remaining ones for that response, and lastDataSet is updated only after the warning
        // listeners have run.
        try {
            processPartitions(updateResponse)
            processLivePositions(updateResponse)
            processUpdateInterval(updateResponse)
            processStatistics(updateResponse)
            processWarnings(updateResponse)
            processTimestamp(updateResponse)
        } catch (e: Exception) {
            AppLogger.e(e)
        }
    }

    /**
     * Listeners run on the processing dispatcher, not on Main. They are called only when at least
     * one warning was added, updated or removed.
     */
    private fun processWarnings(updateResponse: Blitzerde.UpdateResponse) {
        val addedWarning = processUpdatedWarnings(updateResponse)
        val removedWarnings = processRemovedWarnings(updateResponse)

        if (addedWarning.isNotEmpty() || removedWarnings.isNotEmpty()) {
            AppLogger.i {
                "Warning update received: new[${addedWarning.size}] removed[${removedWarnings.size}]"
            }
            warningUpdatedListener.forEach {
                it.onUpdate(addedWarning, removedWarnings)
            }
        }
    }

    private fun processTimestamp(value: Blitzerde.UpdateResponse) {
        // Responses without warnings leave lastDataSet unchanged, so the next UpdateRequest echoes
        // the timestamp of the last warning batch.
        if (value.warningsList.isNotEmpty()) {
            lastDataSet = Timestamp.fromDuration(
                value.timestampUtcSeconds.seconds
            )
        }
    }

    private fun processStatistics(value: Blitzerde.UpdateResponse) {
        // Listeners are called only when the response carries statistics.
        if (!value.hasStatistics()) return

        value.statistics?.also {
            AppLogger.i {
                "Current user count received [${it.currentUsers}]"
            }
            activeUserCountChangedListeners.forEach { listener ->
                listener.onActiveUserCountChanged(it.currentUsers)
            }
        }
    }

    private fun processUpdateInterval(updateResponse: Blitzerde.UpdateResponse) {
        // Without the field, the current delay is kept.
        val intervalValue = if (updateResponse.hasClientLocationPublishInterval()) {
            updateResponse.clientLocationPublishInterval
        } else return

        intervalValue?.also {
            // The interval arrives in milliseconds. For example, 1500 becomes 1.5 s, and
            // publishNeeded then compares whole seconds, which is 1.
            val duration = it.milliseconds.milliseconds
            locationUpdateDelay = duration
        }
    }

    private fun processRemovedWarnings(
        value: Blitzerde.UpdateResponse
    ) = value.warningsList.filter {
        // Removed warnings are passed on as ids only, without conversion.
        it.updateType == Blitzerde.UpdateType.Removed
    }.map { it.id }

    private fun processUpdatedWarnings(updateResponse: Blitzerde.UpdateResponse) =
        updateResponse.warningsList
            .filter {
                (it.updateType == Blitzerde.UpdateType.Added ||
                        it.updateType == Blitzerde.UpdateType.Updated)
            }
            .filter {
                // With an empty filteredWarnings every warning passes. Otherwise a warning is kept
                // when its id contains any listed entry as a substring, so "A1" matches "XA12".
                if (filteredWarnings.isNotEmpty()) {
                    filteredWarnings.any { id -> it.id.contains(id) }
                } else true
            }
            .mapNotNull {
                // A warning that fails to convert is logged and dropped, so one bad entry does not
                // discard the rest of the batch.
                try {
                    BlitzerdeModelConverter.convertWarning(it)
                } catch (e: Exception) {
                    AppLogger.e { e.toString() }
                    null
                }
            }

    /**
     * Conversion errors here are not caught per entry, so one bad position aborts this response's
     * remaining processing.
     */
    private fun processLivePositions(value: Blitzerde.UpdateResponse) {
        value.positionsList
            .map {
                BlitzerdeModelConverter.convertLivePosition(it)
            }
            .also { positions ->
                if (positions.isNotEmpty()) {
                    livePositionListeners.forEach {
                        // toList gives each listener its own copy of the positions.
                        it.onUpdate(positions.toList())
                    }
                }
            }
    }

    private fun processPartitions(updateResponse: Blitzerde.UpdateResponse) {
        // Partitions are rebuilt from id and properties, and listeners are called only when the
        // response lists at least one.
        val knownPartitions = updateResponse.knownPartitionsList
            .map { Partition(it.id, it.propertiesMap) }
        if (knownPartitions.isNotEmpty()) {
            AppLogger.i { "Partitions received [${knownPartitions.size}]" }
            partitionListeners.forEach { it.onUpdate(knownPartitions) }
        }
    }

    /**
     * Returns the app-level state kept by setConnectionState, not the raw gRPC channel state.
     */
    override fun getConnectionState(): BlitzerdeClient.ConnectionState = connectionState
}
