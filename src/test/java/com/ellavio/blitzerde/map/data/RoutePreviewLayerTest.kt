/*
 * Opens a MapView on a Robolectric activity and waits until its style is loaded. It then attaches
 * a map data handler through MapLibreMapDataDelegate and reads back, through MapLibreStandIn, what
 * the handler put into the style's sources and layers. Drawing reaches the source only after
 * main-looper tasks run, so every check that depends on it polls with awaitThat. The second test
 * draws a turn, clears it and draws the same turn again, to check that the icon can come back.
 */
package com.ellavio.blitzerde.map.data

import android.app.Activity
import android.os.Looper
import com.ellavio.blitzerde.map.data.delegate.MapLibreMapDataDelegate
import com.ellavio.blitzerde.shared.map.style.AppStyleRouteColorProvider
import com.ellavio.blitzerde.views.MapLibreStandIn
import com.ellavio.blitzerde.views.ShadowCircleLayer
import com.ellavio.blitzerde.views.ShadowFillLayer
import com.ellavio.blitzerde.views.ShadowGeoJsonSource
import com.ellavio.blitzerde.views.ShadowLayer
import com.ellavio.blitzerde.views.ShadowLineLayer
import com.ellavio.blitzerde.views.ShadowMapRenderer
import com.ellavio.blitzerde.views.ShadowNativeMapView
import com.ellavio.blitzerde.views.ShadowSource
import com.ellavio.blitzerde.views.ShadowSymbolLayer
import java.util.concurrent.TimeUnit
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Length
import net.ixdavel.multiplatform.navigation.TestRoutes
import net.ixdavel.multiplatform.navigation.model.Maneuver
import net.ixdavel.multiplatform.navigation.model.TurnCommand
import net.ixdavel.multiplatform.navigation.model.TurnInfo
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverMapIconCreator
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RelativeSpeedRouteFeatureCreator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import org.maplibre.android.style.sources.GeoJsonSource
import org.maplibre.geojson.LineString
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The route preview on the phone's map: the preview route handler (wired as the
 * navigation module wires it) puts its source and its two line layers on the map, the outline
 * below the fill, and the route's waypoints become the source's line.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["org.maplibre.android"],
    shadows = [
        ShadowMapRenderer::class, ShadowNativeMapView::class, ShadowLayer::class, ShadowSymbolLayer::class, ShadowLineLayer::class,
        ShadowCircleLayer::class, ShadowFillLayer::class, ShadowSource::class, ShadowGeoJsonSource::class,
    ],
)
class RoutePreviewLayerTest {

