/*
 * Dagger module that picks the SystemPreferenceManager for the running device. Branches are tried
 * top to bottom, so a device for which isMiui holds gets a Miui manager, split at TIRAMISU (33),
 * even if isOppo or isEmui would also hold. Without a scope annotation, each injection gets a new
 * instance with its own dialog reference.
 */
package net.ixdavel.blitzerde.preferences.system

import android.content.Context
import android.os.Build

import dagger.Module
import dagger.Provides

import net.ixdavel.blitzerde.platform.PlatformHelper

@Module
class SystemPreferenceModule {
    @Provides
    fun provideSystemPreferenceManager(context: Context): SystemPreferenceManager {
        return when {
            PlatformHelper.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ->
                PreTiramisuMiuiSystemPreferenceManager(context)
            PlatformHelper.isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                MiuiSystemPreferenceManager(context)
            PlatformHelper.isOppo() -> ColorOsSystemPreferenceManager(context)
            PlatformHelper.isEmui() -> EmuiSystemPreferenceManager(context)
            else -> DefaultSystemPreferenceManager(context)
        }
    }
}
