/*
 * Builds a diagnostic snapshot once per second and exposes it as a StateFlow of an immutable UI
 * state. The snapshot covers app uptime, the latest location, the map camera, tile request
 * counters, gRPC connection metrics, SDK warning and partition counts, and JVM memory. A loop
 * started in init rebuilds the whole state from scratch on each tick; assembleDeveloperInfo
 * gathers most parts and hands the SDK part to assembleSdkInfo. The camera is the only value
 * pushed in from outside: onCameraMove stores it until the next tick reads it. While the
 * preference gate is off, the state is null.
 */
package net.ixdavel.blitzerde.activity.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mapbox.mapboxsdk.camera.CameraPosition

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.grpc.BaseBlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.ConnectionStatisticsHandler
import net.ixdavel.blitzerde.communication.grpc.TimeStampedException
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.warnings.finder.line.LineAlertWarningFinder
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.time.Time
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.core.units.Timestamp

class DeveloperInfoViewModel(
        private val blitzerdeSdk: BlitzerdeSdk,
        private val baseBlitzerdeClient: BaseBlitzerdeClient,
        private val requestCountInterceptor: List<RequestCountInterceptor>,
        private val startTime: Long,
        private val connectionStatisticsHandler: ConnectionStatisticsHandler
) : ViewModel() {

    private companion object {
        /**
         * Pause between rebuilds, so each refresh comes roughly one second plus assembly time
         * after the last.
         */
        const val UPDATE_RATE_MS = 1000L
    }


    // define the model
    data class DeveloperInfoUiState(
            val appInfo: AppInfo,
            val locationInfo: LocationInfo?,
            val camera: Camera?,
            val tileRequests: TileRequests,
            val grpcConnection: GrpcConnection,
            val sdkInfo: SdkInfo,
            val systemInfo: SystemInfo
    ) {

        data class AppInfo(
                val startTime: Long,
                val uptime: Duration
        )

        /**
         * Accuracy and heading are nullable and are copied from the SDK location unchanged; age is
         * derived when the snapshot is built.
         */
        data class LocationInfo(
                val provider: String,
                val timestamp: Long,
                val age: Duration,
                val accuracy: Length?,
                val heading: Double?,
                val position: LatLng
        )

        data class Camera(
                val zoom: Float,
                val tilt: Float,
        )

        data class TileRequests(
                val metrics: List<String>
        )

        /**
         * Every field is copied from the client or statistics handler metrics at the moment of the
         * tick.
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
                val lastException: TimeStampedException? = null
        )

        data class SdkInfo(
                val warnings: Int,
                val partitions: Int,
                val segmentData: SegmentData?,
                val warningType: WarningType?
        ){
            enum class WarningType {
                POINT, LINE
            }

            /**
             * Filled only while the active warning is a line-alert segment result; the values come
             * straight from its match.
             */
            data class SegmentData(
                    val segmentDistance: Length,
                    val segmentDistanceRating: Float,
                    val alignment: Double,
                    val alignmentRating: Float,
                    val rating: Float
            )
        }

        /**
         * Both values are in whole mebibytes, truncated rather than rounded.
         */
        data class SystemInfo(
                val memoryUsedMb: Long,
                val memoryMaxMb: Int
        )
    }

    /**
     * Seeded synchronously so collectors get a value at once. This runs before cameraPosition is
     * initialized, so the first snapshot has no camera.
     */
    private val _developerInfoUiState: MutableStateFlow<DeveloperInfoUiState?> = MutableStateFlow(assembleDeveloperInfo())
    val developerInfoUiState: StateFlow<DeveloperInfoUiState?> = _developerInfoUiState.asStateFlow()



    init {
        // Runs until viewModelScope is cancelled when the view model is cleared; cancellation
        // takes effect at the suspending delay.
        viewModelScope.launch {
            while (true) {
                // The previous value is ignored. Uptime changes on every tick, so a new value is
                // normally emitted each time.
                _developerInfoUiState.update {
                    assembleDeveloperInfo()
                }
                delay(UPDATE_RATE_MS) // todo: cancel or no?
            }
        }
    }

    private fun assembleDeveloperInfo(): DeveloperInfoUiState? {
        // The gate is re-read on every tick, so toggling the setting shows or hides the panel
        // within about a second.
        return if (PreferenceDelegate.getBoolean(
                        R.string.key_settings_show_gps_accuracy
                )
        ) {
            val appInfo = DeveloperInfoUiState.AppInfo(
                    startTime = startTime,
                    uptime = Duration.fromMilliseconds(Time.currentTimeMs - startTime)
            )
            // With no location fix this is null; age is now minus the fix timestamp.
            val locationInfo = blitzerdeSdk.location?.run {
                DeveloperInfoUiState.LocationInfo(
                        provider = this.provider,
                        timestamp = this.timestamp,
                        age = Duration.fromMilliseconds(Time.currentTimeMs - this.timestamp),
                        accuracy = this.accuracy,
                        heading = this.heading,
                        position = this.latLng
                )
            }
            // Reads the last position stored by onCameraMove; it stays null until the first move.
            // Double values are narrowed to Float.
            val camera = cameraPosition?.run {
                DeveloperInfoUiState.Camera(
                        zoom = this.zoom.toFloat(),
                        tilt = this.tilt.toFloat(),
                )
            }
            val tileRequests = DeveloperInfoUiState.TileRequests(
                    metrics = requestCountInterceptor.map { it.label }
            )
            val grpcConnection = DeveloperInfoUiState.GrpcConnection(
                    countIn = baseBlitzerdeClient.metrics.countIn,
                    countOut = baseBlitzerdeClient.metrics.countOut,
                    onlineDuration = connectionStatisticsHandler.metrics.onlineDuration,
                    offlineDuration = connectionStatisticsHandler.metrics.offlineDuration,
                    offlineCount = connectionStatisticsHandler.metrics.offlineCount,
                    lastDataIn = baseBlitzerdeClient.metrics.lastDataInTimestamp,
                    lastDataOut = baseBlitzerdeClient.metrics.lastDataOutTimestamp,
                    connectionState = baseBlitzerdeClient.metrics.connectionState,
                    lastException = baseBlitzerdeClient.metrics.lastException
            )

            val sdkInfo = assembleSdkInfo()

            // Used memory is total minus free heap, divided to MiB and truncated. Example:
            // 52_428_800 bytes becomes 50, and a max of 268_435_456 becomes 256.
            val systemInfo = DeveloperInfoUiState.SystemInfo(
                    memoryUsedMb = (((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024.0) / 1024.0).toLong(),
                    memoryMaxMb = ((Runtime.getRuntime().maxMemory() / 1024.0) / 1024.0).toInt()
            )

            DeveloperInfoUiState(
                    appInfo,
                    locationInfo,
                    camera,
                    tileRequests,
                    grpcConnection,
                    sdkInfo,
                    systemInfo
            )
        } else null
    }

    private fun assembleSdkInfo(): DeveloperInfoUiState.SdkInfo {
        // The safe cast yields null for any other kind of active warning, which leaves segmentData
        // null.
        val lineAlertSegmentResult = blitzerdeSdk.warningRepository.activeWarning as? LineAlertWarningFinder.SegmentResult
        val match = lineAlertSegmentResult?.match
        // Plain let, not ?.let, so a missing warning reaches the when as null and maps to a null
        // type; the when covers both alert types and null.
        val activeWarningType = blitzerdeSdk.warningRepository.activeWarning?.type.let {
            when(it) {
                is Warning.AlertInfo.Type.LineAlert -> DeveloperInfoUiState.SdkInfo.WarningType.LINE
                is Warning.AlertInfo.Type.PointAlert -> DeveloperInfoUiState.SdkInfo.WarningType.POINT
                null -> null
            }
        }

        // The counts are the current sizes of the repositories' data collections.
        return DeveloperInfoUiState.SdkInfo(
                warnings = blitzerdeSdk.warningRepository.data.size,
                partitions = blitzerdeSdk.partitionRepository.data.size,
                segmentData = match?.let {
                    DeveloperInfoUiState.SdkInfo.SegmentData(
                            match.segmentDistance,
                            match.segmentDistanceRating,
                            match.alignment,
                            match.alignmentRating,
                            match.rating
                    )
                },
                warningType = activeWarningType

        )
    }

    /**
     * Only the latest position is kept; moves between two ticks overwrite each other, and only the
     * last one is shown.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * Meant to be called from the map's camera listener; it only stores the value and causes no
     * immediate refresh.
     */
    fun onCameraMove(cameraPosition: CameraPosition) {
        this.cameraPosition = cameraPosition
    }

}
