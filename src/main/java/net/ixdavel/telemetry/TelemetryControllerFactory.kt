package net.ixdavel.telemetry

import android.content.Context

import net.ixdavel.telemetry.collection.CircularBufferExecutor
import net.ixdavel.telemetry.communication.grpc.GrpcProbeSender
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import net.ixdavel.telemetry.infrastructure.TelemetryController
import net.ixdavel.telemetry.location.ScheduledLocationProvider

object TelemetryControllerFactory {
    /**
     * Probes waiting to be sent; beyond this the oldest are dropped.
     */
    private const val PROBE_BUFFER_CAPACITY = 512

    /**
     * A controller that samples the GPS location once a second and sends each sample, tagged by
     * the given providers, over gRPC to the config's service url.
     */
    @JvmStatic
    fun create(
        context: Context,
        telemetryConfig: TelemetryConfig,
        tagProviders: List<TaggingTelemetryController.TagProvider> = emptyList(),
    ): TelemetryController {
        return TaggingTelemetryController(
            CircularBufferExecutor(PROBE_BUFFER_CAPACITY),
            GrpcProbeSender(context, telemetryConfig.serviceUrl),
            telemetryConfig,
            ScheduledLocationProvider(context),
            tagProviders
        )
    }
}
