/*
 * Speaks a warning aloud by mapping its type to a voice string resource and formatting the rounded
 * distance into it. The resulting text goes to AudioPlayer's text-to-speech along with the
 * caller's audio config and completion callback. The string is read through the injected localized
 * context. A single shared instance serves all callers. If the lookup, the formatting or the start
 * of playback throws, the error is logged and reported to analytics instead of propagating. On
 * that path onPlaybackDone is not invoked here.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher.audio

import android.content.Context
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.analytics.AppAnalytics
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.AudioPlayer
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.utils.roundDefault
import com.ellavio.blitzerde.shared.warning.AudioWarningDispatcher
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.utils.loggingLabel

@Singleton
class TextToSpeechWarningDispatcher @Inject constructor(
    @LocalizedContext private val context: Context,
    private val audioPlayer: AudioPlayer
) : AudioWarningDispatcher() {

    /**
     * alertLevel plays no part in the spoken text. It only appears in the analytics error report.
     */
    override fun dispatch(
        warning: Warning,
        distance: Length,
        alertLevel: Int,
        audioConfig: AudioConfig?,
        onPlaybackDone: (PlaybackResult) -> Unit
    ) {
        AppLogger.i(TAG) { "Dispatching alert for [${warning.loggingLabel}]" }

        // Unsupported warning types throw inside getWarningString, so the try block covers them as
        // well as the playback call.
        try {
            val ttsString = getWarningString(warning.type, distance)
            AppLogger.d { "Dispatching | $ttsString" }
            audioPlayer.playTextToSpeech(
                text = ttsString,
                audioConfig = audioConfig,
                onDone = onPlaybackDone
            )
        } catch (exception: Exception) {
            AppLogger.e(exception)
            // The report tags the error with the warning id, the distance rounded to whole meters
            // (for example 149.6 m becomes 150), and the alert level as a string.
            AppAnalytics.postError(
                exception,
                mapOf(
                    "warningId" to warning.id,
                    "distanceMeters" to distance.inMeters.roundToInt(),
                    "signalLevel" to alertLevel.toString()
                )
            )
        }
    }

    /**
     * Several enforcement check types share the fixed speed camera phrase. Any type not listed
     * reaches the else branch and throws, which dispatch catches.
     */
    private fun getWarningString(type: Warning.Type, distance: Length) = when (type) {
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

        else ->
            throw Exception("No resource found for warning type: ${type::class.java.simpleName}")
    }.let {
        // Each resource is used as a format string whose single argument is the rounded distance.
        // The text itself comes from the localized context, while Locale.getDefault() governs only
        // how the argument is formatted.
        String.format(
            Locale.getDefault(),
            context.getString(it),
            distance.roundDefault()
        )
    }

    private companion object {
        const val TAG = "TextToSpeechWarningDispatcher"
    }
}
