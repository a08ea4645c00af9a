/*
 * Dagger module that provides one singleton list of battery preferences, chosen by platform. MIUI
 * gets the standard exemption entry, the PowerKeeper entry and an extra OsHelper setting. OPPO
 * gets only the ColorOS entry, and every other device gets the standard exemption entry.
 */
package com.ellavio.blitzerde.feature.battery

import android.content.Context
import com.ellavio.blitzerde.platform.OsHelper
import com.ellavio.blitzerde.platform.PlatformHelper
import com.ellavio.blitzerde.preferences.DynamicPreference
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
class BatteryOptimizationModule {

    @Provides
    @Singleton
    fun provideConfigurations(
        @ApplicationContext context: Context,
        batteryOptimizationPreferenceProvider: BatteryOptimizationPreferenceProvider,
    ): List<DynamicPreference> {
        // MIUI is checked first, so a device matching both flags gets the MIUI list.
        return if (OsHelper.miui) {
            listOf(
                batteryOptimizationPreferenceProvider.defaultPreference,
                batteryOptimizationPreferenceProvider.miuiPowerKeeperPreference,
                OsHelper.createMiuiOtherSettingPreference(context),
            )
        } else if (PlatformHelper.oppo) {
            listOf(batteryOptimizationPreferenceProvider.colorOsPreference)
        } else {
            listOf(batteryOptimizationPreferenceProvider.defaultPreference)
        }
    }
}
