/*
 * Converts GeoJSON features between the Mapbox and MapLibre types by serializing to JSON and
 * parsing it back, and maps the app's LatLng to and from Mapbox points.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox

import com.ellavio.blitzerde.shared.utils.roundToDecimals
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import net.ixdavel.blitzerde.model.LatLng
import org.maplibre.geojson.Feature

fun com.mapbox.geojson.Feature.toMapLibreFeature(): Feature = Feature.fromJson(this.toJson())

fun org.maplibre.geojson.FeatureCollection.toMapboxFeatureCollection(): FeatureCollection = FeatureCollection.fromJson(this.toJson())

/**
 * Point.fromLngLat takes longitude first, so the order is swapped relative to LatLng; both values
 * go through roundToDecimals with the given precision.
 */
fun LatLng.toPoint(precision: Int = 5): Point =
    Point.fromLngLat(
        longitude.roundToDecimals(precision),
        latitude.roundToDecimals(precision),
    )

fun LineString.toLatLngs() = coordinates().map { LatLng(it.latitude(), it.longitude()) }
