/*
 * Turns a DeveloperInfo snapshot into titled text entries for a debug display. format builds one
 * Entry per section in a fixed order, dropping the camera and active-warning sections when their
 * data is absent. formatAsString then lays those entries out as a text block with a fixed-width
 * title column. Every section formats numbers with Locale.US, so decimals always use a dot. Clock
 * times go through one shared HH:mm:ss formatter in the device's default time zone.
 */
package com.ellavio.blitzerde.shared.feature.info

import android.text.format.DateUtils
import com.ellavio.blitzerde.shared.feature.radio.RadioStreamPlayer
import com.ellavio.blitzerde.shared.feature.thermalinfo.ThermalInfoRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Timestamp

object DeveloperInfoFormatter {

    /**
     * Width of the title column; longer titles are cut, so "Location" shows as "Locat" and
     * "Connection" as "Conne".
     */
    private const val MAX_TITLE_LENGTH = 5
    private val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    /**
     * Each title is padded, then truncated to exactly maxTileLength characters and followed by a
     * space and the first line. Later lines start with that many spaces plus one, so with width 5
     * the camera entry prints "Cam   Zoom:..." and the second App line begins six spaces in.
     */
    fun formatAsString(developerInfo: DeveloperInfo, maxTileLength: Int = MAX_TITLE_LENGTH): String {
        val stringBuilder = StringBuilder()
        format(developerInfo).forEach { entry ->
            stringBuilder
                .append(entry.title.padEnd(maxTileLength).take(maxTileLength))

            // Continuation lines are indented to align with the first line's content
            entry.lines.forEachIndexed { index, line ->
                if (index > 0) stringBuilder.append(" ".repeat(maxTileLength))
                stringBuilder
                    .append(" ")
                    .append(line)
                    .append('\n')
            }
        }

        // Every appended line ends in a newline, so only the final one is stripped to avoid a
        // trailing blank line.
        return stringBuilder.toString().trimEnd('\n')
    }

    /**
     * The order here is the display order. listOfNotNull drops the camera and active-warning
     * sections when they return null, while the other sections always appear with placeholders for
     * missing values.
     */
    fun format(developerInfo: DeveloperInfo): List<Entry> {
        return listOfNotNull(
            getAppSection(developerInfo.appInfo, developerInfo.systemInfo),
            getLocationSection(developerInfo.locationInfo),
            getCameraSection(developerInfo.camera),
            getGrpcSection(developerInfo.grpcConnection),
            getSdkSection(developerInfo.sdkInfo),
            getActiveWarningSection(developerInfo.sdkInfo),
            getMapDataSection(developerInfo),
            getThermalsSection(developerInfo.thermalInfo),
            getPlayerSection(developerInfo.playerInfo)
        )
    }

    private fun getCameraSection(camera: DeveloperInfo.Camera?): Entry? {
        if (camera == null) return null
        // Missing values show as n/a. Zoom and tilt keep one decimal, so 14.26 becomes "14.3", and
        // heading is rounded to whole degrees, so 179.6 gives "180°".
        val zoom = camera.zoom?.let { String.format(Locale.US, "%.1f", it) } ?: "n/a"
        val tilt = camera.tilt?.let { String.format(Locale.US, "%.1f", it) } ?: "n/a"
        val heading = camera.heading?.let { String.format(Locale.US, "%d°", it.roundToInt()) } ?: "n/a"
        return Entry(
            "Cam",
            String.format(Locale.US, "Zoom:%s Tilt:%s Head:%s", zoom, tilt, heading)
        )
    }


    /**
     * The first line holds the start clock time, the uptime in whole minutes (truncated, so 119
     * seconds shows 1min) and the lock-screen flag. The second line holds the CPU percent and the
     * heap used over max in MB.
     */
    private fun getAppSection(appInfo: DeveloperInfo.AppInfo, systemInfo: DeveloperInfo.SystemInfo): Entry {
        return Entry(
            "App", listOf(
                String.format(
                    Locale.US, "%s (%dmin) %s",
                    dateFormat.format(Date(appInfo.startTime)),
                    appInfo.uptime.inWholeMinutes,
                    if (appInfo.lockScreenEnabled) "Lock" else "Unlock"
                ),
                String.format(
                    Locale.US, "Usage:%s Heap:%d/%dMb",
                    "${systemInfo.cpuUsagePercent}%",
                    systemInfo.memoryUsedMb,
                    systemInfo.memoryMaxMb
                )
            )
        )
    }

    /**
     * Always returns an entry, even when locationInfo is null. Fields without an explicit
     * fallback, such as timestamp, provider and coordinates, are then passed as null, and
     * String.format prints them as "null", while age shows "-" and accuracy shows -1.0m. The
     * heading and speed lines show the raw value first and the other value after [F], each rounded
     * to whole units.
     */
    private fun getLocationSection(locationInfo: DeveloperInfo.LocationInfo?): Entry {
        return Entry(
            "Location", listOf(
                String.format(
                    Locale.US, "%s (%ss) | %s",
                    locationInfo?.let { dateFormat.format(Date(it.timestamp)) },
                    locationInfo?.age?.inWholeSeconds ?: "-",
                    locationInfo?.provider
                ),
                String.format(
                    Locale.US, "%.5f, %.5f",
                    locationInfo?.latLng?.latitude,
                    locationInfo?.latLng?.longitude
                ),
                String.format(Locale.US, "Acc:%.1fm", locationInfo?.accuracy?.inMeters ?: -1f),
                String.format(
                    Locale.US, "Head:%s [F]%s",
                    locationInfo?.headingRaw?.roundToInt()?.let { "${it}°" } ?: "n/a",
                    locationInfo?.heading?.roundToInt()?.let { "${it}°" } ?: "n/a"
                ),
                String.format(
                    Locale.US, "Spd:%s [F]%s",
                    locationInfo?.speedRaw?.inKmh?.roundToInt()?.let { "${it}km/h" } ?: "n/a",
                    locationInfo?.speed?.inKmh?.roundToInt()?.let { "${it}km/h" } ?: "n/a"
                )
            )
        )
    }

