/*
 * Warning sound choices stored numerically. byValue turns any unknown number, such as 9, into
 * BEEP.
 */
package net.ixdavel.blitzerde.core.common.preferences

enum class WarningSoundSelection(override val value: Int) : PreferenceSelection {
    BEEP(0),
    TTS(1),
    PRERECORED(2);

    companion object {

        fun byValue(value: Int): WarningSoundSelection =
            entries.firstOrNull { it.value == value } ?: BEEP
    }
}
