/*
 * Lists the warning sound choices with their stored numbers; byValue maps a number back and falls
 * back to BEEP for any value with no match.
 */
package net.ixdavel.blitzerde.preferences.audio

import net.ixdavel.blitzerde.preferences.PreferenceSelection

enum class WarningSoundSelection(override val value: Int) : PreferenceSelection {
    BEEP(0),
    TTS(1),
    PRERECORED(2);

    companion object {
        fun byValue(value: Int) = values().firstOrNull { it.value == value } ?: BEEP
    }
}
