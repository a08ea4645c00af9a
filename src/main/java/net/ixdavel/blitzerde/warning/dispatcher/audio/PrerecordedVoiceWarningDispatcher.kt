/*
 * Plays a spoken warning made by joining a prerecorded clip for the warning type with a clip for
 * the rounded distance, cached as an mp3 file in targetDirectory. Construction deletes that
 * directory, which clears merges left by an earlier instance. dispatch starts a coroutine on the
 * main thread and gets the merged file, either by reusing an existing one or by merging on
 * Dispatchers.Default. It then passes the file's URI to the audio player, whose callback forwards
 * the routed device name. A merge that throws yields null and nothing is played, while a playback
 * error is logged and reported to analytics.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio

import android.content.Context
import android.net.Uri

import androidx.annotation.RawRes

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.roundDefault
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.core.common.warning.AudioWarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.utils.AudioUtils

class PrerecordedVoiceWarningDispatcher(
    private val audioPlayer: AudioPlayer,
    private val contextProvider: ContextProvider,
    private val targetDirectory: String,
) : AudioWarningDispatcher() {


    /**
     * Asks the provider on every access instead of holding a Context, so each merge and resource
     * lookup uses whatever the provider returns at that moment.
     */
    private val context: Context
        get() {
            return contextProvider.getContext()
        }

    init {
        // Runs before any dispatch. If deletion fails, leftover files can still be picked up by
        // the existence check in getMergedAudioFile.
        clearTargetDirectory()
    }

    private fun clearTargetDirectory() {
        val directory = File(targetDirectory)
        if (directory.exists()) {
            if (directory.isDirectory) {
                // listFiles counts only direct children, and its null result is logged as zero.
                GMLog.d("[${directory.listFiles()?.size ?: 0}] prerecorded audio files found for deletion")
            }
            // deleteRecursively removes the directory itself as well as its contents; a false
            // result means some part remained, and that case is not logged.
            val isDeleted = directory.deleteRecursively()
            if (isDeleted) {
                GMLog.d("Prerecorded audio files successfully deleted")
            }
        }
    }

    override fun dispatch(
        warning: Warning,
        distance: Length,
        signalLevel: Int,
        onDispatchedToDevice: (String) -> Unit
    ) {
        // Each call launches its own coroutine on the main thread, and only the merge step inside
        // getMergedAudioFile leaves that thread.
        MainScope().launch {
            getMergedAudioFile(context, warning, distance)?.let { mergedAudioFile ->
                try {
                    GMLog.i(
                        TAG,
                        "Dispatching alert for [${warning.getLoggingLabel()}]"
                    )
                    audioPlayer.playAudioFile(
                        uri = Uri.fromFile(mergedAudioFile),
                        priority = 3L,
                        callback = object : AudioWarningDispatcher.Callback() {
                            override fun onDone(routedDevice: String) {
                                onDispatchedToDevice(routedDevice)
                            }
                        }
                    )
                } catch (exception: Exception) {
                    GMLog.e(exception)
                    // Wraps the cause with a fixed message and attaches the file that failed, so
                    // the report shows which merge could not be played.
                    GMAnalytics.postError(
                        exception = Exception("Could not play back prerecorded audio warning", exception),
                        info = mapOf("filename" to mergedAudioFile)
                    )
                }
            }
        }
    }

    // Merged files are named after their resource ids, so an existing file is reused
    private suspend fun getMergedAudioFile(context: Context, warning: Warning, distance: Length): File? {
        // An unmapped or null type returns null here, so dispatch plays nothing for it.
        val warningAsset = getWarningAsset(warning.type) ?: return null
        val distanceAsset = getDistanceAsset(distance)
        // A missing distance clip is dropped by listOfNotNull, so the warning plays on its own,
        // e.g. assets = [warningId].
        val assets = listOfNotNull(warningAsset, distanceAsset)

        // The same warning and distance always give the same file name, which lets the existence
        // check below act as a cache.
        val targetFile = generateTargetFile(assets)
        GMLog.d("Target file: [${targetFile.absoluteFile}]")

        return if (targetFile.exists()) {
            GMLog.d("File already exists -> Reusing [${targetFile.absoluteFile}]")
            targetFile
        } else {
            try {
                // Merging is moved off the main thread, and any exception it throws becomes a null
                // result.
                withContext(Dispatchers.Default) {
                    AudioUtils.mergeRawAudioFiles(context, targetFile, assets)
                }
            } catch (exception: Exception) {
                GMLog.e(exception)
                null
            }
        }
    }

    @RawRes
    private fun getWarningAsset(warningType: Warning.Type?): Int? =
        when (warningType) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.BusLaneCheck,
            is Warning.Type.EntryCheck,
            is Warning.Type.WeightCheck,
            is Warning.Type.HeightCheck,
            is Warning.Type.OvertakeCheck -> net.ixdavel.blitzerde.R.raw.voice_warning_fixed_speed_camera
            is Warning.Type.MobileSpeedCamera -> net.ixdavel.blitzerde.R.raw.voice_warning_mobile_speed_camera
            is Warning.Type.SemiStationarySpeedCamera -> net.ixdavel.blitzerde.R.raw.voice_warning_semi_stationary_speed_camera
            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.MobileDistanceCheckCamera -> net.ixdavel.blitzerde.R.raw.voice_warning_distance_check
            is Warning.Type.RedLightCamera,
            is Warning.Type.MobileRedLightCamera -> net.ixdavel.blitzerde.R.raw.voice_warning_red_light_camera
            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent -> net.ixdavel.blitzerde.R.raw.voice_warning_road_works
            is Warning.Type.Accident -> net.ixdavel.blitzerde.R.raw.voice_warning_accident
            is Warning.Type.EndOfTailback -> net.ixdavel.blitzerde.R.raw.voice_warning_end_of_tailback
            is Warning.Type.Obstacle -> net.ixdavel.blitzerde.R.raw.voice_warning_obstacle
            is Warning.Type.Slippery -> net.ixdavel.blitzerde.R.raw.voice_warning_slippery
            is Warning.Type.ObstructedView -> net.ixdavel.blitzerde.R.raw.voice_warning_obstructed_view
            is Warning.Type.SectionControlStart -> net.ixdavel.blitzerde.R.raw.voice_warning_section_control_start
            is Warning.Type.SectionControlEnd -> net.ixdavel.blitzerde.R.raw.voice_warning_section_control_end
            is Warning.Type.TunnelEntry -> net.ixdavel.blitzerde.R.raw.voice_warning_tunnel_entry
            is Warning.Type.BreakdownVehicle -> net.ixdavel.blitzerde.R.raw.voice_warning_breakdown_vehicle
            else -> null
        }

    @RawRes
    private fun getDistanceAsset(distance: Length): Int? {
        // The name depends only on the rounded value, so every distance that rounds to, for
        // example, 300 looks up "voice_warning_300m".
        val roundedDistance = distance.roundDefault()
        val roundedDistanceResourceName = "voice_warning_${roundedDistance}m"
        // A lookup result of 0 is turned into null, so the caller sees one "not found" value.
        val distanceResourceId = ResourceUtils.getRawResIdByName(context, roundedDistanceResourceName).takeIf { it != 0 }
        if (distanceResourceId == null) {
            // The error is only reported; the null still goes back, and the warning plays without
            // a distance clip.
            GMAnalytics.postError(
                exception = Exception("No prerecorded distance asset found"),
                info = mapOf(
                    "roundedDistanceMeters" to roundedDistance,
                    "distanceMeters" to distance.toString()
                )
            )
        }
        return distanceResourceId
    }

    private fun generateTargetFile(@RawRes resIds: List<Int>): File {
        val joinedResIds = resIds.joinToString(separator = "")
        // Ids are joined with no separator, and targetDirectory is joined with no path separator
        // either, so it must end with one for the file to land inside it. For example, ids
        // 2131755010 and 2131755020 give "21317550102131755020.mp3".
        return File("$targetDirectory$joinedResIds.mp3")
    }

    private companion object {
        const val TAG = "PrerecordedVoiceWarningDispatcher"
    }
}
