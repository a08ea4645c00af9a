/*
 * Adds the destination layers to a Mapbox car map. A symbol layer draws each destination's icon
 * image, and a patterned line layer shares the same reference layer. Both layers are added through
 * the Mapbox data delegate, so nothing happens on a map that is not Mapbox-backed.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.generated.symbolLayer
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor

class MapboxDestinationCarMapDataHandler(referenceLayerId: String) :
    DestinationCarMapDataHandler(referenceLayerId) {

    private companion object {
        /**
         * iconSize multiplies the bitmap's own size, so a 64-pixel-wide image is drawn 32 pixels
         * wide.
         */
        const val ICON_SCALE = 0.5
    }

    override fun initLayer(carMap: CarMap, referenceLayer: String) {
        carMap.getMapBoxDataDelegate()?.addLayerAbove(
            symbolLayer("destination-layer", "destination-source") {
                // Puts the bottom edge of the image on the point, so a pin's tip marks the
                // destination.
                iconAnchor(IconAnchor.BOTTOM)
                // Each feature names its image in its "icon" property, which must match an id
                // already registered through addImage.
                iconImage(Expression.get("icon"))
                // Pins stay visible even where they collide with other symbols.
                iconAllowOverlap(true)
                iconSize(ICON_SCALE)
            }, aboveId = referenceLayer
        )
        // The line from the route's last waypoint to the destination is drawn beneath the pins.
        carMap.getMapBoxDataDelegate()?.addLayerAbove(
            lineLayer("destination-line-layer", DESTINATION_SOURCE) {
                linePattern(DESTINATION_LINE_CIRCLE)
            }, aboveId = referenceLayer
        )
    }
}
