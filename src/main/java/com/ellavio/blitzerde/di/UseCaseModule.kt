/*
 * Provides the Android Auto use cases as app-wide singletons.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.androidauto.usacases.IsNavigationFeatureEnabledUseCase
import com.ellavio.blitzerde.androidauto.usacases.ShowVersionDeprecationUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class UseCaseModule {

    @Provides
    @Singleton
    fun provideNavigationFeatureEnabledUseCase() = IsNavigationFeatureEnabledUseCase(true)

    @Provides
    @Singleton
    fun provideShowVersionDeprecationUseCase() = ShowVersionDeprecationUseCase()
}
