package com.ellavio.blitzerde.shared.preferences

/**
 * These numbers are what putSelection stores; changing them remaps saved settings.
 */
enum class SpeedUnitSelection(override val value: Int) : PreferenceSelection {
    METRIC(0),
    IMPERIAL(1),
}
