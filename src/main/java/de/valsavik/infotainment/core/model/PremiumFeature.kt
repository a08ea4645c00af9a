/*
 * A three-entry enum; nothing here checks access, it only names features.
 */
package de.valsavik.infotainment.core.model

/** Premium-gated features. */
enum class PremiumFeature {
    REPEAT_PLAYBACK,
    PAUSE_BETWEEN_PLAYBACK,
    HISTORY
}
