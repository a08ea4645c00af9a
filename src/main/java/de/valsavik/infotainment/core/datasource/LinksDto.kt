/*
 * Serializable holder of optional link strings; each field missing from the input decodes as null
 * through its default.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class LinksDto(
    val aboutDriveCast: String? = null,
    val aboutValsavik: String? = null,
    val contactForm: String? = null,
    val faq: String? = null,
    val suggestNewChannel: String? = null,
)
