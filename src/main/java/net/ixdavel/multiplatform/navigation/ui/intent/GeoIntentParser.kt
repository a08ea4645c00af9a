/*
 * Turns a geo-style URI string into an optional coordinate and an optional label. parse builds a
 * Uri and passes it to two independent extractors. parseLatLng reads the coordinate from the text
 * after the last colon. parseLabel reads the q= query and returns the label from a
 * coordinate(label) form, or else the whole decoded query. Either field is null when its part is
 * missing or cannot be parsed.
 */
package net.ixdavel.multiplatform.navigation.ui.intent

import android.net.Uri
import java.net.URLDecoder
import net.ixdavel.multiplatform.core.model.LatLng

object GeoIntentParser {

    data class Result(
        val latLng: LatLng?,
        val label: String?,
    )

    /**
     * Matches text like 52.37,-9.73(Home) or 1,2(Home); the last group is the label inside the
     * parentheses.
     */
    private const val REGEX_LAT_LNG_ADDRESS = "([-+]?\\d+(?:\\.\\d+)?,[-+]?\\d+(?:\\.\\d+)?)\\((.*?)\\)"

    fun parse(data: String): Result {
        val uri = Uri.parse(data)
        return precessIntentData(uri)
    }

    private fun precessIntentData(uri: Uri): Result {
        return Result(
            latLng = parseLatLng(uri),
            label = parseLabel(uri)
        )
    }

    fun parseLatLng(uri: Uri): LatLng? {
        val uriString = uri.toString()

        // Keep only the part after the last colon
        val cleanedUriString = uriString.split(":").lastOrNull() ?: return null

        // For geo:52.37,-9.73?z=10 this yields 52.37 and -9.73?z=10; the next line cuts the query
        // off the second piece.
        val latLngString = cleanedUriString.split(",")

        val lat = latLngString[0].toDoubleOrNull() ?: return null
        val lng = latLngString.getOrNull(1)?.split("?")?.first()?.toDoubleOrNull() ?: return null // Drop an optional query

        return LatLng(lat, lng)
    }

    fun parseLabel(uri: Uri): String? {
        val query = uri.query ?: return null

        if (!query.contains("q=")) {
            return null
        }

        val urlEncodedQuery: String? = uri.encodedQuery?.replace("q=", "")
        val decodedQuery = URLDecoder.decode(urlEncodedQuery, "UTF-8")

        return if (decodedQuery == null) {
            null
        } else {
            val regex = Regex(REGEX_LAT_LNG_ADDRESS)
            // For q=52.37,-9.73(Home) the match gives Home, while plain text such as a street name
            // is returned whole.
            val matchResult = regex.find(decodedQuery)

            if (matchResult != null) {
                // The label inside the parentheses is already decoded.
                matchResult.groupValues.last()
            } else {
                decodedQuery
            }
        }
    }
}
