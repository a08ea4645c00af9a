/*
 * Supplies one MiniAppSplashHandler per scoped component, so every consumer shares its flag and
 * listeners.
 */
package net.ixdavel.blitzerde.miniapp.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler

@Module
class MiniAppModule {
    @Provides
    @Singleton
    fun provideMiniAppSplashHandler(): MiniAppSplashHandler {
        return MiniAppSplashHandler()
    }
}
