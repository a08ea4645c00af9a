/*
 * Provides one shared array of request counters: one without a filter and five with a path filter
 * each. Every consumer that injects the array updates and reads the same tracker objects.
 */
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
        return arrayOf(
            RequestCountTracker(id = "A"),
            RequestCountTracker(id = "M", filter = "/data"),
            RequestCountTracker(id = "H", filter = "/highUpdate"),
            RequestCountTracker(id = "L", filter = "/lowUpdate"),
            RequestCountTracker(id = "C", filter = "/closures"),
            RequestCountTracker(id = "T", filter = "/traffic")
        )
    }
}
