/*
 * Adds the destination layers of the MapLibre car map: a pin layer and a connecting line layer,
 * both fed by the same "destination-source" and both placed above the reference layer id handed in
 * through the constructor.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler

import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.iconAllowOverlap
import org.maplibre.android.style.layers.PropertyFactory.iconAnchor
import org.maplibre.android.style.layers.PropertyFactory.iconImage
import org.maplibre.android.style.layers.PropertyFactory.linePattern
import org.maplibre.android.style.layers.SymbolLayer

class MapLibreDestinationCarMapDataHandler(referenceLayerId: String) :
    DestinationCarMapDataHandler(referenceLayerId) {

    override fun initLayer(carMap: CarMap, referenceLayer: String) {
        // Pins anchor at their bottom edge so the tip sits on the coordinate, take their image
        // name from each feature's "icon" property, and allow overlap so colliding symbols do not
        // hide them. If getMapLibreMapDataDelegate returns null, neither layer is added.
        carMap.getMapLibreMapDataDelegate()?.addLayerAbove(
            SymbolLayer("destination-layer", "destination-source").withProperties(
                iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                iconImage(Expression.get("icon")),
                iconAllowOverlap(true),
            ),
            referenceLayer,
        )
        // The line from the route's last waypoint to the destination is drawn beneath the pins.
        carMap.getMapLibreMapDataDelegate()?.addLayerAbove(
            LineLayer("destination-line-layer", "destination-source").withProperties(
                linePattern("destination-line-circle"),
            ),
            referenceLayer,
        )
    }
}
