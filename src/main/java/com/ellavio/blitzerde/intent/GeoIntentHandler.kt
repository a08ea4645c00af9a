package com.ellavio.blitzerde.intent

import android.content.Context
import android.content.Intent
import com.ellavio.blitzerde.R
import com.ellavio.blitzerde.feature.notification.BlitzerdeNotification
import com.ellavio.blitzerde.shared.logging.AppLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import net.ixdavel.multiplatform.core.model.LatLng
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory
import net.ixdavel.multiplatform.navigation.ui.intent.GeoIntentParser

@Singleton
class GeoIntentHandler @Inject constructor(
    @ApplicationContext private val context: Context
) : IntentHandler {
    /**
     * A SearchIntentRoutable is moved into searchQuery and never returned as routable, because its
     * id, label and latLng throw when read.
     */
    override fun process(intent: Intent): IntentHandler.Result? {
        val routable = handle(intent)
        if (routable != null) {
            return when (routable) {
                is SearchIntentRoutable -> IntentHandler.Result(null, routable.query)
                else -> IntentHandler.Result(routable, null)
            }
        }
        return null
    }

    /**
     * Intents that are not geo return null without a toast. Parse failures are logged, show a
     * toast and return null, so other handlers can still try.
     */
    private fun handle(intent: Intent): Routable? {
        AppLogger.d { "GeoIntentHandler: ${intent.dataString}" }

        try {
            if (intent.isGeoIntent()) {
                return parseGeoIntentRoutable(intent.dataString)
            }
        } catch (e: Exception) {
            AppLogger.e(e)
            BlitzerdeNotification.showToast("${context.getString(R.string.invalid_intent)}: ${intent.dataString}")
        }

        return null
    }

    private fun Intent.isGeoIntent(): Boolean = this.data?.scheme == GEO_SCHEME

    private fun parseGeoIntentRoutable(dataString: String?): Routable {
        if (dataString == null) throw Exception("Data string mut not be null")
        val geoIntentData = GeoIntentParser.parse(dataString)

        // Search for LatLng if a LatLng is part of the GeoIntent data.
        val latLng = geoIntentData.latLng
        // A latitude and longitude both of exactly 0.0 count as "no coordinates", and parsing
        // falls through to the label.
        if (latLng != null && (latLng.latitude != 0.0 || latLng.longitude != 0.0)) {

            // If a LatLng is present search for a Label
            val labeledRoutable = geoIntentData.label?.takeIf { it.isNotEmpty() }?.let { label ->
                RoutableFactory.create(
                    latLng = latLng,
                    label = label
                )
            }
            // Create a Routable with LatLng and Label or LatLng Only
            val routable = labeledRoutable
                ?: RoutableFactory.create(latLng = latLng)

            // If the factory returns null, the label search below is tried instead.
            if (routable != null) return routable
        }

        // If no LatLng was found, all information must be part of the geo label
        val label = geoIntentData.label
        if (label != null) {
            // The parser has already decoded the label; search for it
            return SearchIntentRoutable(query = label)
        }

        // No LatLng or valid label present: If nothing works we give up
        throw Exception("Could not process data")
    }

    /**
     * Carries only a query. Reading id, label or latLng throws.
     */
    data class SearchIntentRoutable(val query: String) : Routable {
        override val destinationStreetName: String? = null
        override val id: String
            get() = error("No id")
        override val label: String
            get() = error("No label")
        override val latLng: LatLng
            get() = error("No LatLng")
    }

    companion object {
        const val GEO_SCHEME = "geo"
    }
}
