/*
 * Dagger module that picks the FeatureActivationHandler for the running device. It checks MIUI,
 * then the Oppo platform, then EMUI, and otherwise uses the default.
 */
package com.ellavio.blitzerde.preferences.system

import android.content.Context
import com.ellavio.blitzerde.platform.OsHelper
import com.ellavio.blitzerde.platform.PlatformHelper
import dagger.Module
import dagger.Provides

@Module
class FeatureModule {

    @Provides
    fun provideFeatureActivationHandler(context: Context): FeatureActivationHandler = when {
        OsHelper.miui -> MiuiFeatureActivationHandler(context)
        PlatformHelper.oppo -> ColorOsFeatureActivationHandler(context)
        OsHelper.emui -> EmuiFeatureActivationHandler(context)
        else -> DefaultFeatureActivationHandler(context)
    }
}
