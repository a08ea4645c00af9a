/*
 * Builds the fixed set of main screen widget handlers as one singleton array of WidgetHandler,
 * with each handler injected through its own binding. Every consumer of this array gets the same
 * instance and sees the handlers in its order.
 */
package com.ellavio.blitzerde.di

import com.ellavio.blitzerde.androidauto.widget.DeveloperInfoWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.RoadDataWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.SafeAreaWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.SleepModeWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.SpeedWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.StatusBarWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.WatermarkWidgetHandler
import com.ellavio.blitzerde.androidauto.widget.WidgetHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class MainScreenModule {

    /**
     * The array order is not the parameter order. The sleep mode handler comes before the
     * watermark handler, so any code that walks the array handles them in that sequence.
     */
    @Singleton
    @Provides
    fun provideWidgetHandlers(
        developerInfoWidgetHandler: DeveloperInfoWidgetHandler,
        safeAreaWidgetHandler: SafeAreaWidgetHandler,
        statusBarWidgetHandler: StatusBarWidgetHandler,
        speedWidgetHandler: SpeedWidgetHandler,
        watermarkWidgetHandler: WatermarkWidgetHandler,
        sleepModeWidgetHandler: SleepModeWidgetHandler,
        roadDataWidgetHandler: RoadDataWidgetHandler
    ) = arrayOf<WidgetHandler>(
        developerInfoWidgetHandler,
        safeAreaWidgetHandler,
        statusBarWidgetHandler,
        speedWidgetHandler,
        sleepModeWidgetHandler,
        watermarkWidgetHandler,
        roadDataWidgetHandler
    )
}
