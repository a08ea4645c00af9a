package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.shared.metrics.RequestCountTracker

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DeveloperInfoModule {
    @Provides
    @Singleton
    fun provideRequestCountTracker(): Array<RequestCountTracker> {
        // Injected as one array. The first tracker has no path, and each of the others carries one
        // request path.
        return arrayOf(
            RequestCountTracker(label = "A"),
            RequestCountTracker(label = "M", path = "/data"),
            RequestCountTracker(label = "H", path = "/highUpdate"),
            RequestCountTracker(label = "L", path = "/lowUpdate"),
            RequestCountTracker(label = "C", path = "/closures"),
            RequestCountTracker(label = "T", path = "/traffic")
        )
    }
}
