/*
 * Builds a developer-info snapshot for the main screen and publishes it as a StateFlow. The
 * snapshot pulls together app uptime, the latest SDK location, the map camera, tile request
 * labels, gRPC and connection counters, warning data and JVM memory. A coroutine started at
 * construction rebuilds it once per second, and onCameraMove stores the new camera and triggers an
 * extra rebuild. Every rebuild first checks a boolean preference and publishes null when that
 * preference is off, so collectors must handle null.
 */
package net.ixdavel.blitzerde.activity.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mapbox.mapboxsdk.camera.CameraPosition
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.grpc.ConnectionStatisticsHandler
import net.ixdavel.blitzerde.communication.grpc.GrpcBlitzerdeClient
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length

/**
 * startTime is subtracted from Time.currentTimeMs to get the uptime, so it must be in milliseconds
 * on that same clock.
 */
class MainActivityViewModel(
    private val blitzerdeSdk: BlitzerdeSdk,
    private val grpcBlitzerdeClient: GrpcBlitzerdeClient,
    private val requestCountInterceptor: List<RequestCountInterceptor>,
    private val startTime: Long,
    private val connectionStatisticsHandler: ConnectionStatisticsHandler,
) : ViewModel() {

    /**
     * Stays null until onCameraMove is first called, and until then the camera section of the
     * snapshot is null.
     */
    private var cameraPosition: CameraPosition? = null

    /**
     * The first snapshot is built during construction, before the refresh loop starts, so
     * collectors get a value right away.
     */
    private val _developerInfoUiState: MutableStateFlow<DeveloperInfoUiState?> =
        MutableStateFlow(assembleDeveloperInfo())
    val developerInfoUiState: StateFlow<DeveloperInfoUiState?> =
        _developerInfoUiState.asStateFlow()

    init {
        // Refresh the developer info once per second
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled when the ViewModel is cleared. Since
            // StateFlow skips values equal to the current one, emitting null again while the
            // preference stays off does not notify collectors.
            while (true) {
                _developerInfoUiState.emit(assembleDeveloperInfo())
                delay(1000)
            }
        }
    }

    private fun assembleDeveloperInfo(): DeveloperInfoUiState? {
        val showDeveloperInfo = PreferenceDelegate.getBoolean(
            R.string.key_settings_show_gps_accuracy
        )
        // The preference is read on every rebuild, so turning it on or off takes effect within
        // about one second.
        if (!showDeveloperInfo) return null

        val appInfo = DeveloperInfoUiState.AppInfo(
            startTime = startTime,
            uptime = Duration.fromMilliseconds(Time.currentTimeMs - startTime),
        )
        // Null when the SDK has no location yet, which leaves locationInfo null. The age is
        // measured from the location's own timestamp.
        val locationInfo = blitzerdeSdk.location?.let { location ->
            DeveloperInfoUiState.LocationInfo(
                provider = location.provider,
                timestamp = location.timestamp,
                age = Duration.fromMilliseconds(Time.currentTimeMs - location.timestamp),
                accuracy = location.accuracy,
                heading = location.heading,
                position = location.latLng,
            )
        }
        val camera = cameraPosition?.let {
            DeveloperInfoUiState.Camera(
                zoom = it.zoom.toFloat(),
                tilt = it.tilt.toFloat(),
            )
        }
        val tileRequests = DeveloperInfoUiState.TileRequests(
            metrics = requestCountInterceptor.map { it.label }
        )
        val clientMetrics = grpcBlitzerdeClient.metrics
        val connectionMetrics = connectionStatisticsHandler.metrics
        val grpcConnection = DeveloperInfoUiState.GrpcConnection(
            retries = clientMetrics.retryCount,
            countIn = clientMetrics.countIn,
            countOut = clientMetrics.countOut,
            onlineDuration = connectionMetrics.onlineDuration,
            offlineDuration = connectionMetrics.offlineDuration,
            offlineCount = connectionMetrics.offlineCount,
        )
        val sdkInfo = assembleSdkInfo()
        val systemInfo = DeveloperInfoUiState.SystemInfo(
            memoryUsedMb = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0 / 1024.0).toLong(),
            memoryMaxMb = (Runtime.getRuntime().maxMemory() / 1024.0 / 1024.0).toInt(),
        )

        return DeveloperInfoUiState(
            appInfo = appInfo,
            locationInfo = locationInfo,
            camera = camera,
            tileRequests = tileRequests,
            grpcConnection = grpcConnection,
            sdkInfo = sdkInfo,
            systemInfo = systemInfo,
        )
    }

    private fun assembleSdkInfo(): DeveloperInfoUiState.SdkInfo {
        // The safe cast gives null when there is no active warning or when it is not a
        // SegmentResult, and then segmentData is null.
        val segmentMatch = (blitzerdeSdk.warningRepository.activeWarning as? LineAlertWarningFinder.SegmentResult)?.match
        val segmentData = segmentMatch?.let {
            DeveloperInfoUiState.SdkInfo.SegmentData(
                segmentDistance = it.segmentDistance,
                segmentDistanceRating = it.segmentDistanceRating,
                alignment = it.alignment,
                alignmentRating = it.alignmentRating,
                rating = it.rating,
            )
        }
        return DeveloperInfoUiState.SdkInfo(
            warnings = blitzerdeSdk.warningRepository.data.size,
            partitions = blitzerdeSdk.partitionRepository.data.size,
            segmentData = segmentData,
            warningType = blitzerdeSdk.warningRepository.activeWarning?.type?.let { type ->
                when (type) {
                    is Warning.AlertInfo.Type.LineAlert -> DeveloperInfoUiState.SdkInfo.WarningType.LINE
                    is Warning.AlertInfo.Type.PointAlert -> DeveloperInfoUiState.SdkInfo.WarningType.POINT
                }
            }
        )
    }

    /**
     * Called with each camera change. The field is set before the launch so that the rebuild sees
     * the new zoom and tilt without waiting for the next one-second tick.
     */
    fun onCameraMove(cameraPosition: CameraPosition) {
        this.cameraPosition = cameraPosition

        viewModelScope.launch {
            _developerInfoUiState.emit(
                assembleDeveloperInfo()
            )
        }
    }

    /**
     * Each section is built fresh on every rebuild. Only locationInfo, camera and the nested
     * segmentData and warningType can be null.
     */
    data class DeveloperInfoUiState(
        val appInfo: AppInfo,
        val locationInfo: LocationInfo?,
        val camera: Camera?,
        val tileRequests: TileRequests,
        val grpcConnection: GrpcConnection,
        val sdkInfo: SdkInfo,
        val systemInfo: SystemInfo,
    ) {
        data class AppInfo(
            val startTime: Long,
            val uptime: Duration
        )

        data class LocationInfo(
            val provider: String,
            val timestamp: Long,
            val age: Duration,
            val accuracy: Length?,
            val heading: Double?,
            val position: LatLng,
        )

        data class Camera(
            val zoom: Float,
            val tilt: Float
        )

        data class TileRequests(
            val metrics: List<String>
        )

        data class GrpcConnection(
            val retries: Int?,
            val countIn: Long,
            val countOut: Long,
            val onlineDuration: Duration,
            val offlineDuration: Duration,
            val offlineCount: Int,
        )

        data class SdkInfo(
            val warnings: Int,
            val partitions: Int,
            val segmentData: SegmentData?,
            val warningType: WarningType?,
        ) {
            /**
             * Filled only when the active warning is a line segment match. The ratings are copied
             * without change.
             */
            data class SegmentData(
                val segmentDistance: Length,
                val segmentDistanceRating: Float,
                val alignment: Double,
                val alignmentRating: Float,
                val rating: Float
            )

            enum class WarningType {
                POINT,
                LINE,
            }
        }

        /**
         * Both values are whole MiB, truncated, and come from the JVM Runtime figures for the
         * current process.
         */
        data class SystemInfo(
            val memoryUsedMb: Long,
            val memoryMaxMb: Int,
        )
    }
}
