/*
 * Dagger module that supplies map camera objects: a CameraComponent built from the application
 * context, the navigation SDK and the route-detach state, plus a ZoomProvider binding backed by
 * GenericZoomProvider.
 */
package net.ixdavel.blitzerde.map.camera

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.blitzerde.core.common.map.camera.GenericZoomProvider
import net.ixdavel.blitzerde.core.common.map.camera.ZoomProvider
import net.ixdavel.multiplatform.core.units.Duration
import net.ixdavel.multiplatform.navigation.NavigationSdk
import net.ixdavel.multiplatform.navigation.ui.camera.CameraComponent
import net.ixdavel.multiplatform.navigation.ui.detach.RouteDetachStateProvider

@Module
class CameraModule {

    /**
     * Not scoped, so Dagger calls this method again for every injection that asks for a
     * CameraComponent.
     */
    @Provides
    fun provideCameraComponent(
        contextProvider: ContextProvider,
        navigationSdk: NavigationSdk,
        routeDetachStateProvider: RouteDetachStateProvider
    ): CameraComponent {
        return CameraComponent.init(
            contextProvider.context,
            navigationSdk,
            Duration.fromSeconds(2),
            routeDetachStateProvider
        )
    }

    /**
     * Singleton scope keeps one GenericZoomProvider per Dagger component, and consumers see it
     * only through the ZoomProvider interface.
     */
    @Singleton
    @Provides
    fun provideGenericZoomProvider(): ZoomProvider {
        return GenericZoomProvider()
    }
}
