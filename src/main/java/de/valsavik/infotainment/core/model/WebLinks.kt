/*
 * Holds five optional web link strings, each null unless set.
 */
package de.valsavik.infotainment.core.model

data class WebLinks(
    val aboutDriveCast: String? = null,
    val aboutValsavik: String? = null,
    val contactForm: String? = null,
    val faq: String? = null,
    val suggestNewChannel: String? = null
)
