/*
 * Turns location updates into probes and queues each one as a separate retrying send job on the
 * given executor. start connects the sender and subscribes to the location provider, and stop
 * clears the session and unsubscribes. The active flag and sessionId are shared between these
 * calls and the location callback. Callbacks arriving while inactive are ignored. Each probe
 * carries the session id current when it is built, plus tags merged from all tag providers.
 */
package net.ixdavel.telemetry

import android.location.Location

import java.util.UUID
import java.util.concurrent.Executor

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.telemetry.communication.ProbeSender
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import net.ixdavel.telemetry.infrastructure.TelemetryController
import net.ixdavel.telemetry.location.LocationProvider
import net.ixdavel.telemetry.model.Length
import net.ixdavel.telemetry.model.Probe
import net.ixdavel.telemetry.model.Speed

class TaggingTelemetryController(
    private var executor: Executor,
    private var probeSender: ProbeSender, private
    var telemetryConfig: TelemetryConfig,
    private val locationProvider: LocationProvider,
    private val tagProviders: List<TagProvider>
) : TelemetryController {
    override var active = false
        private set

    private var sessionId: String? = null

    override fun start(sessionId: String?) {
        if (active) {
            GMLog.w("Telemetry already started")
            // A repeated start only replaces the session id; the sender and location provider are
            // not started a second time.
            this.sessionId = sessionId ?: UUID.randomUUID().toString()
            return
        }

        // Set before subscribing so the first location callback passes the active check.
        active = true
        this.sessionId = sessionId ?: UUID.randomUUID().toString()
        probeSender.connect()
        locationProvider.start { location: Location -> onLocationReceived(location) }
        GMLog.d(TAG, "Telemetry started")
    }

    override fun stop() {
        active = false
        this.sessionId = null
        probeSender.disconnect()
        locationProvider.stop()
        GMLog.d(TAG, "Telemetry stopped")
    }

    private fun onLocationReceived(location: Location) {
        if (!active) return
        val probe = convert(location)
        GMLog.d("Adding to queue: $probe")
        try {
            // A rejected submission, for example a RejectedExecutionException from a shut-down
            // executor, is logged and that probe is lost.
            executor.execute(RetryingProbeSendJob(probeSender, probe))
        } catch (e: Exception) {
            GMLog.w("$e")
        }
    }

    private fun convert(location: Location): Probe {
        val position = Probe.Position(location.latitude, location.longitude)
        val heading: Float? = if (location.hasBearing()) location.bearing else null
        val speed = if (location.hasSpeed()) Speed(location.speed) else null
        val accuracy = if (location.hasAccuracy()) Length(location.accuracy) else null
        val altitude = if (location.hasAltitude()) Length(location.altitude) else null
        val originatorId = telemetryConfig.originatorId
        val softwareId = telemetryConfig.softwareId
        val softwareVersion = telemetryConfig.softwareVersion
        val deviceId = telemetryConfig.deviceId
        // Throws if a probe is built after stop has cleared the session.
        val currentSessionId = sessionId ?: throw IllegalStateException("SessionId must not be null")
        val tags = mutableMapOf<String, Any>()
        // Providers are merged in list order, so on a duplicate key the later provider's value
        // wins.
        tagProviders.forEach { tags.putAll(it.tags) }

        return Probe(
            position, heading, speed, accuracy, altitude, originatorId, softwareId,
            softwareVersion, deviceId, currentSessionId, tags, location.time
        )
    }

    interface TagProvider {
        val tags: Map<String, Any>
    }

    companion object {
        private const val TAG = "TelemetryController"
    }
}
