/*
 * Builds a routable from the lat, lng and optional label query parameters of any intent that has
 * data, whatever its scheme. A missing or non-numeric coordinate throws inside parseRoutable.
 * handle logs that error and returns null, which declines the intent.
 */
package com.ellavio.blitzerde.intent

import android.content.Intent
import android.net.Uri
import com.ellavio.blitzerde.shared.logging.AppLogger
import com.ellavio.blitzerde.shared.toGMLatLng
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.extensions.createWithFormattedLabel
import net.ixdavel.multiplatform.navigation.model.Routable
import net.ixdavel.multiplatform.navigation.model.RoutableFactory

class UriNavigationIntentHandler : IntentHandler {
    override fun process(intent: Intent): IntentHandler.Result? {
        val routable = handle(intent)
        if (routable != null) {
            return IntentHandler.Result(routable, null)
        }
        return null
    }

    private fun handle(intent: Intent): Routable? {
        return try {
            intent.data?.let { parseRoutable(it) }
        } catch (e: Exception) {
            AppLogger.e { "Failed to parse navigation intent: ${e.message}" }
            null
        }
    }

    private fun parseRoutable(uri: Uri): Routable? {
        // An opaque URI such as a geo one makes getQueryParameter throw, and a value like lat=abc
        // throws NumberFormatException; handle catches both.
        val latitude = uri.getQueryParameter(LATITUDE)?.toDouble() ?: throw IllegalArgumentException("Missing [$LATITUDE] parameter")
        val longitude = uri.getQueryParameter(LONGITUDE)?.toDouble() ?: throw IllegalArgumentException("Missing [$LONGITUDE] parameter")
        val latLng =  LatLng(latitude, longitude)
        val label = uri.getQueryParameter(LABEL)

        // A missing, empty or blank label, for example ?lat=1&lng=2&label=, falls back to a label
        // formatted from the coordinates.
        return if (label.isNullOrBlank()) {
            RoutableFactory.createWithFormattedLabel(latLng.toGMLatLng())
        } else {
            RoutableFactory.create(latLng.toGMLatLng(), label)
        }
    }

    private companion object {
        const val LATITUDE = "lat"
        const val LONGITUDE = "lng"
        const val LABEL = "label"
    }
}
