package com.ellavio.blitzerde.views

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.layers.LineLayer
import org.maplibre.android.style.layers.PropertyFactory
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.FeatureCollection
import org.maplibre.geojson.Point
import org.maplibre.geojson.Feature
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["org.maplibre.android"], shadows = [ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class, ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class])
class MapStandInDevTest {
    @Test
    fun map() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MapLibreStandIn.install(activity)
        val mapView = MapView(activity)
        activity.setContentView(mapView)
        mapView.onCreate(null)
        mapView.onStart(); mapView.onResume()
        var style: Style? = null
        mapView.getMapAsync { map -> println("MAP READY"); map.setStyle("https://maptiles.example/styles/light-v2/style.json") { println("STYLE LOADED"); style = it } }
        ShadowLooper.idleMainLooper()
        val s = style!!
        s.addSource(GeoJsonSource("route-source"))
        s.addLayer(LineLayer("route-line", "route-source").withProperties(PropertyFactory.lineWidth(5f)))
        s.getSourceAs<GeoJsonSource>("route-source")!!.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(13.0, 52.0))))
        ShadowLooper.idleMainLooper()
        assertEquals("route-source", s.getLayerAs<LineLayer>("route-line")!!.sourceId)
        val src = s.getSourceAs<GeoJsonSource>("route-source")!!
        assertEquals(1, MapLibreStandIn.sourceData(src)!!.features!!.features()!!.size)
        println("LAYER PROPS " + MapLibreStandIn.layerData(s.getLayer("route-line")!!)!!.properties)
    }
}
