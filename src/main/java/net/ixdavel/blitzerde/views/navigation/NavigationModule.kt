/*
 * Dagger module that builds the single shared instances of the navigation SDK, the map layer
 * handlers, the route colouring, the unit converters and the preview route provider.
 * BlitzerdeClient supplies routes to the SDK and also acts as its session client. The preview
 * provider gets that same SDK and client. The route feature creator checks the detach state on
 * every call, so the route's look changes without being rebuilt.
 */
package net.ixdavel.blitzerde.views.navigation

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.utils.ResourceUtils
import net.ixdavel.blitzerde.map.handler.DestinationLayerHandler
import net.ixdavel.blitzerde.map.handler.ManeuverMapHandler
import net.ixdavel.blitzerde.map.handler.RouteLayerHandler
import net.ixdavel.blitzerde.views.navigation.preview.PreviewRouteProvider
import net.ixdavel.blitzerde.views.navigation.preview.RetryingPreviewRouteProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.AndroidNavigationSdk
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.model.Route
import net.ixdavel.multiplatform.navigation.routing.engine.update.UpdateRateProvider
import net.ixdavel.multiplatform.navigation.routing.progress.RouteProgressTracker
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
    companion object {
        /**
         * A fixed 250 ms interval, handed to the SDK as the rate for every progress update.
         */
        val updateRate: Duration = Duration.fromMilliseconds(250)
    }

    /**
     * Singleton scope means this one SDK instance is also the one passed into
     * providePreviewRouteProvider.
     */
    @Provides
    @Singleton
    fun provideNavigationSdk(
        contextProvider: ContextProvider,
        blitzerdeClient: BlitzerdeClient
    ): NavigationSdk = AndroidNavigationSdk(
        context = contextProvider.context,
        routeProvider = blitzerdeClient,
        sessionClient = blitzerdeClient,
        updateRateProvider = object : UpdateRateProvider {
            // Ignores routeProgress, even when it is null, so the rate stays the same for the
            // whole session.
            override fun getUpdateRate(routeProgress: RouteProgressTracker.RouteProgress?) = updateRate
        }
    )

    /**
     * Takes the RouteFeatureCreator from provideRouteFeatureCreator below, so this layer follows
     * the detach-dependent colouring.
     */
    @Provides
    @Singleton
    fun provideRouteLayerHandler(
        routeFeatureCreator: RouteFeatureCreator
    ) = RouteLayerHandler(routeFeatureCreator, "RoadClosed-Polyline")

    @Provides
    @Singleton
    fun provideManeuverLayerHandler(contextProvider: ContextProvider) =
        ManeuverMapHandler(ManeuverMapIconCreator(contextProvider.context))

    @Provides
    @Singleton
    fun provideDestinationLayerHandler() = DestinationLayerHandler("warnings-in-skd_icons")

    @Provides
    @Singleton
    fun provideRouteFeatureCreator(
        contextProvider: ContextProvider,
        routeDetachStateProvider: RouteDetachStateProvider
    ): RouteFeatureCreator {
        // Grey hex colours, used only while routeDetachStateProvider reports detached.
        val detachedRouteFeatureCreator = ColoringRouteFeatureCreator(
            "#a0a0a0",
            "#606060"
        )

        // Outline, red and yellow are fixed hex strings. Only the default fill comes from the app
        // resource route_fill, resolved once here through the context.
        val colorProvider = object : RelativeSpeedRouteFeatureCreator.ColorProvider {
            override val outline: String = "#005f97"

            override val red: String = "#D44646"

            override val yellow: String = "#F2B450"

            override val default: String = ResourceUtils.getColorString(
                contextProvider.context, R.color.route_fill
            )
        }

        val relativeSpeedRouteFeatureCreator = RelativeSpeedRouteFeatureCreator(colorProvider)

        // Grey route while detached, speed-coloured route otherwise
        return object : RouteFeatureCreator {
            // detached is read on each call, so this one singleton switches between the two
            // delegates as the state changes. Both delegates are built once and reused.
            override fun createFeatures(waypoints: List<Route.Waypoint>) =
                if (routeDetachStateProvider.detached) {
                    detachedRouteFeatureCreator.createFeatures(waypoints)
                } else {
                    relativeSpeedRouteFeatureCreator.createFeatures(waypoints)
                }
        }
    }

    /**
     * Bound to the interface type, so injected users depend on DistanceConverter and get rounding
     * as the implementation.
     */
    @Provides
    @Singleton
    fun provideDistanceConverter(): DistanceConverter = RoundedDistanceConverter()

    @Provides
    @Singleton
    fun provideDurationConverter(): DurationConverter = CompactDurationConverter()

    @Provides
    @Singleton
    fun provideManeuverResourceProvider() = ManeuverResourceProvider()

    /**
     * RetryingPreviewRouteProvider gets the singleton SDK and the same BlitzerdeClient that also
     * serves as the SDK's route provider.
     */
    @Provides
    @Singleton
    fun providePreviewRouteProvider(
        navigationSdk: NavigationSdk,
        routeProvider: BlitzerdeClient
    ): PreviewRouteProvider = RetryingPreviewRouteProvider(navigationSdk, routeProvider)
}
