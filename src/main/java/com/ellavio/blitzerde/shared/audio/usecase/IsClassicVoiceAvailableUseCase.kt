/*
 * Treats the classic voice as available only when the current locale's language code contains
 * "de", checked again on every call.
 */
package com.ellavio.blitzerde.shared.audio.usecase

import com.ellavio.blitzerde.shared.localization.LocaleProvider

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IsClassicVoiceAvailableUseCase @Inject constructor(
    private val localeProvider: LocaleProvider
) {

    operator fun invoke(): Boolean = localeProvider.getLocale().language.contains("de")
}
