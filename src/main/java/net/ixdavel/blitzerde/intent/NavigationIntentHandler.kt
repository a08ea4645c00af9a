/*
 * Recognises deep links to a navigation destination and builds a labelled Routable from the
 * latitude and longitude at the end of the URI. Malformed links are logged, reported and shown as
 * a toast instead of being thrown.
 */
package net.ixdavel.blitzerde.intent

import android.content.Intent
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

/**
 * Processes intents for starting navigation to a specific location.
 */
class NavigationIntentHandler {

    fun handle(intent: Intent): Routable? {
        return try {
            if (isNavigationIntent(intent))
                parseRoutable(intent)
            else
                null
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            BlitzerdeNotification.showToast("Fehlerhafter Link: ${intent.dataString}")
            null
        }
    }

    private fun isNavigationIntent(intent: Intent): Boolean {
        // With no data this is the string "null", which matches no link. The test is a substring
        // match anywhere in the URI.
        val fullIntent = intent.data.toString()

        for (supported in supportedDeepLinks) {
            if (fullIntent.contains(supported)) {
                return true

            }
        }

        return false
    }

    private fun parseRoutable(intent: Intent): Routable {
        val fullIntent = intent.data.toString()
        val coordinates = fullIntent.split(":").let { it.last() }.split(",")
        return RoutableFactory.createWithFormattedLabel(LatLng(coordinates[0].toDouble(), coordinates[1].toDouble()))
    }

    companion object {
        val supportedDeepLinks = arrayListOf(
                "garvidex://service:navigation/destination",
                "blitzerde://service:navigation/destination"
        )
    }

}
