/*
 * Dagger module that supplies DrawerGreetingProvider as a TimeBasedDrawerGreetingProvider built
 * from the injected ResourcesProvider; @Singleton makes the component reuse one instance.
 */
package com.ellavio.blitzerde.activity.main.drawer

import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider
import com.ellavio.blitzerde.activity.main.drawer.navigation.greeting.TimeBasedDrawerGreetingProvider
import com.ellavio.blitzerde.shared.ResourcesProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DrawerModule {

    @Provides
    @Singleton
    fun provideDrawerGreetingProvider(
        resourcesProvider: ResourcesProvider
    ): DrawerGreetingProvider {
        return TimeBasedDrawerGreetingProvider(resourcesProvider)
    }
}
