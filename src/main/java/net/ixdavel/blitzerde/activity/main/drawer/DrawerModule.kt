package net.ixdavel.blitzerde.activity.main.drawer

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import net.ixdavel.blitzerde.R
import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.DrawerGreetingProvider
import net.ixdavel.blitzerde.activity.main.drawer.navigation.greeting.TimeBasedDrawerGreetingProvider
import net.ixdavel.blitzerde.core.common.ContextProvider
import net.ixdavel.multiplatform.core.units.Duration

@Module
@Suppress("Unused")
class DrawerModule {
    @Provides
    @Singleton
    fun provideDrawerGreetingProvider(contextProvider: ContextProvider): DrawerGreetingProvider {
        return TimeBasedDrawerGreetingProvider(contextProvider)
    }

    /**
     * Injection sites must use the same name. The resource is read once, since the result is a
     * singleton.
     */
    @Provides
    @Singleton
    @Named("ReportAutoCloseDuration")
    fun provideReportAutoCloseDuration(
        @ApplicationContext context: Context
    ): Duration {
        val autoCloseDurationMillis =
            context.resources.getInteger(R.integer.report_auto_close_duration_seconds)
        return Duration.fromSeconds(autoCloseDurationMillis.toLong())
    }
}
