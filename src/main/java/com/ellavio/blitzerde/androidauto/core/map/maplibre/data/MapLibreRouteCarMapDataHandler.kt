/*
 * Adds the route as two MapLibre line layers on "route-source": a fill layer placed above the
 * reference layer and an outline layer placed beneath the fill. Both layers come from one builder,
 * and they differ only in id, width and the feature property that supplies the colour.
 */
package com.ellavio.blitzerde.androidauto.core.map.maplibre.data

import com.ellavio.blitzerde.androidauto.core.map.CarMap
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

import org.maplibre.android.style.expressions.Expression
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.Property
import org.maplibre.android.style.layers.PropertyFactory.lineCap
import org.maplibre.android.style.layers.PropertyFactory.lineColor
import org.maplibre.android.style.layers.PropertyFactory.lineJoin
import org.maplibre.android.style.layers.PropertyFactory.lineWidth

class MapLibreRouteCarMapDataHandler(
    routeFeatureCreator: RouteFeatureCreator,
    private val referenceLayerId: String,
) : RouteCarMapDataHandler(routeFeatureCreator), CarMapLifecycleObserver {

    override fun initLayers(carMap: CarMap) {
        carMap.getMapLibreMapDataDelegate()?.addLayerAbove(
            layer = createLineLayer("route-fill-layer", LINE_FILL_WIDTH, "fill-color"),
            aboveId = referenceLayerId,
        )

        // The outline is positioned relative to "route-fill-layer", so it has to be added after
        // the fill layer exists.
        carMap.getMapLibreMapDataDelegate()?.addLayerBelow(
            layer = createLineLayer("route-outline-layer", LINE_STROKE_WIDTH, "outline-color"),
            belowId = "route-fill-layer",
        )
    }

    /**
     * Colour is read per feature from the named property, and the width is converted to Float for
     * the MapLibre property.
     */
    private fun createLineLayer(
        layerId: String,
        lineWidth: Double,
        lineColorPropertyName: String,
    ): LineLayer = LineLayer(layerId, "route-source").withProperties(
        lineCap(Property.LINE_CAP_ROUND),
        lineWidth(lineWidth.toFloat()),
        lineJoin(Property.LINE_JOIN_ROUND),
        lineColor(Expression.get(lineColorPropertyName)),
    )
}
