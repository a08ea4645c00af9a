/*
 * Supplies the Android Auto map and camera objects to the dependency graph. The map factory gets
 * the location provider, the camera controller and the car map style URIs from the app config. The
 * camera component is registered under the name "AndroidAutoCameraComponent", so injection sites
 * must ask for that name.
 */
package com.ellavio.blitzerde.androidauto.di

import android.content.Context
import com.ellavio.blitzerde.androidauto.core.camera.AndroidAutoCameraController
import com.ellavio.blitzerde.androidauto.core.mapbox.AndroidAutoMapFactory
import com.ellavio.blitzerde.shared.config.AppConfigRepository
import com.ellavio.blitzerde.shared.location.provider.LocationProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

@Module
class AndroidAutoModule {

    @Provides
    fun provideAndroidAutoMapFactory(
        locationProvider: LocationProvider,
        androidAutoCameraController: AndroidAutoCameraController,
        appConfigRepository: AppConfigRepository,
    ): AndroidAutoMapFactory {
        // The style URIs are read from the config's current value each time this provider runs. A
        // later config change does not reach a factory that was already built.
        return AndroidAutoMapFactory(
            locationProvider = locationProvider,
            mapStyleUrls = appConfigRepository.appConfig.value.carMapStyleUris,
            cameraControllerFactory = androidAutoCameraController)
    }

    @Provides
    @Named("AndroidAutoCameraComponent")
    fun provideCameraComponent(
        @ApplicationContext context: Context,
        navigationSdk: NavigationSdk,
        routeDetachStateProvider: RouteDetachStateProvider,
    ): CameraComponent {
        // The component is built from the application context, the navigation SDK, a two-second
        // Duration and the route detach state provider.
        return CameraComponent.init(
            context,
            navigationSdk,
            Duration.fromSeconds(2),
            routeDetachStateProvider
        )
    }
}