    /**
     * Polls [condition] until it holds or 30 seconds of real time pass. Each round advances the
     * main looper's clock by 50 ms and then sleeps 10 ms, so that work on both the looper and
     * other threads can move on.
     */
    private fun awaitThat(what: String, condition: () -> Boolean) {
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        while (!condition()) {
            // The deadline uses System.nanoTime, the real clock, so moving the looper clock ahead
            // never makes the wait expire sooner. On timeout the IllegalStateException names
            // [what].
            check(System.nanoTime() < deadline) { "timed out waiting for $what" }
            // Tasks posted to the main looper run only when the test advances it; without this,
            // the map callbacks the condition waits for would never run.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * The activity is kept beside the map and its style because the handlers are attached with it.
     */
    private data class LoadedMap(val activity: Activity, val map: MapLibreMap, val style: Style)

    /** A map view on a started activity, with its style loaded. */
    private fun mapWithItsStyle(): LoadedMap {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MapLibreStandIn.install(activity)
        val mapView = MapView(activity)
        activity.setContentView(mapView)
        /**
         * The view's lifecycle is forwarded in the order an activity gives it, create, start, then
         * resume; a null bundle means there is no saved state.
         */
        mapView.onCreate(null)
        mapView.onStart()
        mapView.onResume()

        var map: MapLibreMap? = null
        var style: Style? = null
        /**
         * The style-loaded callback is the only place that sets style. Map is set in the same
         * getMapAsync callback, right after setStyle returns.
         */
        mapView.getMapAsync { it.setStyle(Style.Builder().fromUri("https://maptiles.example/styles/light-v2/style.json")) { loaded -> style = loaded }; map = it }
        /**
         * Once style is non-null, map has been set as well, because both happen inside the one
         * getMapAsync callback. That makes both !! below hold.
         */
        awaitThat("the style") { style != null }
        return LoadedMap(activity, map!!, style!!)
    }

    /**
     * Rounds to five decimals. For example, 52.5200049 becomes 5252000.49, Math.round gives
     * 5252000, and dividing by 1e5 gives 52.52.
     */
    private fun round5(value: Double) = Math.round(value * 1e5) / 1e5

    @Test
    fun previewRouteIsDrawnAsLinesOnTheMap() {
        val (activity, map, style) = mapWithItsStyle()

        // These ids are the ones the assertions below look up in the style.
        val handler = RouteMapDataHandler(
            routeFeatureCreator = RelativeSpeedRouteFeatureCreator(AppStyleRouteColorProvider),
            referenceLayerId = "RoadClosed-Polyline",
            sourceId = "preview-route-source",
            fillLayer = "preview-route-fill-layer",
            fillOutlineLayer = "preview-route-outline-layer",
        )
        // The handler is attached and resumed before anything is drawn, in the order its host
        // drives it.
        handler.onAttach(activity, MapLibreMapDataDelegate(map))
        handler.onResume()
        val route = TestRoutes.route()
        // The line features reach the source asynchronously, so the check below polls for them
        // instead of reading them at once.
        handler.drawWaypoints(route.waypoints)

        // The source is looked up by the id passed to the handler; the !! fails the test if the
        // handler has not yet added it to the style.
        val source = style.getSourceAs<GeoJsonSource>("preview-route-source")!!
        // Each step of the chain is null-safe, so the poll goes on while the source has no data or
        // no features.
        awaitThat("the route line") { MapLibreStandIn.sourceData(source)?.features?.features().orEmpty().isNotEmpty() }

        // Comparing whole lists checks that exactly these two layers are in the style, in this
        // order.
        assertEquals(listOf("preview-route-outline-layer", "preview-route-fill-layer"), style.layers.map { it.id })
        // Both layers must read from the preview source and from nothing else.
        style.layers.forEach { assertEquals("preview-route-source", MapLibreStandIn.layerData(it)!!.sourceId) }
        // Points go into a set, so neither the order of the features nor points shared by
        // neighbouring segments changes the result.
        val points = MapLibreStandIn.sourceData(source)!!.features!!.features()!!
            .flatMap { (it.geometry() as LineString).coordinates() }
            .map { round5(it.latitude()) to round5(it.longitude()) }
            .toSet()
        // Features are put on the map last segment first; together they pass every waypoint (the
        // GeoJSON points keep five decimals).
        assertEquals(route.waypoints.map { round5(it.latLng.latitude) to round5(it.latLng.longitude) }.toSet(), points)
    }

    @Test
    fun turnIconComesBackWhenTheSameTurnIsAheadAgainAfterItWasCleared() {
        val (activity, map, style) = mapWithItsStyle()

        // The handler creates its own maneuver source when it is attached.
        val handler = ManeuverMapDataHandler(ManeuverMapIconCreator(activity))
        handler.onAttach(activity, MapLibreMapDataDelegate(map))
        handler.onResume()
        // the right turn 400 m ahead on the test route
        val route = TestRoutes.route()
        // One Maneuver instance is passed to both drawManeuver calls, so the second call gets
        // exactly the turn the first one drew.
        val turn = Maneuver(
            route.waypoints[4], 4, 4, TurnInfo(TurnCommand.RIGHT), null,
            Duration.fromSeconds(40), Length.fromMeters(400.0), Length.fromMeters(400.0), null, null,
        )
        // The maneuver source must already exist after onAttach and onResume, before any maneuver
        // is drawn.
        val source = style.getSourceAs<GeoJsonSource>("maneuver-source")!!
        // Reads the source's current data each time it is called. It is true while the source
        // holds any feature.
        fun iconShown() = MapLibreStandIn.sourceData(source)?.features?.features().orEmpty().isNotEmpty()

        handler.drawManeuver(turn)
        awaitThat("the turn icon") { iconShown() }
        // an update without a maneuver clears the icon; then the same turn is ahead again
        handler.drawManeuver(null)
        // This is checked without advancing the looper, so the clearing must reach the source
        // before drawManeuver(null) returns.
        assertFalse(iconShown())
        handler.drawManeuver(turn)
        // The redraw is awaited: after a clear, the same maneuver must be drawn again rather than
        // skipped.
        awaitThat("the turn icon again") { iconShown() }
    }
}
