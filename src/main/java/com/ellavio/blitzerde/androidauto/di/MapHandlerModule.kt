/*
 * Builds the singleton map handlers and collects them into one shared array for whatever draws on
 * the Mapbox map. The route and destination handlers are built here with fixed string arguments.
 * The warning and location component handlers are injected from elsewhere.
 */
package com.ellavio.blitzerde.androidauto.di

import com.ellavio.blitzerde.androidauto.core.mapbox.layer.MapboxMapHandler
import com.ellavio.blitzerde.androidauto.core.mapbox.location.LocationComponentMapHandler
import com.ellavio.blitzerde.androidauto.screen.main.map.DestinationMapHandler
import com.ellavio.blitzerde.androidauto.screen.main.map.RouteMapHandler
import com.ellavio.blitzerde.androidauto.screen.main.map.WarningMapHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

@Module
class MapHandlerModule {

    /**
     * The array order is fixed as route, destination, warning, location component. Anything that
     * iterates it visits the handlers in that order.
     */
    @Provides
    @Singleton
    fun providerMapHandler(
        warningMapHandler: WarningMapHandler,
        routeMapHandler: RouteMapHandler,
        destinationMapHandler: DestinationMapHandler,
        locationComponentMapHandler: LocationComponentMapHandler,
    ): Array<MapboxMapHandler> = arrayOf(
        routeMapHandler,
        destinationMapHandler,
        warningMapHandler,
        locationComponentMapHandler
    )

    @Provides
    @Singleton
    fun provideRouteMapHandler(routeFeatureCreator: RouteFeatureCreator) =
        RouteMapHandler(routeFeatureCreator, "RoadClosed-Polyline")

    @Provides
    @Singleton
    fun provideDestinationMapHandler() = DestinationMapHandler("warnings-in-skd_icons")
}
