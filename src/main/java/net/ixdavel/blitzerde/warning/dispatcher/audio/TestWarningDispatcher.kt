/*
 * Fires a synthetic fixed-speed-camera warning through both the vibrating dispatcher and the
 * selected audio dispatcher, so output can be checked on demand. The audio path gets a callback
 * that shows a toast naming the device the audio was routed to, or N/A when none is reported. Each
 * call builds a fresh warning with a new random id.
 */
package net.ixdavel.blitzerde.warning.dispatcher.audio

import android.content.Context

import java.util.Random
import java.util.UUID

import javax.inject.Inject

import net.ixdavel.blitzerde.ContextProvider
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.warning.dispatcher.VibratingAudioWarningDispatcher
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

class TestWarningDispatcher @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioWarningDispatcher: SelectedAudioWarningDispatcher,
    private val vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher
) {

    private companion object {
        const val MAX_WARNING_DISTANCE_KM = 1.0
        const val MAX_ALERT_LEVEL = 3
    }

    private val context: Context
        get() = contextProvider.context

    /**
     * Rebuilt on every read with a new UUID and a third argument drawn from 1..3 (nextInt(3) gives
     * 0..2, plus 1). Its position and one-point bounding box are at latitude 52.0, longitude 9.0,
     * and its timestamp is the current time.
     */
    private val randomWarning: Warning
        get() {
            val random = Random()
            return Warning(
                UUID.randomUUID().toString(),
                null,
                random.nextInt(MAX_ALERT_LEVEL) + 1,
                0,
                LatLng(52.0, 9.0),
                null,
                Warning.Type.FixedSpeedCamera(),
                Warning.AlertInfo(
                    listOf(
                        Warning.AlertInfo.Type.LineAlert(
                            emptyList(),
                            Length.ZERO
                        )
                    ),
                    Warning.AlertInfo.BoundingBox(
                        LatLng(52.0, 9.0),
                        LatLng(52.0, 9.0)
                    )
                ),
                emptyList(),
                System.currentTimeMillis()
            )
        }

    fun dispatchTestWarning() {
        val warning = randomWarning
        // The test warning is always reported as exactly 1 km away.
        val distance = Length.fromKilometers(MAX_WARNING_DISTANCE_KM)
        // This value is 0..2, drawn separately from the 1..3 value inside the warning, and the
        // same value goes to both dispatchers.
        val level = Random().nextInt(MAX_ALERT_LEVEL)
        vibratingAudioWarningDispatcher.dispatch(warning, distance, level)
        audioWarningDispatcher.dispatch(
            warning,
            distance,
            level
        ) { routedDevice: String? ->
            BlitzerdeNotification.showToast(
                context.getString(R.string.output_device) +
                        ": " + (routedDevice ?: "N/A") + ' '
            )
        }
    }
}
