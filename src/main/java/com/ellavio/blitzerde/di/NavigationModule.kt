/*
 * Sets up the navigation engine and everything that draws or formats a route. The engine is built
 * from one BlitzerdeClient cast to two roles, plus a fixed update rate. Both route map handlers
 * share a single RouteFeatureCreator, which switches its coloring on the detach state from
 * MapModule. The preview handler is kept apart by its own source and layer ids. Preview routes are
 * fetched through the same client, again cast to a route provider.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import com.ellavio.blitzerde.map.data.DestinationMapDataHandler
import com.ellavio.blitzerde.map.data.ManeuverMapDataHandler
import com.ellavio.blitzerde.map.data.RouteMapDataHandler
import com.ellavio.blitzerde.shared.feature.navigation.location.HeadingOverridingLocationRepository
import com.ellavio.blitzerde.shared.map.style.AppStyleRouteColorProvider
import com.ellavio.blitzerde.views.navigation.preview.PreviewRouteProvider
import com.ellavio.blitzerde.views.navigation.preview.RetryingPreviewRouteProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.engine.update.UpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
import net.ixdavel.multiplatform.navigation.routing.route.provider.RouteProvider
import net.ixdavel.multiplatform.navigation.routing.session.SessionClient
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.formatter.CompactDurationConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DistanceConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.DurationConverter
import net.ixdavel.multiplatform.navigation.ui.formatter.RoundedDistanceConverter
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverMapIconCreator
import net.ixdavel.multiplatform.navigation.ui.maneuver.ManeuverResourceProvider
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.ColoringRouteFeatureCreator
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RelativeSpeedRouteFeatureCreator
import net.ixdavel.multiplatform.navigation.ui.map.route.feature.RouteFeatureCreator

@Module
class NavigationModule {

    /**
     * Both casts are unchecked at compile time. If the client object did not implement
     * SessionClient and RouteProvider, the first injection would fail with a ClassCastException.
     */
    @Singleton
    @Provides
    fun provideNavigationSdk(
        blitzerdeClient: BlitzerdeClient
    ): NavigationSdk = AndroidNavigationSdk(
        blitzerdeClient as SessionClient,
        blitzerdeClient as RouteProvider,
        object : UpdateRateProvider {
            // Ignores the route progress, including null, and always answers with the shared 500
            // ms rate.
            override fun getUpdateRate(routeProgress: RouteProgressTracker.RouteProgress?): Duration = updateRate
        },
        locationRepository = HeadingOverridingLocationRepository()
    )

    @Singleton
    @Provides
    fun provideRouteLayerHandler(
        routeFeatureCreator: RouteFeatureCreator
    ): RouteMapDataHandler {
        return RouteMapDataHandler(
            routeFeatureCreator = routeFeatureCreator,
            referenceLayerId = "RoadClosed-Polyline"
        )
    }

    /**
     * Uses the same reference layer as the main route handler but its own source, fill layer and
     * outline layer ids, so a preview route is held apart from the active route.
     */
    @Named("PreviewRouteLayerHandler")
    @Singleton
    @Provides
    fun providePreviewRouteLayerHandler(
        routeFeatureCreator: RouteFeatureCreator
    ): RouteMapDataHandler {
        return RouteMapDataHandler(
            routeFeatureCreator = routeFeatureCreator,
            referenceLayerId = "RoadClosed-Polyline",
            sourceId = "preview-route-source",
            fillLayer = "preview-route-fill-layer",
            fillOutlineLayer = "preview-route-outline-layer"
        )
    }

    @Singleton
    @Provides
    fun provideManeuverLayerHandler(
        @ApplicationContext context: Context
    ): ManeuverMapDataHandler {
        return ManeuverMapDataHandler(ManeuverMapIconCreator(context))
    }

    @Singleton
    @Provides
    fun provideDestinationLayerHandler(): DestinationMapDataHandler {
        // Uses the same icon set name as the location handler in MapLayerModule.
        return DestinationMapDataHandler("warnings-in-skd_icons")
    }

    @Singleton
    @Provides
    fun provideRouteFeatureCreator(
        routeDetachStateProvider: RouteDetachStateProvider
    ): RouteFeatureCreator {
        // A fixed grey fill with a darker grey outline, used while the route is detached.
        val detached = ColoringRouteFeatureCreator(
            color = "#a0a0a0",
            outlineColor = "#606060"
        )
        val normal = RelativeSpeedRouteFeatureCreator(
            AppStyleRouteColorProvider
        )
        return object : RouteFeatureCreator {
            override fun createFeatures(waypoints: List<Route.Waypoint>): List<RouteFeatureCreator.RouteFeature> {
                // The detach flag is read on every call rather than once. A change of state
                // therefore shows in the next batch of features without rebuilding this singleton.
                return if (routeDetachStateProvider.detached) {
                    detached.createFeatures(waypoints)
                } else {
                    normal.createFeatures(waypoints)
                }
            }
        }
    }

    @Singleton
    @Provides
    fun provideDistanceConverter(): DistanceConverter = RoundedDistanceConverter()

    @Singleton
    @Provides
    fun provideDurationConverter(): DurationConverter = CompactDurationConverter()

    @Singleton
    @Provides
    fun provideManeuverResourceProvider(): ManeuverResourceProvider = ManeuverResourceProvider()

    @Singleton
    @Provides
    fun providePreviewRouteProvider(
        navigationSdk: NavigationSdk,
        routeProvider: BlitzerdeClient
    ): PreviewRouteProvider {
        // The client is cast to RouteProvider here, as in provideNavigationSdk, so the preview and
        // the engine take routes from the same object.
        return RetryingPreviewRouteProvider(navigationSdk, routeProvider as RouteProvider)
    }

    companion object {
        /**
         * 500 ms gives the engine two updates per second, whatever the route progress is.
         */
        private val updateRate: Duration = Duration.fromMilliseconds(500)
    }
}
