/*
 * Describes a timed request asking the user to start a track by hand; a handler shows it, reports
 * grant or decline through callbacks, and can dismiss it.
 */
package de.valsavik.infotainment.core.playback

import de.valsavik.infotainment.core.model.TrackInfo
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Instant

interface ManualPlaybackHandler {
    data class ManualPlaybackRequest(
        val trackInfo: TrackInfo,
        val expiresAt: Instant
    ) {
        val createdAt: Instant = Clock.System.now()

        /**
         * Recomputed on each read, so it turns negative once expiresAt has passed.
         */
        val expiresIn: Duration
            get() = expiresAt - Clock.System.now()
    }

    suspend fun showManualPlaybackRequest(
        manualPlaybackRequest: ManualPlaybackRequest,
        onGranted: () -> Unit,
        onDeclined: () -> Unit
    )

    fun dismissManualPlaybackRequest()
}
