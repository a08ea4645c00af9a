/*
 * Lists the launcher icon choices; each value is the integer kept in preferences and matched by
 * AppIconChanger to choose an alias.
 */
package com.ellavio.blitzerde.feature.appicon

import com.ellavio.blitzerde.shared.preferences.PreferenceSelection

enum class AppIconSelection(override val value: Int) : PreferenceSelection {
    DEFAULT(0),
    DEFAULT_DARK(1),
    SHIELD(2),
    SHIELD_DARK(3),
    SMILEY(4),
    SMILEY_DARK(5),
    STEERING_WHEEL(6),
    STEERING_WHEEL_DARK(7),
    TIRE(8),
    TIRE_DARK(9),
    CODRIVER(10),
    CODRIVER_DARK(11),
    FROG(12),
    FROG_DARK(13),
    ;
}
