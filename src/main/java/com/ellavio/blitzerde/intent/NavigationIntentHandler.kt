/*
 * Turns a navigation deep link into a routable with a formatted label. Any data string containing
 * one of the supported links is split on colons, and the text after the last colon is read as
 * latitude,longitude. A parse failure is logged and shown as a toast, and then null is returned,
 * as for an intent this handler does not handle.
 */
package com.ellavio.blitzerde.intent

import android.content.Intent
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.toGMLatLng
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

// Handles navigation deep link intents
// Example:
// "garvidex://service:navigation/destination:<latitude>,<longitude>"

class NavigationIntentHandler : IntentHandler {
    override fun process(intent: Intent): IntentHandler.Result? {
        val routable = handle(intent)
        if (routable != null) {
            return IntentHandler.Result(routable, null)
        }
        return null
    }

    private fun handle(intent: Intent): Routable? {
        try {
            if (intent.isNavigationIntent()) {
                return parseRoutable(intent)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            BlitzerdeNotification.showToast("Fehlerhafter Link: ${intent.dataString}")
        }
        return null
    }

    private fun Intent.isNavigationIntent(): Boolean {
        // Null data matches no link, so the result is false.
        supportedDeepLinks.forEach { link ->
            if (this.data?.toString()?.contains(link) == true) {
                return true
            }
        }
        return false
    }

    private fun parseRoutable(intent: Intent): Routable {
        val splitData = intent.data.toString().split(":")
        val latlngData = splitData.last().split(",")
        // A missing comma throws IndexOutOfBoundsException and a non-numeric part throws
        // NumberFormatException; handle catches both.
        val latlng =  LatLng(latlngData[0].toDouble(), latlngData[1].toDouble())

        return RoutableFactory.createWithFormattedLabel(latlng.toGMLatLng())
    }

    companion object {
        /**
         * Both links lead to the same parsing, so the scheme makes no difference to the result.
         */
        val supportedDeepLinks = arrayListOf(
            "garvidex://service:navigation/destination",
            "blitzerde://service:navigation/destination")
    }
}
