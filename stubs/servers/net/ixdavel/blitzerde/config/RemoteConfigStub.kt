// Stands in for the remote app config service (POST https://config.example/v1/config) that
// net.ixdavel.blitzerde.config.RemoteConfigDataSource asks on the first location. It checks the request
// as strictly as the app's own JSON does and answers from config-data.json beside this file: the region
// around the posted location gives the gRPC backend address (pointed at the running BFF stand-in) and
// the map style URLs (on this machine), the version code gives the release track of the platform.
package net.ixdavel.blitzerde.config

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import ixdavel.stubs.StandIns
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RemoteConfigStub(
    /** Port of the BFF stand-in the answers point at. */
    private val bffPort: Int,
    dataFile: File = File(StandIns.dir, DATA_FILE),
    /** Where the map styles are served. */
    private val styleBaseUrl: String = "https://maptiles.example",
    val host: String = "config.example",
    listenPort: Int = 0,
) : AutoCloseable {

    @Serializable
    data class Data(val applicationIds: List<String>, val regions: List<Region>, val tracks: List<Track>)

    @Serializable
    data class Region(
        val name: String,
        val minLat: Double,
        val minLng: Double,
        val maxLat: Double,
        val maxLng: Double,
        val bffHost: String,
        val appStyle: String,
        val carStyle: String,
    )

    @Serializable
    data class Track(val name: String, val minVersionCode: Int)

    /** The request body as the app sends it; decoding fails on missing or unknown keys. */
    @Serializable
    data class Request(val location: Location, val appInfo: AppInfo) {
        @Serializable
        data class Location(val lat: Double, val lng: Double)

        @Serializable
        data class AppInfo(val applicationId: String, val versionCode: Int, val os: String)
    }

    private val data: Data = Json.decodeFromString(Data.serializer(), dataFile.readText())

    /** The requests answered with 200. */
    val requests = CopyOnWriteArrayList<Request>()

    private val server = HttpsServer.create(InetSocketAddress(StandIns.address(host), listenPort), 0).apply {
        httpsConfigurator = HttpsConfigurator(StandIns.sslContext())
        createContext(PATH) { exchange -> exchange.use { handle(it) } }
    }

    fun start(): RemoteConfigStub = apply { server.start() }

    val port: Int get() = server.address.port

    val url: String get() = "https://$host:$port$PATH"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.reply(405, "Only POST")
        if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/json") != true) {
            return exchange.reply(415, "JSON expected")
        }
        val request = try {
            Json.decodeFromString(Request.serializer(), exchange.requestBody.readBytes().decodeToString())
        } catch (e: Exception) {
            return exchange.reply(400, "Bad request: ${e.message}")
        }
        if (request.appInfo.os !in PLATFORMS) return exchange.reply(400, "Unknown os ${request.appInfo.os}")
        if (request.appInfo.applicationId !in data.applicationIds) {
            return exchange.reply(404, "Unknown application ${request.appInfo.applicationId}")
        }
        val (lat, lng) = request.location
        val region = data.regions.first { lat in it.minLat..it.maxLat && lng in it.minLng..it.maxLng }
        val track = data.tracks.filter { request.appInfo.versionCode >= it.minVersionCode }.maxByOrNull { it.minVersionCode }
        val answer = buildJsonObject {
            put("bffAddress", "${region.bffHost}:$bffPort")
            put("styles", buildJsonObject {
                put("app", styles(region.appStyle))
                put("car", styles(region.carStyle))
            })
            // Each platform reads the section named after it.
            put(request.appInfo.os.lowercase(), track?.let { buildJsonObject { put("track", it.name) } } ?: JsonNull)
        }
        requests.add(request)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.reply(200, answer.toString())
    }

    private fun styles(name: String): JsonObject = buildJsonObject {
        put("lightStyleUrl", "$styleBaseUrl/styles/$name-light/style.json")
        put("darkStyleUrl", "$styleBaseUrl/styles/$name-dark/style.json")
        put("testingLightStyleUrl", "$styleBaseUrl/styles/testing-$name-light/style.json")
        put("testingDarkStyleUrl", "$styleBaseUrl/styles/testing-$name-dark/style.json")
    }

    private fun HttpExchange.reply(status: Int, body: String) {
        val bytes = body.toByteArray()
        sendResponseHeaders(status, bytes.size.toLong())
        responseBody.write(bytes)
    }

    companion object {
        const val DATA_FILE = "net/ixdavel/blitzerde/config/config-data.json"
        const val PATH = "/v1/config"
        private val PLATFORMS = setOf("ANDROID", "IOS", "UNKNOWN")
    }
}
