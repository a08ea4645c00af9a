/*
 * Groups diagnostic readings into one immutable value, with nested data classes for app, location,
 * camera, tile requests, gRPC connection, SDK, system, thermal and player state. The types hold
 * data only and run no logic, so a changed reading is built with the generated copy method.
 */
package com.ellavio.blitzerde.shared.feature.info

import com.ellavio.blitzerde.shared.communication.grpc.TimeStampedException
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClass
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository
import kotlin.time.Duration
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Speed
import net.ixdavel.blitzerde.model.Timestamp

/**
 * Only locationInfo, speedLimit and camera default to null; roadClass is nullable but has no
 * default, so every caller must pass it explicitly.
 */
data class DeveloperInfo(
    val appInfo: AppInfo,
    val locationInfo: LocationInfo? = null,
    val speedLimit: Speed? = null,
    val roadClass: RoadClass?,
    val camera: Camera? = null,
    val tileRequests: TileRequests,
    val grpcConnection: GrpcConnection,
    val sdkInfo: SdkInfo,
    val systemInfo: SystemInfo,
    val thermalInfo: ThermalInfoRepository.ThermalInfo,
    val playerInfo: RadioStreamPlayer.PlayerInfo,
) {

    /**
     * The used memory is a Long but the maximum is an Int, so comparing them widens the maximum to
     * Long.
     */
    data class SystemInfo(
        val cpuUsagePercent: Int,
        val memoryUsedMb: Long,
        val memoryMaxMb: Int,
    )

    data class TileRequests(
        val metrics: List<String>,
    )

    /**
     * Each camera value is nullable on its own, so a reading can carry zoom without tilt or
     * heading.
     */
    data class Camera(
        val zoom: Float?,
        val tilt: Float?,
        val heading: Double?,
    )

    data class AppInfo(
        val startTime: Long,
        val uptime: Duration,
        val lockScreenEnabled: Boolean,
    )

    data class LocationInfo(
        val provider: String,
        val timestamp: Long,
        val age: Duration,
        val accuracy: Length?,
        val heading: Double?,
        val headingRaw: Double?,
        val speed: Speed?,
        val speedRaw: Speed?,
        val latLng: LatLng,
    )

    /**
     * Only the last data times, last exception and active network default to null; connectionState
     * must always be passed, even when it is null.
     */
    data class GrpcConnection(
        val countIn: Long,
        val countOut: Long,
        val onlineDuration: Duration,
        val offlineDuration: Duration,
        val offlineCount: Int,
        val lastDataIn: Timestamp? = null,
        val lastDataOut: Timestamp? = null,
        val connectionState: String?,
        val lastException: TimeStampedException? = null,
        val activeNetwork: String? = null,
    )

    data class SdkInfo(
        val warnings: Int,
        val partitions: Int,
        val segmentData: SegmentData?,
        val warningType: WarningType?,
        val warningId: String?,
    ) {

        /**
         * Two kinds only, and SdkInfo keeps the type nullable for when no warning is set.
         */
        enum class WarningType {
            POINT, LINE
        }

        data class SegmentData(
            val segmentDistance: Length,
            val segmentDistanceRating: Float,
            val alignment: Double,
            val alignmentRating: Float,
            val rating: Float,
        )
    }
}
