/*
 * Supplies the handler from platform checks tested in order, isMiui, then isOppo, then isEmui,
 * with the default handler for everything else. The method carries no scope, so each request
 * builds a new handler.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import dagger.Module
import dagger.Provides
import net.ixdavel.blitzerde.platform.PlatformHelper

@Module
class FeatureModule {

    @Provides
    fun provideFeatureActivationHandler(context: Context): FeatureActivationHandler {
        return when {
            PlatformHelper.isMiui() -> MiuiFeatureActivationHandler(context)
            PlatformHelper.isOppo() -> ColorOsFeatureActivationHandler(context)
            PlatformHelper.isEmui() -> EmuiFeatureActivationHandler(context)
            else -> DefaultFeatureActivationHandler(context)
        }
    }
}
