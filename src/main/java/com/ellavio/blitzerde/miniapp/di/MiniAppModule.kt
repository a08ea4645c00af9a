/*
 * Dagger module that provides the splash handler as a singleton, with the default logo duration
 * and main scope.
 */
package com.ellavio.blitzerde.miniapp.di

import com.ellavio.blitzerde.miniapp.MiniAppSplashHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MiniAppModule {
    @Provides
    @Singleton
    fun provideMiniAppSplashHandler(): MiniAppSplashHandler {
        return MiniAppSplashHandler()
    }
}
