package com.ellavio.blitzerde.shared.localization

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.Locale

/**
 * Applies the app's own language, which may differ from the device language.
 */
object AppLocaleHelper {
    /**
     * The locale set at app start; null until then.
     */
    private var appLocale: Locale? = null

    fun setLocale(locale: Locale) {
        AppLogger.i { "Setting app locale: $locale" }
        appLocale = locale
        Locale.setDefault(locale)
    }

    /**
     * Must run before the activity's resources are first used (e.g. in its constructor), because
     * applyOverrideConfiguration throws afterwards. Does nothing before [setLocale].
     */
    fun applyAppLocale(activity: Activity) {
        val locale = appLocale ?: return
        val configuration = Configuration().apply { setLocale(locale) }
        activity.applyOverrideConfiguration(configuration)
    }

    fun createContextWithLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        return context.createConfigurationContext(configuration)
    }

    /**
     * Changes the resources of a context that cannot be wrapped (e.g. the car context).
     */
    @Suppress("DEPRECATION")
    fun updateLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }
}
