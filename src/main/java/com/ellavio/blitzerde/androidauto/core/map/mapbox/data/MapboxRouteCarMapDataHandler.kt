/*
 * Builds the two line layers that draw a route on a Mapbox car map, both fed by the "route-source"
 * GeoJSON source. The fill is placed directly above the reference layer. The outline is placed
 * directly below the fill, and at 16 against 14 it shows one unit on each side of the fill as a
 * border.
 */
package com.ellavio.blitzerde.androidauto.core.map.mapbox.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler
import com.mapbox.maps.extension.style.expressions.generated.Expression
import com.mapbox.maps.extension.style.layers.generated.LineLayer
import com.mapbox.maps.extension.style.layers.generated.lineLayer
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

class MapboxRouteCarMapDataHandler(
    routeFeatureCreator: RouteFeatureCreator,
    private val referenceLayerId: String
) : RouteCarMapDataHandler(routeFeatureCreator), CarMapLifecycleObserver {

    override fun initLayers(carMap: CarMap) {
        carMap.getMapBoxDataDelegate()?.addLayerAbove(
            createLineLayer(
                "route-fill-layer",
                14.0,
                "fill-color"
            ),
            referenceLayerId
        )
        // Must run after the fill layer is added. If "route-fill-layer" were missing, the outline
        // would go on top of the stack and cover the fill.
        carMap.getMapBoxDataDelegate()?.addLayerBelow(
            createLineLayer(
                "route-outline-layer",
                16.0,
                "outline-color"
            ),
            "route-fill-layer"
        )
    }

    /**
     * Width and colour property are the only differences between fill and outline. Each route
     * feature must carry both colour properties for the two layers to be coloured.
     */
    private fun createLineLayer(
        layerId: String,
        lineWidth: Double,
        lineColorPropertyName: String
    ): LineLayer = lineLayer(layerId, "route-source") {
        // Round caps and joins keep the wide lines free of notches at bends and ends.
        lineCap(LineCap.ROUND)
        lineWidth(lineWidth)
        lineJoin(LineJoin.ROUND)
        lineColor(Expression.get(lineColorPropertyName))
    }
}
