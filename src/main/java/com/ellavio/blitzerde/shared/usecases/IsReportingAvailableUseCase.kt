/*
 * Says whether reporting is possible. Any availability state other than AVAILABLE, null included,
 * gives false.
 */
package com.ellavio.blitzerde.shared.usecases

import javax.inject.Inject
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.reporting.ReportingAvailabilityTracker

@Singleton
class IsReportingAvailableUseCase @Inject constructor(
    private val blitzerdeSdk: BlitzerdeSdk
) {

    operator fun invoke(): Boolean =
        blitzerdeSdk.reportAvailabilityState == ReportingAvailabilityTracker.AvailabilityState.AVAILABLE
}
