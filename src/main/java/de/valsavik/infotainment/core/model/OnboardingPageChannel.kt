package de.valsavik.infotainment.core.model

/**
 * A channel presented on an onboarding page.
 */
data class OnboardingPageChannel(
    val title: String,
    val summary: String?,
    val iconId: String?
)
