// Stands in for the DriveCast infotainment REST backend (https://infotainment.valsavik.de, /api/v1/...)
// that de.valsavik.infotainment.core.datasource.InfotainmentClient talks to. It serves the channels,
// activities, triggers and notifications of a small data file (drivecast-data.json beside this file),
// keeps sessions, quota, ratings, history and settings per instance, produces the audio of a resource
// from its text, and checks the Basic credentials and the session header like the real service.
// It serves TLS on the address its host name has in stubs/servers/hosts (see ixdavel.stubs.StandIns).
package de.valsavik.infotainment.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import ixdavel.stubs.StandIns
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class DriveCastBackend(
    dataFile: File = File(DEFAULT_DATA_FILE),
    private val username: String = "YOUR_DRIVECAST_USERNAME",
    private val password: String = "YOUR_DRIVECAST_PASSWORD",
    val host: String = "infotainment.valsavik.de",
    listenPort: Int = 0,
) : AutoCloseable {

    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val server = HttpsServer.create(InetSocketAddress(StandIns.address(host), listenPort), 0).apply {
        httpsConfigurator = HttpsConfigurator(StandIns.sslContext())
    }

    /** Everything the backend keeps about one app instance (header Valsavik-InstanceId). */
    class Instance {
        val completed = CopyOnWriteArrayList<Pair<String, Instant>>()
        val channelRatings = ConcurrentHashMap<String, Int>()
        val resourceRatings = ConcurrentHashMap<String, Int>()
        val deliveredNotifications = ConcurrentHashMap.newKeySet<String>()
        var settings: JsonObject = buildJsonObject { put("pauseBetweenPlayback", 0.0); put("repeatResources", 0.0) }
        @Volatile var premium = false

        fun playedToday(): Int = completed.count { (_, at) -> at.atZone(ZoneOffset.UTC).toLocalDate() == LocalDate.now(ZoneOffset.UTC) }
    }

    data class Received(val path: String, val instanceId: String?, val body: JsonElement?)

    private val instances = ConcurrentHashMap<String, Instance>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val producedAudio = ConcurrentHashMap<String, ByteArray>()
    private val productions = Executors.newSingleThreadExecutor()
    private val validPurchaseTokens = ConcurrentHashMap.newKeySet<String>()

    /** Every request body posted to the recording routes (playback-status, metrics, interactions, survey, rate, report). */
    val received = CopyOnWriteArrayList<Received>()

    /** Every audio request served, by resource id. */
    val audioRequests = CopyOnWriteArrayList<String>()

    val port: Int get() = server.address.port

    val baseUrl: String get() = "https://$host:$port"

    fun instance(instanceId: String): Instance = instances.getOrPut(instanceId) { Instance() }

    /** A purchase token that a test declares as bought; no other token verifies. */
    fun acceptPurchaseToken(token: String) {
        validPurchaseTokens += token
    }

    fun start(): DriveCastBackend {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/api/v1/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                respond(exchange, 500, JsonPrimitive(e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    override fun close() {
        server.stop(0)
        productions.shutdownNow()
    }

    private fun handle(exchange: HttpExchange) {
        if (!authorized(exchange)) return respond(exchange, 401, JsonPrimitive("missing or wrong credentials"))
        val path = exchange.requestURI.path.removePrefix("/api/v1/").trimEnd('/')
        val parts = path.split('/')
        val method = exchange.requestMethod
        val body = exchange.requestBody.readBytes().takeIf { it.isNotEmpty() }
            ?.let { Json.parseToJsonElement(it.decodeToString()) }
        val instanceId = exchange.requestHeaders.getFirst("Valsavik-InstanceId")

        when {
            method == "POST" && path == "enabled" -> return respond(exchange, 200, enabled(body!!.jsonObject))
            method == "POST" && path == "init" -> return respond(exchange, 200, init(requireInstance(instanceId)))
            method == "POST" && path == "payment/init" ->
                return respond(exchange, 200, buildJsonObject { put("productId", data.string("productId")) })
            method == "GET" && parts[0] == "icon" && parts.size == 2 -> return respondBytes(exchange, "image/png", icon(parts[1]))
        }

        // everything else needs a session this backend handed out
        val session = exchange.requestHeaders.getFirst("Valsavik-SessionId")
        val sessionInstance = session?.let { sessions[it] }
            ?: return respond(exchange, 401, JsonPrimitive("unknown session"))
        val instance = instance(sessionInstance)

        when {
            method == "POST" && path == "channels" ->
                respond(exchange, 200, buildJsonObject { put("channels", channels(instance)); put("quota", quota(instance)) })
            method == "POST" && parts[0] == "channels" && parts.getOrNull(2) == "rate" -> {
                val rating = body!!.jsonObject.int("rating")
                if (rating !in 0..2 || channel(parts[1]) == null) return respond(exchange, 400, JsonPrimitive("bad rating"))
                instance.channelRatings[parts[1]] = rating
                record(path, sessionInstance, body)
                respond(exchange, 200, JsonObject(emptyMap()))
            }
            method == "POST" && path == "activities" -> respond(exchange, 200, activities(body!!.jsonObject))
            method == "POST" && path == "activities/resources/should-play" ->
                respond(exchange, 200, shouldPlay(instance, body!!.jsonObject))
            method == "POST" && parts.take(2) == listOf("activities", "resource") && parts.size == 3 ->
                resourceInfo(parts[2])?.let { respond(exchange, 200, it) } ?: respond(exchange, 404, JsonPrimitive("no resource"))
            method == "GET" && parts.take(2) == listOf("activities", "resource") && parts.getOrNull(3) == "audio" -> {
                val audio = producedAudio[parts[2]] ?: return respond(exchange, 404, JsonPrimitive("audio not produced"))
                audioRequests += parts[2]
                respondBytes(exchange, "audio/wav", audio)
            }
            method == "POST" && parts.take(2) == listOf("activities", "resource") && parts.getOrNull(3) == "rate" -> {
                val rating = body!!.jsonObject.int("rating")
                if (rating !in 0..2) return respond(exchange, 400, JsonPrimitive("bad rating"))
                instance.resourceRatings[parts[2]] = rating
                record(path, sessionInstance, body)
                respond(exchange, 200, JsonObject(emptyMap()))
            }
            method == "POST" && parts.take(2) == listOf("activities", "resource") && parts.getOrNull(3) == "report" -> {
                if (body!!.jsonObject.int("report") !in 1..5) return respond(exchange, 400, JsonPrimitive("bad report"))
                record(path, sessionInstance, body)
                respond(exchange, 200, JsonObject(emptyMap()))
            }
            method == "POST" && parts.take(2) == listOf("activities", "resource") && parts.getOrNull(3) == "playback-status" -> {
                record(path, sessionInstance, body)
                // COMPLETED (3) counts as a play of today
                if (body!!.jsonObject.int("status") == 3) instance.completed += parts[2] to Instant.now()
                respond(exchange, 200, buildJsonObject {
                    put("success", true)
                    put("message", "recorded")
                    put("quota", quota(instance))
                })
            }
            method == "POST" && path == "history" -> respond(exchange, 200, history(instance))
            method == "POST" && path == "settings" -> {
                val posted = body!!.jsonObject
                instance.settings = buildJsonObject {
                    for (key in listOf("pauseBetweenPlayback", "repeatResources")) {
                        put(key, posted[key]?.takeUnless { it is JsonNull }?.jsonPrimitive?.double?.coerceAtLeast(0.0)
                            ?: instance.settings.getValue(key).jsonPrimitive.double)
                    }
                }
                respond(exchange, 200, instance.settings)
            }
            method == "POST" && path == "triggers" -> respond(exchange, 200, remoteTrigger(instance, body!!.jsonObject))
            method == "POST" && path == "notifications" -> respond(exchange, 200, notifications(instance, body!!.jsonObject))
            method == "POST" && path in setOf("notifications/interactions", "survey/notification/callback", "metrics/increase") -> {
                record(path, sessionInstance, body)
                respond(exchange, 200, JsonObject(emptyMap()))
            }
            method == "POST" && path == "payment/google-play/verify-purchase" -> {
                val token = body!!.jsonObject.string("purchaseToken")
                if (token !in validPurchaseTokens) {
                    respond(exchange, 200, buildJsonObject {
                        put("success", false)
                        put("paymentConfig", JsonNull)
                        put("error", "purchase token not known")
                    })
                } else {
                    instance.premium = true
                    respond(exchange, 200, buildJsonObject {
                        put("success", true)
                        put("paymentConfig", paymentConfig(instance))
                        put("premiumFeatures", premiumFeatures(instance))
                    })
                }
            }
            else -> respond(exchange, 404, JsonPrimitive("no route $method $path"))
        }
    }

    private fun authorized(exchange: HttpExchange): Boolean {
        val expected = "Basic " + Base64.getEncoder().encodeToString("$username:$password".toByteArray())
        return exchange.requestHeaders["Authorization"].orEmpty().any { it == expected }
    }

    private fun requireInstance(instanceId: String?): String = instanceId ?: error("Valsavik-InstanceId missing")

    private fun record(path: String, instanceId: String, body: JsonElement?) {
        received += Received(path, instanceId, body)
    }

    private fun enabled(request: JsonObject) = buildJsonObject {
        put("enabled", request.int("versionCode") >= data.int("minVersionCode"))
    }

    private fun init(instanceId: String): JsonObject {
        val sessionId = UUID.randomUUID().toString()
        sessions[sessionId] = instanceId
        val instance = instance(instanceId)
        return buildJsonObject {
            put("sessionId", sessionId)
            put("channels", channels(instance))
            put("updateIntervalSeconds", data.int("updateIntervalSeconds"))
            put("pauseTimeoutSeconds", 120)
            put("quota", quota(instance))
            put("paymentConfig", paymentConfig(instance))
            put("enableNotificationPolling", true)
            put("onboarding", buildJsonObject {
                put("pages", buildJsonArray {
                    data.getValue("onboarding").jsonArray.forEach { page ->
                        add(JsonObject(page.jsonObject + ("channels" to
                            if (page.jsonObject.string("type") == "channels") buildJsonArray {
                                data.getValue("channels").jsonArray.forEach { c ->
                                    add(buildJsonObject {
                                        put("name", c.jsonObject.string("title"))
                                        put("summary", c.jsonObject["summary"] ?: JsonNull)
                                        put("iconId", c.jsonObject["iconId"] ?: JsonNull)
                                    })
                                }
                            } else JsonArray(emptyList()))))
                    }
                })
            })
            put("playbackSettings", instance.settings)
            put("premiumFeatures", premiumFeatures(instance))
        }
    }

    private fun channel(id: String) = data.getValue("channels").jsonArray.map { it.jsonObject }.firstOrNull { it.string("id") == id }

    private fun channels(instance: Instance) = buildJsonArray {
        data.getValue("channels").jsonArray.forEach { c ->
            val id = c.jsonObject.string("id")
            add(JsonObject(c.jsonObject + mapOf(
                "rating" to JsonPrimitive(instance.channelRatings[id] ?: 0),
                "available" to JsonPrimitive(true),
            )))
        }
    }

    private fun quota(instance: Instance): JsonObject {
        val max = data["maxDailyPlays"]?.jsonPrimitive?.intOrNull
        val played = instance.playedToday()
        return buildJsonObject {
            put("maxDailyPlays", if (instance.premium) null else max)
            put("playedToday", played)
            put("resetsAt", LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC).toString())
            put("label", if (instance.premium || max == null) "$played" else "$played/$max")
        }
    }

    private fun quotaExceeded(instance: Instance): Boolean {
        val max = data["maxDailyPlays"]?.jsonPrimitive?.intOrNull ?: return false
        return !instance.premium && instance.playedToday() >= max
    }

    private fun paymentConfig(instance: Instance) = buildJsonObject {
        put("id", "playstore_subscription")
        put("model", "subscription")
        put("premiumLabel", if (instance.premium) "Premium" else null)
        put("packages", data.getValue("packages"))
        put("defaultPackageId", data.getValue("packages").jsonArray.first().jsonObject.string("id"))
        put("paymentBanner", buildJsonObject {
            put("message", "Hear every story without a daily limit")
            put("buttonText", "Go premium")
        })
        put("isPremium", instance.premium)
    }

    private fun premiumFeatures(instance: Instance) = buildJsonObject {
        val premiumOnly = if (instance.premium) "enabled" else "disabled"
        put("pause_between_playback", premiumOnly)
        put("repeat_playback", premiumOnly)
        put("history", "enabled")
    }

    /** The activities of the posted channels that have a trigger within nearbyRadiusMeters of the location. */
    private fun activities(request: JsonObject): JsonObject {
        val here = request.getValue("location").jsonObject.latLng()
        val channels = request.getValue("channels").jsonArray.map { it.jsonPrimitive.content }.toSet()
        val radius = data.getValue("nearbyRadiusMeters").jsonPrimitive.double
        val near = data.getValue("activities").jsonArray.map { it.jsonObject }.filter { activity ->
            activity.triggerPoints().any { (channelId, point) -> channelId in channels && distanceMeters(here, point) <= radius }
        }.map { activity ->
            // line triggers carry their bounding box, computed from the polyline
            val lines = activity["lineTrigger"]?.jsonArray?.map { line ->
                val points = line.jsonObject.getValue("polyline").jsonArray.map { it.jsonObject.latLng() }
                JsonObject(line.jsonObject + ("bBox" to buildJsonObject {
                    put("min", latLngJson(points.minOf { it.first }, points.minOf { it.second }))
                    put("max", latLngJson(points.maxOf { it.first }, points.maxOf { it.second }))
                }))
            }
            if (lines == null) activity else JsonObject(activity + ("lineTrigger" to JsonArray(lines)))
        }
        return buildJsonObject {
            put("nextUpdateIntervalMs", data.int("updateIntervalSeconds") * 1000)
            put("activities", JsonArray(near))
        }
    }

    /**
     * Picks the first posted trigger whose resource this instance has not heard yet; none when the
     * daily quota is used up (with a cooldown until the quota resets) or when all were heard.
     */
    private fun shouldPlay(instance: Instance, request: JsonObject): JsonObject {
        val posted = request.getValue("resourceTriggers").jsonArray.map { it.jsonObject }
        val heard = instance.completed.map { it.first }.toSet()
        return buildJsonObject {
            put("quota", quota(instance))
            when {
                quotaExceeded(instance) -> {
                    put("reason", "daily quota used up")
                    val reset = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC)
                    put("cooldownSeconds", (reset.epochSecond - Instant.now().epochSecond).toInt())
                }
                else -> posted.firstOrNull { it.string("resourceId") !in heard }
                    ?.let { put("play", it) }
                    ?: put("reason", "already played")
            }
        }
    }

    /** The resource; its audio is produced from the text on the first request and is "pending" until then. */
    private fun resourceInfo(resourceId: String): JsonObject? {
        val resource = data.getValue("resources").jsonArray.map { it.jsonObject }
            .firstOrNull { it.string("id") == resourceId } ?: return null
        val audio = producedAudio[resourceId]
        if (audio == null) {
            productions.execute { producedAudio.getOrPut(resourceId) { synthesize(resource.string("text")) } }
        }
        val channel = channel(resource.string("channelId"))
        return buildJsonObject {
            put("id", resourceId)
            put("channelId", resource.string("channelId"))
            put("status", if (audio == null) "pending" else "ready")
            put("content", content(resource, channel, audio))
            if (audio == null) put("retryInSeconds", 1)
        }
    }

    private fun content(resource: JsonObject, channel: JsonObject?, audio: ByteArray?) = buildJsonObject {
        put("text", resource.string("text"))
        put("title", resource.string("title"))
        put("iconId", channel?.get("iconId") ?: JsonNull)
        put("durationSeconds", audio?.let { (it.size - WAV_HEADER) / (SAMPLE_RATE * 2) })
    }

    private fun history(instance: Instance) = buildJsonObject {
        val resources = data.getValue("resources").jsonArray.map { it.jsonObject }.associateBy { it.string("id") }
        put("resources", buildJsonArray {
            instance.completed.reversed().forEach { (resourceId, at) ->
                val resource = resources[resourceId] ?: return@forEach
                add(buildJsonObject {
                    put("resourceId", resourceId)
                    put("channelId", resource.string("channelId"))
                    put("resourceContent", content(resource, channel(resource.string("channelId")), producedAudio[resourceId]))
                    put("rating", instance.resourceRatings[resourceId] ?: 0)
                    put("createdAt", at.toString())
                })
            }
        })
    }

    /** The first remote trigger of the posted channels whose area holds the newest trail point. */
    private fun remoteTrigger(instance: Instance, request: JsonObject): JsonObject {
        val last = request.getValue("trail").jsonArray.lastOrNull()?.jsonObject?.getValue("location")?.jsonObject?.latLng()
        val channels = request["channelIds"]?.jsonArray?.map { it.jsonPrimitive.content }?.toSet().orEmpty()
        val heard = instance.completed.map { it.first }.toSet()
        val trigger = last?.let { here ->
            data.getValue("remoteTriggers").jsonArray.map { it.jsonObject }.firstOrNull {
                it.string("channelId") in channels && it.string("resourceId") !in heard &&
                    distanceMeters(here, it.getValue("center").jsonObject.latLng()) <= it.getValue("radiusMeters").jsonPrimitive.double
            }
        }
        return buildJsonObject {
            put("nextUpdateIntervalMs", data.int("updateIntervalSeconds") * 1000)
            put("trigger", trigger?.let { JsonObject(it - "center" - "radiusMeters") } ?: JsonNull)
        }
    }

    /** A notification whose area holds the location, once per instance. */
    private fun notifications(instance: Instance, request: JsonObject): JsonObject {
        val here = request.getValue("location").jsonObject.latLng()
        val notification = data.getValue("notifications").jsonArray.map { it.jsonObject }.firstOrNull {
            it.string("id") !in instance.deliveredNotifications &&
                distanceMeters(here, it.getValue("center").jsonObject.latLng()) <= it.getValue("radiusMeters").jsonPrimitive.double
        }?.also { instance.deliveredNotifications += it.string("id") }
        return buildJsonObject {
            put("nextUpdateIntervalMs", data.int("updateIntervalSeconds") * 1000)
            put("notifications", notification?.let { JsonObject(it - "center" - "radiusMeters") } ?: JsonNull)
        }
    }

    /** A small PNG whose colour follows the icon id. */
    private fun icon(iconId: String): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        val rgb = iconId.hashCode() and 0xFFFFFF
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun respondBytes(exchange: HttpExchange, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val DEFAULT_DATA_FILE = "stubs/servers/de/valsavik/infotainment/backend/drivecast-data.json"
        private const val SAMPLE_RATE = 8000
        private const val WAV_HEADER = 44

        /**
         * Speech stand-in: a 16-bit mono WAV in which every letter of the text sounds as a short
         * tone of its own pitch and every other character as a pause.
         */
        fun synthesize(text: String): ByteArray {
            val samplesPerChar = SAMPLE_RATE / 20
            val pcm = ByteBuffer.allocate(text.length * samplesPerChar * 2).order(ByteOrder.LITTLE_ENDIAN)
            text.forEach { c ->
                val frequency = if (c.isLetter()) 220.0 + (c.lowercaseChar() - 'a') * 20.0 else 0.0
                for (i in 0 until samplesPerChar) {
                    pcm.putShort((sin(2 * PI * frequency * i / SAMPLE_RATE) * 8000).toInt().toShort())
                }
            }
            val header = ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + pcm.capacity()); put("WAVE".toByteArray())
                put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
                putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(pcm.capacity())
            }
            return header.array() + pcm.array()
        }

        private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content
        private fun JsonObject.int(key: String) = getValue(key).jsonPrimitive.int
        private fun JsonObject.latLng() = getValue("lat").jsonPrimitive.double to getValue("lng").jsonPrimitive.double
        private fun latLngJson(lat: Double, lng: Double) = buildJsonObject { put("lat", lat); put("lng", lng) }

        private fun JsonObject.triggerPoints(): List<Pair<String, Pair<Double, Double>>> =
            this["pointTrigger"]?.jsonArray.orEmpty().map {
                it.jsonObject.string("channelId") to it.jsonObject.getValue("center").jsonObject.latLng()
            } + this["lineTrigger"]?.jsonArray.orEmpty().flatMap { line ->
                line.jsonObject.getValue("polyline").jsonArray.map { line.jsonObject.string("channelId") to it.jsonObject.latLng() }
            }

        fun distanceMeters(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
            val dLat = Math.toRadians(b.first - a.first)
            val dLng = Math.toRadians(b.second - a.second)
            val h = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(a.first)) * cos(Math.toRadians(b.first)) * sin(dLng / 2) * sin(dLng / 2)
            return 6_371_000.0 * 2 * atan2(sqrt(h), sqrt(1 - h))
        }
    }
}
