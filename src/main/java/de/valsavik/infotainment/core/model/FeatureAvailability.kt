package de.valsavik.infotainment.core.model

/**
 * Represents the availability state of a feature.
 *
 * Values:
 * - ENABLED: The feature is active and available for use.
 * - DISABLED: The feature is inactive but may be visible in the UI, cannot be used until enabled.
 * - HIDDEN: The feature is not visible in the user interface and is entirely inaccessible.
 */
enum class FeatureAvailability {
    /**
     * Declaration order sets ordinal and natural ordering, so reordering changes comparisons.
     */
    ENABLED,
    DISABLED,
    HIDDEN
}
