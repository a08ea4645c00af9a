/*
 * Speaks a warning through text-to-speech. The warning type selects a string resource, the rounded
 * distance is formatted into that string with the default locale, and the text goes to the audio
 * player at priority 3. Any failure, including a type with no matching string, is logged and
 * reported to analytics instead of propagating, so nothing is spoken for that warning.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import java.util.Locale
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.WarningUtils
import net.ixdavel.blitzerde.warning.WarningHandler
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer

class TextToSpeechWarningDispatcher(
    private val audioPlayer: AudioPlayer,
    private val contextProvider: ContextProvider,
) : WarningHandler.WarningDispatcher {

    /**
     * signalLevel does not affect what is spoken; it appears only in the error report.
     */
    override fun dispatch(warning: Warning, distance: Length, signalLevel: Int) {
        try {
            val warningString = getWarningString(warning.type, distance)
            GMLog.d("Dispatching | $warningString")
            audioPlayer.playTextToSpeech(warningString, priority = 3L)
        } catch (exception: Exception) {
            GMLog.e(exception)
            GMAnalytics.postError(
                exception, mapOf(
                    "warningId" to warning.id,
                    "distanceMeters" to distance.meters().roundToInt(),
                    "signalLevel" to signalLevel.toString()
                )
            )
        }
    }

    private fun getWarningString(type: Warning.Type, distance: Length): String {
        // Several camera and check types share one phrase, and both roadworks types share another.
        // Unlisted types reach the else branch and throw. RoadClosed, for example, is treated as a
        // danger by the raw resource dispatcher but has no branch here, so it is reported as an
        // error instead of spoken.
        val id = when (type) {
            is Warning.Type.FixedSpeedCamera,
            is Warning.Type.CombinedRedLightSpeedCamera,
            is Warning.Type.BusLaneCheck,
            is Warning.Type.EntryCheck,
            is Warning.Type.WeightCheck,
            is Warning.Type.HeightCheck,
            is Warning.Type.OvertakeCheck,
            -> R.string.voice_warning_fixed_speed_camera

            is Warning.Type.MobileSpeedCamera -> R.string.voice_warning_mobile_speed_camera

            is Warning.Type.SemiStationarySpeedCamera -> R.string.voice_warning_semi_stationary_speed_camera

            is Warning.Type.DistanceCheckCamera,
            is Warning.Type.MobileDistanceCheckCamera,
            -> R.string.voice_warning_distance_check

            is Warning.Type.RedLightCamera, is Warning.Type.MobileRedLightCamera -> R.string.voice_warning_red_light_camera

            is Warning.Type.RoadworksShort,
            is Warning.Type.RoadworksPermanent,
            -> R.string.voice_warning_road_works

            is Warning.Type.Accident -> R.string.voice_warning_accident

            is Warning.Type.EndOfTailback -> R.string.voice_warning_end_of_tailback

            is Warning.Type.Obstacle -> R.string.voice_warning_obstacle

            is Warning.Type.Slippery -> R.string.voice_warning_slippery

            is Warning.Type.ObstructedView -> R.string.voice_warning_obstructed_view

            is Warning.Type.SectionControlStart -> R.string.voice_warning_section_control_start

            is Warning.Type.SectionControlEnd -> R.string.voice_warning_section_control_end

            is Warning.Type.TunnelEntry -> R.string.voice_warning_tunnel_entry

            is Warning.Type.BreakdownVehicle -> R.string.voice_warning_breakdown_vehicle

            else -> throw Exception("No resource found for warning type: ${type.javaClass.simpleName}")
        }
        // The resource text must hold a format placeholder that fits the value from
        // WarningUtils.roundDistance; an incompatible conversion makes String.format throw, which
        // ends in the catch in dispatch.
        return String.format(
            Locale.getDefault(),
            contextProvider.context.getString(id),
            WarningUtils.roundDistance(distance)
        )
    }
}
