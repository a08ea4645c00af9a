/*
 * Decides whether the classic voice applies, using the current locale's language.
 */
package com.ellavio.blitzerde.shared.audio

import com.ellavio.blitzerde.shared.localization.LocaleProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsClassicVoiceAvailableUseCase @Inject constructor(
	private val localeProvider: LocaleProvider
) {
	operator fun invoke(): Boolean {
		val locale = localeProvider.getLocale()
		// Substring test on the language code, e.g. "de" gives true, "en" false.
		return locale.language.contains("de")
	}
}
