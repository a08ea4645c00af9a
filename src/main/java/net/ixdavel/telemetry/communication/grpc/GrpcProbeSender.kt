/*
 * Streams probes to a gRPC endpoint over one bidirectional pushStreamed call and makes each send a
 * blocking request that waits for a reply. connect builds the channel, registers a network
 * receiver and starts a one-second poll of the channel state. The connectivityState setter opens a
 * fresh stream whenever the state changes to READY while active. sendProbe writes to that stream
 * and blocks on a latch that the response observer releases through CountDownLatchListener,
 * rethrowing any recorded failure. disconnect stops the poll, half-closes the stream and shuts the
 * channel down, after which connect may be called again.
 */
package net.ixdavel.telemetry.communication.grpc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import ixdavel.traffic.probe.input.v1.ProbeInputGrpc
import ixdavel.traffic.probe.input.v1.ProbeService

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ConnectivityState
import io.grpc.ForwardingClientCall
import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.stub.StreamObserver

import java.io.IOException
import java.util.GregorianCalendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.utils.ConnectionUtils
import net.ixdavel.telemetry.communication.ProbeSender
import net.ixdavel.telemetry.model.Probe

/**
 * gRPC implementation of the probe sender.
 */
class GrpcProbeSender(
    private val context: Context,
    private val url: String,
    private val metaDataProvider: MetaDataProvider? = null
) : ProbeSender {

    /**
     * Set by connect and cleared by disconnect, and read from the poll coroutine, the broadcast
     * receiver and gRPC callback threads, hence volatile.
     */
    @Volatile
    private var active = false
    private var channel: ManagedChannel? = null
    private var stub: ProbeInputGrpc.ProbeInputStub? = null
    /**
     * Request side of the current stream; it is null until the channel first reports READY and
     * again after shutdownStreamObserver completes it.
     */
    @Volatile
    private var probeStreamObserver: StreamObserver<ProbeService.Probe>? = null
    /**
     * Kept so that disconnect can cancel the polling coroutine.
     */
    private var statusCheckJob: Job? = null
    
    // CountdownLatch for synchronizing response
    private lateinit var countDownLatch: CountDownLatch
    /**
     * Replaced on every sendProbe, so a reply or error is always delivered to the listener of the
     * most recent send.
     */
    private var listener: CountDownLatchListener? = null

    private var responseObserver: StreamObserver<ProbeService.PushStreamedResponse>? = null

    private val connectionStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (shouldForceReconnect(context)) {
                GMLog.d("Internet connection established -> reconnecting")

                // Skips any pending reconnect backoff so the channel tries again at once instead
                // of waiting out the delay.
                channel?.resetConnectBackoff()
            }
        }

        private fun shouldForceReconnect(context: Context) = active && ConnectionUtils.isConnected(context)
    }

    // To keep track of the connection state, with the default assumption of connecting
    @Volatile
    private var connectivityState: ConnectivityState = ConnectivityState.CONNECTING
        set(value) {
            // The comparison happens before assigning, so a stream is opened only on a transition:
            // CONNECTING to READY calls onChannelReady, while READY polled again as READY does
            // nothing.
            val changed = field != value
            field = value
            if (changed) {
                GMLog.d("Connectivity state changed -> $value")

                if (active && value == ConnectivityState.READY) {
                    onChannelReady()
                }
            }
        }

    private val timeZoneOffset: Int
        get() {
            // rawOffset is in milliseconds and ignores daylight saving, e.g. 3600000 for UTC+1
            // even in summer. It is converted to seconds here.
            return GregorianCalendar().timeZone.rawOffset / 1000
        }

    /**
     * This is called once the channel is ready to be used for communication.
     */
    private fun onChannelReady() {
        // Clean up any previous stream observer before creating a new one
        shutdownStreamObserver()

        setupStreamObserver()
    }

    override fun connect() {
        if (active) {
            GMLog.d("Connection is already active -> aborting")
            return
        }

        GMLog.d("Connecting...")

        // Resetting to CONNECTING makes the first READY poll after connecting count as a change,
        // which opens the stream.
        connectivityState = ConnectivityState.CONNECTING
        active = true

        setupChannel()

        // The receiver is registered only here, which is why disconnect unregisters it only while
        // active is set.
        IntentFilter(CONNECTIVITY_CHANGE).also { context.registerReceiver(connectionStateBroadcastReceiver, it) }

        // Scheduling repetitive checks of the connection state
        statusCheckJob = MainScope().launch {
            delay(GRPC_STATUS_CHECK_RATE_MS)

            while (true) {
                channel?.run {
                    // getState(true) also asks an idle channel to start connecting, so this poll
                    // both drives connection attempts and feeds the setter.
                    connectivityState = getState(true)
                }

                delay(GRPC_STATUS_CHECK_RATE_MS)
            }
        }
    }

    private fun setupChannel() {
        val channelBuilder = OkHttpChannelBuilder
            .forTarget(url)
            .enableRetry()

        // Without a provider the channel carries no extra headers.
        metaDataProvider?.let {
            channelBuilder.intercept(MetaDataInterceptor(it))
        }

        channel = channelBuilder.build()
    }

    private fun setupStreamObserver() {
        GMLog.d("Setting up stream observer")

        // The stub is rebuilt on each ready transition so that it is bound to the current channel.
        stub = ProbeInputGrpc.newStub(channel)

        responseObserver = object : StreamObserver<ProbeService.PushStreamedResponse> {
            override fun onNext(value: ProbeService.PushStreamedResponse?) {
                GMLog.d("Received OK - $value")

                listener?.onSuccess()
            }

            override fun onError(t: Throwable) {
                GMLog.e(Status.fromThrowable(t).toString())

                // If this is not a graceful shut down request: Properly shut down
                if (!isGracefulShutdown(Status.fromThrowable(t))) {
                    if (active) {
                        shutdownStreamObserver()
                        // Lets the next READY poll open a new stream.
                        connectivityState = ConnectivityState.CONNECTING
                    }

                    // This releases the latch of a waiting sendProbe, which then rethrows this
                    // IOException.
                    listener?.onFailed(IOException(t))
                }
            }

            override fun onCompleted() {
                GMLog.d("onCompleted")
            }

            private fun isGracefulShutdown(status: Status?): Boolean {
                // Treats UNAVAILABLE with a description naming shutdownNow as the status produced
                // when shutdownChannel closes the channel.
                return status != null && status.code == Status.UNAVAILABLE.code && status.description?.contains("Channel shutdownNow invoked") == true
            }
        }

        // Probes written to the returned observer form the request stream, and each reply arrives
        // at onNext above.
        probeStreamObserver = stub?.pushStreamed(responseObserver)
    }

    override fun disconnect() {
        GMLog.d("Deactivating probe sender")

        if (active) {
            // Only unregisters when active, since unregistering a receiver that was never
            // registered throws.
            context.unregisterReceiver(connectionStateBroadcastReceiver)
        }
        statusCheckJob?.cancel()
        statusCheckJob = null

        active = false

        // The stream is completed before the channel is shut down, so the half-close can still be
        // sent.
        shutdownStreamObserver()
        shutdownChannel()
    }

    /**
     * Should clean up the existing stream observer.
     */
    private fun shutdownStreamObserver() {
        // TODO: we need to check if this is even required to have different exception catch layers
        if (probeStreamObserver != null) {
            GMLog.d("Shutting down stream observer")

            try {
                // onCompleted half-closes the request stream; the reference is cleared only if
                // that call does not throw.
                probeStreamObserver?.onCompleted()
                probeStreamObserver = null
            } catch (e: Exception) {
                GMLog.e(e)
            }
        }
    }

    private fun shutdownChannel() {
        try {
            GMLog.d( "Shutting down channel")

            // Forcefully shut down the channel unless it is already shut down
            channel?.takeUnless { it.isShutdown }?.shutdownNow()

            channel = null
            stub = null
        } catch (e: Exception) { GMLog.e(e) }
    }


    override fun sendProbe(probe: Probe) {
        // Sending after disconnect or before connect is rejected outright.
        if (!active) {
            throw ClientShutdownException()
        }

        // Probes are not queued: while the channel is not READY, the caller gets an IOException
        // and must retry.
        if (connectivityState != ConnectivityState.READY) {
            throw IOException("Connection is not ready - $connectivityState")
        }

        // A fresh latch of count one per send, so the replies to earlier probes cannot release
        // this wait.
        countDownLatch = CountDownLatch(1)
        listener = CountDownLatchListener(countDownLatch)

        try {
            val converted = Converter.convert(probe, timeZoneOffset)
            GMLog.d("Sending - $converted")

            probeStreamObserver?.onNext(converted)
        } catch (e: Exception) {
            GMLog.e(e)
            throw e
        }

        // Blocks the caller for up to 10 seconds until onNext or onError counts the latch down,
        // then rethrows the failure recorded by onFailed, if any.
        countDownLatch.await(10, TimeUnit.SECONDS)
        listener?.throwable?.let { throw it }
    }

    // Releases the latch once a response or a failure has been received
    class CountDownLatchListener(private val countDownLatch: CountDownLatch) : SendListener {
        // The throwable being received when onFailed is called
        var throwable: Throwable? = null

        override fun onSuccess() {
            countDownLatch.countDown()
        }

        override fun onFailed(t: Throwable) {
            GMLog.e("onFailed ${t.message}")

            // The throwable is stored before countDown so that the thread woken from await sees
            // it.
            throwable = t
            countDownLatch.countDown()
        }
    }

    interface SendListener {
        fun onSuccess()
        fun onFailed(t: Throwable)
    }

    /**
     * Interceptor that adds meta data to headers.
     */
    class MetaDataInterceptor(private val metaDataProvider: MetaDataProvider) : ClientInterceptor {

        override fun <ReqT : Any, RespT : Any> interceptCall(
            method: MethodDescriptor<ReqT, RespT>?,
            callOptions: CallOptions?,
            next: Channel
        ): ClientCall<ReqT, RespT> {
            return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                next.newCall(method, callOptions)
            ) {
                override fun start(responseListener: Listener<RespT>?, headers: Metadata) {
                    // The provider is read on every call start, so header values may change
                    // between calls; each key must be a valid ASCII header name.
                    for ((key, value) in metaDataProvider.metaData) {
                        headers.put(
                            Metadata.Key.of(
                                key,
                                Metadata.ASCII_STRING_MARSHALLER
                            ),
                            value
                        )
                    }

                    super.start(responseListener, headers)
                }
            }
        }
    }

    /**
     * Supplies the key-value pairs that MetaDataInterceptor adds as ASCII headers.
     */
    interface MetaDataProvider {
        val metaData: Map<String, String>
    }

    private companion object {
        /**
         * The legacy broadcast action for network changes, used to trigger resetConnectBackoff.
         */
        const val CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE"
        /**
         * Interval in milliseconds between connectivity polls, also used as the delay before the
         * first poll.
         */
        const val GRPC_STATUS_CHECK_RATE_MS = 1000L
    }
}
