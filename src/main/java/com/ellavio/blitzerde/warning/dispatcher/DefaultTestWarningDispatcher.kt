/*
 * Builds a made-up fixed speed camera warning and plays it through the vibration dispatcher and
 * then the audio dispatcher, so a user can try out the warning output. The audio dispatcher's
 * callback reports the output device it picked, and this class shows that device in a toast.
 */
package com.ellavio.blitzerde.warning.dispatcher

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import javax.inject.Inject
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length
import java.util.Random
import java.util.UUID

class DefaultTestWarningDispatcher @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioWarningDispatcher: SelectedAudioWarningDispatcher,
    private val vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher
) : TestWarningDispatcher {

    private val context: Context
        get() = contextProvider.context

    /**
     * Each call gives a new random id and a current timestamp. The alert level is nextInt(3) + 1,
     * so it falls in 1..3. The location is fixed at (52.0, 9.0), with a bounding box of zero size,
     * one empty line zone and a zone speed of 0.
     */
    private fun getRandomWarning(): Warning {
        val random = Random()
        return Warning(
            id = UUID.randomUUID().toString(),
            alertLevel = random.nextInt(MAX_ALERT_LEVEL) + 1,
            zoneKmh = 0,
            type = Warning.Type.FixedSpeedCamera(),
            location = LatLng(52.0, 9.0),
            info = Warning.AlertInfo(
                zones = listOf(Warning.AlertInfo.Type.LineAlert(emptyList(), Length.ZERO)),
                boundingBox = Warning.AlertInfo.BoundingBox(LatLng(52.0, 9.0), LatLng(52.0, 9.0))
            ),
            labels = emptyList(),
            timestamp = System.currentTimeMillis()
        )
    }

    /**
     * Vibration is dispatched before audio. The distance is always 1 km, and nextInt(3) gives a
     * signal strength in 0..2.
     */
    override fun dispatchTestWarning() {
        val warning = getRandomWarning()
        val distance = Length.fromKilometers(MAX_WARNING_DISTANCE_KM)
        val signalStrength = Random().nextInt(3)
        vibratingAudioWarningDispatcher.dispatch(warning, distance, signalStrength)
        // The callback may receive a null output device, which the toast shows as "N/A".
        audioWarningDispatcher.dispatch(warning, distance, signalStrength) { audioOutput ->
            BlitzerdeNotification.showToast("${context.getString(R.string.output_device)}: ${audioOutput ?: "N/A"} ")
        }
    }

    private companion object {
        const val MAX_ALERT_LEVEL = 3
        const val MAX_WARNING_DISTANCE_KM = 1.0
    }
}
