/*
 * Turns an incoming intent with the "geo" scheme into a navigation request or a search request. It
 * returns null when the intent is not usable.
 */
package com.ellavio.blitzerde.androidauto.feature.intents

import android.content.Intent
import com.ellavio.blitzerde.shared.GeoIntentParser
import com.ellavio.blitzerde.shared.toGMLatLng
import java.io.UnsupportedEncodingException
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

object GeoIntentHandler {

    sealed interface Request {
        data class Search(val query: String) : Request
        data class Navigation(val routable: Routable) : Request
    }

    private const val GEO_SCHEME = "geo"

    @Throws(UnsupportedEncodingException::class)
    fun handle(intent: Intent): Request? {
        if (!isGeoIntent(intent)) return null

        val result = GeoIntentParser.parse(intent) ?: return null

        // A position and a label together give a Navigation to that point. A label alone gives a
        // Search for the label text. A position without a label gives null.
        return if (result.latLng != null && result.label != null) {
            Request.Navigation(RoutableFactory.create(result.latLng!!.toGMLatLng(), result.label!!))
        } else if (result.label != null) {
            Request.Search(result.label!!)
        } else {
            null
        }
    }

    /**
     * When the intent has no data URI, the safe call yields null. Null never equals "geo", so such
     * intents are rejected.
     */
    private fun isGeoIntent(intent: Intent): Boolean {
        return intent.data?.scheme == GEO_SCHEME
    }
}
