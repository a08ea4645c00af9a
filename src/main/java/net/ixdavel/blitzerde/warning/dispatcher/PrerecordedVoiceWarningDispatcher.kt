/*
 * Plays a spoken warning built from two raw audio clips: one for the warning type and one for the
 * rounded distance. The clip ids form a file name under targetDirectory. The merged file is built
 * once by AudioUtils on a background dispatcher, reused for later warnings with the same ids, and
 * then played through the AudioPlayer. The target directory is deleted when an instance is
 * constructed, so merged files from earlier runs are not reused. Merge failures are logged and
 * playback failures are posted to analytics, and neither is rethrown.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.ResourceUtils
import net.ixdavel.blitzerde.utils.WarningUtils
import net.ixdavel.blitzerde.warning.WarningHandler
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import net.ixdavel.multiplatform.navigation.ui.audio.utils.AudioUtils

class PrerecordedVoiceWarningDispatcher(private val audioPlayer: AudioPlayer,
                                        private val contextProvider: ContextProvider,
                                        private val targetDirectory: String) : WarningHandler.WarningDispatcher {

    /**
     * The context is fetched from the provider on every access instead of being stored in the
     * instance.
     */
    private val context
        get() = contextProvider.context

    init {
        clearTargetDirectory()
    }

    private fun clearTargetDirectory() {
        val dir = File(targetDirectory)
        if (dir.exists()) {
            if (dir.isDirectory) {
                // listFiles can return null, and that case is logged as 0; the count is for
                // logging only.
                GMLog.d("[" + (dir.listFiles()?.size ?: 0)
                        + "] prerecorded audio files found for deletion")
            }

            // deleteRecursively removes the directory itself as well as its contents; a partial
            // failure returns false and nothing is logged.
            if (dir.deleteRecursively()) {
                GMLog.d("Prerecorded audio files successfully deleted")
            }
        }
    }

    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        // Each call launches on a new main-thread scope, and getMergedAudioFile moves the merge
        // work to Dispatchers.Default.
        MainScope().launch {
            val mergedAudioFile = getMergedAudioFile(context, warning, distance)
            mergedAudioFile?.let {
                try {
                    audioPlayer.playAudioFile(
                            audioFile = Uri.fromFile(it),
                            streamType = 3L
                    )
                } catch (e: Exception) {
                    val error = Exception("Could not play back prerecorded audio warning", e)
                    // The File object itself is passed as the "filename" parameter.
                    val params = mapOf("filename" to it)
                    GMAnalytics.postError(error, params)
                }
            }
        }
    }

    private suspend fun getMergedAudioFile(context: Context, warning: Warning, distance: Length): File? {
        // A type without a voice clip returns null here, so nothing is played for it, even if a
        // distance clip exists.
        val warningAsset = getWarningAsset(warning.type) ?: return null
        // listOfNotNull drops a missing distance clip, so the type clip then plays alone.
        val resourceIds = listOfNotNull(warningAsset, getDistanceAsset(distance))
        val audioFile = generateTargetFile(resourceIds)
        GMLog.d("Target file: [" + audioFile.absoluteFile + "]")

        @Suppress("BlockingMethodInNonBlockingContext")
        if (audioFile.exists()) {
            GMLog.d("File already exists -> Reusing [" + audioFile.absoluteFile + "]")
            return audioFile
        }

        return try {
            // A failed merge is logged and turned into null, and dispatch then skips playback.
            withContext(Dispatchers.Default) {
                AudioUtils.mergeRawAudioFiles(context, audioFile, resourceIds)
            }
        } catch (e: Exception) {
            GMLog.e(e)
            null
        }
    }

    @RawRes
    private fun getWarningAsset(type: Warning.Type?): Int? {
        return when (type) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.BusLaneCheck,
            is Warning.Type.EntryCheck,
            is Warning.Type.WeightCheck,
            is Warning.Type.HeightCheck,
            is Warning.Type.OvertakeCheck -> R.raw.voice_warning_fixed_speed_camera
            is Warning.Type.MobileSpeedCamera -> R.raw.voice_warning_mobile_speed_camera
            is Warning.Type.SemiStationarySpeedCamera -> R.raw.voice_warning_semi_stationary_speed_camera
            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.MobileDistanceCheckCamera -> R.raw.voice_warning_distance_check
            is Warning.Type.RedLightCamera,
            is Warning.Type.MobileRedLightCamera -> R.raw.voice_warning_red_light_camera
            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent -> R.raw.voice_warning_road_works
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
    }

    @RawRes
    private fun getDistanceAsset(warningDistance: Length): Int? {
        // Rounding limits the distances to a set of clip names, for example a rounded value of 500
        // looks up "voice_warning_500m".
        val roundedDistanceMeters = WarningUtils.roundDistance(warningDistance)
        val distanceAssetName = "voice_warning_" + roundedDistanceMeters + "m"
        var distanceAsset: Int? = ResourceUtils.getRawResIdByName(context, distanceAssetName)
        // A resource id of 0 is treated as not found.
        if (distanceAsset == 0) {
            distanceAsset = null
        }
        // A missing distance clip is reported to analytics but is not fatal; the caller then plays
        // the type clip only.
        if (distanceAsset == null) {
            val error = Exception("No prerecorded distance asset found")
            val params = mapOf<String, Any>(
                    "roundedDistanceMeters" to roundedDistanceMeters,
                    "distanceMeters" to warningDistance.toString()
            )
            GMAnalytics.postError(error, params)
        }
        return distanceAsset
    }

    private fun generateTargetFile(resIds: List<Int>): File {
        // The ids are joined with no separator and appended directly to targetDirectory, so ids 10
        // and 20 give targetDirectory + "1020.mp3".
        return File(targetDirectory + resIds.joinToString(separator = "") + ".mp3")
    }
}