    /**
     * Builds up to five lines: the state with the active network, then incoming and outgoing
     * counts (down and up arrows) with the last-data clock time and age in seconds. Next come the
     * online and offline durations from DateUtils.formatElapsedTime, where 3725 seconds prints
     * 1:02:05, with the offline count. The last line appears only when an exception was recorded.
     * Timestamps become millisecond Longs, which DateFormat.format accepts as epoch time.
     */
    private fun getGrpcSection(grpcConnection: DeveloperInfo.GrpcConnection): Entry {
        return Entry(
            "Connection", listOfNotNull(
                String.format(
                    Locale.US, "%s (%s)",
                    grpcConnection.connectionState ?: "n/a",
                    grpcConnection.activeNetwork ?: "n/a"
                ),
                String.format(
                    Locale.US, "\u2193%d %s (%ss)",
                    grpcConnection.countIn,
                    grpcConnection.lastDataIn?.let { dateFormat.format(it.toDuration().inWholeMilliseconds) } ?: "no data yet",
                    grpcConnection.lastDataIn?.let { Timestamp.now().delta(it).inWholeSeconds } ?: "-"
                ),
                String.format(
                    Locale.US, "\u2191%d %s (%ss)",
                    grpcConnection.countOut,
                    grpcConnection.lastDataOut?.let { dateFormat.format((it.toDuration().inWholeMilliseconds)) } ?: "no data yet",
                    grpcConnection.lastDataOut?.let { Timestamp.now().delta(it).inWholeSeconds } ?: "-"
                ),
                String.format(
                    Locale.US, "\u2299%s \u2297%s (%d)",
                    DateUtils.formatElapsedTime(grpcConnection.onlineDuration.inWholeSeconds),
                    DateUtils.formatElapsedTime(grpcConnection.offlineDuration.inWholeSeconds),
                    grpcConnection.offlineCount
                ),
                grpcConnection.lastException?.let {
                    // The format string carries its own newline, so the exception text sits on a
                    // separate line without the continuation indent. When the message is null, the
                    // exception's simple class name is shown.
                    String.format(
                        Locale.US, "%s (%ss)\n%s",
                        dateFormat.format(Date(it.timestamp.toDuration().inWholeMilliseconds)),
                        it.timestamp.delta(Timestamp.now()).inWholeSeconds,
                        it.message ?: it.javaClass.simpleName
                    )
                }
            )
        )
    }

    /**
     * A single line with the warning count after W and the partition count after P.
     */
    private fun getSdkSection(sdkInfo: DeveloperInfo.SdkInfo): Entry {
        return Entry("SDK", String.format(Locale.US, "W:%d P:%d", sdkInfo.warnings, sdkInfo.partitions))
    }

    private fun getActiveWarningSection(sdkInfo: DeveloperInfo.SdkInfo): Entry? {
        // The whole section is skipped without segment data, even if a warning id or type is set.
        // Rating keeps two decimals, so 0.876 becomes 0.88, while distance and alignment are
        // rounded to whole metres and degrees.
        val segmentData = sdkInfo.segmentData ?: return null
        return Entry(
            "Warning", listOf(
                "Id: ${sdkInfo.warningId ?: "n/a"}",
                "Type: ${sdkInfo.warningType?.name ?: "n/a"}",
                String.format(
                    Locale.US, "Seg:%s Align:%s Rate:%s",
                    "${segmentData.segmentDistance.inMeters.roundToInt()}m",
                    "${segmentData.alignment.roundToInt()}°",
                    String.format(Locale.US, "%.2f", segmentData.rating)
                )
            )
        )
    }

    /**
     * Tile request metrics are joined by spaces on the first line. The speed limit is truncated
     * rather than rounded, so 49.9 km/h shows 49km/h, and the road class prints as its name with
     * its value in brackets.
     */
    private fun getMapDataSection(developerInfo: DeveloperInfo): Entry {
        return Entry(
            "Map", listOf(
                developerInfo.tileRequests.metrics.joinToString(" "),
                String.format(
                    Locale.US, "SpdLmt:%s, Road:%s",
                    developerInfo.speedLimit?.inKmh?.toInt()?.let { "${it}km/h" } ?: "n/a",
                    developerInfo.roadClass?.let { "${it.name}(${it.value})" } ?: "n/a"
                )
            )
        )
    }

    /**
     * Battery temperature is optional and falls back to n/a; the thermal status is shown by its
     * enum name.
     */
    private fun getThermalsSection(thermalInfo: ThermalInfoRepository.ThermalInfo): Entry {
        return Entry(
            "Thermals",
            String.format(
                Locale.US, "Batt:%s, State:%s",
                thermalInfo.batteryTempCelsius?.let { "${it}°C" } ?: "n/a",
                thermalInfo.thermalStatus.name
            )
        )
    }

    /**
     * The track title becomes a second line only when it is non-null; the buffered duration shows
     * in whole seconds or as n/a.
     */
    private fun getPlayerSection(playerInfo: RadioStreamPlayer.PlayerInfo): Entry {
        return Entry(
            "Stream", listOfNotNull(
                String.format(
                    Locale.US, "%s, Buffer:%s",
                    playerInfo.playerState.name,
                    playerInfo.bufferedDuration?.let { "${it.inWholeSeconds}s" } ?: "n/a",
                ),
                playerInfo.trackInfo?.title
            )
        )
    }
}
