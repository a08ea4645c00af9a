/*
 * Creates a randomised fixed-speed-camera warning on demand and sends it to the vibrating
 * dispatcher and the selected audio dispatcher. It calls these two directly, so the notification
 * dispatcher and the sound preferences checked by CombinedAudioWarningDispatcher are left out. The
 * audio dispatcher receives a callback that shows a toast with the output-device label and the id
 * it passes in. Every call makes a new id, alert level and signal level.
 */
package net.ixdavel.blitzerde.warning.dispatcher

import android.content.Context

import java.util.Random
import java.util.UUID

import javax.inject.Inject

import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.warning.dispatcher.TestWarningDispatcher
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.blitzerde.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.core.units.Length

class DefaultTestWarningDispatcher @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioWarningDispatcher: SelectedAudioWarningDispatcher,
    private val vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher
) : TestWarningDispatcher {

    /**
     * Read through the provider at each use, so the toast uses whatever context the provider
     * currently holds.
     */
    private val context: Context
        get() = contextProvider.context

    /**
     * nextInt(3) + 1 gives an alert level from 1 to 3. The id is a fresh UUID, so each test
     * warning differs from earlier ones. The coordinate and bounding box are fixed at (52.0, 9.0),
     * the line alert is empty with zero length, and the speed limit is 0.
     */
    private fun getRandomWarning(): Warning {
        val random = Random()
        val warningId = UUID.randomUUID().toString()
        val alertLevel = random.nextInt(MAX_ALERT_LEVEL) + 1
        return Warning(id = warningId,
            alertLevel = alertLevel,
            speedLimit = 0,
            coordinate = LatLng(52.0, 9.0),
            type = Warning.Type.FixedSpeedCamera(),
            alertInfo = Warning.AlertInfo(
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
            receptionTypes = emptyList(),
            timestamp = System.currentTimeMillis())
    }

    override fun dispatchTestWarning() {
        val warning = getRandomWarning()
        // Every test warning is sent at a distance of 1 km.
        val distance = Length.fromKilometers(MAX_WARNING_DISTANCE_KM)
        // nextInt(3) gives a signal level from 0 to 2, while the alert level above ranges from 1
        // to 3.
        val signalLevel = Random().nextInt(MAX_ALERT_LEVEL)
        vibratingAudioWarningDispatcher.dispatch(warning, distance, signalLevel)
        audioWarningDispatcher.dispatch(
            warning,
            distance,
            signalLevel
        ) { id -> BlitzerdeNotification.showToast(context.getString(R.string.output_device) + ": " + (id ?: "N/A") + " ") }
    }

    private companion object {
        const val MAX_WARNING_DISTANCE_KM = 1.0
        const val MAX_ALERT_LEVEL = 3
    }
}
