/*
 * Applies the locale from localeProvider, which must be assigned before either method runs. For an
 * Activity it uses an override configuration. For the Application it sets the JVM default locale
 * and updates the resources configuration.
 */
package com.ellavio.blitzerde.shared.utils

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import com.ellavio.blitzerde.shared.localization.LocaleProvider
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.Locale

object LocaleUtils {
    lateinit var localeProvider : LocaleProvider
    fun applyUserLocale(activity: Activity) {
        AppLogger.d { "Applying locale: ${localeProvider.getLocale()}" }
        val config = Configuration()
        config.setLocale(localeProvider.getLocale())
        // applyOverrideConfiguration must run before the activity's resources are first accessed.
        activity.applyOverrideConfiguration(config)
    }

    fun applyUserLocale(application: Application) {
        AppLogger.d { "Applying locale: ${localeProvider.getLocale()}" }
        Locale.setDefault(localeProvider.getLocale())
        val config: Configuration? = application.resources.configuration
        config?.setLocale(localeProvider.getLocale())

        application.resources.configuration.setLocale(localeProvider.getLocale())
        application.resources.updateConfiguration(config, application.resources.displayMetrics)
    }
}
