/*
 * Holds one session's settings as an immutable value; nullable fields let a session carry no
 * timeouts, payment settings or web links.
 */
package de.valsavik.infotainment.core.model

import kotlin.time.Duration

data class SessionConfig(
    val sessionId: String,
    val pauseTimeout: Duration?,
    val manualModeCooldown: Duration?,
    val paymentConfig: PaymentConfig?,
    val enableNotificationPolling: Boolean,
    val onboardingPages: List<OnboardingPage>,
    val webLinks: WebLinks?,
    val premiumFeatures: Map<PremiumFeature, FeatureAvailability>,
)
