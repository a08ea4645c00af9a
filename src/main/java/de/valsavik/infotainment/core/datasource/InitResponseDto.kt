/*
 * Holds the decoded initial server response: a session identifier, the channel list and the update
 * interval, plus optional settings for quota, payments, surveys, notifications, onboarding, links
 * and playback.
 */
package de.valsavik.infotainment.core.datasource

import kotlinx.serialization.Serializable

/**
 * Only the first three properties lack defaults, so kotlinx.serialization rejects input missing
 * any of them, while the rest decode to null when absent.
 */
@Serializable
data class InitResponseDto(
    val sessionId: String,
    val channels: List<ChannelDto>,
    val updateIntervalSeconds: Int,
    val pauseTimeoutSeconds: Int? = null,
    val manualModeCooldownMs: Int? = null,
    val quota: QuotaDto? = null,
    val userInquiry: UserInquiry? = null,
    val paymentConfig: PaymentConfigDto? = null,
    val surveyUrl: String? = null,
    val surveyNotification: SurveyNotificationDto? = null,
    val enableNotificationPolling: Boolean? = null,
    val notification: NotificationDto? = null,
    val onboarding: OnboardingDto? = null,
    val links: LinksDto? = null,
    val playbackSettings: PlaybackSettingsDto? = null,
    val premiumFeatures: Map<String, String>? = null,
)
