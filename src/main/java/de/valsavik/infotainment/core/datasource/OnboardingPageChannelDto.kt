/*
 * Serializable onboarding channel entry: name is required, while summary and icon id default to
 * null.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingPageChannelDto(val name: String, val summary: String? = null, val iconId: String? = null)
