// Shared parts of the stand-in servers in stubs/servers: the local TLS certificate they serve
// (stubs/servers/tls, trusted by the test JVM through javax.net.ssl.trustStore), the host names of
// the app's servers (resolved through the hosts file stubs/servers/hosts, -Djdk.net.hosts.file) and
// the spherical geometry the servers compute their answers with.
package ixdavel.stubs

import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object StandIns {
    /** Folder of the stand-ins; the tests run in the project folder. */
    val dir: File = File(System.getProperty("stubs.servers.dir") ?: "stubs/servers")

    private const val KEY_STORE_PASSWORD = "changeit"

    /** Key managers holding the key and certificate (localhost and the app's host names). */
    fun keyManagers(): Array<KeyManager> {
        val keyStore = KeyStore.getInstance("PKCS12")
        File(dir, "tls/stub-server.p12").inputStream().use { keyStore.load(it, KEY_STORE_PASSWORD.toCharArray()) }
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore, KEY_STORE_PASSWORD.toCharArray())
        return factory.keyManagers
    }

    fun sslContext(): SSLContext = SSLContext.getInstance("TLS").apply { init(keyManagers(), null, null) }

    /** The address a host name of the app resolves to on this machine (see stubs/servers/hosts). */
    fun address(host: String): InetAddress = InetAddress.getByName(host)
}

/** Geometry on a sphere of the earth's mean radius; distances in meters, angles in degrees. */
object Geo {
    private const val EARTH_RADIUS_M = 6_371_008.8

    private fun rad(deg: Double) = deg * PI / 180.0
    private fun deg(rad: Double) = rad * 180.0 / PI

    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = rad(lat2 - lat1)
        val dLng = rad(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) + cos(rad(lat1)) * cos(rad(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * EARTH_RADIUS_M * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    /** Initial bearing from the first point to the second, 0..360 clockwise from north. */
    fun bearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val y = sin(rad(lng2 - lng1)) * cos(rad(lat2))
        val x = cos(rad(lat1)) * sin(rad(lat2)) - sin(rad(lat1)) * cos(rad(lat2)) * cos(rad(lng2 - lng1))
        return (deg(atan2(y, x)) + 360.0) % 360.0
    }

    /** Degrees of latitude and longitude that span the given meters around a latitude. */
    fun metersToLatDegrees(meters: Double) = deg(meters / EARTH_RADIUS_M)
    fun metersToLngDegrees(meters: Double, lat: Double) = deg(meters / (EARTH_RADIUS_M * cos(rad(lat))))

    /** Signed smallest difference between two bearings, -180..180. */
    fun turn(from: Double, to: Double): Double = ((to - from + 540.0) % 360.0) - 180.0
}

/**
 * The stand-ins of every server the app reaches: the gRPC backend, the remote config (which hands out
 * the backend's port), the telemetry probe input, the DriveCast backend and the radio streams (one
 * server per stream host), each on the address its host name has in stubs/servers/hosts and on
 * [port]: the one the app names (443), or free ports with 0. Those started are closed if one fails.
 */
class AllStandIns(port: Int) : AutoCloseable {
    private val started = mutableListOf<AutoCloseable>()

    private fun <T : AutoCloseable> start(create: () -> T): T =
        try { create().also { started += it } } catch (e: Exception) { close(); throw e }

    val bff = start { ixdavel.bff.blitzerde.v1.BlitzerdeBffStub(listenPort = port).start() }
    val config = start { net.ixdavel.blitzerde.config.RemoteConfigStub(bffPort = bff.port, listenPort = port).start() }
    val probes = start { ixdavel.traffic.probe.input.v1.ProbeInputStub(listenPort = port).start() }
    val driveCast = start { de.valsavik.infotainment.backend.DriveCastBackend(listenPort = port).start() }
    val radio = listOf("streams.detektor.fm", "streams.gewandhausradio.de").map { host ->
        start { com.ellavio.blitzerde.shared.feature.radio.RadioStreamServer(host = host, listenPort = port).start() }
    }

    /** Each server and where it listens. */
    val listening: List<Pair<String, String>>
        get() = listOf("gRPC backend" to bff.target, "remote config" to config.url, "telemetry probes" to probes.target,
            "DriveCast backend" to driveCast.baseUrl) + radio.map { "radio streams" to "https://${it.host}:${it.port}" }

    override fun close() = started.asReversed().forEach { it.close() }
}

/**
 * Starts [AllStandIns]: on the port the app names (443), or on free ports with -Dstubs.port=0. Run it
 * in a JVM started with the same -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore settings as the
 * app. It prints where each one listens and runs until stopped.
 */
fun main() {
    val servers = AllStandIns(System.getProperty("stubs.port")?.toInt() ?: 443)
    servers.listening.forEach { (name, address) -> println("${name.padEnd(18)}$address") }
    Runtime.getRuntime().addShutdownHook(Thread { servers.close() })
    Thread.currentThread().join()
}
