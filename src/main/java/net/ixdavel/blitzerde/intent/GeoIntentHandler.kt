/*
 * Turns an Intent whose data URI uses the geo scheme into a Routable. Coordinates that are present
 * and not both zero become a RoutableFactory destination; otherwise the parsed label is wrapped in
 * a SearchIntentRoutable that carries a search query. Any failure is logged, reported to analytics
 * and shown as a toast, and the caller gets null.
 */
package net.ixdavel.blitzerde.intent

import android.content.Intent
import net.ixdavel.blitzerde.notification.BlitzerdeNotification
import net.ixdavel.multiplatform.core.analytics.GMAnalytics
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.ui.intent.GeoIntentParser

class GeoIntentHandler {

    /**
     * Returns null both for non-geo intents and for geo intents that fail to parse, so callers
     * cannot tell the two cases apart.
     */
    fun handle(intent: Intent): Routable? {
        return try {
            if (isGeoIntent(intent))
                parseGeoIntentRoutable(intent.dataString)
            else
                null
        } catch (e: Exception) {
            GMLog.e(e)
            GMAnalytics.postError(e)
            BlitzerdeNotification.showToast("Fehlerhafter Link: ${intent.dataString}")
            null
        }
    }

    private fun isGeoIntent(intent: Intent): Boolean {
        return intent.data?.scheme == GEO_SCHEME
    }

    @Throws(Exception::class)
    private fun parseGeoIntentRoutable(dataString: String?): Routable {
        // A geo URI with no data string cannot be parsed, and handle catches the exception thrown
        // here.
        dataString ?: throw Exception("Data string mut not be null")

        val geoIntentInfo = GeoIntentParser.parse(dataString)
        // A latitude and longitude both of exactly 0.0 count as missing, so "geo:0,0?q=..." falls
        // through to the label search below.
        val latLng = geoIntentInfo.latLng?.takeIf {
            (it.latitude != 0.0 || it.longitude != 0.0)
        }

        if (latLng != null) {
            val label = geoIntentInfo.label?.takeIf { it.isNotEmpty() }
            val routable = if (label != null) {
                // Falls back to an unlabelled routable when the factory returns null for the
                // labelled one.
                RoutableFactory.create(latLng, label) ?: RoutableFactory.create(latLng)
            } else {
                RoutableFactory.create(latLng)
            }
            if (routable != null) {
                return routable
            }
        }

        // No usable coordinates: treat the label, which the parser has decoded, as a search query
        val query = geoIntentInfo.label ?: throw Exception("Could not process data")
        // MultiIntentHandler reads only the query of this routable and turns it into a search
        // result.
        return SearchIntentRoutable(query)
    }

    companion object {
        const val GEO_SCHEME = "geo"
    }

    data class SearchIntentRoutable(val query: String) : Routable {

        override val label: String
            get() = TODO("Not yet implemented")

        override val destinationStreetName: String? = null

        override val id: String
            get() = TODO("Not yet implemented")

        override val latLng: LatLng
            get() = TODO("Not yet implemented")
    }

}
