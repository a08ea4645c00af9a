package net.ixdavel.multiplatform.navigation.ui.locale

/**
 * The language voice instructions are spoken in, as ISO 639 code (e.g. "de") and optional region
 * (e.g. "AT").
 */
interface LanguageProvider {
    val languageCode: String
    val regionCode: String?
}
