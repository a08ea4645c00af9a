// Stands in for the telemetry probe input, ixdavel.traffic.probe.input.v1.ProbeInput
// (telemetry.example:443, TLS) that net.ixdavel.telemetry.communication.grpc.GrpcProbeSender streams
// probes to. Every probe is checked and kept per session; each one on the stream is answered with one
// PushStreamedResponse (ok=false for a probe that fails the check).
package ixdavel.traffic.probe.input.v1

import io.grpc.TlsServerCredentials
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import io.grpc.stub.StreamObserver
import ixdavel.stubs.Geo
import ixdavel.stubs.StandIns
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class ProbeInputStub(
    val host: String = "telemetry.example",
    listenPort: Int = 0,
) : ProbeInputGrpc.ProbeInputImplBase(), AutoCloseable {

    /** The valid probes received, by session id, in the order they arrived. */
    val sessions = ConcurrentHashMap<String, CopyOnWriteArrayList<ProbeService.Probe>>()

    /** Probes that failed the check. */
    val rejected = CopyOnWriteArrayList<ProbeService.Probe>()

    private val server = NettyServerBuilder
        .forAddress(
            InetSocketAddress(StandIns.address(host), listenPort),
            TlsServerCredentials.newBuilder().keyManager(*StandIns.keyManagers()).build(),
        )
        .addService(this)
        .build()

    fun start(): ProbeInputStub = apply { server.start() }

    val port: Int get() = server.port

    /** The gRPC target ("host:port") the probe sender is given. */
    val target: String get() = "$host:$port"

    /** Meters driven in a session: the sum of the distances between its probes in fix time order. */
    fun distanceMeters(sessionId: String): Double = sessions[sessionId].orEmpty()
        .sortedBy { it.creationTimestampUnixUtcMs }
        .zipWithNext()
        .sumOf { (a, b) -> Geo.distance(a.latitudeInDegrees, a.longitudeInDegrees, b.latitudeInDegrees, b.longitudeInDegrees) }

    override fun close() {
        server.shutdownNow()
        server.awaitTermination(5, TimeUnit.SECONDS)
    }

    private fun accept(probe: ProbeService.Probe): Boolean {
        val valid = probe.sessionId.isNotEmpty() &&
            probe.latitudeInDegrees in -90.0..90.0 &&
            probe.longitudeInDegrees in -180.0..180.0 &&
            probe.timestampUnixUtcMs > 0
        if (valid) sessions.computeIfAbsent(probe.sessionId) { CopyOnWriteArrayList() }.add(probe) else rejected.add(probe)
        return valid
    }

    override fun push(request: ProbeService.PushRequest, responseObserver: StreamObserver<ProbeService.PushResponse>) {
        if (!accept(request.probe)) {
            responseObserver.onError(io.grpc.Status.INVALID_ARGUMENT.withDescription("Invalid probe").asRuntimeException())
            return
        }
        responseObserver.onNext(ProbeService.PushResponse.getDefaultInstance())
        responseObserver.onCompleted()
    }

    override fun pushStreamed(responseObserver: StreamObserver<ProbeService.PushStreamedResponse>): StreamObserver<ProbeService.Probe> {
        return object : StreamObserver<ProbeService.Probe> {
            override fun onNext(probe: ProbeService.Probe) {
                val ok = accept(probe)
                synchronized(responseObserver) {
                    responseObserver.onNext(
                        ProbeService.PushStreamedResponse.newBuilder()
                            .setReceivedTimestampUnixUtcMs(System.currentTimeMillis())
                            .setOk(ok)
                            .build()
                    )
                }
            }

            override fun onError(t: Throwable) {}

            override fun onCompleted() {
                synchronized(responseObserver) { responseObserver.onCompleted() }
            }
        }
    }
}
