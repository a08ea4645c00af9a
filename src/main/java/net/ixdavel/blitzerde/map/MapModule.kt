/*
 * Dagger bindings for map styling, layer visibility and the location shown on the map, all
 * singletons. Style URIs come from a debug flag and go, together with the time-of-day handler,
 * into the style provider, which listens to both time-of-day and preference changes. A separate
 * location provider, bound under the name "PredictedLocationProvider", predicts positions from the
 * navigation SDK. The route detach provider it uses is bound here too and shared with the location
 * layer handler. The test-style flag is read only once, when the URIs are first built.
 */
package net.ixdavel.blitzerde.map

import android.content.Context

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.core.common.map.style.StyleUris
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.map.layer.FilteringLayerVisibilityHandler
import net.ixdavel.blitzerde.map.layer.LayerVisibilityHandler
import net.ixdavel.blitzerde.map.style.LocalStyleProvider
import net.ixdavel.blitzerde.map.style.StyleProvider
import net.ixdavel.blitzerde.map.style.timeofday.SchedulingTimeOfDayHandler
import net.ixdavel.blitzerde.map.style.timeofday.TimeOfDayHandler
import net.ixdavel.blitzerde.views.MapboxLocalizationHandler
import net.ixdavel.blitzerde.views.navigation.map.cache.MapCacheHandler
import net.ixdavel.blitzerde.views.navigation.map.cache.MapboxMapCacheHandler
import net.ixdavel.multiplatform.core.Executor
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.detach.OffRouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider
import net.ixdavel.multiplatform.navigation.ui.map.PredictedLocationProvider

@Module
class MapModule {

    @Provides
    @Singleton
    fun provideStyleUrls(): StyleUris {
        val useTestMapStyles = PreferenceDelegate.getBoolean(
                R.string.key_settings_debug_use_test_map_styles
        )
        // With test styles enabled the same URL fills both slots, so a switch between the light
        // and dark styles shows no visible change.
        return if (!useTestMapStyles) {
            StyleUris(
                    "https://tiles.mapstyles.example/styles/app-dark-v2/style.json",
                    "https://tiles.mapstyles.example/styles/app-light-v2/style.json",
            )
        } else {
            StyleUris(
                    "https://tiles.mapstyles.example/styles/app-testing/style.json",
                    "https://tiles.mapstyles.example/styles/app-testing/style.json",
            )
        }
    }

    @Provides
    @Singleton
    fun provideMapboxStyleProvider(
            context: Context,
            styleUris: StyleUris,
            timeOfDayHandler: TimeOfDayHandler,
    ): StyleProvider {
        // Light is passed before dark, and both are plain Strings, so swapping the arguments would
        // still compile but would invert the styles.
        val mapboxStyleProvider = LocalStyleProvider(
                timeOfDayHandler,
                styleUris.light,
                styleUris.dark,
                context
        )
        // The provider listens to time-of-day changes and, weakly held by SharedPreferences, to
        // preference changes; the singleton scope keeps both registrations effective.
        timeOfDayHandler.addOnTimeOfDayChangedListener(mapboxStyleProvider)
        PreferenceManager.getDefaultSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(mapboxStyleProvider)
        return mapboxStyleProvider
    }

    @Provides
    @Singleton
    fun provideTimeOfDayProvider(
            locationProvider: LocationProvider,
    ): TimeOfDayHandler {
        // This parameter has no qualifier, so it receives the unnamed LocationProvider from the
        // location module, not the predicted one bound below.
        return SchedulingTimeOfDayHandler(locationProvider)
    }

    @Provides
    @Singleton
    fun provideLayerVisibilityHandler(
            blitzerdeSdk: BlitzerdeSdk,
            filterProvider: FilterProvider,
            cameraComponent: CameraComponent,
    ): LayerVisibilityHandler {
        return FilteringLayerVisibilityHandler(blitzerdeSdk, filterProvider, cameraComponent)
    }

    @Provides
    @Named("PredictedLocationProvider")
    @Singleton
    fun provideMapLocationProvider(
            executor: Executor,
            navigationSdk: NavigationSdk,
            routeDetachStateProvider: RouteDetachStateProvider,
    ): LocationProvider {
        // One update per second; at the 55 km/h prediction speed below (55 / 3.6 ≈ 15.3 m/s), that
        // is about 15.3 m between updates.
        val locationUpdateInterval = Duration.fromSeconds(1)
        val predictionSpeed = Speed.Companion.fromKmh(55.0)

        // Consumers must ask for @Named("PredictedLocationProvider"); without the qualifier they
        // get the plain location provider instead.
        return PredictedLocationProvider(
                executor,
                navigationSdk,
                routeDetachStateProvider,
                predictionSpeed,
                locationUpdateInterval
        )
    }

    @Provides
    @Singleton
    fun providerRouteDetachStateProvider(navigationSdk: NavigationSdk): RouteDetachStateProvider {
        // This one instance is shared by the predicted location provider and the location layer
        // handler, so both see the same detach state.
        return OffRouteDetachStateProvider(navigationSdk)
    }

    @Provides
    @Singleton
    fun provideMapboxLocalizationHandler(localeProvider: LocaleProvider) : MapboxLocalizationHandler {
        // The label language comes from the injected LocaleProvider, so it follows the same
        // preference, device and English order.
        return MapboxLocalizationHandler(localeProvider)
    }

    @Provides
    @Singleton
    fun provideMapCacheHandler() : MapCacheHandler {
        return MapboxMapCacheHandler()
    }

}
