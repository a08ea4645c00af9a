/*
 * Dagger bindings for the car map. They bind MapLibre implementations for the map factory, the
 * style delegate and the expression provider used for layer filtering, read the style URIs from
 * the app config, and build a named camera component.
 */
package com.ellavio.blitzerde.androidauto.di

import android.content.Context

import com.ellavio.blitzerde.androidauto.core.map.CarMapFactory
import com.ellavio.blitzerde.androidauto.core.map.mapbox.style.expression.MapboxExpressionProvider
import com.ellavio.blitzerde.androidauto.core.map.maplibre.MapLibreCarMapFactory
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.map.camera.CameraComponent
import com.ellavio.blitzerde.shared.map.style.FilteringLayerVisibilityHandler
import com.ellavio.blitzerde.shared.map.style.MapLibreStyleDelegate
import com.ellavio.blitzerde.shared.map.style.StyleDelegate
import com.ellavio.blitzerde.shared.map.style.StyleUris
import com.ellavio.blitzerde.shared.map.style.expression.MapLibreExpressionProvider
import com.ellavio.blitzerde.shared.warning.filter.FilterProvider

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

import kotlinx.coroutines.MainScope

import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.multiplatform.navigation.NavigationSdk

@Module
class CarMapModule {

    @Provides
    fun provideAndroidAutoMapFactory(mapLibreCarMapFactory: MapLibreCarMapFactory): CarMapFactory {
        return mapLibreCarMapFactory
    }

    @Provides
    @Singleton
    fun provideStyleUris(appConfigRepository: AppConfigRepository): StyleUris {
        // The config's current value is read once; as a singleton, later config changes do not
        // update the injected StyleUris.
        return appConfigRepository.appConfig.value.carMapStyleUris
    }

    @Provides
    @Named("AndroidAutoCameraComponent")
    fun provideCameraComponent(
        @ApplicationContext context: Context,
        navigationSdk: NavigationSdk,
    ): CameraComponent {
        return CameraComponent(context, navigationSdk)
    }

    /**
     * Filtering is driven by the MapLibre expression provider, and the handler gets its own
     * MainScope, so coroutines it launches there run on the main dispatcher under a supervisor
     * job.
     */
    @Provides
    @Singleton
    fun provideLayerVisibilityHandler(
        blitzerdeSdk: BlitzerdeSdk,
        filterProvider: FilterProvider,
        mapLibreExpressionProvider: MapLibreExpressionProvider,
        mapboxExpressionProvider: MapboxExpressionProvider,
    ): FilteringLayerVisibilityHandler = FilteringLayerVisibilityHandler(
        blitzerdeSdk = blitzerdeSdk,
        filterProvider = filterProvider,
        expressionProvider = mapLibreExpressionProvider,
        scope = MainScope(),
    )

    /**
     * Style operations go through the MapLibre delegate, created once per component.
     */
    @Provides
    @Singleton
    fun provideStyleDelegate(): StyleDelegate {
        return MapLibreStyleDelegate()
    }
}
