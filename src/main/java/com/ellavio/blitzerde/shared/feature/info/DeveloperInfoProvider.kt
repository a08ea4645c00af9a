/*
 * Builds a one-time snapshot of app, location, road, network, SDK warning, CPU and memory, thermal
 * and radio state as a DeveloperInfo. Each call reads the current value of each injected
 * provider's state holder and the SDK repositories, so the result reflects the moment of the call
 * and does not update afterwards. The provider is a singleton, so the time it was created serves
 * as the reference point for uptime. The gRPC section needs the injected client to be a
 * BaseBlitzerdeClient, and the cast fails with an exception for any other implementation.
 */
package com.ellavio.blitzerde.shared.feature.info

import android.content.Context
import com.ellavio.blitzerde.shared.communication.grpc.BaseBlitzerdeClient
import com.ellavio.blitzerde.shared.communication.grpc.ConnectionStatisticsHandler
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.metrics.RequestCountTracker
import com.ellavio.blitzerde.shared.monitoring.cpu.CpuUsageMonitor
import com.ellavio.blitzerde.shared.utils.SystemUtils
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder

@Singleton
class DeveloperInfoProvider @Inject constructor(
    @ApplicationContext private val context: Context,
    private val blitzerdeSdk: BlitzerdeSdk,
    private val blitzerdeClient: BlitzerdeClient,
    private val requestCountTracker: Array<RequestCountTracker>,
    private val connectionStatisticsHandler: ConnectionStatisticsHandler,
    private val speedLimitProvider: SpeedLimitProvider,
    private val roadClassProvider: RoadClassProvider,
    private val thermalInfoRepository: ThermalInfoRepository,
    private val locationProvider: LocationProvider,
    private val radioStreamPlayer: RadioStreamPlayer,
    private val cpuUsageMonitor: CpuUsageMonitor,
) {
    /**
     * Captured once when the singleton is created, so uptime counts from that moment and not from
     * process start.
     */
    private val startTime = System.currentTimeMillis()

    fun getDeveloperInfo(): DeveloperInfo {
        val startTime = this.startTime
        // For example, created at 1_000 ms and called at 61_000 ms gives an uptime of 60 seconds.
        val uptime = (System.currentTimeMillis() - this.startTime).toDuration(DurationUnit.MILLISECONDS)
        val isDeviceLocked = SystemUtils.isDeviceLocked(context)
        val systemInfo = DeveloperInfo.AppInfo(
            startTime = startTime,
            uptime = uptime,
            lockScreenEnabled = isDeviceLocked
        )
        val speedLimit = speedLimitProvider.speedLimit.value
        val roadClassInfo = roadClassProvider.roadClass.value
        // The whole location section is null when the SDK has no location. Heading and speed
        // appear both as SDK values and as raw values from the provider's last fix, and the raw
        // values can be null on their own.
        val locationInfo = blitzerdeSdk.location?.let { location ->
            DeveloperInfo.LocationInfo(
                provider = location.provider,
                timestamp = location.timestamp,
                age = (System.currentTimeMillis() - location.timestamp).toDuration(DurationUnit.MILLISECONDS),
                accuracy = location.accuracy,
                heading = location.heading,
                headingRaw = locationProvider.lastKnownLocation?.heading,
                speed = blitzerdeSdk.speed,
                speedRaw = locationProvider.lastKnownLocation?.speed,
                latLng = location.latLng,
            )
        }
        // Only each tracker's label is collected, one per tracker, in array order.
        val tileRequests = DeveloperInfo.TileRequests(
            requestCountTracker.map { tracker ->
                tracker.label
            }
        )
        // A bare cast that throws ClassCastException for other client types; when it succeeds, the
        // smart cast makes metrics reachable below.
        blitzerdeClient as BaseBlitzerdeClient
        // Traffic counts, timestamps, state and the last exception come from the client metrics,
        // while online and offline figures come from the statistics handler.
        val grpcConnection = DeveloperInfo.GrpcConnection(
            countIn = blitzerdeClient.metrics.countIn,
            countOut = blitzerdeClient.metrics.countOut,
            onlineDuration = connectionStatisticsHandler.metrics.onlineDuration,
            offlineDuration = connectionStatisticsHandler.metrics.offlineDuration,
            offlineCount = connectionStatisticsHandler.metrics.offlineCount,
            lastDataIn = blitzerdeClient.metrics.lastDataInTimestamp,
            lastDataOut = blitzerdeClient.metrics.lastDataOutTimestamp,
            connectionState = blitzerdeClient.metrics.connectionState,
            lastException = blitzerdeClient.metrics.lastException,
            activeNetwork = blitzerdeClient.metrics.activeNetwork,
        )
        val sdk = assembleSdkInfo()
        // This local shadows the field and holds only the monitor's current state value.
        val cpuUsageMonitor = cpuUsageMonitor.state.value
        // Memory values in megabytes
        val currentProcessRAM = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 1024.0
        // For example, 268_435_456 bytes divided by 1024 twice gives 256.0 MB.
        val maxMemory = Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0
        // Used memory is truncated to a Long and the maximum to an Int, so fractional megabytes
        // are dropped.
        val system = DeveloperInfo.SystemInfo(cpuUsageMonitor, currentProcessRAM.toLong(), maxMemory.toInt())
        val thermalInfo = thermalInfoRepository.thermalInfo.value
        val radioStreamInfo = radioStreamPlayer.playerInfo.value

        return DeveloperInfo(
            appInfo = systemInfo,
            locationInfo = locationInfo,
            speedLimit = speedLimit,
            roadClass = roadClassInfo,
            tileRequests = tileRequests,
            grpcConnection = grpcConnection,
            sdkInfo = sdk,
            systemInfo = system,
            thermalInfo = thermalInfo,
            playerInfo = radioStreamInfo
        )
    }

    private fun assembleSdkInfo(): DeveloperInfo.SdkInfo {
        // Can be null when no warning is active.
        val activeWarningResult = blitzerdeSdk.warningRepository.activeWarning
        // Segment match details exist only for line-alert segment results and are null for all
        // other results.
        val segmentDebugInfo = (activeWarningResult as? LineAlertWarningFinder.SegmentResult)?.match

        return DeveloperInfo.SdkInfo(
            warningType = when (blitzerdeSdk.warningRepository.activeWarning?.type) {
                is Warning.AlertInfo.Type.LineAlert -> DeveloperInfo.SdkInfo.WarningType.LINE
                is Warning.AlertInfo.Type.PointAlert -> DeveloperInfo.SdkInfo.WarningType.POINT
                // Null when no warning is active, so warningType stays empty.
                null -> null
            },
            warnings = blitzerdeSdk.warningRepository.data.size,
            partitions = blitzerdeSdk.partitionRepository.data.size,
            segmentData = segmentDebugInfo?.let {
                // Built only when a segment match was found above, so segmentData is null
                // otherwise.
                DeveloperInfo.SdkInfo.SegmentData(
                    segmentDistance = segmentDebugInfo.segmentDistance,
                    segmentDistanceRating = segmentDebugInfo.segmentDistanceRating,
                    alignment = segmentDebugInfo.alignment,
                    alignmentRating = segmentDebugInfo.alignmentRating,
                    rating = segmentDebugInfo.rating,
                )
            },
            warningId = blitzerdeSdk.warningRepository.activeWarning?.warning?.id
        )
    }
}
