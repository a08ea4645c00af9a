/*
 * Maps a domain Probe onto the gRPC ProbeService.Probe message. Required fields are copied
 * directly. Optional measurements are set through DoubleValue wrappers only when present, and tags
 * become additional data entries keyed by tag name.
 */
package net.ixdavel.telemetry.communication.grpc

import ixdavel.traffic.probe.input.v1.ProbeService
import ixdavel.traffic.probe.input.v1.ProbeService.DoubleValue
import ixdavel.traffic.probe.input.v1.ProbeService.Primitive

import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.telemetry.model.Probe

internal object Converter {
    fun convert(
        probe: Probe,
        timeZoneOffset: Int
    ): ProbeService.Probe {
        val builder = ProbeService.Probe.newBuilder()
            .setLatitudeInDegrees(probe.position.latitude)
            .setLongitudeInDegrees(probe.position.longitude)
            .setSessionId(probe.sessionId)
            .setOriginatorId(probe.originatorId)
            .setDeviceId(probe.deviceId)
            .setSoftwareId(probe.softwareId)
            .setSoftwareVersion(probe.softwareVersion)
            .setTelemetryVersion("1.1.10")
            .setTimezoneOffsetSeconds(timeZoneOffset)
            .setTimestampUnixUtcMs(System.currentTimeMillis())
            .setCreationTimestampUnixUtcMs(probe.timestamp)
            .setCreationTimezoneOffsetSeconds(timeZoneOffset)

        // A single accuracy value fills both the horizontal and the vertical accuracy fields.
        probe.accuracy?.let {
            builder.setAccuracyHorizontalInMeters(DoubleValue.newBuilder()
                .setValue(it.value.toDouble()))
            builder.setAccuracyVerticalInMeters(DoubleValue.newBuilder().setValue(it.value.toDouble()))
        }
        // Wrapper fields left unset stay absent from the message, so a missing altitude, heading
        // or speed is not sent as zero.
        probe.altitude?.let {
            builder.setAltitudeInMeters(DoubleValue.newBuilder().setValue(it.value.toDouble()))
        }
        probe.heading?.let {
            builder.setHeadingInDegrees(DoubleValue.newBuilder().setValue(it.toDouble()))
        }
        probe.speed?.let {
            builder.setSpeedInMps(DoubleValue.newBuilder().setValue(it.value.toDouble()))
        }

        // Only Int, Double, Float, Long and String values are forwarded, and Float is widened to
        // double. Any other type is logged and left out rather than failing the conversion.
        probe.tags.forEach { (key, value) ->
            when (value) {
                is Int -> builder.putAdditionalData(key, Primitive.newBuilder().setIntValue(value).build()
                )

                is Double -> builder.putAdditionalData(key, Primitive.newBuilder().setDoubleValue(value).build()
                )

                is Float -> builder.putAdditionalData(key, Primitive.newBuilder().setDoubleValue(value.toDouble()).build())

                is Long -> builder.putAdditionalData(key, Primitive.newBuilder().setLongValue(value).build())

                is String -> builder.putAdditionalData(key, Primitive.newBuilder().setStringValue(value).build())

                else -> GMLog.w("tag [$key] contains unsupported value of type [${value.javaClass.name}] - only primitives allowed")
            }
        }
        return builder.build()
    }
}
