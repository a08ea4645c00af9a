/*
 * Dagger module that provides, as singletons, the developer-info view model and the list of
 * request-count interceptors that the view model is built from.
 */
package net.ixdavel.blitzerde.activity.main

import android.app.Application

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import net.ixdavel.blitzerde.BlitzerdeApplication
import net.ixdavel.blitzerde.BlitzerdeSdk
import net.ixdavel.blitzerde.communication.BlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.BaseBlitzerdeClient
import net.ixdavel.blitzerde.communication.grpc.ConnectionStatisticsHandler
import net.ixdavel.blitzerde.metrics.RequestCountInterceptor

@Module
class MainActivityModule {

    @Singleton
    @Provides
    fun provideMainActivityModule(
        blitzerdeSdk: BlitzerdeSdk,
        blitzerdeClient: BlitzerdeClient,
        requestCountInterceptors: List<@JvmSuppressWildcards RequestCountInterceptor>,
        application: Application
    ): DeveloperInfoViewModel {

        // The casts require the injected client to be a BaseBlitzerdeClient and the application to
        // be a BlitzerdeApplication; otherwise a ClassCastException is thrown when the view model
        // is created. The same client also backs the connection statistics handler.
        return DeveloperInfoViewModel(
            blitzerdeSdk,
            blitzerdeClient as BaseBlitzerdeClient,
            requestCountInterceptors,
            (application as BlitzerdeApplication).getAppStartTime(),
            ConnectionStatisticsHandler(blitzerdeClient)
        )
    }

    @Singleton
    @Provides
    fun provideRequestCountInterceptors(): List<RequestCountInterceptor> {
        // Each interceptor takes a label, and every one except the first also takes a path. This
        // list is the one injected into provideMainActivityModule above.
        return listOf(
            RequestCountInterceptor("A"),
            RequestCountInterceptor("M", "/data"),
            RequestCountInterceptor("H", "/highUpdate"),
            RequestCountInterceptor("L", "/lowUpdate"),
            RequestCountInterceptor("C", "/closures"),
            RequestCountInterceptor("T", "/traffic")
        )
    }
}
