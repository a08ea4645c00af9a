package com.ellavio.blitzerde.androidauto.core.map.mapbox

import com.ellavio.blitzerde.androidauto.core.map.MapWidget
import com.ellavio.blitzerde.shared.toLatLng
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.renderer.widget.BitmapWidget
import com.mapbox.maps.renderer.widget.WidgetPosition
import net.ixdavel.blitzerde.model.LatLng
import net.ixdavel.multiplatform.navigation.ui.camera.CameraUpdate

/**
 * Internal helpers converting the generic [MapWidget] abstraction into
 * Mapbox-specific widget model.
 */
private fun MapWidget.toMapboxBitmapWidget(): BitmapWidget {
    // Both `when` blocks are exhaustive, so adding an alignment to MapWidget breaks compilation
    // until it is mapped. The offsets are passed through unchanged.
    return BitmapWidget(
        bitmap = bitmap,
        position =
        WidgetPosition
            .Builder()
            .setHorizontalAlignment(
                when (widgetPosition.horizontalAlignment) {
                    MapWidget.WidgetPosition.Horizontal.LEFT -> WidgetPosition.Horizontal.LEFT
                    MapWidget.WidgetPosition.Horizontal.RIGHT -> WidgetPosition.Horizontal.RIGHT
                },
            )
            .setVerticalAlignment(
                when (widgetPosition.verticalAlignment) {
                    MapWidget.WidgetPosition.Vertical.TOP -> WidgetPosition.Vertical.TOP
                    MapWidget.WidgetPosition.Vertical.BOTTOM -> WidgetPosition.Vertical.BOTTOM
                },
            )
            .build(),
        widgetPosition.offsetX,
        widgetPosition.offsetY,
    )
}

/**
 * Tilt becomes pitch. EdgeInsets takes top, left, bottom, right in that order, so the padding
 * fields must stay in this sequence.
 */
fun CameraUpdate.toCameraOptions(): CameraOptions =
    CameraOptions
        .Builder()
        .bearing(bearing)
        .pitch(tilt)
        .zoom(zoom)
        .padding(
            EdgeInsets(
                padding.top,
                padding.left,
                padding.bottom,
                padding.right,
            ),
        )
        .center(latLng.toLatLng().toPoint())
        .build()

/**
 * Unlike the package-level toPoint, this one builds the point without rounding.
 */
private fun LatLng.toPoint(): Point {
    return Point.fromLngLat(
        longitude,
        latitude,
    )
}
