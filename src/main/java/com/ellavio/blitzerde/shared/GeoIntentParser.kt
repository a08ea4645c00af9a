/*
 * Turns a geo-style URI string, such as an Intent's data, into optional coordinates and an
 * optional label. The Intent overload returns null when the data string is null or empty.
 * Otherwise it parses the data into a Uri and fills the latitude and longitude and the label
 * independently, so either one can be null.
 */
package com.ellavio.blitzerde.shared

import android.content.Intent
import android.net.Uri

import java.net.URLDecoder

import net.ixdavel.blitzerde.model.LatLng

object GeoIntentParser {

    data class Result(val latLng: LatLng?, val label: String?)

    fun parse(intent: Intent): Result? {
        val data = intent.dataString?.takeIf { it.isNotEmpty() }
        return data?.let { parse(it) }
    }

    fun parse(data: String): Result {
        val uri = Uri.parse(data)

        return precessIntentData(uri)
    }

    private fun precessIntentData(uri: Uri): Result {
        return Result(
                latLng = parseLatLng(uri),
                label = parseLabel(uri)?.takeIf { it.isNotEmpty() },
        )
    }

    private fun parseLatLng(uri: Uri): LatLng? {
        // For "geo:52.5,13.4?q=x", the text between the first ":" and the first "?" is
        // "52.5,13.4", which gives LatLng(52.5, 13.4). The text "0,0", a part that is not a
        // number, or a missing second part each yield null.
        return uri.toString()
                .substringAfter(":")
                .substringBefore("?")
                .takeUnless { it == "0,0" }
                ?.split(",")
                ?.let { components ->
                    val lat = components[0].toDoubleOrNull()
                    val lng = components.getOrNull(1)?.split("?")?.first()?.toDoubleOrNull()
                    if (lat != null && lng != null) LatLng(latitude = lat, longitude = lng) else null
                }
    }

    /**
     * Every "q=" is removed before decoding. A query like "q=52,13(Home)" returns "Home", which is
     * already decoded. Otherwise the whole decoded query is returned.
     */
    private fun parseLabel(uri: Uri): String? {
        // This checks the decoded query, but the label itself is taken from the encoded query,
        // which is then decoded once.
        val queryHasLabel = uri.query?.contains("q=") ?: false
        return if (queryHasLabel) {
            val query = uri.encodedQuery
            val label = URLDecoder.decode(query?.replace("q=", ""), UTF_8)

            val matchResult = REGEX_LAT_LNG_ADDRESS.toRegex().find(label)

            matchResult?.groupValues?.last() ?: label
        } else {
            null
        }
    }

    /**
     * The last group is the label in parentheses. The coordinates may be signed and decimal.
     */
    private const val REGEX_LAT_LNG_ADDRESS = "([-+]?\\d+(?:\\.\\d+)?,[-+]?\\d+(?:\\.\\d+)?)\\((.*?)\\)"
    private const val UTF_8 = "UTF-8"
}
