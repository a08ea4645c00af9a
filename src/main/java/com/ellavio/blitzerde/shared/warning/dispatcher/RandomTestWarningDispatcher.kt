/*
 * Builds a synthetic fixed speed camera warning with a random id and priority. It sends this
 * warning through the selected audio dispatcher at 1 km and alert level 2 to test the warning
 * sound. When playback ends, it shows the device and volume toast using the localized context and
 * passes the result to the caller's callback.
 */
package com.ellavio.blitzerde.shared.warning.dispatcher

import android.content.Context
import com.ellavio.blitzerde.shared.audio.config.AudioConfig
import com.ellavio.blitzerde.shared.audio.player.PlaybackResult
import com.ellavio.blitzerde.shared.di.qualifiers.LocalizedContext
import com.ellavio.blitzerde.shared.warning.dispatcher.audio.SelectedAudioWarningDispatcher
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.blitzerde.model.Length
import net.ixdavel.blitzerde.model.Warning
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.random.Random

/**
 * Dispatch a randomly generated warning as a test warning.
 */
@Singleton
class RandomTestWarningDispatcher
    @Inject
    constructor(
        @LocalizedContext private val context: Context,
        private val audioWarningDispatcher: SelectedAudioWarningDispatcher,
    ) : TestWarningDispatcher {
        // Uses a null audio config and ignores the playback result beyond the toast.
        override fun dispatchTestWarning() {
            dispatchTestWarning(
                audioConfig = null,
            ) {}
        }

        override fun dispatchTestWarning(
            audioConfig: AudioConfig?,
            onPlaybackDone: (PlaybackResult) -> Unit,
        ) {
            val warning = getRandomWarning()
            val distance = Length.fromKilometers(MAX_WARNING_DISTANCE_KM)
            // The five-argument dispatch carries the audio config and a completion callback,
            // neither of which the three-argument form accepts.
            audioWarningDispatcher.dispatch(warning, distance, ALERT_LEVEL, audioConfig) {
                showInfoToast(context, it)
                onPlaybackDone.invoke(it)
            }
        }

        private fun getRandomWarning(): Warning {
            val id = UUID.randomUUID().toString()
            // nextInt(3) yields 0 to 2, so the priority is 1, 2 or 3; for example, a draw of 0
            // gives priority 1.
            val level = Random.nextInt(3) + 1
            val alertInfo =
                Warning.AlertInfo(
                    types = listOf(Warning.AlertInfo.Type.LineAlert(emptyList(), Length.ZERO)),
                    boundingBox = Warning.AlertInfo.BoundingBox(LatLng(52.0, 9.0), LatLng(52.0, 9.0)),
                )

            // This is always a fixed speed camera at the same point with no partitions. Only id,
            // level (as priority) and updatedOn differ between calls.
            return Warning(
                id = id,
                rating = null,
                priority = level,
                latLng = LatLng(52.0, 9.0),
                type = Warning.Type.FixedSpeedCamera(),
                alertInfo = alertInfo,
                partitions = emptyList(),
                updatedOn = System.currentTimeMillis(),
            )
        }

        private companion object {
            private const val MAX_WARNING_DISTANCE_KM = 1.0
            private const val ALERT_LEVEL = 2
        }
    }
