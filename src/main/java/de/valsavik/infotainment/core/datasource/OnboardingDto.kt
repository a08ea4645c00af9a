/*
 * Serializable onboarding content whose pages decode as an empty list when the field is missing.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingDto(val pages: List<OnboardingPageDto> = emptyList())
