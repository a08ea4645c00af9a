package com.ellavio.blitzerde.shared.localization

import android.content.Context
import androidx.preference.PreferenceManager
import com.ellavio.blitzerde.shared.R
import com.ellavio.blitzerde.shared.logging.AppLogger
import java.util.Locale

/**
 * Order of precedence: the language stored in the settings, then the device language if the app
 * supports it, otherwise English.
 */
class PreferencesLocaleProvider(private val context: Context) : LocaleProvider {

    override fun getLocale(): Locale = getStoredLocale(context)

    companion object {
        private const val DEFAULT_LANGUAGE = "en"

        /**
         * Reads the shared preferences directly, so it works before PreferenceDelegate is
         * initialized (e.g. in attachBaseContext).
         */
        fun getStoredLocale(context: Context): Locale {
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_settings_general_language_selection), null)
                ?.let {
                    AppLogger.d { "Loading user preference locale $it" }
                    return Locale(it)
                }

            SupportedLanguages.languages.firstOrNull { Locale.getDefault().language.contains(it) }?.let {
                AppLogger.d { "Loading matching locale $it" }
                return Locale(it)
            }

            return Locale(DEFAULT_LANGUAGE).also {
                AppLogger.d { "Loading default locale $it" }
            }
        }
    }
}
