/*
 * Builds a localized spoken sentence for a warning and plays it through the audio player's
 * text-to-speech with a timeout of 3. The warning type selects a string resource, and the distance
 * is filled into that text. When playback finishes, the routed device name is passed back to the
 * caller. Any exception thrown while building the text or starting playback is caught here,
 * logged, and reported to analytics with the warning id, the distance and the signal level, so it
 * never reaches the caller.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio

import androidx.annotation.StringRes
import java.util.Locale
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.roundDefault
import net.ixdavel.blitzerde.core.common.warning.AudioWarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.ui.audio.player.AudioPlayer
import kotlin.math.roundToInt

/**
 * This dispatcher uses a text to speech engine to create a fitting audio message.
 */
class TextToSpeechWarningDispatcher(
        private val audioPlayer: AudioPlayer,
        private val contextProvider: ContextProvider
) : AudioWarningDispatcher() {

    override fun dispatch(
            warning: Warning,
            distance: Length,
            signalLevel: Int,
            onDispatchedToDevice: (String) -> Unit
    ) {
        GMLog.i(TAG, "Dispatching alert for [${warning.loggingLabel}]")
        // The try block covers both building the string and the playback call, so a warning type
        // with no mapping ends in the catch block instead of in the caller.
        try {
            val warningString = getWarningString(warning.type, distance)
            GMLog.d("Dispatching | $warningString")
            audioPlayer.playTextToSpeech(
                    warningString,
                    timeout = 3L,
                    callback = object : Callback() {
                        // This is the only place the caller's callback is invoked; the exception
                        // path below never calls it.
                        override fun onDone(routedDevice: String) {
                            onDispatchedToDevice(routedDevice)
                        }
                    }
            )
        } catch (e: Exception) {
            GMLog.e(e)
            // The distance is sent rounded to whole meters, for example 249.6 m becomes 250, and
            // the signal level is sent as text.
            GMAnalytics.postError(
                    e,
                    mapOf(
                            "warningId" to warning.id,
                            "distanceMeters" to distance.meters().roundToInt(),
                            "signalLevel" to signalLevel.toString()
                    )
            )
        }
    }

    @Throws(Exception::class)
    private fun getWarningString(type: Warning.Type, distance: Length): String {
        // Several types share one phrase. For example, bus lane, entry, weight, height and
        // overtake checks all use the fixed speed camera message. Any type not listed throws, and
        // dispatch catches that, so such warnings are not spoken.
        @StringRes val resourceString =
                when (type) {
                    is Warning.Type.FixedSpeedCamera,
                    is Warning.Type.CombinedRedLightSpeedCamera,
                    is Warning.Type.BusLaneCheck,
                    is Warning.Type.EntryCheck,
                    is Warning.Type.WeightCheck,
                    is Warning.Type.HeightCheck,
                    is Warning.Type.OvertakeCheck ->
                        R.string.voice_warning_fixed_speed_camera
                    is Warning.Type.MobileSpeedCamera ->
                        R.string.voice_warning_mobile_speed_camera
                    is Warning.Type.SemiStationarySpeedCamera ->
                        R.string.voice_warning_semi_stationary_speed_camera
                    is Warning.Type.DistanceCheckCamera,
                    is Warning.Type.MobileDistanceCheckCamera ->
                        R.string.voice_warning_distance_check
                    is Warning.Type.RedLightCamera,
                    is Warning.Type.MobileRedLightCamera ->
                        R.string.voice_warning_red_light_camera
                    is Warning.Type.RoadworksShort,
                    is Warning.Type.RoadworksPermanent ->
                        R.string.voice_warning_road_works
                    is Warning.Type.Accident ->
                        R.string.voice_warning_accident
                    is Warning.Type.EndOfTailback ->
                        R.string.voice_warning_end_of_tailback
                    is Warning.Type.Obstacle ->
                        R.string.voice_warning_obstacle
                    is Warning.Type.Slippery ->
                        R.string.voice_warning_slippery
                    is Warning.Type.ObstructedView ->
                        R.string.voice_warning_obstructed_view
                    is Warning.Type.SectionControlStart ->
                        R.string.voice_warning_section_control_start
                    is Warning.Type.SectionControlEnd ->
                        R.string.voice_warning_section_control_end
                    is Warning.Type.TunnelEntry ->
                        R.string.voice_warning_tunnel_entry
                    is Warning.Type.BreakdownVehicle ->
                        R.string.voice_warning_breakdown_vehicle
                    else -> throw Exception("No resource found for warning type: ${type.javaClass.simpleName}")
                }
        // The resource text is used as the format pattern, with the value from roundDefault as its
        // only argument, formatted in the device's default locale.
        return String.format(
                Locale.getDefault(),
                contextProvider.context.getString(resourceString),
                distance.roundDefault()
        )
    }

    private companion object {
        /**
         * This tag is used only for the info log in dispatch; the debug and error logs here are
         * written without it.
         */
        private const val TAG = "TextToSpeechWarningDispatcher"
    }
}
