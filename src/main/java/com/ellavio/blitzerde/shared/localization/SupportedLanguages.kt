package com.ellavio.blitzerde.shared.localization

/**
 * The languages of the app, in the order of the language selection dialog.
 */
object SupportedLanguages {
    val languages = listOf("de", "en", "es", "fr", "it", "nl", "pl", "pt", "ru", "tr")
}
