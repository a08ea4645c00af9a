// Stands in for the internet radio streams the app plays (streams.detektor.fm/{blitzerde,wort,musik}/aac-128/...
// and streams.gewandhausradio.de/live/aac-128/...). Each station loops the playlist of
// radio-playlists.json beside this file as an endless audio stream; a request with "Icy-MetaData: 1"
// gets the ICY header icy-metaint and, every metaint audio bytes, a metadata block naming the track
// that is playing at that moment ("StreamTitle='Artist - Title';"). It serves TLS on the address its
// host name has in stubs/servers/hosts (see ixdavel.stubs.StandIns); one server per host name.
package com.ellavio.blitzerde.shared.feature.radio

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import ixdavel.stubs.StandIns
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class RadioStreamServer(
    playlistFile: File = File(DEFAULT_PLAYLIST_FILE),
    private val metaInt: Int = 2_000,
    val host: String = "streams.detektor.fm",
    listenPort: Int = 0,
) : AutoCloseable {

    data class Track(val artist: String, val title: String, val seconds: Int) {
        val streamTitle get() = "$artist - $title"
    }

    private val playlists: Map<String, List<Track>> =
        Json.parseToJsonElement(playlistFile.readText()).jsonObject.mapValues { (_, tracks) ->
            tracks.jsonArray.map {
                val track = it.jsonObject
                Track(
                    track.getValue("artist").jsonPrimitive.content,
                    track.getValue("title").jsonPrimitive.content,
                    track.getValue("seconds").jsonPrimitive.int,
                )
            }
        }

    private val server = HttpsServer.create(InetSocketAddress(StandIns.address(host), listenPort), 0).apply {
        httpsConfigurator = HttpsConfigurator(StandIns.sslContext())
    }
    private val startedAt = System.currentTimeMillis()

    /** Each stream request: the station and whether it asked for ICY metadata. */
    val requests = CopyOnWriteArrayList<Pair<String, Boolean>>()

    val port: Int get() = server.address.port

    fun start(): RadioStreamServer {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                stream(exchange)
            } catch (_: IOException) {
                // the listener hung up
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    /** The track of [station] that plays now: the playlist loops from the server's start. */
    fun currentTrack(station: String): Track {
        val tracks = playlists.getValue(station)
        var second = ((System.currentTimeMillis() - startedAt) / 1000 % tracks.sumOf { it.seconds }).toInt()
        return tracks.first { track -> (second < track.seconds).also { if (!it) second -= track.seconds } }
    }

    private fun stream(exchange: HttpExchange) {
        val station = exchange.requestURI.path.split('/').firstOrNull { it.isNotEmpty() }
        if (station == null || station !in playlists) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val icy = exchange.requestHeaders.getFirst("Icy-MetaData") == "1"
        requests += station to icy
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.responseHeaders.add("icy-name", station)
        if (icy) exchange.responseHeaders.add("icy-metaint", metaInt.toString())
        exchange.sendResponseHeaders(200, 0)

        val out = IcyOutput(exchange.responseBody, if (icy) metaInt else 0) { currentTrack(station).streamTitle }
        out.write(wavHeader())
        var sample = 0L
        var chunks = 0
        while (true) {
            // a tenth of a second of the current track's tone at a time, sent in real time
            val frequency = 200.0 + (currentTrack(station).streamTitle.hashCode() and 0xFF) * 2
            val pcm = ByteBuffer.allocate(SAMPLE_RATE / 10 * 2).order(ByteOrder.LITTLE_ENDIAN)
            repeat(SAMPLE_RATE / 10) {
                pcm.putShort((sin(2 * PI * frequency * sample++ / SAMPLE_RATE) * 6000).toInt().toShort())
            }
            out.write(pcm.array())
            out.flush()
            // like a streaming server, the first seconds go out at once to fill the player buffer
            if (++chunks > BURST_CHUNKS) Thread.sleep(100)
        }
    }

    /** Inserts a metadata block after every [metaInt] audio bytes (none when 0). */
    private class IcyOutput(
        private val out: OutputStream,
        private val metaInt: Int,
        private val title: () -> String,
    ) {
        private var untilMeta = metaInt

        fun write(bytes: ByteArray) {
            var offset = 0
            while (offset < bytes.size) {
                val chunk = if (metaInt == 0) bytes.size - offset else minOf(untilMeta, bytes.size - offset)
                out.write(bytes, offset, chunk)
                offset += chunk
                untilMeta -= chunk
                if (metaInt > 0 && untilMeta == 0) {
                    val text = "StreamTitle='${title()}';".toByteArray()
                    val blocks = (text.size + 15) / 16
                    out.write(blocks)
                    out.write(text.copyOf(blocks * 16))
                    untilMeta = metaInt
                }
            }
        }

        fun flush() = out.flush()
    }

    companion object {
        const val DEFAULT_PLAYLIST_FILE = "stubs/servers/com/ellavio/blitzerde/shared/feature/radio/radio-playlists.json"
        private const val SAMPLE_RATE = 8000
        private const val BURST_CHUNKS = 100

        /** A 16-bit mono PCM WAV header for an endless stream (the largest sizes the format holds). */
        private fun wavHeader(): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(-1); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1)
            putInt(SAMPLE_RATE); putInt(SAMPLE_RATE * 2); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(-1)
        }.array()
    }
}
