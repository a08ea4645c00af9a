/*
 * Records per-request network phase timings from OkHttp events and logs them when each call ends.
 * Each start or end event stores a timestamp under the request URL, and each end event then turns
 * a matching start/end pair into a named duration. callEnd takes the collected entry out of the
 * shared map and logs the total and every phase. All access to the map goes through synchronized
 * methods.
 */
package com.ellavio.blitzerde.shared.metrics

import com.ellavio.blitzerde.shared.logging.AppLogger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import kotlin.time.Duration
import net.ixdavel.blitzerde.model.Timestamp
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class TimingEventListener private constructor(
    private val urlFilter: (HttpUrl) -> Boolean
) : EventListener() {

    /**
     * Keyed by the full request URL string, so calls to the same URL share one entry until one of
     * them reaches callEnd.
     */
    private val eventMetrics = mutableMapOf<String, EventMetric>()

    /**
     * Checked on every recorded event, so requests rejected by the filter never create map
     * entries.
     */
    private fun shouldTrackCall(call: Call): Boolean = urlFilter(call.request().url)

    override fun callStart(call: Call) {
        if (urlFilter(call.request().url)) recordTimestamp(call, "callStart")
    }

    override fun dnsStart(call: Call, domainName: String) {
        recordTimestamp(call, "dnsStart")
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        recordTimestamp(call, "dnsEnd")
        // Stores a duration only when both timestamps exist, so end events without a recorded
        // start add nothing.
        computeDuration(call, "dnsStart", "dnsEnd")
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        recordTimestamp(call, "connectStart")
    }

    override fun secureConnectStart(call: Call) {
        recordTimestamp(call, "secureConnectStart")
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        recordTimestamp(call, "secureConnectEnd")
        computeDuration(call, "secureConnectStart", "secureConnectEnd")
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        recordTimestamp(call, "connectEnd")
        computeDuration(call, "connectStart", "connectEnd")
    }

    override fun requestHeadersStart(call: Call) {
        recordTimestamp(call, "requestHeadersStart")
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        recordTimestamp(call, "requestHeadersEnd")
        computeDuration(call, "requestHeadersStart", "requestHeadersEnd")
    }

    override fun responseHeadersStart(call: Call) {
        recordTimestamp(call, "responseHeadersStart")
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        recordTimestamp(call, "responseHeadersEnd")
        computeDuration(call, "responseHeadersStart", "responseHeadersEnd")
    }

    @Synchronized
    override fun callEnd(call: Call) {
        recordTimestamp(call, "callEnd")
        computeDuration(call, "callStart", "callEnd")
        // Removing the entry before logging keeps the map from growing; the total prints as null
        // if no "callStart->callEnd" duration was stored.
        eventMetrics.remove(call.request().url.toString())?.let { eventMetric ->
            AppLogger.i(TAG) { "${eventMetric.url} took: ${eventMetric.metrics["callStart->callEnd"]?.inWholeMilliseconds}ms" }
            eventMetric.metrics.forEach { (name, duration) ->
                AppLogger.i(TAG) { "• $name: ${duration.inWholeMilliseconds}ms" }
            }
        }
    }

    /**
     * getOrPut creates the entry lazily on the first tracked event of a URL and overwrites a
     * timestamp if the same event fires again.
     */
    @Synchronized
    private fun recordTimestamp(call: Call, name: String) {
        if (shouldTrackCall(call)) {
            eventMetrics
                .getOrPut(call.request().url.toString()) { EventMetric(call.request().url.toString()) }
                .timestamps[name] = Timestamp.now()
        }
    }

    /**
     * Metric names join the two event names, e.g. from "dnsStart" and to "dnsEnd" give
     * "dnsStart->dnsEnd".
     */
    @Synchronized
    private fun computeDuration(call: Call, from: String, to: String) {
        eventMetrics[call.request().url.toString()]?.let { eventMetric ->
            val toTimestamp = eventMetric.timestamps[to]
            val fromTimestamp = eventMetric.timestamps[from]

            if (toTimestamp != null && fromTimestamp != null) {
                eventMetric.metrics["$from->$to"] = toTimestamp.delta(fromTimestamp)
            }
        }
    }

    /**
     * timestamps holds raw event times by event name, and metrics holds the derived durations by
     * "from->to" name.
     */
    data class EventMetric(
        val url: String,
        val timestamps: MutableMap<String, Timestamp> = mutableMapOf(),
        val metrics: MutableMap<String, Duration> = mutableMapOf()
    )

    companion object {
        private const val TAG = "TimingEventListener"

        /**
         * Matches case-insensitively on the encoded path, e.g. text "news" tracks "/api/News/list"
         * but not a URL whose only match is in its query.
         */
        fun forPathContaining(text: String): TimingEventListener =
            TimingEventListener { url -> url.encodedPath.contains(text, ignoreCase = true) }
    }
}
