/*
 * Applies the locale from localeProvider, which is lateinit and must be assigned before either
 * method runs. The Activity overload sets an override configuration, which the platform only
 * accepts before the activity's resources are first used. The Application overload changes the JVM
 * default locale and writes the locale into the application's resource configuration before
 * updating the resources with it.
 */
package net.ixdavel.blitzerde.utils

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

object LocaleUtils {
    lateinit var localeProvider: LocaleProvider

    fun applyUserLocale(activity: Activity) {
        GMLog.d("Applying locale: ${localeProvider.getLocale()}")

        val configuration = Configuration()
        configuration.setLocale(localeProvider.getLocale())
        activity.applyOverrideConfiguration(configuration)
    }

    fun applyUserLocale(application: Application) {
        GMLog.d("Applying locale: ${localeProvider.getLocale()}")

        Locale.setDefault(localeProvider.getLocale())

        val config = application.resources.configuration
        if (config != null) {
            @Suppress("DEPRECATION")
            config.setLocale(localeProvider.getLocale())
        }

        val resources: Resources = application.resources
        val conf = resources.configuration
        @Suppress("DEPRECATION")
        conf.setLocale(localeProvider.getLocale())
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, application.resources.displayMetrics)
    }
}
