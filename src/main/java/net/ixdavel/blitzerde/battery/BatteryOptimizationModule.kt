/*
 * Dagger module that supplies one singleton list of battery-optimization configurations, chosen by
 * checking the device vendor once, when the list is first provided.
 */
package net.ixdavel.blitzerde.battery

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import net.ixdavel.blitzerde.battery.OptimizationConfigurationFactory.Configuration
import net.ixdavel.blitzerde.platform.PlatformHelper

@Module
class BatteryOptimizationModule {
    @Provides
    @Singleton
    fun provideConfigurations(context: Context): List<Configuration> {
        // The MIUI check runs first, so a device matching both checks gets the MIUI list. MIUI
        // gets two entries (default, then Powerkeeper). Oppo gets only the ColorOS entry, without
        // the default exemption request.
        return when {
            PlatformHelper.isMiui() -> {
                listOf(
                    OptimizationConfigurationFactory.createDefault(context),
                    OptimizationConfigurationFactory.createMiuiPowerkeeper(context)
                )
            }
            PlatformHelper.isOppo() -> {
                listOf(OptimizationConfigurationFactory.createColorOs(context))
            }
            else -> {
                listOf(OptimizationConfigurationFactory.createDefault(context))
            }
        }
    }
}
