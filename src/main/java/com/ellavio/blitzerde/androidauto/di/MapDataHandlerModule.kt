/*
 * Provides the car map's data handlers and collects them with the camera controller into one
 * singleton array of lifecycle observers. Route and destination handlers are bound to their
 * MapLibre versions, each placed above a named style layer, and a debug preference can leave the
 * custom location pin out of the array.
 */
package com.ellavio.blitzerde.androidauto.di

import com.ellavio.blitzerde.androidauto.R
import com.ellavio.blitzerde.androidauto.core.map.CarMapLifecycleObserver
import com.ellavio.blitzerde.androidauto.core.map.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.androidauto.core.map.data.DestinationCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.data.RouteCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.data.WarningCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.CustomLocationCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.LocationComponentCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.MapLibreDestinationCarMapDataHandler
import com.ellavio.blitzerde.androidauto.core.map.maplibre.data.MapLibreRouteCarMapDataHandler
import com.ellavio.blitzerde.androidauto.feature.roaddata.CarMapTileRoadDataProvider
import com.ellavio.blitzerde.shared.preferences.PreferenceDelegate

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

@Module
class MapDataHandlerModule {

    /**
     * The array holds the camera controller first, then the route, destination, warning and road
     * data handlers, with the custom location handler last; listOfNotNull drops that handler when
     * takeIf yields null.
     */
    @Provides
    @Singleton
    fun providerCarMapLifecycleObserver(
        warningMapDataHandler: WarningCarMapDataHandler,
        mapboxRouteMapDataHandler: RouteCarMapDataHandler,
        destinationMapDataHandler: DestinationCarMapDataHandler,
        locationComponentMapDataHandler: LocationComponentCarMapDataHandler,
        customLocationCarMapDataHandler: CustomLocationCarMapDataHandler,
        androidAutoCameraController: AndroidAutoCameraController,
        carMapTileRoadDataProvider: CarMapTileRoadDataProvider,
    ): Array<CarMapLifecycleObserver> = listOfNotNull(
        androidAutoCameraController,

        mapboxRouteMapDataHandler,
        destinationMapDataHandler,
        warningMapDataHandler,
        carMapTileRoadDataProvider,
        // The location pin can be turned off through a debug setting
        customLocationCarMapDataHandler.takeIf {
            // The preference is read only when this singleton is first provided, so changing the
            // setting later does not alter the array.
            !PreferenceDelegate.getBoolean(R.string.key_settings_debug_disable_location_pin)
        },
    ).toTypedArray()

    /**
     * The route fill layer is added above ROUTE_REFERENCE_LAYER, with the outline beneath it.
     */
    @Provides
    @Singleton
    fun provideRouteMapDataHandler(
        routeFeatureCreator: RouteFeatureCreator,
    ): RouteCarMapDataHandler = MapLibreRouteCarMapDataHandler(routeFeatureCreator, ROUTE_REFERENCE_LAYER)

    /**
     * Destination pins and line are added above the "warnings-in-skd_icons" layer.
     */
    @Provides
    @Singleton
    fun provideDestinationCarMapDataHandler(): DestinationCarMapDataHandler =
        MapLibreDestinationCarMapDataHandler("warnings-in-skd_icons")

    private companion object {
        @Deprecated("in favor of WARNING_ROAD_CLOSED_ICON_LAYER when feature flag is removed")
        const val ROUTE_REFERENCE_LAYER = "RoadClosed-Polyline"
    }
}
