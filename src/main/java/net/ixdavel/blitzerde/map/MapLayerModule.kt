/*
 * Dagger bindings for the map layer handlers, one singleton each. The location layer handler is
 * given the predicted location provider, selected by its @Named qualifier. The tracked warning
 * handler reads the SDK's warning repository through the filter provider and is registered on the
 * default shared preferences so it sees setting changes.
 */
package net.ixdavel.blitzerde.map

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.warning.filter.FilterProvider
import net.ixdavel.blitzerde.map.handler.LocationLayerHandler
import net.ixdavel.blitzerde.map.handler.TrackedWarningMapHandler
import net.ixdavel.multiplatform.core.location.LocationProvider
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

@Module
class MapLayerModule {

    @Provides
    @Singleton
    fun provideLocationLayerHandler(
            navigationSdk: NavigationSdk,
            blitzerdeSdk: BlitzerdeSdk,
            routeDetachStateProvider: RouteDetachStateProvider,
            @Named("PredictedLocationProvider") locationProvider: LocationProvider,
    ): LocationLayerHandler {
        // The arguments are positional, and the SDK order here (Blitzerde before navigation)
        // differs from the parameter order above, so keep it matched to LocationLayerHandler's
        // constructor.
        return LocationLayerHandler(
                blitzerdeSdk,
                navigationSdk,
                locationProvider,
                routeDetachStateProvider,
                true,
                "warnings-in-skd_icons"
        )
    }

    @Provides
    @Singleton
    fun provideTrackedWarningMapHandler(
            contextProvider: ContextProvider,
            blitzerdeSdk: BlitzerdeSdk,
            filterProvider: FilterProvider,
    ): TrackedWarningMapHandler {
        val handler = TrackedWarningMapHandler(
                blitzerdeSdk.warningRepository,
                filterProvider,
        )
        // SharedPreferences holds its change listeners weakly, so the listener stays registered
        // only while the handler is still referenced; the @Singleton scope keeps it alive with the
        // component.
        PreferenceManager.getDefaultSharedPreferences(contextProvider.context)
                .registerOnSharedPreferenceChangeListener(handler)
        return handler
    }
}
