/*
 * Pushes each SDK location update into the loaded page by calling its externalPositionUpdate
 * JavaScript function; the listener is registered only between onResume and onPause, so a paused
 * activity receives no updates.
 */
package com.ellavio.blitzerde.activity.webview

import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.location.LocationUpdateListener
import net.ixdavel.blitzerde.model.Location

@AndroidEntryPoint
class LocationPublishingWebViewActivity : Hilt_LocationPublishingWebViewActivity(), LocationUpdateListener {
    @Inject
    lateinit var blitzerdeSdk: BlitzerdeSdk

    override fun onResume() {
        super.onResume()
        blitzerdeSdk.addLocationUpdateListener(this)
    }

    override fun onPause() {
        super.onPause()
        blitzerdeSdk.removeLocationUpdateListener(this)
    }

    override fun onLocationUpdated(location: Location) {
        // Locale.US keeps a decimal point, so latitude 52.5, longitude 13.4 and no heading become
        // externalPositionUpdate(52.500000, 13.400000, 0.000000); a German locale would write
        // commas and break the call's arguments.
        val js = String.format(
            Locale.US,
            EXTERNAL_POSITION_UPDATE_FUNCTION,
            location.latLng.latitude,
            location.latLng.longitude,
            location.heading ?: 0.0,
        )

        binding.webView.evaluateJavascript(js) {
            it?.takeIf { it.isNotEmpty() && it != "null" }?.let {
                AppLogger.d { it }
            }
        }
    }

    private companion object {
        const val EXTERNAL_POSITION_UPDATE_FUNCTION = "externalPositionUpdate(%f, %f, %f)"
    }
}
