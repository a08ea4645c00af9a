/*
 * Resolves the UI locale in three steps: a stored language preference wins, then the first
 * supported language found within the device language code, and English otherwise.
 */
package net.ixdavel.blitzerde.localization

import java.util.Locale

import net.ixdavel.blitzerde.R
import net.ixdavel.multiplatform.core.logging.GMLog
import net.ixdavel.multiplatform.core.preferences.PreferenceDelegate
import net.ixdavel.multiplatform.navigation.ui.locale.LocaleProvider

class PreferencesLocaleProvider : LocaleProvider {

    override fun getLocale(): Locale {
        // A stored value becomes the language code as-is, even if it is not in the supported list.
        PreferenceDelegate.getString(R.string.key_settings_general_language_selection)?.let {
            GMLog.d("Loading user preference locale $it")
            return Locale(it)
        }

        SupportedLanguages.languages.firstOrNull { Locale.getDefault().language.contains(it) }?.let {
            GMLog.d("Loading matching locale $it")
            return Locale(it)
        }

        return Locale("en").also {
            GMLog.d("Loading default locale $it")
        }
    }
}
