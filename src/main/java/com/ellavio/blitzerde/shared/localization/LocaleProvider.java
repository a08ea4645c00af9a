package com.ellavio.blitzerde.shared.localization;

import java.util.Locale;

/**
 * The locale the app shows its texts and speaks in. Kotlin callers read it as
 * {@code localeProvider.locale} or {@code localeProvider.getLocale()}.
 */
public interface LocaleProvider {
    Locale getLocale();
}
