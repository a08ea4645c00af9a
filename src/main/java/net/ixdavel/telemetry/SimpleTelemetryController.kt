package net.ixdavel.telemetry

import java.util.concurrent.Executor

import net.ixdavel.telemetry.communication.ProbeSender
import net.ixdavel.telemetry.infrastructure.TelemetryConfig
import net.ixdavel.telemetry.infrastructure.TelemetryController
import net.ixdavel.telemetry.location.LocationProvider

/**
 * A telemetry controller whose probes carry no tags.
 */
class SimpleTelemetryController(
    executor: Executor,
    probeSender: ProbeSender,
    telemetryConfig: TelemetryConfig,
    locationProvider: LocationProvider,
) : TelemetryController by TaggingTelemetryController(
    executor, probeSender, telemetryConfig, locationProvider, emptyList()
)
