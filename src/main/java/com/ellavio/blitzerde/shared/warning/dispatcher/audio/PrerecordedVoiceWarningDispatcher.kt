/*
 * Plays spoken warnings built from prerecorded raw clips. dispatch launches a coroutine on the
 * main thread, and getMergedAudioFile picks a clip for the warning type plus, when one exists, a
 * clip for the rounded distance. The clips are merged off the main thread into an MP3 in
 * targetDirectory, which the AudioPlayer then plays. Merged files are named after their clip ids,
 * so a later warning with the same clips reuses the file, and the directory is wiped once at
 * construction.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher.audio

import android.content.Context
import android.content.res.Resources
import android.net.Uri

import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.ResourcesProvider
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.audio.utils.AudioUtils
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.ResourceUtils
import com.ellavio.blitzerde.shared.utils.roundDefault
import com.ellavio.blitzerde.shared.warning.AudioWarningDispatcher

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.getLoggingLabel

class PrerecordedVoiceWarningDispatcher(
    private val context: Context,
    private val resourcesProvider: ResourcesProvider,
    private val audioPlayer: AudioPlayer,
    private val targetDirectory: String,
) : AudioWarningDispatcher() {

    /**
     * Runs at construction, so merged files left by an earlier instance are not picked up by the
     * reuse check in getMergedAudioFile.
     */
    init {
        // Delete all previously prerecorded audio files
        clearTargetDirectory()
    }

    /**
     * There is no backing field: every access asks resourcesProvider again, so merges and name
     * lookups use whatever Resources it returns at that moment.
     */
    @Suppress("KotlinConstantConditions")
    private val resources: Resources
        get() = resourcesProvider.resources

    private fun clearTargetDirectory() {
        File(targetDirectory).apply {
            if (exists()) {
                if (isDirectory) {
                    AppLogger.d { "[${listFiles()?.size ?: 0}] prerecorded audio files found for deletion" }
                }
                // deleteRecursively also removes the directory itself, and returns false if any
                // entry could not be removed; in that case nothing is logged.
                if (deleteRecursively()) {
                    AppLogger.d { "Prerecorded audio files successfully deleted" }
                }
            }
        }
    }

    /**
     * Returns at once, and the merge and playback happen later in a coroutine. If no file can be
     * produced, or playAudioFile throws, onPlaybackDone is not called here, so a caller waiting on
     * it gets no result for that warning.
     */
    override fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
        audioConfig: AudioConfig?,
        onPlaybackDone: (PlaybackResult) -> Unit,
    ) {
        // Launch coroutine; merging itself runs on the default dispatcher
        MainScope().launch {
            // MainScope runs on the main dispatcher, and withContext switches back after merging,
            // so playAudioFile is called on the main thread.
            getMergedAudioFile(resources, warning, distance)
                ?.let { targetFile ->
                    try {
                        AppLogger.i(TAG) { "Dispatching alert for [${warning.getLoggingLabel()}]" }
                        audioPlayer.playAudioFile(
                            Uri.fromFile(targetFile), audioConfig,
                            onDone = onPlaybackDone,
                        )
                    } catch (e: Exception) {
                        AppLogger.e(e)
                        // Only playback failures reach analytics; a failed merge is just logged.
                        AppAnalytics.postError(
                            Exception("Could not play back prerecorded audio warning", e),
                            mapOf("filename" to targetFile)
                        )
                    }
                }
        }
    }

    /**
     * Resolves the clip ids, then either returns the cached file for that id combination or merges
     * the clips into it; null means the warning stays silent.
     */
    private suspend fun getMergedAudioFile(
        resources: Resources,
        warning: Warning,
        distance: Length,
    ): File? {

        val warningAsset =
            getWarningAsset(warning.type) ?: return null // If there's no warning asset, alert has to be skipped

        val assets =
            listOfNotNull(warningAsset, getDistanceAsset(distance)) // Ok if distance asset is null, since we can still play the warning alone

        // The list order, with the warning clip first, fixes both the file name and the order
        // handed to the merge. For example, ids 12 and 345 give <targetDirectory>12345.mp3, and
        // with no distance clip the name is <targetDirectory>12.mp3, with the directory string
        // prefixed as given.
        val targetFile = generateTargetFile(assets)
        AppLogger.d { "Target file: [${targetFile.absoluteFile}]" }

        // The same type clip and rounded distance always yield the same name, so the merge is
        // skipped.
        if (targetFile.exists()) {
            AppLogger.d { "File already exists -> Reusing [${targetFile.absoluteFile}]" }
            return targetFile
        }

        return try {
            // Any exception from the merge is caught below and becomes null.
            withContext(Dispatchers.Default) {
                AudioUtils.mergeRawAudioFiles(resources, targetFile, assets)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            null
        }
    }

    /**
     * Several types share one clip; for example, every fixed check maps to the fixed speed camera
     * clip. Unlisted types such as RoadClosed fall to else and return null, so this dispatcher
     * gives them no voice warning.
     */
    private fun getWarningAsset(warningType: Warning.Type): Int? =
        when (warningType) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.BusLaneCheck,
            is Warning.Type.EntryCheck,
            is Warning.Type.WeightCheck,
            is Warning.Type.HeightCheck,
            is Warning.Type.OvertakeCheck,
                -> R.raw.voice_warning_fixed_speed_camera
            is Warning.Type.MobileSpeedCamera -> R.raw.voice_warning_mobile_speed_camera
            is Warning.Type.SemiStationarySpeedCamera -> R.raw.voice_warning_semi_stationary_speed_camera
            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.MobileDistanceCheckCamera,
                -> R.raw.voice_warning_distance_check
            is Warning.Type.RedLightCamera,
            is Warning.Type.MobileRedLightCamera,
                -> R.raw.voice_warning_red_light_camera
            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent,
                -> R.raw.voice_warning_road_works
            is Warning.Type.Accident -> R.raw.voice_warning_accident
            is Warning.Type.EndOfTailback -> R.raw.voice_warning_end_of_tailback
            is Warning.Type.Obstacle -> R.raw.voice_warning_obstacle
            is Warning.Type.Slippery -> R.raw.voice_warning_slippery
            is Warning.Type.ObstructedView -> R.raw.voice_warning_obstructed_view
            is Warning.Type.SectionControlStart -> R.raw.voice_warning_section_control_start
            is Warning.Type.SectionControlEnd -> R.raw.voice_warning_section_control_end
            is Warning.Type.TunnelEntry -> R.raw.voice_warning_tunnel_entry
            is Warning.Type.BreakdownVehicle -> R.raw.voice_warning_breakdown_vehicle
            else -> null
        }

    /**
     * The resource name is built from the rounded metre value, so 500 becomes voice_warning_500m.
     * A distance whose rounded value has no such clip gets no distance part.
     */
    private fun getDistanceAsset(distance: Length): Int? =
        distance.roundDefault()
            .let { roundedDistanceMeters ->
                val resourceName = "voice_warning_${roundedDistanceMeters}m"
                // A result of 0 is treated as no such resource. null.also reports the missing clip
                // to analytics and still yields null, so the warning plays alone.
                ResourceUtils.getRawResIdByName(context, resources, resourceName)
                    .takeIf { it != 0 }
                    ?: null.also {
                        AppAnalytics.postError(
                            Exception("No prerecorded distance asset found"),
                            mapOf(
                                "roundedDistanceMeters" to roundedDistanceMeters,
                                "distanceMeters" to distance.toString()
                            ),
                        )
                    }
            }

    /**
     * Joins resource ids into a unique file name
     */
    private fun generateTargetFile(resIds: List<Int>): File =
        File(
            "${targetDirectory}${resIds.joinToString("") { id -> id.toString() }}.mp3"
        )

    private companion object {
        const val TAG = "PrerecordedVoiceWarningDispatcher"
    }
}
