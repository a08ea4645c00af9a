/*
 * Exposes the dependencies that the mini app view model factories need. Those factories are plain
 * objects, so they read this graph through EntryPoints.get on a running service, and installing it
 * in ServiceComponent ties it to that service.
 */
package net.ixdavel.blitzerde.miniapp.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.blackmode.BlackModeHandler
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.miniapp.ConfirmationFinishedNotifier
import net.ixdavel.blitzerde.miniapp.MiniAppSplashHandler

@EntryPoint
@InstallIn(ServiceComponent::class)
interface ServiceViewModelEntryPoint {
    fun provideBlitzerdeSdk(): BlitzerdeSdk
    /**
     * The qualifier selects the black mode handler bound under this name instead of any
     * unqualified binding.
     */
    @Named("miniAppBlackModeHandler")
    fun provideBlackModeHandler(): BlackModeHandler
    fun provideBlitzerdeClient(): BlitzerdeClient
    fun provideMiniAppSplashHandler(): MiniAppSplashHandler
    fun provideConfirmationFinishedNotifier(): ConfirmationFinishedNotifier

    /**
     * Returns the application context, not the service's own context, so view models do not hold
     * the service.
     */
    @ApplicationContext
    fun provideApplicationContext(): Context
}
