/*
 * Wires map-side services: layer visibility driven by warning filters, a predicted location
 * source, route detach state, map localization, request metadata, the tile cache and road data.
 * Every binding is a singleton. The named predicted location provider is the one MapLayerModule
 * injects for the location marker. The detach state provider feeds the route coloring in
 * NavigationModule, and the three road data interfaces are all served from one tile-based provider
 * type.
 */
package com.ellavio.blitzerde.di

import android.content.Context
import com.ellavio.blitzerde.feature.roadlabel.MapLibreTileRoadDataProvider
import com.ellavio.blitzerde.shared.feature.roaddata.RoadClassProvider
import com.ellavio.blitzerde.shared.feature.roaddata.RoadLabelProvider
import com.ellavio.blitzerde.shared.feature.roaddata.SpeedLimitProvider
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.location.provider.GMLocationProviderDelegate
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import com.ellavio.blitzerde.shared.map.map.cache.MapCacheHandler
import com.ellavio.blitzerde.shared.map.map.cache.MapLibreMapCacheHandler
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.LayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider
import com.ellavio.blitzerde.shared.metrics.MetaDataInterceptor
import com.ellavio.blitzerde.shared.persistence.InstanceIdProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider
import com.ellavio.blitzerde.views.MapboxLocalizationHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.core.units.Speed
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.detach.OffRouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider
import net.ixdavel.multiplatform.navigation.ui.map.PredictedLocationProvider

@Module
class MapModule {

    /**
     * MainScope gives the handler a supervisor job on the main dispatcher, so its coroutines run
     * on the UI thread. The scope is created only once because the binding is a singleton.
     */
    @Singleton
    @Provides
    fun provideLayerVisibilityHandler(
        filterProvider: FilterProvider,
        mapLibreExpressionProvider: MapLibreExpressionProvider,
        blitzerdeSdk: BlitzerdeSdk
    ): LayerVisibilityHandler = FilteringLayerVisibilityHandler(
        blitzerdeSdk,
        filterProvider,
        mapLibreExpressionProvider,
        scope = MainScope()
    )

    @Named("PredictedLocationProvider")
    @Singleton
    @Provides
    fun provideMapLocationProvider(navigationSdk: NavigationSdk): LocationProvider {
        // The provider is built with a one-second update period and a fixed speed of 55 km/h
        // (about 15.3 m/s), then wrapped so that it fits the app's LocationProvider type.
        val updatePeriod = Duration.fromSeconds(1)
        val predictedSpeed = Speed.fromKmh(55.0)
        return GMLocationProviderDelegate(
            PredictedLocationProvider(navigationSdk, predictedSpeed, updatePeriod)
        )
    }

    @Singleton
    @Provides
    fun providerRouteDetachStateProvider(
        navigationSdk: NavigationSdk
    ): RouteDetachStateProvider {
        return OffRouteDetachStateProvider(navigationSdk)
    }

    @Singleton
    @Provides
    fun provideMapboxLocalizationHandler(localeProvider: LocaleProvider): MapboxLocalizationHandler {
        return MapboxLocalizationHandler(localeProvider)
    }

    /**
     * The instance id is read once, when this singleton is first built. The application id and
     * version values are fixed literals, so they stay the same for the lifetime of the
     * interceptor.
     */
    @Singleton
    @Provides
    fun provideMetaDataInterceptor(
        instanceIdProvider: InstanceIdProvider
    ): MetaDataInterceptor = MetaDataInterceptor(
        instanceId = instanceIdProvider.getInstanceId(),
        applicationId = "de.lordetor.plus",
        versionCode = 681,
        versionName = "4.6.58"
    )

    @Singleton
    @Provides
    fun provideMapCacheHandler(
        @ApplicationContext context: Context
    ): MapCacheHandler {
        return MapLibreMapCacheHandler(context)
    }

    /**
     * Each of the three road data bindings injects MapLibreTileRoadDataProvider and exposes it
     * under one interface. Whether they share a single object depends on how that class itself is
     * scoped.
     */
    @Singleton
    @Provides
    fun provideRoadNameProvider(roadLabelProvider: MapLibreTileRoadDataProvider): RoadLabelProvider = roadLabelProvider

    @Singleton
    @Provides
    fun provideSpeedLimitProvider(mapLibreRoadDataProvider: MapLibreTileRoadDataProvider): SpeedLimitProvider = mapLibreRoadDataProvider

    @Singleton
    @Provides
    fun provideRoadClassProvider(mapLibreRoadDataProvider: MapLibreTileRoadDataProvider): RoadClassProvider = mapLibreRoadDataProvider
}
