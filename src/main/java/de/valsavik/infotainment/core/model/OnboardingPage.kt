package de.valsavik.infotainment.core.model

/**
 * One page of the onboarding flow as the server sends it.
 */
data class OnboardingPage(
    val type: String,
    val title: String,
    val iconId: String?,
    val description: String?,
    val bottomDisclaimerMarkdown: String?,
    val nextButtonLabel: String,
    val nextButtonIcon: String?,
    val skipButtonLabel: String?,
    val channels: List<OnboardingPageChannel>
)
