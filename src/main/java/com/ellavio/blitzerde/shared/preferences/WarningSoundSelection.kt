/*
 * Maps stored integer preference values to the three warning sound choices.
 */
package com.ellavio.blitzerde.shared.preferences

enum class WarningSoundSelection(override val value: Int) : PreferenceSelection {
    BEEP(0),
    TTS(1),
    PRERECORDED(2);

    companion object {
        fun byValue(value: Int): WarningSoundSelection {
            // Any unmatched value, such as 7, yields BEEP.
            return entries.firstOrNull { it.value == value } ?: BEEP
        }
    }
}
