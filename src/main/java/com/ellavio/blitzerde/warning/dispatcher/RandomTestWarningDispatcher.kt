/*
 * Sends a made-up fixed speed camera warning through both the vibrating dispatcher and the
 * selected audio dispatcher, so that warning output can be tried out. Each call builds a new
 * warning with a random alert level and a random distance. The audio dispatcher's callback then
 * reports the output device as a toast and to the caller's callback, with "Unknown" used when the
 * device is null.
 */
package com.ellavio.blitzerde.warning.dispatcher

import android.content.Context
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.shared.ContextProvider
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.utils.showToast
import com.ellavio.blitzerde.shared.warning.dispatcher.TestWarningDispatcher
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import java.util.Random
import java.util.UUID
import javax.inject.Inject
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import net.ixdavel.blitzerde.model.Warning.AlertInfo

class RandomTestWarningDispatcher @Inject constructor(
    private val contextProvider: ContextProvider,
    private val audioWarningDispatcher: SelectedAudioWarningDispatcher,
    private val vibratingAudioWarningDispatcher: VibratingAudioWarningDispatcher
) : TestWarningDispatcher {


    private companion object {
        const val MAX_ALERT_LEVEL = 3

        const val MAX_WARNING_DISTANCE_METERS = 1000
    }

    private val context: Context
        get() = contextProvider.context

    private val random = Random()

    /**
     * alertLevel is nextInt(3) + 1, so it is 1 to 3. Location and bounding box are all the same
     * fixed point, and the line alert has no coordinates.
     */
    private fun getRandomWarning() = Warning(
        uuid = UUID.randomUUID().toString(),
        alertLevel = random.nextInt(MAX_ALERT_LEVEL) + 1,
        pictureUrl = null,
        location = LatLng(52.0, 9.0),
        alertInfo = AlertInfo(
            info = listOf(
                AlertInfo.Type.LineAlert(
                    lineCoordinates = emptyList(),
                    distance = Length.ZERO
                )
            ),
            boundingBox = AlertInfo.BoundingBox(
                ne = LatLng(52.0, 9.0),
                sw = LatLng(52.0, 9.0)
            )
        ),
        type = Warning.Type.FixedSpeedCamera(),
        roadClass = emptyList(),
        dispatchedOnTimestamp = System.currentTimeMillis(),
    )

    /**
     * Uses the interface's default audioConfig and ignores the reported device description.
     */
    override fun dispatchTestWarning() {
        dispatchTestWarning(dispatchedOn = {})
    }

    override fun dispatchTestWarning(
        audioConfig: AudioConfig?, dispatchedOn: (audioTypeDescription: String) -> Unit
    ) {
        val randomWarning = getRandomWarning()
        // nextInt(1000) gives 0 to 999, so the distance is 100 to 1099 metres, e.g. 450 gives 550
        // m.
        val randomDistance =
            Length.fromMeters(random.nextInt(MAX_WARNING_DISTANCE_METERS) + 100)
        // This level is 0 to 2 and is the one passed to both dispatchers; it is drawn separately
        // from the warning's own alertLevel.
        val alertLevel = Random().nextInt(3)

        // Vibration is triggered before the audio, using the same warning, distance and level.
        vibratingAudioWarningDispatcher.dispatch(randomWarning, randomDistance, alertLevel)

        audioWarningDispatcher.dispatch(randomWarning, randomDistance, alertLevel, audioConfig) {
            // The toast reads the output-device label, a colon, then the device description, or
            // "Unknown" when the description is null.
            context.showToast(
                "${context.getString(R.string.output_device)}: ${it ?: "Unknown"} "
            )
            dispatchedOn(it ?: "Unknown")
        }
    }
}
