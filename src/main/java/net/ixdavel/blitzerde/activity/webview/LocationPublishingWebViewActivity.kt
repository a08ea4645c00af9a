/*
 * Pushes each location update into the loaded page by calling a JavaScript function, but only
 * while the activity is in the foreground. It registers with the SDK in onResume and unregisters
 * in onPause. Each update becomes a script that the WebView evaluates.
 */
package net.ixdavel.blitzerde.activity.webview

import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.location.Location
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.logging.GMLog

@AndroidEntryPoint
class LocationPublishingWebViewActivity : WebViewActivity(), LocationProvider.LocationUpdateListener {

    @Inject lateinit var blitzerdeSdk: BlitzerdeSdk

    override fun onResume() {
        super.onResume()
        blitzerdeSdk.addLocationUpdateListener(this)
    }

    override fun onPause() {
        super.onPause()
        blitzerdeSdk.removeLocationUpdateListener(this)
    }

    override fun onLocationUpdated(location: Location) {
        // Locale.US keeps the decimal point a dot, so 52.5 is formatted as 52.500000 and not
        // 52,500000, which would break the argument list. A missing heading is sent as 0.0.
        val script = String.format(
            Locale.US,
            EXTERNAL_POSITION_UPDATE_FUNCTION,
            location.getLatLng().latitude,
            location.getLatLng().longitude,
            location.heading ?: 0.0
        )

        binding.webView.evaluateJavascript(script) { result: String? ->
            result?.takeIf { it.isNotEmpty() && it != "null" }?.let { GMLog.d(it) }
        }
    }

    private companion object {
        const val EXTERNAL_POSITION_UPDATE_FUNCTION = "externalPositionUpdate(%f, %f, %f)"
    }
}
