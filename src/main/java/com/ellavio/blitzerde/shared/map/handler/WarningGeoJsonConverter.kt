/*
 * Converts warnings into one MapLibre GeoJSON FeatureCollection. Each warning becomes a point
 * feature with string properties. When asked, each segment of the warning's line alerts is added
 * as a line feature. Point features come first in the collection and line features after them. The
 * object keeps no state beyond its constant property keys.
 */
package com.ellavio.blitzerde.shared.map.handler

import com.ellavio.blitzerde.shared.map.toPoint
import net.ixdavel.blitzerde.model.Warning
import org.maplibre.geojson.Feature
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.LineString
import kotlin.math.roundToInt

object WarningGeoJsonConverter {
    private const val ALERT_LEVEL = "alertLevel"
    private const val ID = "id"
    private const val MAX_SPEED = "maxSpeed"
    private const val WARNING_ID = "warningId"
    private const val WARNING_TYPE = "type"

    fun toFeatureCollection(
        warnings: List<Warning>,
        includeAlertLines: Boolean,
        convertNull: Boolean = false
    ): FeatureCollection {
        // Exactly one point feature is made per warning, in input order, so the point count always
        // equals warnings.size.
        val point = warnings.map { toFeature(it, convertNull) }
        val lines = if (includeAlertLines) {
            warnings.map { toLines(it) }.flatten()
        } else {
            listOf()
        }

        return FeatureCollection.fromFeatures(point + lines)
    }

    private fun toFeature(warning: Warning, convertNull: Boolean = true): Feature {
        return Feature.fromGeometry(warning.latLng.toPoint()).apply {
            createProperties(warning, convertNull).forEach {
                addStringProperty(it.key, it.value)
            }
        }
    }

    private fun createProperties(warning: Warning, convertNull: Boolean): MutableMap<String, String?> {
        val properties = mutableMapOf<String, String?>()

        properties[WARNING_ID] = warning.id
        // The runtime class's simple name is stored, so each Warning.type subclass gives its own
        // type string.
        properties[WARNING_TYPE] = warning.type::class.java.simpleName
        warning.detailsUrl?.let { properties["garvidexDetailsUrl"] = it }

        // Speed is rounded to whole km/h, so 49.6 becomes "50". With convertNull, a missing speed
        // is stored as an empty string; otherwise the maxSpeed key is left out.
        warning.type.speed?.inKmh?.roundToInt()?.toString().let {
            if (convertNull) properties[MAX_SPEED] = it ?: ""
            else if (it != null) properties[MAX_SPEED] = it
        }

        // These are copied last, so a key here overrides warningId, type, maxSpeed or the details
        // URL set above.
        warning.properties.forEach { properties[it.key] = it.value }

        return properties
    }

    /**
     * Only LineAlert types count, and each of their segments becomes one feature. A warning with
     * no line alerts gives an empty list.
     */
    private fun toLines(warning: Warning): List<Feature> {
        return warning.alertInfo.types
            .filterIsInstance<Warning.AlertInfo.Type.LineAlert>()
            .flatMap { type ->
                type.segments.map { segment -> toLine(warning, segment) }
            }
    }

    /**
     * Each line carries its segment id and the parent warningId, so it can be traced back to its
     * point. The alert level is a number property, unlike the point's string properties.
     */
    private fun toLine(warning: Warning, segment: Warning.AlertInfo.Type.LineAlert.Segment): Feature {
        return Feature.fromGeometry(
            LineString.fromLngLats(segment.polyline.map { it.toPoint() })
        ).apply {
            addStringProperty(ID, segment.id)
            addStringProperty(WARNING_ID, warning.id)
            addNumberProperty(ALERT_LEVEL, segment.alertLevel)

            warning.detailsUrl?.let { addStringProperty("garvidexDetailsUrl", it) }
        }
    }
}
