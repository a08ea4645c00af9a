/*
 * Holds one onboarding page decoded by kotlinx.serialization; decoding fails without type, title
 * or nextButtonLabel.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Omitted optional fields fall back to their defaults, so absent channels decode as an empty list,
 * not null.
 */
@Serializable
data class OnboardingPageDto(
    val type: String,
    val title: String,
    val iconId: String? = null,
    val description: String? = null,
    val bottomDisclaimerMarkdown: String? = null,
    val nextButtonLabel: String,
    val nextButtonIcon: String? = null,
    val skipButtonLabel: String? = null,
    val channels: List<OnboardingPageChannelDto> = emptyList()
)
