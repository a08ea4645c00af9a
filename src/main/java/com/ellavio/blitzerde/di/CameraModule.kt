/*
 * Provides a singleton CameraComponent built from the application context and the NavigationSdk,
 * and binds ZoomProvider to a GenericZoomProvider. Every injection site shares one camera
 * component and one zoom provider.
 */
package com.ellavio.blitzerde.di

import android.content.Context

import com.ellavio.blitzerde.shared.map.camera.CameraComponent
import com.ellavio.blitzerde.shared.map.camera.GenericZoomProvider
import com.ellavio.blitzerde.shared.map.camera.ZoomProvider

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import net.ixdavel.multiplatform.navigation.NavigationSdk

@Module
class CameraModule {
    @Provides
    @Singleton
    fun provideCameraComponent(
        @ApplicationContext context: Context,
        navigationSdk: NavigationSdk,
    ): CameraComponent {
        return CameraComponent(
            context = context,
            navigationSdk = navigationSdk,
        )
    }

    @Provides
    @Singleton
    fun provideGenericZoomProvider(): ZoomProvider {
        return GenericZoomProvider()
    }
}
