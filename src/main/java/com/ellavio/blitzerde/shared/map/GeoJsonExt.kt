/*
 * Converts between the app's LatLng list and MapLibre GeoJSON geometry, placing longitude before
 * latitude as GeoJSON points expect.
 */
package com.ellavio.blitzerde.shared.map

import com.ellavio.blitzerde.shared.utils.roundToDecimals

import net.ixdavel.blitzerde.model.LatLng

import org.maplibre.geojson.LineString
import org.maplibre.geojson.Point

fun List<LatLng>.toLineString(): LineString {
    return LineString.fromLngLats(map { it.toPoint() })
}

/**
 * Both coordinates go through roundToDecimals with precision, default 5; toLatLngs does not
 * reverse this.
 */
fun LatLng.toPoint(precision: Int = 5): Point {
    return Point.fromLngLat(
        longitude.roundToDecimals(precision),
        latitude.roundToDecimals(precision)
    )
}

fun LineString.toLatLngs(): List<LatLng> {
    return coordinates().map {
        LatLng(it.latitude(), it.longitude())
    }
}
